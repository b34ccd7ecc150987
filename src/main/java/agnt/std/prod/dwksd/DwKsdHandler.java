/*
 * Supplies this product's parts: a ResultLogQuery built for the configured database type, plus a
 * fetch job and two table workers that are built only for message types DtUtil.isSmsMessage
 * accepts.
 */
package agnt.std.prod.dwksd;

import agnt.dt.DtUtil;
import agnt.std.data.sql.ResultLogQuery;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.main.StdHandler;
import agnt.std.main.qry.StdQuery;
import agnt.std.prod.dwksd.s.DwKsdFtchJobS;
import agnt.std.prod.dwksd.s.DwKsdTable1QWS;
import agnt.std.prod.dwksd.s.DwKsdTableQWS;
import agnt.std.qu.BaseStdTable1QW;
import agnt.std.qu.BaseStdTableQW;

public class DwKsdHandler extends StdHandler {

	@Override
	protected boolean isUseStdSms() { return true; }
	
	@Override
	protected StdQuery createStdQuery() {
		return new ResultLogQuery(getStdDbType());
	}

	@Override
	public BaseStdFtchJob getFtchJob(int messageType) {
		// Any other message type leaves ret null, so callers get no fetch job for it; both worker
		// factories below follow the same rule.
		BaseStdFtchJob ret = null;
		if (DtUtil.isSmsMessage(messageType)) { ret = new DwKsdFtchJobS(); }
		return ret;
	}

	@Override
	public BaseStdTableQW createTableQW(int messageType) {
		BaseStdTableQW worker = null;
		if (DtUtil.isSmsMessage(messageType)) { worker = new DwKsdTableQWS(this); }
		return worker;
	}

	@Override
	public BaseStdTable1QW createTable1QW(int messageType) {
		BaseStdTable1QW worker = null;
		if (DtUtil.isSmsMessage(messageType)) { worker = new DwKsdTable1QWS(this); }
		return worker;
	}
}
