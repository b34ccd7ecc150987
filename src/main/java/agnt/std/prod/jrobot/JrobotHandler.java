/*
 * Configures a standard handler that enables all three message kinds through the isUseStd flags
 * and hands out one fetch job and two kinds of queue worker per message type. Each factory tests
 * the type against the SMS, VMS and FMS checks in that order and builds the matching S, V or F
 * class, so the first check that passes wins. A type that passes none of the checks yields null,
 * which callers must handle.
 */
package agnt.std.prod.jrobot;

import agnt.cmn.StringUtil;
import agnt.dt.DtUtil;
import agnt.std.data.sql.ShotQueries;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.main.StdHandler;
import agnt.std.main.qry.StdQuery;
import agnt.std.prod.jrobot.f.JrobotFtchJobF;
import agnt.std.prod.jrobot.f.JrobotTable1QWF;
import agnt.std.prod.jrobot.f.JrobotTableQWF;
import agnt.std.prod.jrobot.s.JrobotFtchJobS;
import agnt.std.prod.jrobot.s.JrobotTable1QWS;
import agnt.std.prod.jrobot.s.JrobotTableQWS;
import agnt.std.prod.jrobot.v.JrobotFtchJobV;
import agnt.std.prod.jrobot.v.JrobotTable1QWV;
import agnt.std.prod.jrobot.v.JrobotTableQWV;
import agnt.std.qu.BaseStdTable1QW;
import agnt.std.qu.BaseStdTableQW;

public class JrobotHandler extends StdHandler {

	protected boolean isUseStdSms() { return true; }
	protected boolean isUseStdVms() { return true; }
	protected boolean isUseStdFms() { return true; }

	/**
	 * Named queries are looked up in ShotQueries, which is built for the handler's database type.
	 */
	protected StdQuery createStdQuery() {
		return new ShotQueries(this.getStdDbType());
	}

	public BaseStdFtchJob getFtchJob(int messageType) {
		BaseStdFtchJob ret = null;
		if (DtUtil.isSmsMessage(messageType)) {
			ret = new JrobotFtchJobS();
		} else if (DtUtil.isVmsMessage(messageType)) {
			ret = new JrobotFtchJobV();
		} else if (DtUtil.isFmsMessage(messageType)) {
			ret = new JrobotFtchJobF();
		}
		return ret;
	}

	/**
	 * Workers receive this handler, unlike the fetch jobs, which are built with no arguments.
	 */
	public BaseStdTableQW createTableQW(int messageType) {
		BaseStdTableQW worker = null;
		if (DtUtil.isSmsMessage(messageType)) {
			worker = new JrobotTableQWS(this);
		} else if (DtUtil.isVmsMessage(messageType)) {
			worker = new JrobotTableQWV(this);
		} else if (DtUtil.isFmsMessage(messageType)) {
			worker = new JrobotTableQWF(this);
		}
		return worker;
	}

	public BaseStdTable1QW createTable1QW(int messageType) {
		BaseStdTable1QW worker = null;
		if (DtUtil.isSmsMessage(messageType)) {
			worker = new JrobotTable1QWS(this);
		} else if (DtUtil.isVmsMessage(messageType)) {
			worker = new JrobotTable1QWV(this);
		} else if (DtUtil.isFmsMessage(messageType)) {
			worker = new JrobotTable1QWF(this);
		}
		return worker;
	}

	/**
	 * Null or empty destination info is replaced by a fixed placeholder name, and any other value
	 * passes through unchanged.
	 */
	public String toAgentDestInfo(String stdDestInfo) {
		if (StringUtil.isNullOrEmpty(stdDestInfo)) {
			return "EmptyName^"; // 수신자 없는 경우
		} else {
			return stdDestInfo;
		}
	}

}
