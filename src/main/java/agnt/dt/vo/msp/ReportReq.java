/*
 * Holds the values of a received report as plain strings on top of RecvData, and fixes the method
 * name to "req_report" when an instance is built. The class and its constructor are
 * package-private and the class is abstract, so only subclasses in this package create instances.
 * Values arrive one by one through setters and are read back through getters, and toString joins
 * the superclass text with all fourteen fields.
 */
package agnt.dt.vo.msp;

import agnt.dt.vo.base.RecvData;

abstract class ReportReq extends RecvData {
	/**
	 * Every field starts as null and keeps whatever string a setter last gave it; nothing is
	 * parsed or checked, so times, fees and counts stay as text.
	 */
	private String time             = null;  // <Time>...</Time>
	private String finishPage       = null;  // <FinishPage>...</FinishPage>
	private String duration         = null;  // <Duration>...</Duration>
	private String sequenceNumber   = null;  // <SequenceNumber>...</SequenceNumber>
	private String sendNumber       = null;  // <SendNumber>...</SendNumber>
	private String receiveNumber    = null;  // <ReceiveNumber>...</ReceiveNumber>
	private String callbackNumber   = null;  // <CallbackNumber>...</CallbackNumber>
	private String replyInfo        = null;  // <RelpyInfo>...</RelpyInfo>
	private String telCoInfo        = null;  // <TelcoInfo>...</TelcoInfo>
	private String fee              = null;  // <Fee>...</Fee>
	private String sTime            = null;  // <STime>...</STime>
	private String rTime            = null;  // <RTime>...</RTime>
	private String submitTime       = null;  // <SubmitTime>...</SubmitTime>
	private String statusText       = null;  // <StatusText>...</StatusText>
	
	/**
	 * The method name is set after the superclass constructor runs, so it replaces any value that
	 * constructor may have set, and a later setMethod call can still change it.
	 */
	ReportReq() {
		super();

		setMethod("req_report");
	}

	public String getTime() {
		return time;
	}
	/**
	 * Setters overwrite the previous value without checks, and passing null puts a field back to
	 * its initial state.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public String getFinishPage() {
		return finishPage;
	}
	public void setFinishPage(String finishPage) {
		this.finishPage = finishPage;
	}

	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	/**
	 * Stores the decimal text of the number, so 42 becomes "42"; zero and negative values are kept
	 * too, for example -1 becomes "-1".
	 */
	public void setSequenceNumber(int seqNo) {
		this.sequenceNumber = String.valueOf(seqNo);
	}


	public String getSendNumber() {
		return sendNumber;
	}
	public void setSendNumber(String sendNumber) {
		this.sendNumber = sendNumber;
	}

	public String getReceiveNumber() {
		return receiveNumber;
	}
	public void setReceiveNumber(String receiveNumber) {
		this.receiveNumber = receiveNumber;
	}

	public String getCallbackNumber() {
		return callbackNumber;
	}
	public void setCallbackNumber(String callbackNumber) {
		this.callbackNumber = callbackNumber;
	}

	public String getReplyInfo() {
		return replyInfo;
	}
	public void setReplyInfo(String replyInfo) {
		this.replyInfo = replyInfo;
	}

	public String getTelCoInfo() {
		return telCoInfo;
	}
	public void setTelCoInfo(String telCoInfo) {
		this.telCoInfo = telCoInfo;
	}

	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getSTime() {
		return sTime;
	}
	public void setSTime(String sTime) {
		this.sTime = sTime;
	}

	public String getRTime() {
		return rTime;
	}
	public void setRTime(String rTime) {
		this.rTime = rTime;
	}

	public String getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getStatusText() {
		return statusText;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	/**
	 * The superclass text comes first inside the brackets, then the fields in declaration order,
	 * and unset fields print as null; with only time set to "1200" the text starts "[<super>,
	 * time=1200, finishPage=null, ...".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("[");
		builder.append(super.toString());
		builder.append(", time=");
		builder.append(this.time);
		builder.append(", finishPage=");
		builder.append(this.finishPage);
		builder.append(", duration=");
		builder.append(this.duration);
		builder.append(", sequenceNumber=");
		builder.append(this.sequenceNumber);
		builder.append(", sendNumber=");
		builder.append(this.sendNumber);
		builder.append(", receiveNumber=");
		builder.append(this.receiveNumber);
		builder.append(", callbackNumber=");
		builder.append(this.callbackNumber);
		builder.append(", replyInfo=");
		builder.append(this.replyInfo);
		builder.append(", telCoInfo=");
		builder.append(this.telCoInfo);
		builder.append(", fee=");
		builder.append(this.fee);
		builder.append(", sTime=");
		builder.append(this.sTime);
		builder.append(", rTime=");
		builder.append(this.rTime);
		builder.append(", submitTime=");
		builder.append(this.submitTime);
		builder.append(", statusText=");
		builder.append(this.statusText);
		builder.append("]");

		return builder.toString();
	}

}
