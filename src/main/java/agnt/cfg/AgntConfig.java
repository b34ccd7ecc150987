/*
 * Wraps a jconfig Configuration with typed getters for agent settings, grouped by category:
 * per-user, AGENT, per-MAS, DB, STD and FILES. Every string read goes through getProperty, which
 * falls back to the default when the lookup throws, then trims and optionally changes case. Yes/no
 * flags are turned into booleans with StringUtil.ynToTf. Password getters decrypt with CrptUtil
 * and the key from CrptInfo when 81.USE_CONFIG_ENCRYPT is on (default Y), and the setters encrypt
 * before writing back. Per-user getters index GblCnst.CATEGORY_USER by a zero-based user index,
 * and per-MAS getters index GblCnst.CATEGORY_MAS by a one-based MAS number.
 */
package agnt.cfg;

import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.StringUtil;
import agnt.dt.crpt.CrptInfo;
import agnt.dt.crpt.CrptUtil;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;

import ext.ExtUtil;

import java.util.HashSet;
import java.util.Set;

import org.jconfig.Configuration;

public class AgntConfig
{
    /**
     * Every getter reads through this object and every setter writes into it. Nothing is cached
     * here, so a value written by a setter is seen by the next getter call. If it is null, each
     * lookup throws inside the try and the default is returned.
     */
    private Configuration config = null;
    
    public AgntConfig(Configuration config)
    {
        this.config = config;
    }

    /**
     * Resolves in three steps: the lookup, then the default on any exception, then trim and case.
     * With a null default and a missing key the result stays null, because caser passes null
     * through. For example, a stored " y" read with caseType 1 comes back as "Y".
     */
    public String getProperty(String category, String key, String defaultValue, int caseType)
    {
        String ret = null;
        try
        {
            // jconfig takes its arguments as key, default, category, which is a different order
            // from this method's parameters.
            ret = config.getProperty(key, defaultValue, category);
        }
        catch (Exception e)
        {
        	ret = defaultValue;
        }

        return caser( StringUtil.trim( ret), caseType );
    }

    // caseType: 1 = upper case, 2 = lower case, otherwise unchanged
    private String caser(String val, int caseType){
    	String ret = null;
    	
    	if(val != null){
    		if(caseType == 1){
    			ret = val.toUpperCase();
    		}else if(caseType == 2){
    			ret = val.toLowerCase();
    		}else{
    			ret = val;
    		}
    	}
    	
    	return ret;
    }
    
    /**
     * Passes caseType 0, so the value is trimmed but keeps its case.
     */
    public String getProperty(String category, String key, String defaultValue)
    {
    	return getProperty(category, key, defaultValue, 0);
    }
    
    /**
     * Unlike the string version, no trimming or case change applies. Only an exception from the
     * lookup forces defaultValue.
     */
    public int getIntProperty(String category, String key, int defaultValue)
    {

        int ret = 0;
        try
        {
            ret = config.getIntProperty(key, defaultValue, category);
        }
        catch (Exception e)
        {
            ret = defaultValue;

        }

        return ret;
    }

    public int getMasNum(int userIndex)
    {
    	// In OBS mode the answer is fixed at 2 before any lookup, so 00.MAS_NUM is ignored.
    	if(AgntOption.isObs()){
    		return 2;
    	}
    	
        // The array access sits outside any try, so a userIndex outside CATEGORY_USER throws
        // ArrayIndexOutOfBoundsException instead of returning the default. The same holds for
        // every per-user getter.
        return getIntProperty(GblCnst.CATEGORY_USER[userIndex], "00.MAS_NUM", 0);
    }

    public String getServiceProviderId(int userIndex)
    {
        return getProperty(GblCnst.CATEGORY_USER[userIndex], "01.SP_ID", null);
    }

    public String getServiceProviderPw(int userIndex)
    {
        String v = getProperty(GblCnst.CATEGORY_USER[userIndex], "02.SP_PW", null);

        // The decrypt context string is the user's category, a dot, and the key name, so it
        // differs for each user.
        String ck = (GblCnst.CATEGORY_USER[userIndex] + "." + "02.SP_PW");
        boolean useConfigEncrypt = isUseConfigEncrypt();
        // With encryption off the stored text is returned as is. A null from a missing key is
        // passed on to decrypt when encryption is on.
        if (useConfigEncrypt)
        {
            return CrptUtil.decrypt(ck, CrptInfo.getInstance().getScKey(), v);
        }
        else
        {
            return v;
        }
    }

    public String getEndUserId(int userIndex)
    {
        // A missing 03.END_USER_ID falls back to this user's 01.SP_ID. The result is null only
        // when both keys are absent.
        return getProperty(GblCnst.CATEGORY_USER[userIndex], "03.END_USER_ID",
                getServiceProviderId(userIndex));

    }

    public String getAuthFileName(int userIndex)
    {
        return getProperty(GblCnst.CATEGORY_USER[userIndex], "04.AUTH_FILE", null);

    }

    public String getDefaultCdrId()
    {
        // Always reads the first user category, whatever the number of users.
        return getProperty(GblCnst.CATEGORY_USER[0], "05.CDR_ID", null);
    }

    public String getMultiNum()
    {
        return getProperty("AGENT", "00.MULTI_NUM", null);
    }

    
    public String getMultiSuffix()
    {
        String suffix = getMultiNum();
        String suffix2 = getProperty("AGENT", "00.MULTI_SUFFIX", null);
        
        // For example, MULTI_NUM "2" and MULTI_SUFFIX "A" give "2-A". An empty or missing suffix
        // leaves MULTI_NUM alone.
        if(!StringUtil.isNullOrEmpty(suffix2)){
            suffix += "-"+suffix2;
        }
        
        return suffix;
    }    

    public String getTableSuffix()
    {
        return getProperty("AGENT", "00.TABLE_SUFFIX", null);
    }    
    
    public String getJavaExe()
    {
        return getProperty("AGENT", "JAVA_EXE", GblCnst.DEFAULT_JAVA_EXE);
    }

    public String getJvmEncoding()
    {
        // Upper-cased, so "utf-8" in the file becomes "UTF-8".
        return getProperty("AGENT", "JVM_ENCODING", "UTF-8", 1);
    }
    
    public int getJavaMaxMemMb()
    {
        return getIntProperty("AGENT", "51.JAVA_MAX_MEM_MB", 1024);
    }

    public String getJavaOptions()
    {
        return getProperty("AGENT", "52.JAVA_OPTIONS", null);
    }
    
    public int getTqFactor()
    {
        return getIntProperty("AGENT", "54.TQ_FACTOR", 400);
    }
    
    public int getFetchPeriodSec()
    {
        return getIntProperty("AGENT", "14.FETCH_PERIOD_SEC",
                1);
    }

    
    
    public boolean isUseNoSend()
    {
        // The key read is 16.USE_STOP_SEND, defaulting to N, so the no-send window is off unless
        // configured.
        String yn = getProperty("AGENT", "16.USE_STOP_SEND", "N");
        
        return StringUtil.ynToTf(yn);
    }
    
    public String getNoSendStart()
    {
        // The window bounds come back as raw strings such as the default "2100", and are not
        // parsed here.
        return getProperty("AGENT", "16.STOP_SEND_START", "2100");
    }

    public String getNoSendEnd()
    {
        return getProperty("AGENT", "16.STOP_SEND_END", "0800");
    }

    
    public int getHealthPort()
    {
        return getIntProperty("AGENT", "12.LOCAL_HEALTH_PORT",
                GblCnst.DEFAULT_HEALTH_PORT);
    }
    
    public int getMonitorPort()
    {
        return getIntProperty("AGENT", "12.MONITOR_PORT",
                GblCnst.DEFAULT_MONITOR_PORT);
    }
    public int getMonitorPeriodSec()
    {
        return getIntProperty("AGENT", "12.MONITORING_PERIOD_SEC",
                10);
    }
    
    public boolean isUseAutoRestart()
    {
        // Reads 01.USE_AUTO_START. A missing key means Y.
        String yn = getProperty("AGENT", "01.USE_AUTO_START",
                "Y");
        
        return StringUtil.ynToTf(yn);
    }
    
    public boolean isUseSms()
    {
        // This flag and the other send and receive service flags below default to Y, so a missing
        // key enables that service.
        String yn = getProperty("AGENT", "11.USE_SMS_SEND",
                "Y");
        
        return StringUtil.ynToTf(yn);
    }

    public boolean isUseVms()
    {
        String yn = getProperty("AGENT", "11.USE_VMS_SEND",
                "Y");

        return StringUtil.ynToTf(yn);
    }

    public boolean isUseFms()
    {
        String yn = getProperty("AGENT", "11.USE_FMS_SEND",
                "Y");

        return StringUtil.ynToTf(yn);
    }

    public boolean isUseMms()
    {
        String yn = getProperty("AGENT", "11.USE_MMS_SEND",
                "Y");
        
        return StringUtil.ynToTf(yn);
    }

    public boolean isUseFmsMo()
    {
        String yn = getProperty("AGENT", "11.USE_FMS_RECEIVE",
                "Y");
        
        return StringUtil.ynToTf(yn);
    }
    
    public boolean isUseSmsMo()
    {
        String yn = getProperty("AGENT", "11.USE_SMS_RECEIVE",
                "Y");
        
        return StringUtil.ynToTf(yn);
    }
    
    public boolean isUseAgentReserved()
    {
        String yn = getProperty("AGENT", "15.USE_AGENT_RESERVED",
                "Y");
        
        return StringUtil.ynToTf(yn);
    }

    public boolean isUseDebugLog()
    {
        // Debug and message logging both default to on when their keys are missing.
        String yn = getProperty("AGENT", "71.USE_DEBUG_LOG",
                "Y");
        
        return StringUtil.ynToTf(yn);
    }
    
    public boolean isUseMsgLog()
    {
        String yn = getProperty("AGENT", "72.USE_MSG_LOG",
                "Y");
        
        return StringUtil.ynToTf(yn);
    }

    public boolean isStopRecvReport()
    {
        String yn = getProperty("AGENT", "33.NO_RECV_REPORT",
                "N");
        
        return StringUtil.ynToTf(yn);
    }

    public int getPingPeriodSec()
    {
        return getIntProperty("AGENT", "17.PING_PERIOD_SEC",
                30);
    }

    public int getExpiredPingLimit()
    {
        return getIntProperty("AGENT", "17.EXPIRED_PING_LIMIT",
                3);
    }

    public String getTimeZone()
    {
        // The default zone ID is returned as a string, and no check is made that it is a valid ID.
        return getProperty("AGENT", "53.TIME_ZONE",
                "Asia/Seoul");
    }    
    
    public boolean isUseConfigEncrypt()
    {
        // Read fresh on each call. Because the default is Y, a file without this key makes every
        // password getter decrypt.
        String yn = getProperty("AGENT", "81.USE_CONFIG_ENCRYPT", "Y");
        return StringUtil.ynToTf(yn);
    }
    
    public int getSockTimeoutMsec()
    {
        return getIntProperty("AGENT", "61.SOCK_TIMEOUT_MSEC",
                2500);
    }
    
    public int getSockRetryCnt()
    {
        return getIntProperty("AGENT", "62.SOCK_RETRY_CNT", 5);
    }

    public String getLogTableType()
    {
        // Upper-cased, so "f" and "F" both read as "F".
        return getProperty("AGENT", "13.LOG_TABLE_TYPE", "F", 1);
    }
    
    public boolean isUsePeriodicReportTables(){
    	// After upper-casing, only exactly "F" gives false. Any other type, for example "M", turns
    	// periodic report tables on.
    	if("F".equals(getLogTableType())){
    		return false;
    	}else{
    		return true;
    	}
    }
    

    public String getSelectorProvider()
    {
        return getProperty("AGENT", "65.SELECTOR_PROVIDER", null);
    }


    public boolean isShowTotLen()
    {
        String yn = getProperty("AGENT", "73.SHOW_TOT_LEN",
                "N");
        
        return StringUtil.ynToTf(yn);
    }        

    public boolean isShowLsnrLog()
    {
        String yn = getProperty("AGENT", "73.SHOW_LSNR_LOG",
                "N");
        
        return StringUtil.ynToTf(yn);
    }    
    
    
    public boolean isUseStat()
    {
        String yn = getProperty("AGENT", "18.USE_STAT",
                "N");

        return StringUtil.ynToTf(yn);
    }

    public String getStatTime()
    {
        return getProperty("AGENT", "18.STAT_TIME",
                "0100");
    }

    public boolean isUseMmsResult2()
    {
        
        String yn = getProperty("AGENT", "34.USE_MMS_RESULT_2",
                "N");

        return StringUtil.ynToTf(yn);
    }
    
    public boolean isUseContentCache()
    {
        
        String yn = getProperty("AGENT", "19.USE_CONTENT_CACHE",
                "Y");

        return StringUtil.ynToTf(yn);
    }

    public int getSendBufSize()
    {
        return getIntProperty("AGENT", "63.SEND_BUF_SIZE",
                8192);
    }

    public int getRecvBufSize()
    {
        return getIntProperty("AGENT", "64.RECV_BUF_SIZE",
                8192);
    }

    public int getAttachTimeoutMin()
    {
        // The key read is 20.CONVERT_TIMEOUT_MIN, with a default of 30 minutes.
        return getIntProperty("AGENT", "20.CONVERT_TIMEOUT_MIN",
                30);
    }

    public boolean isSkipExpiredSendMsg()
    {
        String yn = getProperty("AGENT", "SKIP_EXPIRED_SENDMSG", "N");
        return StringUtil.ynToTf(yn);
    }
    
    public int getSendMsgExpireHour()
    {
        return getIntProperty("AGENT", "SENDMSG_EXPIRE_HOUR",
                4);
    }
    
    public int getSendLimitPerSec()
    {
        // The default is 0. The value is returned unchecked, with no range test.
        return getIntProperty("AGENT", "SEND_LIMIT_PER_SEC", 0);
    } 
    
    public int getAttachSizeLimitKb()
    {
        return getIntProperty("AGENT", "21.ATTACH_SIZE_LIMIT_KB",
                1024);
    }

    public boolean isNoLimitSendDate()
    {
        String yn = getProperty("AGENT", "35.NO_LIMIT_SEND_DATE",
                "N");
        
        return StringUtil.ynToTf(yn);
    }
    
    public int getAttachWorkerNum()
    {
        return getIntProperty("AGENT", "22.ATTACH_WORKER_NUM",
                10);
    }

    
    
    
    public boolean isUseMultiMas()
    {
        String yn = getProperty("AGENT", "31.USE_MULTI_MAS", "N");
        return StringUtil.ynToTf(yn);
    }

    public String getMasErrorCode(){
    	
    	// The default is a comma-separated list of name:number pairs. It is returned unparsed and
    	// callers split it.
    	return getProperty("AGENT", "31.MAS_ERROR_CODE", "res_send_message_all:1,req_report:1,res_storage:52");
    }
    
    public int getMasErrorCntLimit()
    {
        return getIntProperty("AGENT", "31.MAS_ERROR_CNT_LIMIT",
                3);
    }

    
    public int getMasTurnPeriodMin()
    {
        // The key read is 31.MAS_RETURN_DELAY_MIN, with a default of 10.
        return getIntProperty("AGENT", "31.MAS_RETURN_DELAY_MIN",
                10);
    }

    
    public boolean isUseNoDuplMsg()
    {
        String yn = getProperty("AGENT", "32.USE_NO_DUPL_MSG", "N");
        
        return StringUtil.ynToTf(yn);
    }

    public int getNoDuplMsgSec()
    {
        return getIntProperty("AGENT", "32.NO_DUPL_MSG_SEC",
                30);
    }
    
    public Set<String> getPrivacySecureFields()
    {
        // Stays null when the key is missing, so callers get null rather than an empty set.
        Set<String> ret = null;
        // AGENT={
        // 36.PRIVACY_SECURE_FIELD=FIELD1,FIELD2
        // }
        String s = getProperty("AGENT", "36.PRIVACY_SECURE_FIELD", null);
        if (s != null)
        {
            // split always returns at least one element, so any non-null value produces a non-null
            // set.
            String[] parts = s.split(",");
            for (String field : parts)
            {
                if (ret == null)
                {
                    ret = new HashSet<String>();
                }
                // Entries are trimmed and upper-cased, so "name, Phone,NAME" gives the two fields
                // "NAME" and "PHONE", with duplicates collapsed by the set.
                ret.add(field.trim().toUpperCase());
            }
        }
        return ret;
    }
    
    public String getRcsUrlForMas(int masNum)
    {
        // masNum is one-based: MAS 1 reads CATEGORY_MAS[0]. A masNum of 0, or one past the array
        // length, throws ArrayIndexOutOfBoundsException outside any try. The same holds for every
        // per-MAS getter below.
        int masNumIndex = masNum - 1;
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], "01.MAS_RCS_URL", null);
    }

    public String getRcsUrlForTcsMsgFile(int masNum)
    {
        int masNumIndex = masNum - 1;
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], "02.TCSMSG_FILE_RCS_URL", null);
    }

    
    public String getMasAddr(int masNum)
    {
        int masNumIndex = masNum - 1;
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], "MAS_ADDR", null);
    }

    public String getFusAddr(int masNum)
    {
        int masNumIndex = masNum - 1;
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], "FUS_ADDR", null);
    }

    public String getProxyAddr(int masNum)
    {
        int masNumIndex = masNum - 1;
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], "PROXY_ADDR", null);
    }

    
    public String getEmerRcsAddr(int masNum)
    {
        int masNumIndex = masNum - 1;
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], "03.EMER_RCS_ADDR", null);
    }
    
    public String getMappedAddr(int masNum, String originAddr){
        int masNumIndex = masNum - 1;
        // The address itself is used as the key in the MAS category, so an address with no mapping
        // entry yields null.
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], originAddr, null);
    }

    public String getEmerMasAddr(int masNum)
    {
        int masNumIndex = masNum - 1;
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], "04.EMER_MAS_ADDR", null);
    }

    public String getEmerFusAddr(int masNum)
    {
        int masNumIndex = masNum - 1;
        return getProperty(GblCnst.CATEGORY_MAS[masNumIndex], "05.EMER_FUS_ADDR", null);
    }

    //
    // DB
    //
    public String getDbType()
    {
        // Lower-cased, and null when the key is missing.
        return getProperty("DB", "01.DB_TYPE", null, 2);
    }

    public String getDbServer()
    {
        return getProperty("DB", "02.DB_SERVER", null);
    }

    public String getDbPort()
    {
        return getProperty("DB", "03.DB_PORT", null);
    }

    public String getDbName()
    {
        return getProperty("DB", "04.DB_NAME", null);
    }

    public String getDbUser()
    {
        return getProperty("DB", "05.DB_USER_ID", null);
    }

    public String getDbPasswd()
    {
        String v = getProperty("DB", "06.DB_USER_PW", null);

        boolean useConfigEncrypt = isUseConfigEncrypt();
        if (useConfigEncrypt)
        {
        	// In test builds it logs only whether the key is null, and masks the key's value.
        	if(AgntOption.isTestVersion()){
        		LgUtil.dglogger().debug("scKey=[" + (CrptInfo.getInstance().getScKey() == null ? "null" : "****") +"]");
        	}
            // The decrypt context is the bare key name "06.DB_USER_PW", the same one setDbPasswd
            // encrypts with.
            return CrptUtil.decrypt("06.DB_USER_PW", CrptInfo.getInstance()
                    .getScKey(), v);
        }
        else
        {
            return v;
        }
    }

    public String getDbCharset()
    {
        return getProperty("DB", "07.DB_CHARSET", null);
    }

    public int getDbMaxConn()
    {
        return getIntProperty("DB", "08.DB_MAX_CONN",
                GblCnst.DEFAULT_DB_MAX_CONN);
    }

    public int getQueryTimeoutSec()
    {
        return getIntProperty("DB", "09.QUERY_TIMEOUT_SEC",
                30);
    }
    
    public boolean isUseMssqlNolock()
    {
        String yn = getProperty("DB", "11.USE_MSSQL_NOLOCK",
        			"N");
        return StringUtil.ynToTf(yn);
    }
    
    
    public boolean isUseCacheNolock()
    {
        // There is no separate key; this mirrors 11.USE_MSSQL_NOLOCK in the DB category.
        return isUseMssqlNolock();
    }
    
    
    public boolean isUseFetchTx()
    {
        String yn = getProperty("DB", "10.USE_FETCH_TX",
                "Y");

        return StringUtil.ynToTf(yn);
    }
    
    public boolean isIfxNoLogging()
    {
        // The shared "11." prefix with the MSSQL flag does not matter, because the full key
        // strings differ.
        String yn = getProperty("DB", "11.IFX_NO_LOGGING",
                "Y");
        return StringUtil.ynToTf(yn);
    }

    public String getDataSourceClassName()
    {
        return getProperty("DB", "DATA_SOURCE_CLASS", null);
    }

    public String getJdbcClassName()
    {
        return getProperty("DB", "JDBC_DRIVER_CLASS", null);
    }

    public String getJdbcUrl()
    {
        return getProperty("DB", "JDBC_URL", null);
    }

    public boolean isUseDbTime()
    {
        String yn = getProperty("DB", "12.USE_DB_TIME", "Y");
        return StringUtil.ynToTf(yn);
    }
    
    public boolean isUseJdbc4()
    {
        String yn = getProperty("DB", "USE_JDBC4", "Y");
        return StringUtil.ynToTf(yn);
    }
    
    
    
    
    //
    //
    // 표준테이블 DB Std, SP
    //
    
    public String getStdType(){
    	// Lower-cased, with "new" returned when the key is missing.
    	return getProperty("STD", "01.STD_TYPE", "new", 2);
    }
    
    public String getStdDbType()
    {
        return getProperty("STD", "02.STD_DB_TYPE", null, 2);
    }
    
    public String getStdDbServer()
    {
        return getProperty("STD", "03.STD_DB_SERVER", null);
    }

    public String getStdDbPort()
    {
        return getProperty("STD", "04.STD_DB_PORT", null);
    }

    
    public String getStdDbName()
    {
        return getProperty("STD", "05.STD_DB_NAME", null);
    }

    public String getStdDbUser()
    {
        return getProperty("STD", "06.STD_DB_USER_ID", null);
    }

    public String getStdDbPasswd()
    {
        String v = getProperty("STD", "07.STD_DB_USER_PW", null);

        boolean useConfigEncrypt = isUseConfigEncrypt();
        if (useConfigEncrypt)
        {
            // The context "07.STD_DB_USER_PW" is the same one setStdDbPasswd encrypts with, so
            // values written there decrypt here.
            return CrptUtil.decrypt("07.STD_DB_USER_PW", CrptInfo.getInstance()
                    .getScKey(), v);
        }
        else
        {
            return v;
        }
    }

    public String getStdDbCharset()
    {
        return getProperty("STD", "08.STD_DB_CHARSET", null);
    }
    
    public int getStdDbMaxConn()
    {
        return getIntProperty("STD", "09.STD_DB_MAX_CONN",
                GblCnst.DEFAULT_DB_MAX_CONN);
    }
    
    
    public String getStdLogTableType()
    {
        // Upper-cased, defaulting to "F", like the AGENT log table type.
        return getProperty("STD", "14.STD_LOG_TABLE_TYPE", "F", 1);
    }
    
    public boolean isNotNullEmmaRsltdate(){
    	String yn =	getProperty("STD", "14.NOTNULL_EMMA_RSLTDATE", "N");
    	return StringUtil.ynToTf(yn);
    }
    
    
    public String getStdCdrIdField()
    {
        return getProperty("STD", "10.STD_CDR_ID_FIELD", null);
    }

    
    public String getStdCdrMap()
    {
        return getProperty("STD", "11.STD_CDR_MAP", null);
    }
    
    
    public String getClearSdkTableMode()
    {
        // Returned as an upper-cased string with default "N", not as a boolean.
        return getProperty("STD", "12.CLEAR_SDK_TABLE_MODE", "N", 1);
    }
    
    public String getClearSdkTableTime()
    {
        return getProperty("STD", "13.CLEAR_SDK_TABLE_TIME", "0200");
    }
    
    
    public String getStdDataSourceClassName()
    {
        return getProperty("STD", "STD_DATA_SOURCE_CLASS", null);
    }
    

    public String getStdJdbcClassName()
    {
        return getProperty("STD", "STD_JDBC_DRIVER_CLASS", null);
    }

    public String getStdJdbcUrl()
    {
        return getProperty("STD", "STD_JDBC_URL", null);
    }
    
    public boolean isStdUseDbTime()
    {
        String yn = getProperty("STD", "15.STD_USE_DB_TIME", "Y");
        return StringUtil.ynToTf(yn);
    }

    public boolean isStdSpExtEtc()
    {
        String yn = getProperty("STD", "16.STD_SP_EXT_ETC", "N");
        return StringUtil.ynToTf(yn);
    }
    
    public boolean isStdUseJdbc4()
    {
        // This key is looked up in the DB category, not STD.
        String yn = getProperty("DB", "STD_USE_JDBC4", "Y");
        return StringUtil.ynToTf(yn);
    }
    
    
    //
    //
    // Directory
    //
    public String getSmsFileDir()
    {
        // Each directory getter passes either the configured path or a default relative to the
        // working directory through StringUtil.getDirWithSepEnd before returning it.
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "01.SMS_FILE_DIR",
                "./file/sms/"));
    }

    public String getVmsFileDir()
    {
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "02.VMS_FILE_DIR",
                "./file/vms/"));
    }

    public String getVmsRecvDir()
    {
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "03.VMS_RECEIVE_DIR",
                "./file/vms/recv/"));
    }

    public String getFmsSendDir()
    {
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "04.FMS_SEND_DIR",
                "./file/fms/send/"));
    }

    public String getFaxRecvDir()
    {
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "05.FAX_RECEIVE_DIR",
                "./file/fms/recv/"));
    }

    public String getMmsFileDir()
    {
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "06.MMS_FILE_DIR",
                "./file/mms/"));
    }

    public String getInterfaceDir()
    {
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "07.INTERFACE_DIR",
                "./file/interface/"));
    }

    public String getLogsDir()
    {
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "08.LOG_DIR",
                "./logs/"));
    }

    public String getTempFileDir()
    {
        return StringUtil.getDirWithSepEnd(getProperty("FILES", "09.TEMP_FILE_DIR",
                "./file/temp/"));
    }

    public String getLogsEnc()
    {
        String ret = getProperty("FILES", "LOG_ENC", null);
        
        // A null or empty LOG_ENC falls back to GblCnst.OS_JNU_ENCODING.
        if(!StringUtil.isNullOrEmpty(ret)){
        	return ret;
        }
        
        return GblCnst.OS_JNU_ENCODING;
    }
    
    
    /**
     * 
     * @return Returns the config.
     */
    public Configuration getConfiguration()
    {
        // Returns the wrapped object itself, so changes made through it are seen by this class's
        // getters.
        return config;
    }
    
    
    public boolean setServiceProviderPw(int userIndex, String passwd,
            boolean useConfigEncrypt)
    {
    	try{
	        String e;
	
	        // The caller's flag chooses whether to encrypt, not 81.USE_CONFIG_ENCRYPT. Encryption
	        // uses the bare key name "02.SP_PW" as its context.
	        if (useConfigEncrypt)
	        {
	            e = CrptUtil.encrypt("02.SP_PW", CrptInfo.getInstance()
	                    .getScKey(), passwd);
	        }
	        else
	        {
	            e = passwd;
	        }
	
	        // A null from encryption, or a null passwd when not encrypting, returns false without
	        // touching the configuration.
	        if(e == null){
	        	return false;
	        }
	        
	        // Only the in-memory Configuration is updated; this method does not save it to
	        // storage.
	        config.setProperty("02.SP_PW", e, GblCnst.CATEGORY_USER[userIndex]);
	        
	        return true;
    	}catch(Exception e){
    		// Any exception, including an out-of-range userIndex, is logged and printed to
    		// CmnUtil.getSystemOut, and then leads to false.
    		ExtUtil.dglogger().error("setServiceProviderPw["+userIndex+"]", e);
    		e.printStackTrace(CmnUtil.getSystemOut());
    	}
    	
    	return false;
    }

    public boolean setDbPasswd(String passwd, boolean useConfigEncrypt)
    {
    	try{
	        String e;
	        
	        // Same pattern as the SP password, with context "06.DB_USER_PW", which matches what
	        // getDbPasswd decrypts with.
	        if (useConfigEncrypt)
	        {
	            e = CrptUtil.encrypt("06.DB_USER_PW", CrptInfo.getInstance()
	                    .getScKey(), passwd);
	        }
	        else
	        {
	            e = passwd;
	        }
	        
	        if(e == null){
	        	return false;
	        }
	        
	        // Written into the DB category under the key that getDbPasswd reads.
	        config.setProperty("06.DB_USER_PW", e, "DB");
	        
	        return true;
    	}catch(Exception e){
    		ExtUtil.dglogger().error("setDbPasswd", e);
    		e.printStackTrace(CmnUtil.getSystemOut());
    	}
    	
    	return false;
    }

    public boolean setStdDbPasswd(String passwd, boolean useConfigEncrypt)
    {
    	try{
	        String e;
	        
	        // Same pattern again, with context "07.STD_DB_USER_PW" matching getStdDbPasswd.
	        if (useConfigEncrypt)
	        {
	            e = CrptUtil.encrypt("07.STD_DB_USER_PW", CrptInfo.getInstance()
	                    .getScKey(), passwd);
	        }
	        else
	        {
	            e = passwd;
	        }
	
	        if(e == null){
	        	return false;
	        }
	        
	        // Written into the STD category, where getStdDbPasswd reads it back.
	        config.setProperty("07.STD_DB_USER_PW", e, "STD");
	        
	        return true;
    	}catch(Exception e){
    		ExtUtil.dglogger().error("setStdDbPasswd", e);
    		e.printStackTrace(CmnUtil.getSystemOut());
    	}
    	
    	return false;
    }

}
