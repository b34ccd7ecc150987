/*
 * Holds one set of VMS message settings. The constructor assigns all eight fields and the class
 * exposes only getters, so no method of this class changes a field after construction.
 */
package agnt.dt;

/**
 * VMS에 대한 정보
 * 
 */
public class VmsInfo
{
    private int msgSubtype;
    private int mentType;
    private int voiceType;
    private int replyType;
    private int replyCount;
    private int counselorDtmf;
    private String counselorNumber;
    private int relistenCount;
    
    /**
     * Seven of the eight parameters are int, with counselorNumber seventh. The compiler cannot
     * catch swapped int arguments, so call sites must keep this exact order.
     */
    public VmsInfo(int msgSubtype, int mentType, int voiceType, int replyType, int replyCount, int counselorDtmf,
            String counselorNumber, int relistenCount)
    {
        this.msgSubtype = msgSubtype;
        this.mentType = mentType;
        this.voiceType = voiceType;
        this.replyType = replyType;
        this.replyCount = replyCount;
        this.counselorDtmf = counselorDtmf;
        // Stored as given, with no null or format check.
        this.counselorNumber = counselorNumber;
        this.relistenCount = relistenCount;
    }

    /**
     * @return the msgSubtype
     */
    public int getMsgSubtype()
    {
        return msgSubtype;
    }
    /**
     * @return the mentType
     */
    public int getMentType()
    {
        return mentType;
    }
    /**
     * @return the voiceType
     */
    public int getVoiceType()
    {
        return voiceType;
    }
    /**
     * @return the replyType
     */
    public int getReplyType()
    {
        return replyType;
    }
    /**
     * @return the replyCount
     */
    public int getReplyCount()
    {
        return replyCount;
    }
    /**
     * @return the counselorDtmf
     */
    public int getCounselorDtmf()
    {
        return counselorDtmf;
    }
    /**
     * @return the counselorNumber
     */
    public String getCounselorNumber()
    {
        // Returns null if null was passed to the constructor.
        return counselorNumber;
    }
    /**
     * @return the relistenCount
     */
    public int getRelistenCount()
    {
        return relistenCount;
    }
    
    
}
