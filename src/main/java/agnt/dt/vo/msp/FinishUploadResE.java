/*
 * Parses a finish-upload reply. initByXml copies the trimmed text of the Result and
 * CustomMessageID children into the base response, and processAfterRecv does no follow-up work.
 */
package agnt.dt.vo.msp;

import agnt.dt.XmlUtil;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * [finish_upload_mms{_x} / finish_upload_fax{_x} 호출 후 수신된 응답 처리를
 * 위한 객체]
 * 
 */
public class FinishUploadResE extends FinishUploadRes
{
   /** constructor */
   public FinishUploadResE() { }

   //========================================================

   @Override
   public void initByXml(Element rootElem, SAXBuilder builder, int ukey)
                  throws Exception
   {
      Element elem = null;
      String elemVal = null;
      // JDOM's getChild returns null when the child is absent; that null is passed straight on to
      // getTextTrimSafely.
      elem = rootElem.getChild("Result");
      elemVal = XmlUtil.getTextTrimSafely(elem);
      setResult(elemVal);

      elem = rootElem.getChild("CustomMessageID");
      elemVal = XmlUtil.getTextTrimSafely(elem);
      setCustomMessageId(elemVal);
   }

   @Override
   public void processAfterRecv(int ukey) throws Exception
   {
   }
}
