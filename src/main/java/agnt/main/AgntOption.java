/*
 * Holds switches and constants read through static methods, each returning a value fixed in this
 * code, so changing a behaviour means editing the value returned here.
 */
package agnt.main;

public class AgntOption
{
	/**
	 * These fields are public and not final, so other code can reassign them.
	 */
	public static String AGNT_PRE_U = "MCS";
	public static String AGNT_PRE_P = "Mcs";
	/**
	 * Computed once at class initialisation from AGNT_PRE_U, giving mcs; a later change to
	 * AGNT_PRE_U is not reflected.
	 */
	public static String AGNT_PRE_L = AGNT_PRE_U.toLowerCase();

	public static int AGNT_PORT = 12999;

	public static String getVersionNumber()
	{
		return "3.1.0";
	}

	public static boolean isTestVersion()
	{
		return false;
	}
	
	/**
	 * Both branches return null, so the result is null whether or not this is a test version.
	 */
	public static String getSendLimitForTest()
	{
		if (!isTestVersion()) return null;
		
		return null;
	}
	
	public static int getMasCenterNo()
	{
		return 0;
	}

	/**
	 * True only when the center number is 2; with getMasCenterNo returning 0 this is false.
	 */
	public static boolean isObs()
	{
		if (getMasCenterNo() == 2) return true;
		else return false;
	}

	public static boolean isUsePrivacySecure()
	{
		return false;
	}
	
	public static boolean isDebugEnc()
	{
		return false;
	}
	
	// Sybase에서 row lock 사용여부
	public static boolean isUseSybaseRowLock()
	{
		return true;
	}

	public static int getMaxDbConn()
	{
		return 10;
	}
	
	public static boolean isUseLazyCopy()
	{
		return false;
	}
	
	public static boolean isTestEnvTest()
	{
		return false;
	}
	
	public static boolean isOpenSybase()
	{
		return false;
	}
	
	public static boolean isOpenInformix()
	{
		return true;
	}
	
	public static boolean isOpenCache()
	{
		return false;
	}

	public static boolean isOpenTibero()
	{
		return true;
	}
	
	public static boolean isOpenMaria()
	{
		return true;
	}
	
	public static boolean isOpenDw()
	{
		return false;
	}
	
	public static boolean isOpenSs()
	{
		return false;
	}
	
	public static boolean hasLimitInSockSend()
	{
		return true;
	}
	
	// 윈도 서비스를 사용한다면 true로 지정한다.
	public static boolean isUseWinSvcCmd()
	{
		return true;
	}
	
	// 최대 송신 한도 사용여부
	public static boolean isUseMaxSendLimit()
	{
		return false;
	}
	
	public static boolean isUseTtsMsgReplace()
	{
		return true;
	}
	
	public static boolean isUseRealJobIdField()
	{
		return false;
	}

	public static boolean isUsePkRange()
	{
		return false;
	}
	
	public static boolean isUseHeavyFetchTaskCancel()
	{
		return false;
	}

	public static boolean isUseReportTableOrclHint()
	{
		return false;
	}

	public static boolean isUseHeavyFetchTaskWait()
	{
		return true;
	}
	
	public static boolean isForOracleServiceName()
	{
		return true;
	}
	
	public static boolean isUseDefaultCdrId()
	{
		return false;
	}
		
	public static boolean showRoutineTrace()
	{
		return true;
	}
	
	public static boolean showMsgTrace()
	{
		return true;
	}
	
	public static boolean showSockTrace()
	{
		return true;
	}
	
	public static boolean allowAbsoluteAttachFile()
	{
		return false;
	}
	
	public static boolean isUse1QForDb()
	{
		return true;
	}
	
	public static boolean isOpenReportTableScript()
	{
		return true;
	}

	public static boolean isWaitingServerJob()
	{
		return true;
	}
	
	/**
	 * False here, so main in AgentExe skips the pid file check.
	 */
	public static boolean isUseCheckPidFile()
	{
		return false;
	}

	public static boolean isPrintQuery()
	{
		return false;
	}
}
