package agnt.dt.vo.msp;

import agnt.dt.vo.base.RecvData;

/**
 * [ping/res_ping의 공통 객체]
 * 
 */
abstract class PingRes extends RecvData
{
   /** constructor */
   PingRes()
   {
      setMethod("res_ping");
   }
}
