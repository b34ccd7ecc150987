package agnt.std.prod.emma.s;

import agnt.dt.vo.base.SendRow;
import agnt.std.ftch.BaseStdFtchJob;

/**
 * emma ftch job
 * 
 */
public class EmmaFtchJobS extends BaseStdFtchJob {

    /**
     * ctor
     */
    public EmmaFtchJobS() {
        super(1);
    }

    /**
     * modify send row
     */
    @Override
    protected void modifySendRow(SendRow sendRow) {
        
        /* types 1 and 5: first word of the message is the callback url */
        final String msgType = sendRow.get("TYPE");
        if ("1".equals(msgType) || "5".equals(msgType)) {
            final String msgval = sendRow.get("SMS_MSG");
            final String[] msgary = msgval.split("\\p{Space}", 2);
            if (msgary.length == 2) {
                sendRow.put("CALLBACK_URL", msgary[0]);
                sendRow.put("SMS_MSG", msgary[1]);
            }
        }
        
        // user_id length
        final String userId = sendRow.get("USER_ID");
        if (userId != null && userId.length() > 20) {
            sendRow.put("USER_ID", userId.substring(0, 20));
        }
    }

}
