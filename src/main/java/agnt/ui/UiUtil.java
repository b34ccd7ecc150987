/*
 * Provides the XML string helpers used by AgentInfo and SendInfo, and maps message type codes to
 * display names. It also writes the agent info XML to its file. Finally, it fills AgentInfo with
 * per-type send limits from SendLimitInfo and sendable flags from the agent configuration.
 */
package agnt.ui;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.dt.DtUtil;
import agnt.dt.SendLimitInfo;
import agnt.main.MainUtil;

import java.io.File;
import java.io.PrintWriter;

public class UiUtil {
    
    private UiUtil() {
    }
    
    static String openTag(String tagName) {
        return new StringBuilder().append("<").append(tagName).append(">").toString();
    }
    
    static String closeTag(String tagName) {
        return new StringBuilder().append("</").append(tagName).append(">").toString();
    }

    /**
     * Renders one element on a single line: optional indent, open tag, the value's string form,
     * close tag. A null value gives an empty element, so tag A with value null and a two-space
     * indent gives "  <A></A>".
     */
    static String inlineTag(String tagName, Object value, String indent) {
        LineBuffer buf = new LineBuffer();
        
        if(indent != null) {
            buf.append(indent);
        }
        buf.append(openTag(tagName));
        if(value != null) {
            buf.append(value);
        }
        buf.append(closeTag(tagName));
        
        return buf.toString();
    }
    
    /**
     * Checks SMS, VMS, FMS and MMS in that order and returns the first match, or null when none
     * match.
     */
    static String toType(int messageType) {
        String ret = null;
        if(DtUtil.isSmsMessage(messageType)) {
            ret = UiConst.TYPE_SMS;
        }
        else if (DtUtil.isVmsMessage(messageType)) {
            ret = UiConst.TYPE_VMS;
        }
        else if (DtUtil.isFmsMessage(messageType)) {
            ret = UiConst.TYPE_FMS;
        }
        else if (DtUtil.isMmsMessage(messageType)) {
            ret = UiConst.TYPE_MMS;
        }
        
        return ret;
    }
    
    public static void writeAgentInfoToFile(AgentInfo agentInfo, boolean overwrite) {

        String dir = UiConst.UI_FILE_DIR;
        String file = UiConst.UI_FILE_AGENT;
        File f = new File(dir, file);
        
        // With overwrite false an existing file is left untouched; the one-argument overload
        // always passes true.
        if(!overwrite && f.exists()) {
            return;
        }
        
        PrintWriter pw = null;
        try {
            pw = MainUtil.getPrintWriter(f);
            pw.println(agentInfo.toXml());
            pw.flush();
        }
        catch(Exception e) {
            e.printStackTrace(CmnUtil.getSystemOut());
        }
        finally {
            // Runs on both paths, so the writer is released even after a failed write.
            CmnUtil.closeObj(pw);
        }
    }
    
    /**
     * 파일을 덮어써서 기록한다.
     */
    static void writeAgentInfoToFile(AgentInfo agentInfo) {
        writeAgentInfoToFile(agentInfo, true);
    }

    static void setSendInfo(AgentInfo agentInfo, SendLimitInfo slInfo) {
        AgntConfig config = CfgUtil.getConfig();
        
        // 메시지 타입별 발송 제한 정보 설정
        setSendInfo(agentInfo, 1, slInfo, config);
        setSendInfo(agentInfo, 2, slInfo, config);
        setSendInfo(agentInfo, 3, slInfo, config);
        setSendInfo(agentInfo, 4, slInfo, config);
    }
    
    private static void setSendInfo(AgentInfo agentInfo, int messageType, SendLimitInfo slInfo, AgntConfig config) {
        int sendLimitPerSecond = slInfo.getSendLimitPerSec(messageType);
        int sendLimitPerMonth = slInfo.getSendLimitPerMonth(messageType);
        // Stays null when the type matches none of the four checks, which gives an empty Sendable
        // element.
        String sendable = null;// 전송 설정
        
        if(DtUtil.isSmsMessage(messageType)) {
            sendable = StringUtil.tfToYn(config.isUseSms());
        }
        else if (DtUtil.isVmsMessage(messageType)) {
            sendable = StringUtil.tfToYn(config.isUseVms());
        }
        else if (DtUtil.isFmsMessage(messageType)) {
            sendable = StringUtil.tfToYn(config.isUseFms());
        }
        else if (DtUtil.isMmsMessage(messageType)) {
            sendable = StringUtil.tfToYn(config.isUseMms());
        }
        
        agentInfo.setSendInfo(messageType, sendLimitPerSecond, sendLimitPerMonth, sendable);
    }
}
