/*
 * Wraps a sent-time value as table data tagged with the method name std_after_send_msg.
 */
package agnt.std.dt.vo;

import agnt.std.dt.base.StdTableData;

public class StdAfterSendMsg extends StdTableData {
    public StdAfterSendMsg(int messageType, String stdId, String sentTime) {
        super(messageType, stdId);
        setMethod("std_after_send_msg");
        setSentTime(sentTime);
    }
}
