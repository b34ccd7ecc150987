/*
 * Carries the combined send-message response as table data tagged std_send_message_res, copying
 * its send date and result into the inherited fields.
 */
package agnt.std.dt.vo;

import agnt.dt.vo.msp.SendMessageAllResE;
import agnt.std.dt.base.StdTableData;

public class StdSendMessageRes extends StdTableData {
    private SendMessageAllResE sndMsgRes = null;

    public StdSendMessageRes(int messageType, String stdId, SendMessageAllResE sndMsgRes) {
        super(messageType, stdId);
        setMethod("std_send_message_res");
        this.sndMsgRes = sndMsgRes;
        // A null sndMsgRes throws NullPointerException here, before either field is set.
        setSendDate(sndMsgRes.getSendDate());
        setResult(sndMsgRes.getResult());
    }

    public SendMessageAllResE getSndMsgRes() {
        return sndMsgRes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(super.toString());
        // The response is appended after the inherited fields.
        sb.append(", sndMsgRes=");
        sb.append(sndMsgRes);
        sb.append("]");
        return sb.toString();
    }
}
