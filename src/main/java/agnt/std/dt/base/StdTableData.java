/*
 * Table-data base class that sets the message type and id on construction. Each time a result is
 * set, it also stores the result translated for the configured standard type through the
 * result-code map.
 */
package agnt.std.dt.base;

import agnt.cfg.CfgUtil;
import agnt.dt.vo.base.TranData;
import agnt.main.RsltCodeMap;

public abstract class StdTableData extends TranData {

	/**
	 * Stays null until setResult has been called.
	 */
	private String stdResult = null;
	
	public StdTableData(int messageType, String stdId) {
		this.setMessageType(messageType);
		this.setStdId(stdId);
	}
	
	public String getStdResult() {
		return this.stdResult;
	}
	
	@Override
	public void setResult(String masResult) {
		super.setResult(masResult);
		this.stdResult = RsltCodeMap.getInstance()
				.getStdResult(CfgUtil.getConfig().getStdType(), masResult);
	}
	
}
