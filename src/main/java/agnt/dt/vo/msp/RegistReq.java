/*
 * Builds the registration request req_regist, which carries the provider ID, end-user ID, auth
 * ticket and auth key to the server. generateXmlBody writes these as plain elements in a fixed
 * order. UserVersion and Version are not taken from the userVersion and version fields: they are
 * the constant Agent and the value of MainUtil.getVersionForLogin. The stored version fields
 * therefore show up only in toString.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.SendData;
import agnt.main.MainUtil;

/**
 * [regist의 요청을 처리하기 위한 객체]
 * 
 */
public class RegistReq extends SendData
{
   /** 고객 코드 */
   private String serviceProviderId = null;

   /** 사용자 아이디 */
   private String endUserId = null;

   /** 인증 ticket. */
   private String authTicket = null;

   /** 패스워드 */
   private String authKey = null;

   /** 에이전트 버전 */
   private String version = null;

   /** userVersion. */
   private String userVersion = null;

   /** constructor */
   public RegistReq()
   {
      setMethod("req_regist");
   }

   /** get/set */

   public String getServiceProviderId() { return this.serviceProviderId; }
   public void setServiceProviderId(String serviceProviderId)
   {
      this.serviceProviderId = serviceProviderId;
   }

   public String getEndUserId() { return this.endUserId; }
   public void setEndUserId(String endUserId)
   {
      this.endUserId = endUserId;
   }

   public String getAuthTicket() { return this.authTicket; }
   public void setAuthTicket(String authTicket)
   {
      this.authTicket = authTicket;
   }
   
   public String getAuthKey() { return this.authKey; }
   public void setAuthKey(String authKey)
   {
      this.authKey = authKey;
   }

   public String getVersion() { return this.version; }
   public void setVersion(String version)
   {
      this.version = version;
   }

   public String getUserVersion() { return this.userVersion; }
   public void setUserVersion(String userVersion)
   {
      this.userVersion = userVersion;
   }

   // Describe XML Body =======================================

   /**
    * [XML body 생성]
    */
   @Override
   protected void generateXmlBody(LineBuffer lineBuf, int ukey)
                  throws Exception
   {
      // Order is ServiceProviderID, EndUserID, AuthTicket, AuthKey, UserVersion, Version. None of
      // these use the encrypting writer that the conversion requests use for their content.
      XmlUtil.describeElement(lineBuf,
         "ServiceProviderID", getServiceProviderId(), null, false);
      XmlUtil.describeElement(lineBuf,
         "EndUserID", getEndUserId(), null, false);
      XmlUtil.describeElement(lineBuf,
         "AuthTicket", getAuthTicket(), null, false);
      XmlUtil.describeElement(lineBuf,
         "AuthKey", getAuthKey(), null, false);
      // UserVersion은 고정값 "Agent"로 전송함
      XmlUtil.describeElement(lineBuf,
         "UserVersion", "Agent", null, false);
      // The login version is read from MainUtil when the body is built, so setVersion does not
      // change what is sent.
      XmlUtil.describeElement(lineBuf,
         "Version", MainUtil.getVersionForLogin(), null, false);
   }

   // For Debug ============================================

   /**
    * [문자열 변환. 패스워드는 마스킹하여 출력함.]
    */
   public String toString()
   {
      StringBuilder retValue = new StringBuilder();

      retValue.append("[");
      retValue.append(super.toString());
      retValue.append(", serviceProviderId=");
      retValue.append(this.serviceProviderId);
      retValue.append(", endUserId="); retValue.append(this.endUserId);
      retValue.append(", authKey=");
      // A set key prints only as ****, while null prints as null, so the log shows whether a key
      // was given but never its value. The auth ticket is left out of this output entirely.
      retValue.append(this.authKey == null ? null : "****");
      retValue.append(", version="); retValue.append(this.version);
      retValue.append(", userVersion="); retValue.append(this.userVersion);
      retValue.append("]");

      return retValue.toString();
   }

}
