/*
 * Pairs a send row with a message type under the method name std_send_data, plus a handler that
 * callers attach afterwards.
 */
package agnt.std.dt.vo;

import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.base.TranData;
import agnt.std.main.StdHandler;

public class StdSendData extends TranData {
	private SendRow sendRow = null;
	/**
	 * Stays null until setHandler is called, because the constructor does not set it.
	 */
	private StdHandler handler = null;

	public StdSendData(int messageType, SendRow sendRow) {
		setMethod("std_send_data");
		setMessageType(messageType);
		this.sendRow = sendRow;
	}
	
	public SendRow getSendRow() {
		return sendRow;
	}
	
	public StdHandler getHandler() {
		return handler;
	}
	
	public void setHandler(StdHandler handler) {
		this.handler = handler;
	}
}
