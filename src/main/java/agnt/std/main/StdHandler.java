/*
 * Base for a per-product handler: a subclass supplies the query set, the fetch job and the queue
 * workers for a message type, and may override hooks for stat and adjust jobs. A message channel
 * counts as in use only when the subclass opts in through an isUseStd hook and the global config
 * switch for that channel is also on; isUseMsg routes a message type to the matching check. The
 * std type, the DB type and the query object are read or built on the first call and then kept in
 * fields.
 */
package agnt.std.main;

import agnt.cfg.CfgUtil;
import agnt.dt.DtUtil;
import agnt.dt.vo.msp.ReportReqE;
import agnt.std.ftch.BaseStdAdjustSendTableJob;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.main.qry.StdQuery;
import agnt.std.qu.BaseStdTable1QW;
import agnt.std.qu.BaseStdTableQW;
import agnt.std.qu.StdTable1Q;
import agnt.std.qu.StdTableQ;
import agnt.std.stt.BaseStdStatJob;

import org.quartz.Job;

public abstract class StdHandler {

	private String stdType = null;
	private String stdDbType = null;
	private StdQuery queries = null;
	/**
	 * These are millisecond defaults; they are protected so subclasses can set their own values.
	 */
	protected int idleDelayMsec = 1000;
	protected int tmlogThresholdMsec = 20;

	public int getTmlogThresholdMsec() {
		return tmlogThresholdMsec;
	}

	/**
	 * Being final, this can only be switched through isUseStdSms. The config flag is consulted
	 * only after the subclass opts in, so a false hook gives false whatever the config says.
	 */
	public final boolean isUseSms() {
		if (isUseStdSms()) {
			return CfgUtil.getConfig().isUseSms();
		}
		return false;
	}
	
	public final boolean isUseVms() {
		if (isUseStdVms()) {
			return CfgUtil.getConfig().isUseVms();
		}
		return false;
	}
	public final boolean isUseFms() {
		if (isUseStdFms()) {
			return CfgUtil.getConfig().isUseFms();
		}
		return false;
	}
	public final boolean isUseMms() {
		if (isUseStdMms()) {
			return CfgUtil.getConfig().isUseMms();
		}
		return false;
	}

	/**
	 * SMS, VMS, FMS and MMS are tested in that order, so the first matching DtUtil check decides;
	 * a type matching none yields false.
	 */
	public boolean isUseMsg(int messageType) {
		if (DtUtil.isSmsMessage(messageType)) {
			return isUseSms();
		} else if (DtUtil.isVmsMessage(messageType)) {
			return isUseVms();
		} else if (DtUtil.isFmsMessage(messageType)) {
			return isUseFms();
		} else if (DtUtil.isMmsMessage(messageType)) {
			return isUseMms();
		}
		return false;
	}

	/**
	 * Every channel is off by default; a subclass overrides the hook for each channel its product
	 * handles.
	 */
	protected boolean isUseStdSms() {
		return false;
	}

	protected boolean isUseStdVms() {
		return false;
	}

	protected boolean isUseStdFms() {
		return false;
	}

	protected boolean isUseStdMms() {
		return false;
	}

	public String getStdType() {
		// A null config value is not cached, so the config is read again on the next call.
		if (stdType == null) {
			stdType = CfgUtil.getConfig().getStdType();
		}
		return stdType;
	}

	public String getStdDbType() {
		if (stdDbType == null) {
			stdDbType = CfgUtil.getConfig().getStdDbType();
		}
		return stdDbType;
	}

	protected abstract StdQuery createStdQuery();

	/**
	 * init runs once, right after creation; if createStdQuery returns null, nothing is cached and
	 * the next call tries again.
	 */
	public StdQuery getStdQuery() {
		if (queries == null) {
			queries = createStdQuery();
			if (queries != null) {
				queries.init();
			}
		}
		return queries;
	}

	/**
	 * @return BaseStdFtchJob
	 */
	public abstract BaseStdFtchJob getFtchJob(int messageType);

	/**
	 * messageType에 대처하는 StdTableQ를 생성한다.
	 * 
	 * @param messageType
	 * @return StdTableQ
	 */
	public StdTableQ createTableQ(int messageType) {
		StdTableQ ret = new StdTableQ(messageType, this);
		ret.initQueue();
		// If initQueue leaves the worker count at zero or below, the queue is dropped and null is
		// returned, so callers must handle a message type with no workers.
		if (ret.getWorkerCnt() > 0) {
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * messageType에 대처하는 StdTable1Q를 생성한다.
	 * 
	 * @param messageType
	 * @return StdTable1Q
	 */
	public StdTable1Q createTable1Q(int messageType) {
		StdTable1Q ret = new StdTable1Q(messageType, this);
		ret.initQueue();
		// The same zero-worker rule as createTableQ applies here.
		if (ret.getWorkerCnt() > 0) {
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * @param messageType
	 * @return BaseStdTableQW
	 */
	public abstract BaseStdTableQW createTableQW(int messageType);

	/**
	 * @param messageType
	 * @return BaseStdTable1QW
	 */
	public abstract BaseStdTable1QW createTable1QW(int messageType);
	
	/**
	 * The identity mapping is the default; subclasses may convert the destination format.
	 */
	public String toAgentDestInfo(String stdDestInfo) {
		return stdDestInfo;
	}
	
	public String getTelCoInfo(ReportReqE rptReq) {
		return rptReq.getTelCoInfo();
	}
	
	/**
	 * These default hooks return null, so a product has no stat or adjust job unless its subclass
	 * overrides them.
	 */
	public BaseStdStatJob getStatJob() {
		return null;
	}
	
	public Class<? extends Job> getStatJobClass() {
		return null;
	}
	
	public BaseStdAdjustSendTableJob getAdjustSendTableDailyJob() {
		return null;
	}

}
