/*
 * Holds per-message-type send limits in one eagerly created instance reached through getInstance.
 * setSendLimit records the per-second limit, a fetch size derived from it, and the monthly limit,
 * all keyed by the integer message type, and then marks the holder ready. The getters pass the
 * stored Integer to StringUtil.toInt with -1 as the fallback; for an unknown type, map.get returns
 * null.
 */
package agnt.dt;

import agnt.cfg.CfgUtil;
import agnt.cmn.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 메시지타입별 전송 제한 정보
 */
public final class SendLimitInfo
{
    private static SendLimitInfo singleton = new SendLimitInfo();
    
    public static SendLimitInfo getInstance()
    {
        return singleton;
    }
    
    private SendLimitInfo()
    {
    }
    
    //메시지타입별 초당 전송 제한
    private Map<Integer, Integer> sendLimitPerSecMap = new HashMap<Integer, Integer>();
    //(초당 속도 * 가져오기 주기초)  메시지타입별 
    private Map<Integer, Integer> fetchSizeMap = new HashMap<Integer, Integer>();
    //메시지타입별 월 전송 제한
    private Map<Integer, Integer> sendLimitPerMonthMap = new HashMap<Integer, Integer>();
    
    
    /**
     * 준비되었는지 여부
     */
    private boolean ready = false;
    
    public int getSendLimitPerSec(int messageType)
    {
        return StringUtil.toInt(sendLimitPerSecMap.get(messageType), -1);
    }
    
    public int getSendLimitPerMonth(int messageType)
    {
        return StringUtil.toInt(sendLimitPerMonthMap.get(messageType), -1);
    }
    
    public void setSendLimit(int messageType, int sendLimitPerSec, int sendLimitPerMonth)
    {
        // 설정이 있다면, 설정값을 더 우선
        int flimsec = CfgUtil.getConfig().getSendLimitPerSec();
        // A positive configured per-second limit wins. For example, with config 0 and argument 10
        // the stored limit is 10; with config 20 it is 20 whatever the argument.
        int sndlimsec = (flimsec > 0) ? flimsec : sendLimitPerSec;
            
        sendLimitPerSecMap.put(messageType, sndlimsec);

        int fetchPeriodSec = CfgUtil.getConfig().getFetchPeriodSec();
        // Fetch size is the per-second limit times the fetch period. For example, 10 per second
        // with a 5-second period gives 50.
        int fetchSize= sndlimsec * fetchPeriodSec;
        fetchSizeMap.put(messageType, fetchSize);
        
        // The monthly limit has no configuration override and is stored as passed.
        sendLimitPerMonthMap.put(messageType, sendLimitPerMonth);

        // ready
        ready = true;
    }
    
    public int getFetchSize(int messageType)
    {
        return StringUtil.toInt(fetchSizeMap.get(messageType), -1);
    }
    
    /**
     * @return 준비되었는지 여부
     */
    public boolean isReady()
    {
        return ready;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("sendLimitPerSec=").append(sendLimitPerSecMap);
        sb.append(", fetchSize=").append(fetchSizeMap);
        sb.append(", sendLimitPerMonth=").append(sendLimitPerMonthMap);
        return sb.toString();
    }
    
}
