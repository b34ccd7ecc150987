/*
 * Plugs the SMS path into StdHandler. It turns on standard SMS handling and supplies SMS SQL
 * queries built for the configured database type. For SMS message types it creates the fetch job
 * and both table workers, handing itself to each worker. Every factory returns null for other
 * message types.
 */
package agnt.std.prod.imo;

import agnt.dt.DtUtil;
import agnt.dt.vo.msp.ReportReqE;
import agnt.std.data.sql.SmsSqlQueries;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.main.StdHandler;
import agnt.std.main.qry.StdQuery;
import agnt.std.prod.imo.s.ImoFtchJobS;
import agnt.std.prod.imo.s.ImoTable1QWS;
import agnt.std.prod.imo.s.ImoTableQWS;
import agnt.std.qu.BaseStdTable1QW;
import agnt.std.qu.BaseStdTableQW;

public class ImoHandler extends StdHandler {

	@Override
	protected boolean isUseStdSms() {
		return true;
	}

	@Override
	protected StdQuery createStdQuery() {
		return new SmsSqlQueries(getStdDbType());
	}

	@Override
	public BaseStdFtchJob getFtchJob(int messageType) {

		// Stays null when DtUtil.isSmsMessage rejects the type, so callers must handle null.
		BaseStdFtchJob ret = null;

		if (DtUtil.isSmsMessage(messageType) == true) {
			ret = new ImoFtchJobS();
		}

		return ret;
	}

	@Override
	public BaseStdTableQW createTableQW(int messageType) {

		BaseStdTableQW worker = null;

		if (DtUtil.isSmsMessage(messageType) == true) {
			worker = new ImoTableQWS(this);
		}

		return worker;
	}

	@Override
	public BaseStdTable1QW createTable1QW(int messageType) {

		BaseStdTable1QW worker = null;

		if (DtUtil.isSmsMessage(messageType) == true) {
			worker = new ImoTable1QWS(this);
		}

		return worker;
	}

	@Override
	public String toAgentDestInfo(String stdDestInfo) {
		// Prefixes a fixed name part, e.g. "abc" becomes "EmptyName^abc".
		return "EmptyName^" + stdDestInfo;
	}

	@Override
	public String getTelCoInfo(ReportReqE rptReq) {
		
		String telCoInfo = rptReq.getTelCoInfo();
		
		// Calling equals on the constant means a null code can't throw. Null or any code other
		// than "1", "2" or "3" ends at "ETC".
		if ("1".equals(telCoInfo) == true) {
			return "SKT";
		} else if ("2".equals(telCoInfo) == true) {
			return "KTF";
		} else if ("3".equals(telCoInfo) == true) {
			return "LGT";
		} else {
			return "ETC";
		}
	}
}
