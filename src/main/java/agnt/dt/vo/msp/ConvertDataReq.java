/*
 * Builds the request for converting inline content. The constructor fixes the method name to
 * req_convert_data, setters fill in the content and the conversion type, and generateXmlBody
 * writes them out when the base class asks for the XML body. Content goes through the encrypting
 * writer keyed by ukey; ConvertType and CustomMessageID are written plainly.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.ServerJobReq;

/**
 * [convert_data 직접 호출시 사용되는 데이터 요청을 처리하기 위한 객체]
 * 
 */
public class ConvertDataReq extends ServerJobReq
{
   /** 대상 ID */
   private String content = null;

   /** 음성 타입 */
   private String convertType = null;

   /** constructor */
   public ConvertDataReq()
   {
      super(true);

      setMethod("req_convert_data");
   }

   /** get/set */

   public String getContent() { return content; }
   public void setContent(String content) { this.content = content; }

   public String getConvertType() { return convertType; }
   public void setConvertType(String convertType)
   {
      this.convertType = convertType;
   }
   /**
    * Maps 0 to TTS_CONV_F and 1 to TTS_CONV_M. Any other value leaves convertType as it was, for
    * example still null if it was never set.
    */
   public void setConvertTypeByVoiceType(int voiceType)
   {
      // 0: 여성, 1: 남성
      if (voiceType == 0)
         this.convertType = "TTS_CONV_F";
      else if (voiceType == 1)
         this.convertType = "TTS_CONV_M";
   }

   //========================================================

   @Override
   protected void generateXmlBody(LineBuffer lineBuf, int ukey)
                  throws Exception
   {
      // Elements appear in call order: Content, then ConvertType, then CustomMessageID.
      XmlUtil.describeElementWithEncrypt(lineBuf,
         "Content", getContent(), null, true, ukey);
      XmlUtil.describeElement(lineBuf,
         "ConvertType", getConvertType(), null, false);
      XmlUtil.describeElement(lineBuf,
         "CustomMessageID", getCustomMessageId(), null, false);
   }

   /** 문자열 변환 */
   public String toString()
   {
      StringBuilder retValue = new StringBuilder();

      retValue.append("[");
      retValue.append(super.toString());
      retValue.append(", content="); retValue.append(this.content);
      retValue.append(", convertType="); retValue.append(this.convertType);
      retValue.append("]");

      return retValue.toString();
   }
}
