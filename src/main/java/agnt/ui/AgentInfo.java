/*
 * Holds the agent state that is written to the status file: the agent status, the database status,
 * the login time, and one send-limit entry per message type. Callers change it through the
 * setters. toXml then renders the whole snapshot as one XML document and hands each per-type entry
 * to SendInfo.toXml. Entries come out in the order their types were first registered.
 */
package agnt.ui;

import agnt.cmn.LineBuffer;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentInfo {

    /**
     * With these defaults a fresh instance serializes as stopped and disconnected. loginTime stays
     * null until it is set, and toXml writes that as an empty LoginTime element.
     */
    private int agentStatus = UiConst.AGENT_STATUS_STOPPED;
    private int dbStatus = UiConst.DB_STATUS_DISCONNECTED;
    private String loginTime = null;
    
    /**
     * Created on the first setSendInfo call; while it is null, toXml emits no SendInfo elements.
     * LinkedHashMap keeps first-insertion order, which fixes the order of entries in the output.
     */
    private Map<Integer, SendInfo> sendInfoMap = null;
    
    /*
    <?xml version="1.0" encoding="UTF-8"?>
    <AgentInfo>
      <AgentStatus>1</AgentStatus>
      <DbStatus>1</DbStatus>
      <LoginTime>yyyyMMddHHmmss</LoginTime>
      <SendInfo> :SMS:VMS:FMS:MMS
        <Type>SMS</Type>
        <SendLimitPerSecond>N</SendLimitPerSecond>
        <SendLimitPerMonth>N</SendLimitPerMonth>
        <Sendable>N</Sendable>
      </SendInfo>
    </AgentInfo>
    */
    
    public AgentInfo() {
    }

    public void setAgentStatus(int agentStatus) {
        this.agentStatus = agentStatus; 
    }

    public void setDbStatus(int dbStatus) {
        this.dbStatus = dbStatus;
    }
    
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
    
    /**
     * Inserts or updates the entry for messageType. A new type is added at the end, and a known
     * type has its limits and sendable flag replaced in place, keeping its position. For example,
     * calls with types 1, 2, 3, 4 and then 2 again still leave four entries, in the order 1, 2, 3,
     * 4.
     */
    public void setSendInfo(int messageType, int sendLimitPerSecond, int sendLimitPerMonth, String sendable) {
        if(sendInfoMap == null) {
            // regist
            sendInfoMap = new LinkedHashMap<Integer, SendInfo>();
            
            SendInfo sendInfo = new SendInfo(messageType, sendLimitPerSecond, sendLimitPerMonth, sendable);
            sendInfoMap.put(sendInfo.getMessageType(), sendInfo);
        }
        else {
            SendInfo sendInfo = sendInfoMap.get(messageType);
            if(sendInfo == null) {
                // regist
                sendInfo = new SendInfo(messageType, sendLimitPerSecond, sendLimitPerMonth, sendable);
                sendInfoMap.put(sendInfo.getMessageType(), sendInfo);
            }
            else {
                // update
                sendInfo.setSendLimitPerSecond(sendLimitPerSecond);
                sendInfo.setSendLimitPerMonth(sendLimitPerMonth);
                sendInfo.setSendable(sendable);
            }
        }
    }

    public String toXml() {
        LineBuffer buf = new LineBuffer();
        
        buf.appendln("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        buf.appendln(UiUtil.openTag(UiConst.TAG_AGENT_INFO));
        buf.appendln(UiUtil.inlineTag(UiConst.TAG_AGENT_STATUS, agentStatus, "  "));
        buf.appendln(UiUtil.inlineTag(UiConst.TAG_DB_STATUS, dbStatus, "  "));
        buf.appendln(UiUtil.inlineTag(UiConst.TAG_LOGIN_TIME, loginTime, "  "));
        if(sendInfoMap != null) {
            for(SendInfo sinfo : sendInfoMap.values()) {
                buf.appendln(sinfo.toXml());
            }
        }
        buf.appendln(UiUtil.closeTag(UiConst.TAG_AGENT_INFO));
        return buf.toString();
    }
}
