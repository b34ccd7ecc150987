/*
 * Builds log4j loggers that each write to a daily-rolling file, and tunes them to the debug and
 * message switches of the agent configuration. configureAgentLoggers creates the log directory and
 * its dbg/ subdirectory, then sets up nine named loggers through configureLogger. configureLogger
 * replaces any appender of the same name with a fresh RollingFileAppender and turns the logger on
 * or off. Appender names are the logger name plus a suffix, so SYS can find and share the DBG
 * appender; DBG must therefore be configured before SYS. configureAgentLoggerDefault works on
 * existing loggers, re-applying the encoding and silencing loggers whose switch is off.
 */
package agnt.lg;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.StringUtil;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.rolling.RollingFileAppender;
import org.apache.log4j.rolling.TimeBasedRollingPolicy;

public class LogConfigurer implements LgConst
{
	/**
	 * Plain layout: ISO8601 timestamp, level padded to five characters, then the message.
	 */
	private final static PatternLayout layout;
	/**
	 * Same as layout plus the PID taken from the MDC; only the DBG appender uses it.
	 */
	private final static PatternLayout DBGlayout;
	
	private final static String APPENDER_NAME_SUFFIX = "apndr";
	private final static String CONSOLE_APPENDER_NAME = "console";

	/**
	 * Puts the JVM process id into the MDC so the %X{PID} field of DBGlayout can print it; a
	 * failure is only logged, and both layouts are still built.
	 */
	static
	{
		try
		{
			MDC.put("PID", CmnUtil.jvmPid);
		}
		catch(Exception ex)
		{
			LgUtil.dglogger().error("LogConfigurer.static", ex);
		}
		
		layout = new PatternLayout("[%d{ISO8601}][%-5p] %m%n");
		DBGlayout = new PatternLayout("[%d{ISO8601}]{%X{PID}}[%-5p] %m%n");
	}
	
	/**
	 * Returns null while no configuration is loaded, which leaves the appender encoding unset in
	 * createRollingFileAppender.
	 */
	private static String getLoggerEncoding()
	{
		AgntConfig config = CfgUtil.getConfig();
		if (config != null) return config.getLogsEnc();
		else return null;
		
    }
	
	/**
	 * For example, SYS gives SYSapndr; every lookup and removal by name depends on this rule.
	 */
	private static String getAppenderName(String loggerName)
	{
		return loggerName + APPENDER_NAME_SUFFIX;
    }
	
	/**
	 * Only the exact string ./logs/ counts, so ./logs without the trailing slash returns false; a
	 * null config throws.
	 */
	public static boolean isDefaultLogDir(AgntConfig config)
	{
		String logDir = config.getLogsDir();
		return "./logs/".equals(logDir);
    }
	
	/**
	 * With a non-null encoding, the file and console appenders are updated only when their
	 * encoding differs, ignoring case; a missing appender is skipped.
	 */
	public static void configureAgentLoggerDefault(String loggerName, AgntConfig config)
	{
		boolean useDbgLog = config.isUseDebugLog();
		boolean useMsgLog = config.isUseMsgLog();
		
		String encoding = config.getLogsEnc();
		String appenderName = getAppenderName(loggerName);
		
		Logger logger = null;
		
		// 인코딩 적용
		if (encoding != null)
		{
			logger = Logger.getLogger(loggerName);			
			RollingFileAppender rfa = (RollingFileAppender) logger.getAppender(appenderName);
			if (rfa != null)
			{
				if (!encoding.equalsIgnoreCase(rfa.getEncoding())) rfa.setEncoding(encoding);
			}
			ConsoleAppender ca = (ConsoleAppender) logger.getAppender(CONSOLE_APPENDER_NAME);
			if (ca != null)
			{
				if (!encoding.equalsIgnoreCase(ca.getEncoding())) ca.setEncoding(encoding);
			}
		}
		
		// 두개 다 사용하면 나머지 작업은 할필요가 없다.
		if (useDbgLog && useMsgLog) return;
		
		// Reached only when at least one switch is off; logger is still null here if encoding was
		// null.
		if (logger == null) logger = Logger.getLogger(loggerName);
		
		// With debug logging off, the debug-family loggers are silenced outright, while SYS keeps
		// its own file but drops the shared DBG appender that configureLogger attached.
		if (!useDbgLog)
		{
			if ("DBG".equals(loggerName)			
			|| "MSGDBG".equals(loggerName)
			|| "SEC".equals(loggerName)
			|| "TIM".equals(loggerName)
			|| "SIZ".equals(loggerName)
			)
			{
				logger.setLevel(Level.OFF);
			}
			else if ("SYS".equals(loggerName))
			{
				String dgAppenderName = getAppenderName("DBG");
				logger.removeAppender(dgAppenderName);
			}
		}
		
		if (!useMsgLog)
		{
			// MSGDBG is silenced by either switch, matching configureAgentLoggers, which enables
			// it only when both are on.
			if ("MSG".equals(loggerName) || "MSGDBG".equals(loggerName))
			{
				logger.setLevel(Level.OFF);
			}
		}
    }
	
	/**
	 * The dbg path is built by plain concatenation, so logDir must end with a separator, as
	 * ./logs/ does. DBG is configured first so SYS can attach its appender. The result is always
	 * true.
	 */
	public static boolean configureAgentLoggers(AgntConfig config)
	{
		String logDir = config.getLogsDir();		
		CmnUtil.mkdirsSafe(logDir);
		
		String dbgLogDir = logDir + "dbg/";
		CmnUtil.mkdirsSafe(dbgLogDir);
		
		boolean useMsgLog = config.isUseMsgLog();
		boolean useDbgLog = config.isUseDebugLog();
		boolean useMsgDbgLog = useMsgLog && useDbgLog;
		
		// debug
		configureLogger("DBG", dbgLogDir, "agent_dbg.", useDbgLog);
		
		// 일반로그 (시스템)
		configureLogger("SYS", logDir, "agent_info.", true, useDbgLog);
		
		// 메시지 송수신로그
		configureLogger("MSG", logDir, "agent_msg.", useMsgLog);
		
		// 상태로그
		configureLogger("MON", logDir, "agent_mon.", true);
		
		// instance 상태로그
		configureLogger("INST", logDir, "agent_inst.", true);
		
		// 메시지 송수신 디버깅로그
		configureLogger("MSGDBG", dbgLogDir, "agent_msgdbg.", useMsgDbgLog);
		
		// 보안 디버깅로그
		configureLogger("SEC", dbgLogDir, "agent_sec.", useDbgLog);
		
		// 시간(성능) 디버깅로그
		configureLogger("TIM", dbgLogDir, "agent_tim.", useDbgLog);
		
		// 사이즈 디버깅로그
		configureLogger("SIZ", dbgLogDir, "agent_siz.", useDbgLog);
		
		return true;
	}
	
	/**
	 * Removing the old appender by name before adding the new one keeps a repeated call from
	 * doubling the output. Additivity is off, so events do not also reach parent appenders. enable
	 * sets TRACE, so every level is written; otherwise OFF. With useDbgLog, SYS also writes into
	 * the DBG file, and nothing is added if DBG has no appender yet.
	 */
	public static void configureLogger(String loggerName, String dir, String fileNamePrefix, boolean enable, boolean useDbgLog)
	{
		String encoding = getLoggerEncoding();
		String appenderName = getAppenderName(loggerName);
		
		String pathPrefix = StringUtil.getDirWithSepEnd(dir) + fileNamePrefix;
		RollingFileAppender rfa = createRollingFileAppender(appenderName, pathPrefix, encoding);
		
		Logger logger = Logger.getLogger(loggerName);
		
		logger.removeAppender(appenderName);
		logger.addAppender(rfa);
		
		logger.setAdditivity(false);
		
		if (enable) logger.setLevel(Level.TRACE);
		else logger.setLevel(Level.OFF);
		
		if (useDbgLog)
		{
			// 시스템로거는 디버그 로그 파일에도 기록한다.
			if ("SYS".equals(loggerName))
			{
				Logger dglogger = Logger.getLogger("DBG");
				String dgAppenderName = getAppenderName("DBG");
				Appender dgapndr = dglogger.getAppender(dgAppenderName);
				if (dgapndr != null) logger.addAppender(dgapndr);
			}
		}
	}
	
	/**
	 * Passes useDbgLog as true, which only affects SYS; configureAgentLoggers uses the
	 * five-argument form for SYS.
	 */
	public static void configureLogger(String loggerName, String dir, String fileNamePrefix, boolean enable)
	{
		configureLogger(loggerName, dir, fileNamePrefix, enable, true);
	}
		
	/**
	 * The pattern is prefix plus %d plus .log, e.g. ./logs/agent_info. gives
	 * ./logs/agent_info.%d.log, one file per day. Only the DBG appender gets the PID layout.
	 * activateOptions runs on the policy and then on the appender after all setters so the
	 * settings take effect. A null or empty encoding leaves it unset.
	 */
	private static RollingFileAppender createRollingFileAppender(String appenderName, String pathPrefix, String encoding)
	{	
        //이름 뒷부분
        String firstSuffix = "%d";
        String extension = ".log";		
		
		//log파일 rolling과 관련하여 policy설정
		TimeBasedRollingPolicy tbrPolicy = new TimeBasedRollingPolicy();
		//일단위로 rolling되도록 파일이름 규칙을 지정한다.
		String fileNamePattern = pathPrefix + firstSuffix + extension;
		tbrPolicy.setFileNamePattern(fileNamePattern);
		tbrPolicy.activateOptions();
				
		//RollingFileAppender설정
		RollingFileAppender rollingAppender = new RollingFileAppender();
		rollingAppender.setName(appenderName);
		if (appenderName.equals(getAppenderName("DBG")))
		{
			rollingAppender.setLayout(DBGlayout);
		}
		else
		{
			rollingAppender.setLayout(layout);
		}
		rollingAppender.setRollingPolicy(tbrPolicy);		
		if (!StringUtil.isNullOrEmpty(encoding))
		{
			rollingAppender.setEncoding(encoding);
		}
				
		//configure 적용
		rollingAppender.activateOptions();
				
		return rollingAppender;
	}
}
