/*
 * Singleton scheduled manager for the agent's logging. On start it configures the agent loggers
 * from AgntConfig, under a lock. It schedules SecLogJob every second and LogBackupJob daily.
 * doJobSecLog writes per-second counter and size lines, and doJobBackupLog zips yesterday's log
 * files. Every logger accessor goes through getValidLogger, whose behaviour depends on whether
 * configureLog found the default log directory.
 */
package agnt.lg;

import agnt.cch.CchMngr;
import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.GblCnst;
import agnt.main.MngrInfo;
import agnt.main.rtn.SchedJobMngr;
import agnt.qu.QuMngr;
import agnt.ss.SecCntInfo;
import agnt.ss.SsMngr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LgMngr extends SchedJobMngr {

	private static LgMngr singleton = new LgMngr();

	public static LgMngr getInstance() {
		return singleton;
	}

	private LgMngr() {
		super("lgMngr");
	}

	@Override
	protected boolean prepareJobMngr() throws Exception {
		prepareLog();
		return true;
	}

	/**
	 * Runs the non-forced configureLog, so a setup already made by an earlier call is kept, and
	 * reports the outcome to afterStart.
	 */
	@Override
	protected void startInternal() throws Exception {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix+".startInternal");
		AgntConfig config = CfgUtil.getConfig();
		boolean success = configureLog(config);
		afterStart(success);
	}

	@Override
	protected void scheduling() throws SchedulerException {

		int secLogJobPeriodSec = 1;
		scheduleRepeatJob(SecLogJob.class, "SecLogJob", secLogJobPeriodSec, secLogJobPeriodSec);

		// log backup job - 매일 0시 1분
		scheduleDailyJob(LogBackupJob.class, "LogBackupJob", LgConst.LOG_BACKUP_HOUR, LgConst.LOG_BACKUP_MIN);

	}

	/**
	 * configured and isDefaultDir are written only inside configureLog while holding lockForExt,
	 * so concurrent non-forced calls stop once one has succeeded.
	 */
	private boolean configured = false;
	private Object lockForExt = new Object();

	private boolean isDefaultDir = false;

	private void prepareLog() {
	}

	/**
	 * With forcely false, a prior success returns true at once; with forcely true the loggers are
	 * set up again. A null config or any exception logs an error and returns false, leaving
	 * configured unchanged.
	 */
	public boolean configureLog(AgntConfig config, boolean forcely) {
		synchronized(lockForExt) {
			if (!forcely && configured) return true;
			if (config == null) {
				LgUtil.sslogger().error(logPrefix+".configureLog: config is null!");
				return false;
			}
			try {
				isDefaultDir = LogConfigurer.isDefaultLogDir(config);
				// A default log directory skips configureAgentLoggers entirely; each logger is
				// then set up on its own in getValidLogger.
				if (isDefaultDir) {
					mainlogger().debug(logPrefix+".configureLog: log dir is default!");
					configured = true;
					return true;
				}
				if (!LogConfigurer.configureAgentLoggers(config)) return false;
				configured = true;
				return true;
			} catch(Exception e) {
				LgUtil.sslogger().error(logPrefix, e);
				return false;
			}
		}
	}

	public boolean configureLog(AgntConfig config) {
		return configureLog(config, false);
	}

	/**
	 * When the default directory is in use, this reconfigures the named logger from the current
	 * AgntConfig on every call, so each accessor below repeats that work each time it is used.
	 */
	private Logger getValidLogger(String loggerName) {
		if (this.isDefaultDir) {
			AgntConfig config = CfgUtil.getConfig();
			LogConfigurer.configureAgentLoggerDefault(loggerName, config);
		}
		return LoggerFactory.getLogger(loggerName);
	}

    /**
     * System log를 출력할 Logger를 반환한다.
     */
    public Logger sslogger() {
        return getValidLogger(LgConst.LOG_NAME_INFO);
    }

    public Logger mglogger() {
    	return getValidLogger(LgConst.LOG_NAME_MSG);
    }

    public Logger mnlogger() {
    	return getValidLogger(LgConst.LOG_NAME_MON);
    }

    public Logger inlogger() {
    	return getValidLogger(LgConst.LOG_NAME_INST);
    }

    public Logger dglogger() {
    	return getValidLogger(LgConst.LOG_NAME_DBG);
    }

    public Logger mgdglogger() {
    	return getValidLogger(LgConst.LOG_NAME_MSGDBG);
    }

    public Logger sclogger() {
    	return getValidLogger(LgConst.LOG_NAME_SEC);
    }

    public Logger tmlogger() {
    	return getValidLogger(LgConst.LOG_NAME_TIM);
    }

    public Logger szlogger() {
    	return getValidLogger(LgConst.LOG_NAME_SIZ);
    }

	/**
	 * Only user index 0 is logged unless multi-mas is enabled. A counter is written and cleared
	 * only when increased() reports growth, so idle seconds add no lines.
	 */
	public void doJobSecLog() {

		AgntConfig config = CfgUtil.getConfig();
		boolean useMultiMas = config.isUseMultiMas();
		SsMngr ssMngr = MngrInfo.getSsMngr();
		if (ssMngr != null && ssMngr.isPrepared()) {
			for(int userIndex : GblCnst.USER_INDEXES) {
				if (userIndex == 0 || useMultiMas) {
					SecCntInfo scInfo = ssMngr.getSecCntInfo(userIndex);
					if (scInfo != null && scInfo.increased()) {
						LgUtil.sclogger().info(scInfo.getLogString());
						scInfo.clear();
					}
				}
			}
		}

		// Queue and cache sizes are skipped while their manager is missing or unprepared, and
		// empty log strings are not written.
		QuMngr quMngr = MngrInfo.getQuMngr();
		if (quMngr != null && quMngr.isPrepared()) {
			String s = quMngr.getLogString();
			if (s.length() > 0) LgUtil.szlogger().info(s);
		}

        CchMngr cchMngr = MngrInfo.getCchMngr();
        if (cchMngr != null && cchMngr.isPrepared()) {
            String s = cchMngr.getLogString();
            if (s.length() > 0) LgUtil.szlogger().info(s);
        }
	}


	public void doJobBackupLog() {
		LgUtil.dglogger().trace(logPrefix+".doJobBackupLog");
		String agentInfo = LgUtil.getAgentInfoForLog();
        LgUtil.sslogger().info(agentInfo);
		// The agent info line is written on every run, but without a successful configureLog no
		// backup happens.
		if (!this.configured) return;
		// wait 30 sec before backup
		CmnUtil.delay(30 * 1000L);

		backupYesterAllLogs(true);
	}

	//yyyy-MM-dd 형식
	private void backupYesterAllLogs(boolean removeOld) {
		String yester8WithBar = DateUtil.getYesterday8WithBar();

		String zipDir = LgConst.LOG_DIR_BACKUP;
        String zipFileName = LgConst.LOG_BACKUP_PREFIX+yester8WithBar+".zip";
    	File zipFile = new File(zipDir, zipFileName);
    	// An existing zip for the same day is renamed with a millisecond timestamp suffix, so a
    	// rerun does not overwrite it.
    	if (zipFile.exists()) zipFile.renameTo(new File(zipDir, zipFileName+"."+System.currentTimeMillis()));
        zipFile = new File(zipDir, zipFileName);
    	// All nine paths are listed whether or not each file exists; removeOld is passed on to
    	// CmnUtil.zipFiles, and success is logged only when it returns true.
    	List<File> logFileList = logFileListToBackup(yester8WithBar);
        mainlogger().debug(logPrefix+"logFileList: "+logFileList);
        if (CmnUtil.zipFiles(zipFile,logFileList,removeOld)) {
        	LgUtil.sslogger().info(logPrefix+"Log backup complete: "+zipFile.toString());
        }
	}

	private List<File> logFileListToBackup(String yester8WithBar) {
		AgntConfig config = CfgUtil.getConfig();
		String logDir = config.getLogsDir();
		// Joined by plain concatenation, with no separator added here; the first four files sit in
		// logDir and the other five under this path.
		String dbgLogDir = logDir+LgConst.DBG_LOG_DIR;
		List<File> ret = new ArrayList<File>();
		ret.add(new File(logDir, LgConst.LOG_FILE_PREFIX_INFO_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		ret.add(new File(logDir, LgConst.LOG_FILE_PREFIX_MSG_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		ret.add(new File(logDir, LgConst.LOG_FILE_PREFIX_MON_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		ret.add(new File(logDir, LgConst.LOG_FILE_PREFIX_INST_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		ret.add(new File(dbgLogDir, LgConst.LOG_FILE_PREFIX_DBG_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		ret.add(new File(dbgLogDir, LgConst.LOG_FILE_PREFIX_MSGDBG_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		ret.add(new File(dbgLogDir, LgConst.LOG_FILE_PREFIX_SEC_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		ret.add(new File(dbgLogDir, LgConst.LOG_FILE_PREFIX_TIM_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		ret.add(new File(dbgLogDir, LgConst.LOG_FILE_PREFIX_SIZ_WITH_DOT+yester8WithBar+LgConst.LOG_FILE_EXT_WITH_DOT));

		return ret;
	}

}
