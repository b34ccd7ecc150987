/*
 * Adds the common transaction fields to CstMsgData: method, sent and received times, a result kept
 * as both text and int, job and group ids, and the owning user index. The int result is cached,
 * with -1 meaning not yet computed, and getResultInt derives it from the text through
 * DtUtil.getResultInt. isSuccess, isSending and isFailure all read that cached value. The log
 * prefix is built once and then reused.
 */
package agnt.dt.vo.base;

import agnt.cmn.CmnUtil;
import agnt.cmn.StringUtil;
import agnt.dt.DtUtil;

public abstract class TranData extends CstMsgData {

    private String method = null;
    private String sentTime = null;
    private String recvTime = null;
    private String result = null;
    private int resultInt = -1;
    private String jobId = null;
    private String groupId = null;

    protected int userIndex = -1;

    /**
     * Built on the first call to logPrefix() and never rebuilt, so a later setUserIndex does not
     * change it; set the user index before anything logs or prints the object.
     */
    private String logPrefix = null;

    protected String logPrefix() {
    	if (logPrefix == null) {
    		if (userIndex != -1) {
    			logPrefix = CmnUtil.logPrefixWithMyUserIndex(CmnUtil
                    .getClassName(this), userIndex);
    		} else {
    			logPrefix = CmnUtil.getClassName(this);
    		}
    	}
    	return logPrefix;
    }

    /**
     * Appends the given data user index to the cached prefix without storing the result.
     */
    protected String logPrefix(int userIndex) {
        return CmnUtil.logPrefixWithDataUserIndex(logPrefix(), userIndex);
    }

    public final String getMethod() {
        return method;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final String getSentTime() {
        return sentTime;
    }

    public final void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public final String getRecvTime() {
        return recvTime;
    }

    public final void setRecvTime(String recvTime) {
        this.recvTime = recvTime;
    }

    public final String getResult() {
        return result;
    }

    /**
     * -1 doubles as the not-computed marker, so a result whose converted value is -1 is converted
     * again on every call.
     */
    public final int getResultInt() {
        if (resultInt == -1) {
            resultInt = DtUtil.getResultInt(result);
        }
        return resultInt;
    }
    
    public void setResult(String result) {
    	this.result = result;
    	resultInt = DtUtil.getResultInt(result);
    }
    
    /**
     * Keeps text and int in step, e.g. 0 stores "0" and makes isSuccess true.
     */
    public final void setResult(int resultInt) {
    	this.resultInt = resultInt;
    	this.result = String.valueOf(resultInt);
    }

    public final boolean hasResult() {
        return result != null;
    }

    /**
     * Codes split as 0 success, -2 sending and anything above 0 failure; any other negative value
     * matches none of the three.
     */
    public final boolean isSuccess() {
        return getResultInt() == 0;
    }

    public final boolean isSending() {
        return getResultInt() == -2;
    }

    public final boolean isFailure() {
        return getResultInt() > 0;
    }

    public final String getJobId() {
        return jobId;
    }

    /**
     * Null or empty input is ignored and leaves any earlier job id in place, so hasJobId only
     * tells whether a non-empty id was ever set.
     */
    public final void setJobId(String jobId) {
        if (StringUtil.isNullOrEmpty(jobId)) {
            return;
        }


        this.jobId = jobId;
    }

    public final boolean hasJobId() {
        return jobId != null;
    }

    public final String getGroupIdStr() {
        return groupId;
    }

    /**
     * Like setJobId, null or empty input keeps the previous group id.
     */
    public final void setGroupId(String groupId) {
        if (StringUtil.isNullOrEmpty(groupId)) {
            return;
        }


        this.groupId = groupId;
    }

    public final int getUserIndex() {
        return userIndex;
    }

    public final void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(logPrefix());
        builder.append("[");
        builder.append(super.toString());
        builder.append(", method=");
        builder.append(method);
        builder.append(", sentTime=");
        builder.append(sentTime);
        builder.append(", recvTime=");
        builder.append(recvTime);
        builder.append(", result=");
        builder.append(result);
        builder.append(", jobId=");
        builder.append(jobId);
        builder.append(", groupId=");
        builder.append(groupId);
        builder.append(", userIndex=");
        builder.append(userIndex);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Shorter than toString: only method, msgInfo, result text and user index, without the log
     * prefix.
     */
    public String logString() {
        StringBuilder sb = new StringBuilder();
        sb.append("method=[").append(this.method).append("]");
        sb.append(", msgInfo=[").append(getMsgInfo()).append("]");
        sb.append(", result=[").append(this.result).append("]");
        sb.append(", userIndex=[").append(this.userIndex).append("]");
        return sb.toString();
    }


}
