package agnt.dt.vo.msp;

import agnt.cmn.StringUtil;
import agnt.dt.DtConst;
import agnt.dt.DtUtil;
import agnt.dt.SendLimitInfo;
import agnt.dt.XmlUtil;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MngrInfo;

import java.util.List;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * [regist 호출 후 수신된 응답 처리를 위한 객체]
 * 
 */
public class RegistResE extends RegistRes
{
   /** constructor */
   public RegistResE()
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

      elem = rootElem.getChild("SessionID");
      elemVal = XmlUtil.getTextTrimSafely(elem);
      setSessionId(elemVal);

      List<?> elemList = null;
      elemList = rootElem.getChildren("SendLimitPerSecond");
      String sendLimitForTest = AgntOption.getSendLimitForTest();

      // 테스트를 위해 임의로 속도를 설정하는 경우임.
      if (sendLimitForTest != null)
      {
         LgUtil.sslogger().warn(
            "!!!!!=====> sendLimitForTest=" + sendLimitForTest);

         for (int msgType : DtConst.MSGTYPES)
            setSendLimitPerSec(msgType, sendLimitForTest);
      }
      else if (elemList != null && elemList.size() > 0)
      {
         for (int i=0; i<elemList.size(); i++)
         {
            elem = (Element)elemList.get(i);

            String attrVal = elem.getAttributeValue("msgType");

            elemVal = XmlUtil.getTextTrimSafely(elem);
            setSendLimitPerSec(attrVal, elemVal);
         }
      }

      elemList = rootElem.getChildren("ProductStatus");
      if (elemList != null && elemList.size() > 0)
      {
         for (int i=0; i<elemList.size(); i++)
         {
            elem = (Element)elemList.get(i);

            String attrVal = elem.getAttributeValue("msgType");

            elemVal = XmlUtil.getTextTrimSafely(elem);
            setProductStatus(attrVal, elemVal);
         }
      }

      elemList = rootElem.getChildren("SendLimitPerMonth");
      if (elemList != null && elemList.size() > 0)
      {
         for (int i=0; i<elemList.size(); i++)
         {
            elem = (Element)elemList.get(i);

            String attrVal = elem.getAttributeValue("msgType");

            elemVal = XmlUtil.getTextTrimSafely(elem);
            setSendLimitPerMonth(attrVal, elemVal);
         }
      }
   }
   
   // Process After Recv ===================================

   /**
    * [수신 후 Regist 정보 처리] <ul>
    *   <li/> 성공시 sendlimit 설정
    *   <li/> 세션의 login 정보 갱신
    */
   @Override
   public void processAfterRecv(int ukey) throws Exception
   {
      // 정상적으로 로그인 하였으면 sendlimit 값 설정
      if (isSuccess())
      {
         initSendLimitInfo();
      }

      // 로그인을 관리하고 있는 session data 갱신
      MngrInfo.getSsMngr().afterRegist(this, ukey);
   }

   // User Defined Method ==================================

   /**
    * [서비스를 중지해야 되는 경우 여부를 리턴함]
    * @return - 중지해야 하는 경우 true, 그렇지 않은 경우 false
    */
   public boolean needStopAgent()
   {
      // 2, 3, 5, 7, 8, 9, 10, 17
      int result = getResultInt();
      if (!(
         result == 2
         || result == 3
         || result == 5
         || result == 7
         || result == 8
         || result == 9
         || result == 10
         || result == 17
         ))
      {
         return false;
      }

      return true;
   }
   /**
    * [SendLimitInfo 초기화. 메시지 유형 1~4에 대해 설정함]
    */
   private void initSendLimitInfo()
   {
      setSendLimit(1);
      setSendLimit(2);
      setSendLimit(3);
      setSendLimit(4);

      LgUtil.sslogger().info(
         logPrefix()+".initSendLimitInfo: "+SendLimitInfo.getInstance());
   }

   /** [msgType에 따라 메시지 타입 별 초당 및 월(monthly) 발송 제한 수 설정] */
   private void setSendLimit(int messageType)
   {
      SendLimitInfo slInfo = SendLimitInfo.getInstance();

      slInfo.setSendLimit(messageType,
            calculateSendLimit(messageType),
            getSendLimitPerMonthInt(messageType));
   }

   /** 여기서 사용된 productStatus 설정 기준은 아래와 같습니다.
    *         - (null) -> Y와 동일하게 처리
    *         - Y, 설정값 없음 -> 1
    *         - Y -> 0 --> max 속도를 기준으로 설정
    *         - Y -> 이외 값 --> 주어진 설정값, MaxSendLimit 사용시 200을 넘지않음
    *         - N -> 0
    *         - 그 외 -> 1
    */
   private int calculateSendLimit(int messageType)
   {
      int ret = -1;

      String status = getProductStatus(messageType); // Y/N/null
      String limit = getSendLimitPerSec(messageType); // null/"0"/설정 값(문자열)
      int defaultMax;

      // SMS/LMS type은 Max 값 설정
      if(DtUtil.isSmsMessage(messageType))
         defaultMax = 100;
      else
         defaultMax = 10;

      do
      {
        if (status == null)
        {
           if (limit == null)
           {
              ret = 1;
              break;
           }

           if ("0".equals(limit))
           {
              ret = defaultMax;
              break;
           }

           ret = StringUtil.toInt(limit);
           // MaxSendLimit 사용시 최대 200으로 제한
           if (AgntOption.isUseMaxSendLimit())
              ret = Math.min(ret, 200);
           break;
        }

        if ("Y".equals(status))
        {
           if (limit == null)
           {
              ret = 1;
              break;
           }

           if ("0".equals(limit))
           {
              ret = defaultMax;
              break;
           }

           ret = StringUtil.toInt(limit);
           // MaxSendLimit 사용시 최대 200으로 제한
           if (AgntOption.isUseMaxSendLimit())
              ret = Math.min(ret, 200);
           break;
        }

        if ("N".equals(status))
        {
           ret = 0;
           break;
        }

        ret = 1;
      } while (false);

      return ret;
   }
}
