package agnt.dt.vo.msp;

import agnt.dt.vo.scn.MstgObj;

/**
 * [<Message> of req_send_message_2 (one message for all receivers)]
 */
public class SendMessageE extends SendMessage {
	// VMS scenario, null for other types
	private MstgObj mstgObj = null;

	public SendMessageE() {
		super();
	}

	public MstgObj getMstgObj() {
		return mstgObj;
	}
	public void setMstgObj(MstgObj mstgObj) {
		this.mstgObj = mstgObj;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(super.toString());
		builder.append(", mstgObj=");
		builder.append(this.mstgObj);
		builder.append("]");
		return builder.toString();
	}
}
