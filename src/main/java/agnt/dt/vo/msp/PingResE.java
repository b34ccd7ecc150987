package agnt.dt.vo.msp;

import agnt.dt.XmlUtil;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * [ping 호출 후 수신된 응답 처리를 위한 객체]
 * 
 */
public class PingResE extends PingRes
{
   /** constructor */
   public PingResE()
   {
   }

   // Process XML Body  ====================================

   /**
    * [XML body 처리]
    */
   @Override
   public void initByXml(Element rootElem, SAXBuilder builder, int ukey)
                  throws Exception
   {
      Element elem = null;
      String elemVal = null;
      elem = rootElem.getChild("Result");
      elemVal = XmlUtil.getTextTrimSafely(elem);
      setResult(elemVal);
   }
   
   // Process After Recv ===================================

   /**
    * [수신 후 처리] Ping 처리결과 및 네트워크 상태관리를 하는 Ping Agent 재초기화.
    */
   @Override
   public void processAfterRecv(int ukey) throws Exception
   {
      LgUtil.dglogger().debug(logPrefix(ukey) + ": ping received.");
      
      // ping 수신 이후에는 ping resend timer 재시작
      MngrInfo.getPngMngr().reset(ukey);
   }
}
