package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.SendData;

/**
 * [Ping 에이전트가 전송하는 Ping 데이터 요청을 처리하기 위한 객체]
 * 
 */
public class PingReq extends SendData
{
   /** constructor */
   public PingReq()
   {
      setMethod("req_ping");
   }

   // Describe XML Body =======================================

   /**
    * [XML body 생성]
    */
   @Override
   protected void generateXmlBody(LineBuffer lineBuf, int ukey)
                  throws Exception
   {
      XmlUtil.describeElement(lineBuf, "Result", getResult(), null, false);
   }
}
