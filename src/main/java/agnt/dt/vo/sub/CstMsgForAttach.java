/*
 * Attachment-side message key: adds an attach id, a sequence number and a ment type to the base
 * type and id. getCustomMessageId writes them after the base info, choosing fields by message
 * type, and initByCustomMessageIdFromServer parses such an id back. VMS ids carry all three
 * numbers, FMS and MMS ids only the attach id, and other types none. Parse failures are not caught
 * here and reach the caller.
 */
package agnt.dt.vo.sub;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.dt.CustMsgCoder;
import agnt.dt.DtUtil;

public class CstMsgForAttach extends CstMsg {
	private int attachId = 0;
	private int msgSeqNo = 0;
	private int mstgNodeMentType = 0;
	
	public int getAttachId() {
		return attachId;
	}	

	public void setAttachId(int attachId) {
		this.attachId = attachId;
	}	
	
	/**
	 * Same field as attachId, so setting either one changes both getters.
	 */
	public int getMstgNodeNum() {
		return attachId;
	}

	public void setMstgNodeNum(int mstgNodeNum) {
		this.attachId = mstgNodeNum;
	}
	
	public int getMsgSeqNo() {
		return msgSeqNo;
	}

	public void setMsgSeqNo(int msgSeqNo) {
		this.msgSeqNo = msgSeqNo;
	}

	public int getMstgNodeMentType() {
		return mstgNodeMentType;
	}

	public void setMstgNodeMentType(int mstgNodeMentType) {
		this.mstgNodeMentType = mstgNodeMentType;
	}

	@Override
	public void initByCstMsg(CstMsg another) {
		if (another == null) return;
		
		super.initByCstMsg(another);
		
		// Subclass fields are copied only from another attach message; otherwise they keep their
		// current values.
		if (another instanceof CstMsgForAttach) {
			CstMsgForAttach cma = (CstMsgForAttach)another;
			
			this.attachId = cma.attachId;
			this.msgSeqNo = cma.msgSeqNo;
			this.mstgNodeMentType = cma.mstgNodeMentType;
		}
	}

	@Override
	public String getCustomMessageId() 
	{
		int messageType = getMessageType();
		
		LineBuffer buf = new LineBuffer();
		buf.append( getMsgInfo() );
		// The first suffix is seqNo for VMS and attachId for FMS or MMS. VMS then adds attachId
		// and ment type, so info X:42 with seq 5, attach 2 and type 1 gives "X:42-5-2-1". For FMS
		// or MMS it gives "X:42-2".
		if      (  DtUtil.isVmsMessage(messageType)  ) 	buf.append( "-" ).append(msgSeqNo);
		else if (  DtUtil.isFmsMessage(messageType)
				|| DtUtil.isMmsMessage(messageType)	 )	buf.append( "-" ).append(attachId);
		if ( DtUtil.isVmsMessage(messageType) ) buf.append( "-" ).append(attachId);
		if ( DtUtil.isVmsMessage(messageType) ) buf.append( "-" ).append(mstgNodeMentType);

		return buf.toString();
	}

	@Override
	public String getCustomMessageIdForLog() 
	{
		// The log id leaves out the numeric suffixes.
		return getMsgInfo();
	}

	@Override
	public void initByCustomMessageIdFromServer( String customMessageIdFromServer )
	{
		// Null or empty input leaves all fields untouched.
		if ( StringUtil.isNullOrEmpty(customMessageIdFromServer) ) return;
		
		final String sep = "-";
		customMessageIdFromServer = customMessageIdFromServer.trim();
		String[] sary = customMessageIdFromServer.split(sep);
		if ( sary.length < 1 ) return;
		
 		String msgInfo = sary[0];
 		
 		// a msgId containing the separator was split apart: join it back and shift the rest
 		if ( msgInfo.endsWith(":") ) {
 			// Only one extra separator is joined back, and entries shift up to index 4. For
 			// "X:-42-5-2-1" msgInfo becomes "X:-42", and sary becomes X:-42, 5, 2, 1, 1.
 			if ( sary.length > 1 ) {
 				msgInfo = sary[0] + sep + sary[1];
 				sary[0] = msgInfo;
 			}
 			if ( sary.length > 2 ) sary[1] = sary[2];
 			if ( sary.length > 3 ) sary[2] = sary[3];
 			if ( sary.length > 4 ) sary[3] = sary[4];
 			if ( sary.length > 5 ) sary[4] = sary[5];
 		}
		String messageTypeChar = msgInfo.substring(0, 1);	// "D:2222222222" -> "D"
		setMessageType( DtUtil.getMessageType(messageTypeChar) );  
		// msgInfo needs at least two characters here. A ":" in second place means a plain id;
		// otherwise the text after the type char goes through CustMsgCoder.decodeMsgId.
		if ( msgInfo.charAt(1) == ':' ) {	// original <rformat>
			setMsgId(  msgInfo.substring(2)  );
		} else {							// encoded <rformat>
			setMsgId(  CustMsgCoder.decodeMsgId( msgInfo.substring(1) )  );
		}
		
		// VMS needs four entries and other types two. Fewer entries throw
		// ArrayIndexOutOfBoundsException, which this method does not catch.
		if      (  DtUtil.isVmsMessage(getMessageType())  ) {
			this.msgSeqNo = StringUtil.toInt( sary[1] );
			this.attachId = StringUtil.toInt( sary[2] );
			this.mstgNodeMentType = StringUtil.toInt( sary[3] );			
		} 
		else  this.attachId = StringUtil.toInt( sary[1] );
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CstMsgA [");
		builder.append( super.toString() );
		builder.append(", attachId=");
		builder.append(attachId);
		builder.append(", msgSeqNo=");
		builder.append(msgSeqNo);
		builder.append(", mstgNodeMentType=");
		builder.append(mstgNodeMentType);
		builder.append("]");
		return builder.toString();
	}
}
