/*
 * Records a send request that failed before sending, as table data tagged
 * std_when_error_before_send, with the request kept for its string form.
 */
package agnt.std.dt.vo;

import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.std.dt.base.StdTableData;

public class StdWhenErrorBeforeSend extends StdTableData {
    private SendMessage2ReqE sndMsgReq = null;
    
    public StdWhenErrorBeforeSend(int messageType, String stdId, SendMessage2ReqE sndMsgReq) {
        super(messageType, stdId);
        setMethod("std_when_error_before_send");
        this.sndMsgReq = sndMsgReq;
        setSendDate(sndMsgReq.getSendDate());
        // The result field takes the request's pre-send error code, not a result value as the
        // response and report wrappers do.
        setResult(sndMsgReq.getErrCodBfrSnd());
    }

    public SendMessage2ReqE getSndMsgReq() {
        return sndMsgReq;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(super.toString());
        sb.append(", sndMsgReq=");
        sb.append(sndMsgReq);
        sb.append("]");
        return sb.toString();
    }
}
