/*
 * Reports agent lifecycle events and sent messages to two named SLF4J loggers and keeps one
 * process-wide AgentInfo in step with them. Most when* methods write a status line, change the
 * shared AgentInfo, and then rewrite the agent info file through UiUtil so the file shows the
 * latest state. whenMsgSended formats a one-line summary of an outgoing message request for the
 * message view logger. Every method reads and updates the same static AgentInfo instance.
 */
package agnt.ui;

import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.dt.DtUtil;
import agnt.dt.SendLimitInfo;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.dt.vo.msp.RegistResE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.UnregistReqE;
import agnt.lg.LgUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UiHelper {
    
    /** 전송 메세지 출력시 메세지 내용 길이 */
    private static final int OMIT_LEN = 20;

    /**
     * Every state-changing handler edits this one object and saves all of it. Earlier fields such
     * as login time and send info therefore stay in the file across later status changes.
     */
    private static AgentInfo agentInfo = new AgentInfo();

    public static AgentInfo getAgentInfo() {
        return agentInfo;
    }
    
    /**
     * 메인 화면
     */
    private static Logger getMainView() {
        // Looked up by name on each call; where its output goes depends on the logging
        // configuration for that logger name.
        return LoggerFactory.getLogger("uimainview");
    }
    
    /**
     * 메세지 전송 통보 뷰
     */
    private static Logger getMsgView() {
        return LoggerFactory.getLogger("uimsgview");
    }

    /**
     * agent 정보 파일에 기록할 때 호출 함.
     */
    public static void writeAgentInfoToFile() {
        UiUtil.writeAgentInfoToFile(agentInfo);
    }
    
    /**
     * 메인 화면과 로그에 동시에 출력
     */
    public static void writeMainViewAndLog(String msg) {
        // Only the stop handler writes to both; the other handlers write to the main view alone.
        getMainView().info(msg);
        LgUtil.sslogger().info(msg);
    }
    
    public static void writeMainView(String msg) {
        getMainView().info(msg);
    }
    
    public static void writeMsgView(String msg) {
        getMsgView().info(msg);
    }
    
    /**
     * Sets the status to stopped but leaves dbStatus, loginTime and send info unchanged, so the
     * saved file still shows the last login and limits.
     */
    public static void whenStopped() {
        writeMainViewAndLog("Agent stopped.");
        writeMainViewAndLog("----------------------------------------");
        
        // set agent status
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setAgentStatus(UiConst.AGENT_STATUS_STOPPED);
        saveAgentInfo(ainfo);
    }
    
    public static void whenStarted() {
        writeMainView("Agent Started.");
        
        // set agent status
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setAgentStatus(UiConst.AGENT_STATUS_STARTED);
        saveAgentInfo(ainfo);
    }
    
    public static void whenDbTesting() {
        writeMainView("DB Testing...");
        
        // set agent status
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setAgentStatus(UiConst.AGENT_STATUS_DB_TESTING);
        saveAgentInfo(ainfo);
    }
    
    public static void whenConnected(int userIndex) {
        writeMainView(new StringBuilder().append("[").append(userIndex).append("]").append("Server Connected.").toString());
        
        // set agent status
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setAgentStatus(UiConst.AGENT_STATUS_CONNECTED);
        saveAgentInfo(ainfo);
    }
    
    /**
     * Writes no main-view line. It stamps the login time from DateUtil.getNow14, refreshes every
     * per-type send entry from the current SendLimitInfo and configuration, then saves. Repeated
     * logins update the same entries rather than adding new ones.
     */
    public static void whenLoggedIn(RegistResE rgstRes, int userIndex) {
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setAgentStatus(UiConst.AGENT_STATUS_LOGGED_IN);
        ainfo.setLoginTime(DateUtil.getNow14());
        UiUtil.setSendInfo(ainfo, SendLimitInfo.getInstance());
        saveAgentInfo(ainfo);
    }
    
    public static void whenLoggedOut(UnregistReqE urgstReq, int userIndex) {
        writeMainView(new StringBuilder().append("[").append(userIndex).append("]").append("Logout. (Result=").append(urgstReq.getReason()).append(")").toString());
        
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setAgentStatus(UiConst.AGENT_STATUS_LOGGED_OUT);
        saveAgentInfo(ainfo);
    }
    
    public static void whenDisconnected(int userIndex) {
        writeMainView(new StringBuilder().append("[").append(userIndex).append("]").append("Server Disconnected.").toString());
        
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setAgentStatus(UiConst.AGENT_STATUS_DISCONNECTED);
        saveAgentInfo(ainfo);
    }
    
    public static void whenStarting() {
        writeMainView("Agent Starting...");
    }
    
    /**
     * Only the success path changes dbStatus. whenDbTestX leaves the state untouched, so a failed
     * retry keeps whatever was saved before.
     */
    public static void whenDbTestO() {
        writeMainView("DB Test OK");
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setDbStatus(UiConst.DB_STATUS_CONNECTED);
        saveAgentInfo(ainfo);
    }
    
    public static void whenDbTestX() {
        writeMainView("DB Test Fail. Retrying...");
    }

    public static void whenConnectX(int userIndex) {
        writeMainView(new StringBuilder().append("[").append(userIndex).append("]").append("Server connection fails.").toString());
    }

    /**
     * Changes only dbStatus and writes no view message.
     */
    public static void whenDbDisconnected() {
        AgentInfo ainfo = UiHelper.getAgentInfo();
        ainfo.setDbStatus(UiConst.DB_STATUS_DISCONNECTED);
        saveAgentInfo(ainfo);
    }
    
    /**
     * Always overwrites the file, so each save replaces the whole snapshot.
     */
    private static void saveAgentInfo(AgentInfo ainfo) {
        UiUtil.writeAgentInfoToFile(ainfo);
    }
    
    /**
     * Builds one line of fields, each value wrapped in braces. Reservation counts as true only
     * when the reserve type is the string "2".
     */
    public static void whenMsgSended(SendMessage2ReqE sndMsgReq) {
        int messageType = sndMsgReq.getMessageType();
        
        LineBuffer buf = new LineBuffer();
        buf.append("Type=").append("{").append(UiUtil.toType(messageType)).append("}");
        buf.append(", ").append("Transfer request time=").append("{").append(sndMsgReq.getSendDate()).append("}");
        buf.append(", ").append("Reservation transfer=").append("{").append(StringUtil.tfToYn("2".equals(sndMsgReq.getReserveType()))).append("}");

        int receiversSize = sndMsgReq.getReceivers().size();
        // More than one receiver shows only the count, so 3 receivers give Multi Count={3}.
        // Otherwise the first receiver's number is shown.
        if(receiversSize > 1) {
            buf.append(", ").append("Multi Count=").append("{").append(Integer.valueOf(receiversSize)).append("}");
        }
        else {
            buf.append(", ").append("Call Number=").append("{").append(sndMsgReq.getReceivers().getFirst().getReceiveNumber()).append("}");
        }

        buf.append(", ").append("Reply Number=").append("{").append(sndMsgReq.getCallbackNumber()).append("}");
        
        // SMS and MMS show a shortened body. Any other type lists each attachment's DB content
        // followed by a hyphen, so two attachments a and b give ATTACH={a-b-}. Nothing is shown
        // when attachments are null.
        if(DtUtil.isSmsMessage(messageType) || DtUtil.isMmsMessage(messageType)) {
            buf.append(", ").append("Message=").append("{").append(StringUtil.omitString(sndMsgReq.getOneContent(), OMIT_LEN)).append("}");
        }
        else {
            Attachments attachments = sndMsgReq.getAttachments();
            if(attachments != null) {
                buf.append(", ").append("ATTACH=").append("{");
                
                for(Attachment attachment : attachments.getMap().values()) {
                    buf.append(attachment.getDbContent()).append("-");
                }
                
                buf.append("}");
            }
        }
        
        // callbackurl
        String callbackUrl = sndMsgReq.getCallbackUrl();
        // Added only when the callback URL is neither null nor empty.
        if(!StringUtil.isNullOrEmpty(callbackUrl)) {
            buf.append(", ").append("CallbackUrl=").append("{").append(callbackUrl).append("}");
        }
        
        writeMsgView(buf.toString());
    }
}
