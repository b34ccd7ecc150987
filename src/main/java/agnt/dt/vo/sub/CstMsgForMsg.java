/*
 * Message-side key: adds a subtype, a destination count, a send time and an optional standard id
 * to the base type and id. getCustomMessageId joins them with "-". initByCustomMessageIdFromServer
 * reads them back, either plainly or through the CustMsgCoder decoders when the id is encoded.
 * Errors in either branch are logged, not thrown, so fields read before the error keep their new
 * values. setSendDate keeps sendDate and sendDate10 together.
 */
package agnt.dt.vo.sub;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.dt.CustMsgCoder;
import agnt.dt.DtUtil;
import agnt.lg.LgUtil;

public class CstMsgForMsg extends CstMsg {
	private int msgSubtype = 99;
	private int destCount  = 0;
	private String sendDate		= null;	// (거래처) 발신시각 ("20091225153000")
	private String sendDate10	= null;	// (거래처) 발신시각 ("2009122515")
	private String stdId		= null;	// UMS 표준 Message ID

	public int getMsgSubtype() {
		return msgSubtype;
	}

	public void setMsgSubtype(int msgSubtype) {
		this.msgSubtype = msgSubtype;
	}

	public int getDestCount() {
		return destCount;
	}

	public void setDestCount(int destCount) {
		this.destCount = destCount;
	}

	public String getSendDate10() {
		return sendDate10;
	}
	
	public String getSendDate() {
		return sendDate;
	}

	/**
	 * A value shorter than ten characters sets sendDate but leaves sendDate10 at its earlier
	 * value.
	 */
	public void setSendDate(String sendDate) {
		if ( StringUtil.isNullOrEmpty(sendDate) ) return;
		this.sendDate = sendDate;
		
		int len = sendDate.length();
		if ( len >= 10 ) this.sendDate10 = sendDate.substring(0, 10);
	}

	public String getStdId() {
		return stdId;
	}

	public void setStdId(String stdId) {
		this.stdId = stdId;
	}
	
	@Override
	public void initByCstMsg(CstMsg another) {
		if (another == null) return;
		
		super.initByCstMsg(another);
		
		if (another instanceof CstMsgForMsg) {
			CstMsgForMsg cmm = (CstMsgForMsg)another;
			
			this.msgSubtype = cmm.msgSubtype;
			this.destCount = cmm.destCount;
			this.sendDate = cmm.sendDate;
			this.sendDate10 = cmm.sendDate10;
			this.stdId = cmm.stdId;
		}
	}

	@Override
	public String getCustomMessageId() 
	{
		LineBuffer buf = new LineBuffer();
		buf.append( getMsgInfo() );
		buf.append( "-" ).append(msgSubtype);
		buf.append( "-" ).append(destCount);
		// Only the ten-character form goes into the id, so parsing the id back sets sendDate to
		// that shortened value.
		buf.append( "-" ).append(sendDate10);

		// stdId becomes a fifth entry only when it is set, which the plain parser reads at index
		// 4.
		if ( stdId != null ) buf.append( "-" ).append(stdId);

		return buf.toString();
	}

	@Override
	public String getCustomMessageIdForLog() 
	{
		// As with attachments, the log id carries only the type and message id.
		return getMsgInfo();
	}

	@Override
	public void initByCustomMessageIdFromServer( String customMessageIdFromServer ) 
	{
		if ( StringUtil.isNullOrEmpty(customMessageIdFromServer) ) return;
		
		final String sep = "-";
		customMessageIdFromServer = customMessageIdFromServer.trim();
		String[] sary = customMessageIdFromServer.split(sep);
		if ( sary.length < 1 ) return;
		
 		String msgInfo = sary[0];
 		
 		// a msgId containing the separator was split apart: join it back and shift the rest
 		if ( msgInfo.endsWith(":") ) {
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
		
		// In the plain form, a missing entry throws inside the try. It is logged as "-1", and only
		// the fields set before it are kept.
		if ( msgInfo.charAt(1) == ':' ) {	// original <rformat>
			try {

				// [0]"D:00100000" [1]"50" [2]"0001" [3]"2009122517154700" (4)"00100000200912064939900000000075"
				setMsgId(  msgInfo.substring(2)  );			
				
				this.msgSubtype = DtUtil.getMsgSubtypeInt(  sary[1]  );
				this.destCount = StringUtil.toInt( sary[2] );
				setSendDate(  sary[3]  );
				
				if ( sary.length >= 5 ) this.stdId = sary[4];
				
			} catch (Exception e) {
				LgUtil.dglogger().error( "initByCustomMessageId-1: [" + customMessageIdFromServer + "]", e);
			}
		} else {	// encoded <rformat>
			// An encoded id with no suffixes keeps the text after the type char as the id, without
			// decoding it.
			if ( sary.length == 1 ) {
				setMsgId( msgInfo.substring(1) );
			} else if ( sary.length > 1 ) {
				try {
					setMsgId( CustMsgCoder.decodeMsgId( msgInfo.substring(1) ) );
					this.msgSubtype = CustMsgCoder.decodeMsgSubtype(sary[1]);
					this.destCount = CustMsgCoder.decodeDestCount(sary[2]);
					setSendDate( CustMsgCoder.decodeSendDate(sary[3]) );
				
					// In the encoded form, stdId is read from index 5 through decodeMsgId, and
					// index 4 is not read.
					if ( sary.length >= 6 ) this.stdId = CustMsgCoder.decodeMsgId(sary[5]);
					
				} catch (Exception e) {
					// Errors in the encoded branch are logged under "-2" with the full trimmed id.
					LgUtil.dglogger().error( "initByCustomMessageId-2: [" + customMessageIdFromServer + "]", e);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CstMsgM [");
		builder.append( super.toString() );
		builder.append(", msgSubtype=");
		builder.append(msgSubtype);
		builder.append(", destCount=");
		builder.append(destCount);
		builder.append(", sendDate=");
		builder.append(sendDate);
		builder.append(", sendDate10=");
		builder.append(sendDate10);
		builder.append(", stdId=");
		builder.append(stdId);
		builder.append("]");
		return builder.toString();
	}
}
