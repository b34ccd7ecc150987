/*
 * Builds the file conversion request named req_convert. Callers add file paths one at a time and
 * set the fax cover and conversion type, then generateXmlBody emits them for the base class. Each
 * path becomes its own Path element. The paths and the fax cover go through the ukey-based
 * encrypting writer, while ConvertType and CustomMessageID are written plainly.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.ServerJobReq;

import java.util.ArrayList;
import java.util.List;

/**
 * [convert_data 직접 호출시 사용되는 파일 요청을 처리하기 위한 객체]
 * 
 */
public class ConvertReq extends ServerJobReq
{
   /** 파일 경로 목록 */
   private List<String> pathList = null;

   /** 팩스커버 */
   private String faxCover = null;

   /** 음성 타입 */
   private String convertType = null;

   /** constructor */
   public ConvertReq()
   {
      super(false);

      setMethod("req_convert");
   }

   /** get/set */

   public void addPath(String path)
   {
      // The list is created on the first add, so a request with no paths keeps it null. Duplicates
      // are kept, in insertion order.
      if (this.pathList == null)
         this.pathList = new ArrayList<String>();
      this.pathList.add(path);
   }

   public String getFaxCover() { return faxCover; }
   public void setFaxCover(String faxCover) { this.faxCover = faxCover; }

   public String getConvertType() { return convertType; }
   public void setConvertType(String convertType)
   {
      this.convertType = convertType;
   }
   /**
    * Uses the same mapping as the data request: 0 gives TTS_CONV_F, 1 gives TTS_CONV_M, and other
    * values change nothing.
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
      // When no paths were added, nothing is written here. Adding a.pdf and then b.pdf yields two
      // Path elements in that order, before FaxCover.
      if (this.pathList != null)
      {
         for (String path : this.pathList)
         {
            XmlUtil.describeElementWithEncrypt(lineBuf,
               "Path", path, null, true, ukey);
         }
      }
      XmlUtil.describeElementWithEncrypt(lineBuf,
         "FaxCover", getFaxCover(), null, true, ukey);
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
      retValue.append(", pathList="); retValue.append(this.pathList);
      retValue.append(", faxCover="); retValue.append(this.faxCover);
      retValue.append(", convertType="); retValue.append(this.convertType);
      retValue.append("]");

      return retValue.toString();
   }
}
