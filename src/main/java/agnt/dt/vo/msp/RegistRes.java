/*
 * Shared base for the registration reply, with method res_regist. It holds the session ID and
 * three tables per message type: sends per second, product status and sends per month. Each table
 * is a HashMap keyed by the integer message type. The string-keyed setters parse the type and pass
 * it to the int versions, and the Int getters convert the stored text to a number.
 */
package agnt.dt.vo.msp;

import agnt.cmn.StringUtil;
import agnt.dt.vo.base.RecvData;

import java.util.HashMap;
import java.util.Map;

/**
 * [regist/res_regist의 공통 객체]
 * 
 */
abstract class RegistRes extends RecvData
{
   /** 세션 ID */
   private String sessionId = null;

   /** 메시지 유형별 초당 전송 건수 정보 */
   private Map<Integer, String> sendLimitPerSecondMap =
      new HashMap<Integer, String>();

   /** 메시지 유형별 서비스 신청 상태 */
   private Map<Integer, String> productStatusMap =
      new HashMap<Integer, String>();

   /** 메시지 유형별 월 전송 건수 정보 */
   private Map<Integer, String> sendLimitPerMonthMap =
      new HashMap<Integer, String>();

   /** constructor */
   RegistRes()
   {
      setMethod("res_regist");
   }

   /** get/set */

   public String getSessionId() { return sessionId; }
   public void setSessionId(String sessionId)
   {
      this.sessionId = sessionId;
   }

   /**
    * Returns null for a message type that was never set.
    */
   public String getSendLimitPerSec(int msgType)
   {
      return sendLimitPerSecondMap.get(msgType);
   }
   public int getSendLimitPerSecInt(int msgType)
   {
      // Passes -1 to StringUtil.toInt as the fallback value for this conversion.
      return StringUtil.toInt(getSendLimitPerSec(msgType), -1);
   }
   public void setSendLimitPerSec(int msgType, String sendLimitPerSec)
   {
      // Setting the same type again replaces the earlier value.
      sendLimitPerSecondMap.put(msgType, sendLimitPerSec);
   }
   public void setSendLimitPerSec(String msgTypeStr, String sendLimitPerSec)
   {
      // Integer.parseInt throws NumberFormatException for null or non-numeric type text. For
      // example, "5" with "100" stores 100 under type 5.
      setSendLimitPerSec(Integer.parseInt(msgTypeStr), sendLimitPerSec);
   }

   public String getProductStatus(int msgType)
   {
      return productStatusMap.get(msgType);
   }
   public void setProductStatus(int msgType, String productStatus)
   {
      productStatusMap.put(msgType, productStatus);
   }
   public void setProductStatus(String msgTypeStr, String productStatus)
   {
      // Follows the same parsing rule as the per-second setter, so a bad type string throws before
      // anything is stored.
      setProductStatus(Integer.parseInt(msgTypeStr), productStatus);
   }

   public String getSendLimitPerMonth(int msgType)
   {
      return sendLimitPerMonthMap.get(msgType);
   }
   public int getSendLimitPerMonthInt(int msgType)
   {
      return StringUtil.toInt(getSendLimitPerMonth(msgType), -1);
   }
   public void setSendLimitPerMonth(int msgType, String sendLimitPerMonth)
   {
      sendLimitPerMonthMap.put(msgType, sendLimitPerMonth);
   }
   public void setSendLimitPerMonth(String msgTypeStr,
                  String sendLimitPerMonth)
   {
      // Follows the same parsing rule. The monthly limit is stored as text and is converted only
      // by getSendLimitPerMonthInt.
      setSendLimitPerMonth(Integer.parseInt(msgTypeStr), sendLimitPerMonth);
   }

   // For Debug ============================================

   /**
    * [문자열 변환]
    */
   public String toString()
   {
      StringBuilder retValue = new StringBuilder();

      retValue.append("[");
      retValue.append(super.toString());
      retValue.append(", sessionId="); retValue.append(this.sessionId);
      retValue.append(", sendLimitPerSecondMap=");
      retValue.append(this.sendLimitPerSecondMap);
      retValue.append(", productStatusMap=");
      retValue.append(this.productStatusMap);
      retValue.append(", sendLimitPerMonthMap=");
      retValue.append(this.sendLimitPerMonthMap);
      retValue.append("]");

      return retValue.toString();
   }

}
