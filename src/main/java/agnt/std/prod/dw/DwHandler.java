/*
 * Configures the standard handler for this product. It enables SMS, VMS and FMS messages and
 * supplies a MessageQueueQuery built for the handler's database type. For each message type it
 * picks the matching fetch job and the two queue-worker variants through DtUtil's type checks. It
 * also converts the separators in standard destination strings into the agent's form.
 */
package agnt.std.prod.dw;

import agnt.cmn.StringUtil;
import agnt.dt.DtUtil;
import agnt.std.data.sql.MessageQueueQuery;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.main.StdHandler;
import agnt.std.main.qry.StdQuery;
import agnt.std.prod.dw.f.DwFtchJobF;
import agnt.std.prod.dw.f.DwTable1QWF;
import agnt.std.prod.dw.f.DwTableQWF;
import agnt.std.prod.dw.s.DwFtchJobS;
import agnt.std.prod.dw.s.DwTable1QWS;
import agnt.std.prod.dw.s.DwTableQWS;
import agnt.std.prod.dw.v.DwFtchJobV;
import agnt.std.prod.dw.v.DwTable1QWV;
import agnt.std.prod.dw.v.DwTableQWV;
import agnt.std.qu.BaseStdTable1QW;
import agnt.std.qu.BaseStdTableQW;

public class DwHandler extends StdHandler {
    
    @Override
    protected boolean isUseStdSms() {
        return true;
    }
    
    @Override
    protected boolean isUseStdVms() {
        return true;
    }
    
    @Override
    protected boolean isUseStdFms() {
        return true;
    }
    
    @Override
    protected StdQuery createStdQuery() {
        // The queries are built for the type returned by getStdDbType, which StdQuery uses to
        // choose which nolock flag to read.
        return new MessageQueueQuery(getStdDbType());
    }
    
    @Override
    public BaseStdFtchJob getFtchJob(int messageType) {
        // A type that none of the three DtUtil checks accepts leaves the result null.
        BaseStdFtchJob ret = null;
        
        if (DtUtil.isSmsMessage(messageType)) {
            ret = new DwFtchJobS();
        } else if (DtUtil.isVmsMessage(messageType)) {
            ret = new DwFtchJobV();
        } else if (DtUtil.isFmsMessage(messageType)) {
            ret = new DwFtchJobF();
        }
        
        return ret;
    }
    
    @Override
    public BaseStdTableQW createTableQW(int messageType) {
        BaseStdTableQW worker = null;
        
        if (DtUtil.isSmsMessage(messageType)) {
            // Each worker gets this handler, so it can reach the handler's conversions, such as
            // toAgentDestInfo.
            worker = new DwTableQWS(this);
        } else if (DtUtil.isVmsMessage(messageType)) {
            worker = new DwTableQWV(this);
        } else if (DtUtil.isFmsMessage(messageType)) {
            worker = new DwTableQWF(this);
        }
        
        return worker;
    }
    
    @Override
    public BaseStdTable1QW createTable1QW(int messageType) {
        // Follows the same SMS/VMS/FMS dispatch as createTableQW and returns null for any other
        // type.
        BaseStdTable1QW worker = null;
        
        if (DtUtil.isSmsMessage(messageType)) {
            worker = new DwTable1QWS(this);
        } else if (DtUtil.isVmsMessage(messageType)) {
            worker = new DwTable1QWV(this);
        } else if (DtUtil.isFmsMessage(messageType)) {
            worker = new DwTable1QWF(this);
        }
        
        return worker;
    }
    
    @Override
    public String toAgentDestInfo(String stdDestInfo) {
        // Each ":" becomes "^" and each ";" becomes "|", so "A:111;B:222" turns into
        // "A^111|B^222". Neither replacement produces the other's input character, so the order of
        // the two steps does not change the result.
        String ret = StringUtil.replaceAll(stdDestInfo, ":", "^");
        ret = StringUtil.replaceAll(ret, ";", "|");
        return ret;
    }
    
}
