/*
 * Static helpers for the agent's message pipeline. They convert message type and result codes
 * between strings, ints and letters, and normalize phone numbers and receiver lists. They also
 * build the request objects for auth, register, storage, convert and upload steps and hand them to
 * queues from MngrInfo.getQuMngr(). Send and error paths also clear cached entries through
 * MngrInfo.getCchMngr(), so a finished or failed message leaves no pending server job requests
 * behind.
 */
package agnt.dt;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.StringUtil;
import agnt.dt.vo.base.ServerJobReq;
import agnt.dt.vo.intrnl.UploadRslt;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.dt.vo.msp.AuthReq;
import agnt.dt.vo.msp.AuthResE;
import agnt.dt.vo.msp.ConvertDataReq;
import agnt.dt.vo.msp.ConvertReq;
import agnt.dt.vo.msp.FinishUploadReq;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;
import agnt.dt.vo.msp.RegistReq;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.SendMessageBundleE;
import agnt.dt.vo.msp.SendMessageE;
import agnt.dt.vo.msp.StorageReq;
import agnt.dt.vo.msp.StorageResE;
import agnt.dt.vo.msp.UnregistRes;
import agnt.dt.vo.scn.MstgNode;
import agnt.dt.vo.scn.MstgObj;
import agnt.dt.vo.scn.Scenario;
import agnt.dt.vo.sub.CstMsgForAttach;
import agnt.dt.vo.sub.CstMsgForMsg;
import agnt.dt.vo.sub.ReplaceInfo;
import agnt.lg.LgUtil;
import agnt.main.AuthUtil;
import agnt.main.MngrInfo;
import agnt.main.RsltCodeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DtUtil {
	
	/**
	 * The private constructor keeps this a pure static utility; all state lives in the managers
	 * reached through MngrInfo and in CfgUtil's config.
	 */
	private DtUtil() {}

	/** 메시지 타입 관련 값 변환 메소드 */
	public static int getMessageTypeInt(String messageType) {
		// Each converter passes a different fallback to StringUtil.toInt; here it is 0, which none
		// of isSmsMessage, isVmsMessage, isFmsMessage or isMmsMessage accept.
		return StringUtil.toInt(messageType, 0);		
	}
	
	public static int getResultInt(String result) {
		// With -1 as fallback, a result string that is not a number matches none of isSending
		// (-2), isSuccess (0) or isFailure (>0).
		return StringUtil.toInt(result, -1);
	}
	
	public static int getMessageSubTypeInt(String messageSubType) {
		return StringUtil.toInt(messageSubType, -1);		
	}
	
	public static int getMsgSubtypeInt(String msgSubtype) {
		return StringUtil.toInt(msgSubtype, GblCnst.AGNT_MSG_SUBTYPE_OTHERS);
	}
	
	/** mentType(멘트타입) */
	public static int getMentTypeInt(String mentType) {
		return StringUtil.toInt(mentType, -1);
	}
	
	/** voiceType(음성타입) */
	public static int getVoiceTypeInt(String voiceType) {
		return StringUtil.toInt(voiceType, -1);
	}
	
	/** replyType(회신번호타입) */
	public static int getReplyTypeInt(String replyType) {
		return StringUtil.toInt(replyType, -1);
	}
	
	/** msgType(메시지타입) */
	public static int getMsgTypeInt(String msgType) {
		return StringUtil.toInt(msgType, -1);		
	}
	
	/** 메시지 타입 판단 메소드 */
	public static boolean isSmsMessage(int messageType) {
		// Type codes used throughout this class: 1 SMS, 2 VMS, 3 FMS, 4 MMS; getMessageType and
		// the two name methods below depend on this mapping.
		if (messageType == 1) {
			return true;
		}
		return false;
	}
	
	public static boolean isVmsMessage(int messageType) {
		if (messageType == 2) {
			return true;
		}
		return false;
	}
	
	public static boolean isFmsMessage(int messageType) {
		if (messageType == 3) {
			return true;
		}
		return false;
	}
	
	public static boolean isMmsMessage(int messageType) {
		if (messageType == 4) {
			return true;
		}
		return false;
	}
	
	/** 메시지 결과 판단 메소드 */
	public static boolean isSending(int result) {
		// Result codes: -2 means still sending, 0 success, any positive value failure; other
		// negative values fall in none of the three groups.
		if (result == -2) {
			return true;
		}
		return false;
	}

	public static boolean isSuccess(int result) {
		if (result == 0) {
			return true;
		}
		return false;
	}	
		
	public static boolean isFailure(int result) {
		if (result > 0) {
			return true;
		}
		return false;
	}

	public static String getMessageTypeChar(int messageType, boolean toLower) {
		String ret = null;
		if(isSmsMessage(messageType)) {
			ret = "S";
		} else if (isVmsMessage(messageType)) {
			ret = "V";
		} else if (isFmsMessage(messageType)) {
			ret = "F";
		} else if (isMmsMessage(messageType)) {
			ret = "M";
		} else {
			// Codes outside 1..4 map to "N"; getMessageType turns "N" back into 0, not into the
			// original code.
			ret = "N";
		}
		if (toLower) {
			ret = ret.toLowerCase();
		}
		return ret;
	}
	
	public static String getMessageTypeChar(int messageType) {
		return getMessageTypeChar(messageType, false);
	}
	
	// do not care between lower case and upper case
	public static int getMessageType(String messageType) {
		// A null or unknown letter leaves ret at 0, since equalsIgnoreCase returns false for null.
		int ret = 0;
		if ("S".equalsIgnoreCase(messageType)) {
			ret = 1;
		} else if ("V".equalsIgnoreCase(messageType)) {
			ret = 2;
		} else if ("F".equalsIgnoreCase(messageType)) {
			ret = 3;
		} else if ("M".equalsIgnoreCase(messageType)) {
			ret = 4;
		}
		return ret;
	}
	
	public static String getMessageTypeStr(int messageType, boolean toLower) {
		String ret = null;
		if(isSmsMessage(messageType)) {
			ret = "SMS";
		} else if (isVmsMessage(messageType)) {
			ret = "VMS";
		} else if (isFmsMessage(messageType)) {
			ret = "FMS";
		} else if (isMmsMessage(messageType)) {
			ret = "MMS";
		} else {
			ret = "NONE";
		}
		if (toLower) {
			ret = ret.toLowerCase();
		}
		return ret;
	}
	
	public static String getMessageTypeStr(int messageType) {
		return getMessageTypeStr(messageType, false);
	}
	
	// keeps only the last 9 characters of the job id
	public static String cutSvrId(String jobId) {
		String ret = null;
		// Null, empty or strings of at most 9 characters come back unchanged; for example a
		// 13-character id gives a difference of 4, so substring(4) returns its last 9 characters.
		if (!StringUtil.isNullOrEmpty(jobId)) {
			int jobIdLenDif  = jobId.length() - 9;
			if(jobIdLenDif > 0) {
				ret = jobId.substring(jobIdLenDif);
			}
		}
		
		if (ret==null) {
			return jobId;
		}
		
		return ret;
	}
	
	public static String validatePhoneNumber(String phoneNumber, String defaultVal, boolean addZero) {
	    // defaultVal is only used for null or empty input; input whose characters are all removed
	    // below comes back as an empty string instead.
	    if (StringUtil.isNullOrEmpty(phoneNumber)) return defaultVal;

	    String ret = StringUtil.trim(phoneNumber);
	    // Only digits, '#' and '*' survive, so dashes, spaces and parentheses are removed before
	    // the length check.
	    ret = StringUtil.removeAll(ret, "[^0-9#*]");
	    int len = ret.length();

	    // Example: " 10-1234-5678" becomes "1012345678", length 10 and prefix "10", so the result
	    // is "01012345678"; an 11-digit number is left as is.
	    if (addZero) {
	    	// add '0'
	    	if ( (len >= 9 && len <= 10) && (
	    			ret.startsWith("10") || ret.startsWith("11") || ret.startsWith("16") || ret.startsWith("17") || ret.startsWith("18") || ret.startsWith("19")
	    	       )
	    	   ) {
	    		ret = new StringBuilder("0").append(ret).toString();
	    	}
	    }

	    return ret;
	}
		
	public static boolean isServerUrl(String content) {
		if (content != null)
			return content.startsWith("/");
		else
			return false;
	}
	
	/**
	 * Replaces each match of targetRegEx in order with the next list item, starting at startIdx,
	 * and returns the next unused index in curIdx so later calls can continue in the same list.
	 */
	public static ReplaceInfo replaceContinuous(String origin, String targetRegEx, List<String> replList, int startIdx) {
		ReplaceInfo ret = new ReplaceInfo();
		ret.curIdx = startIdx;
		
		// A null origin is returned as null with curIdx still equal to startIdx.
		if (origin == null) {
			ret.result = origin;
			return ret;
		}
		
		// With no items left to use, every match is simply removed instead of replaced.
		if (replList == null || replList.size()-startIdx<=0) {
			ret.result = StringUtil.removeAll(origin, targetRegEx);
			return ret;
		}
		
		Matcher m = Pattern.compile(targetRegEx).matcher(origin);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement stops '$' and '\' in list values from being read as group
			// references. Once the list runs out, the remaining matches become empty strings.
			// Example: "#a #b #c" with list [X, Y] and start 0 gives "X Y " and curIdx 3.
			m.appendReplacement(sb, Matcher.quoteReplacement(replList.size()>ret.curIdx?replList.get(ret.curIdx):""));
			ret.curIdx++;
		}
		m.appendTail(sb);
		
		ret.result = sb.toString();
		
		return ret;
	}
	
	/**
	 * Parses receivers separated by '|', each as name^number^replace1^replace2...;
	 * "Kim^0101^a|Lee^0102" gives two receivers, the first with one replace message.
	 */
	public static Receivers makeReceivers(String destInfo) throws Exception {
		if (StringUtil.isNullOrEmpty(destInfo)) return null;
		
		Receivers ret = null;
		
		// String.split drops trailing empty strings, so an input made only of '|' characters
		// yields an empty array and the method returns null.
		String[] destInfoAry = destInfo.split("\\|");
		for (int i=0;i<destInfoAry.length;i++) {
			String[] destAry = destInfoAry[i].split("\\^");
			Receiver receiver = new Receiver();
			for (int j=0;j<destAry.length;j++) {
				if (j==0) {
					receiver.setReceiveName(destAry[j]);
				} else if (j==1) {
					receiver.setReceiveNumber(destAry[j]);
				} else {
					receiver.addReplaceMessage(destAry[j]);
				}
			}
			// The Receivers container is created lazily with the full raw destInfo kept on it, so
			// it only exists when at least one segment was parsed.
			if (ret == null) {
				ret = new Receivers();
				ret.setDestInfo(destInfo);
			}
			ret.addReceiver(receiver);
		}
		
		return ret;
	}
	
	/**
	 * Null requests are ignored; otherwise the request is queued on the send queue for its message
	 * type.
	 */
	public static void sendMsg(SendMessage2ReqE sndMsgReq) {
		if (sndMsgReq==null) return;
		
		int messageType = sndMsgReq.getMessageType();
		// VMS content must be rebuilt as scenario XML before the offer, because the queue consumer
		// reads the content that setScenario writes.
		if (isVmsMessage(messageType)) {
			setScenario(sndMsgReq);
		}
		MngrInfo.getQuMngr().getSendQ(messageType).offer(sndMsgReq);

		// After queuing, the cached copy keyed by the custom message is dropped. If one existed,
		// every server job request for the same message is cleared too, so no timeout later fires
		// for it.
		SendMessage2ReqE removed = MngrInfo.getCchMngr().removeSndMsgReq(sndMsgReq.getCstMsg());
		if (removed!=null) {
			LgUtil.dglogger().trace(new StringBuilder("DtUtil.sendMsg: removeSndMsgReq-msgInfo=")
					.append(sndMsgReq.getMsgInfo()).toString());
			MngrInfo.getCchMngr().removeAllServerJobReqsBySameMsg(removed.getMsgInfo());
		}
	}
	
	/**
	 * Non-enormous requests carry one message, while enormous ones carry a bundle map. In both
	 * cases the MstgObj gets a Scenario from ScnUtil.makeScenario, and its XML replaces the
	 * content.
	 */
	private static void setScenario(SendMessage2ReqE sndMsgReq) {
		if (!sndMsgReq.isEnormous()) {
			
			// single receiver
			SendMessageE message = sndMsgReq.getMessage();
			if (message !=null) {
				MstgObj mstgObj = sndMsgReq.getMessage().getMstgObj();
				Scenario scenario = ScnUtil.makeScenario(mstgObj);
				mstgObj.setScenario(scenario);
				message.setContent(scenario.toXml());
				LgUtil.dglogger().debug(new StringBuilder("scenario: [")
						.append(GblCnst.LINE_END)
						.append(message.getContent())
						.append(GblCnst.LINE_END)
						.append("]").toString());
			}
		} else if (sndMsgReq.messageBundleSize() > 0) {
			
			// multiple receivers
			for (SendMessageBundleE bundle : sndMsgReq.getMessageBundleMap().values()) {
				MstgObj mstgObj = bundle.getMstgObj();
				
				Scenario scenario = ScnUtil.makeScenario(mstgObj);
				mstgObj.setScenario(scenario);
				bundle.setContent(scenario.toXml());
			}
		}
	}
	
	/**
	 * Handles a failure found before sending: the code is stored on the request, and a report with
	 * that code as its result goes to the report queue for the message type.
	 */
	public static void processErrBeforeSend(SendMessage2ReqE sndMsgReq, int tcsResult, int userIndex) {
		if (sndMsgReq==null) return;
		
		sndMsgReq.setErrCodBfrSnd(tcsResult);
		
		ReportReqE rptReq = DataFactory.generateReportReqObjForErrorBeforeSend(userIndex);
		rptReq.initByCstMsg(sndMsgReq.getCstMsgForMsg());
		LgUtil.dglogger().debug(new StringBuilder("processErrBeforeSend: ").append(rptReq.getMsgInfo()).toString());
		rptReq.setResult(String.valueOf(tcsResult));
		MngrInfo.getQuMngr().offerToRptQ(rptReq.getMessageType(), rptReq);
		// Cached server job requests for this message are removed last, so pending attachment or
		// conversion jobs for a message that was never sent do not linger.
		MngrInfo.getCchMngr().removeAllServerJobReqsBySameMsg(sndMsgReq.getMsgInfo());
	}

	public static String getSdkResult(int messageType, int tcsResult) {
		String ret = null;
		// MMS results use the second result mapping only when the config enables it; every other
		// case uses the common SDK mapping.
		if (isMmsMessage(messageType) && CfgUtil.getConfig().isUseMmsResult2()) {
			ret = RsltCodeMap.getInstance().getSdkMmsResult2(tcsResult);
		} else {
			ret = RsltCodeMap.getInstance().getSdkResult(tcsResult);
		}
		
		return ret;
	}
	
	// ReportReq를 입력 Parameter로 받아서 오퍼레이터 번호(telCoInfo)에 따른 통신사 코드 값을 return
	public static String getTelCoInfo(ReportReqE rptReq){

		String telCoInfo = rptReq.getTelCoInfo();

		// Only telCoInfo values "1", "2" and "3" map to a carrier code; anything else, including
		// null, gives an empty string.
		if ("1".equals(telCoInfo)) {
			return "01190";
		} else if ("2".equals(telCoInfo)) {
			return "01690";
		} else if ("3".equals(telCoInfo)) {
			return "01990";
		} else {
			return "";
		}
	}
	
	// telCoInfo 값을 그대로 정수로 변환하여 반환
	public static int getMobileInfo(ReportReqE rptReq){ 
		
		int info = 0;
		String telCoInfo = rptReq.getTelCoInfo();
		// A missing or non-numeric telCoInfo falls back to 0.
		info = StringUtil.toInt(telCoInfo, 0);
		
		return info;
	}
	
	/** Message Key를 사용하여 인코딩하는 메소드
	 * @param data 원본데이타,
	 * @param userIndex
	 * @return encrypt된 결과값 반환 
	 */
	public static String enc(String data, int userIndex) {
		// Null or blank input is returned as is without encryption. The text is encoded as MS949
		// bytes before encryption with the user's message key.
		if(data == null || data.trim().length() == 0) return data;
		
		try {
			byte[] bytes = data.getBytes("MS949");
			return AuthUtil.encrypto3(bytes, AuthUtil.getMsgKey2(userIndex));
		} catch(Exception e) {
			// On any failure the plain input is logged and returned, so callers cannot tell from
			// the result alone whether encryption happened.
			LgUtil.sslogger().error(new StringBuilder("enc-[").append(data).append("]").toString(), e);
			return data;
		}
	}
	
	/** Message Key를 사용하여 디코딩하는 메소드
	 * @param data
	 * @param userIndex
	 * @return decrypto1으로 디코딩한 결과값 
	 */
	public static String dec(String data, int userIndex) {
		// Same rules as enc: blank input passes through, and a failure logs and returns the input
		// unchanged.
		if(data == null || data.trim().length() == 0) return data;
		
		try {
			return AuthUtil.decrypto1(data, AuthUtil.getMsgKey2(userIndex));
		} catch(Exception e) {
			LgUtil.sslogger().error(new StringBuilder("dec-[").append(data).append("]").toString(), e);
		}
		
		return data;
	}
	
	/** userIndex에 해당하는 Ugnt Queue에 인증 요청객체 생성하여 offer하는 메소드
	 * @param userIndex
	 */
	public static void offerAuthReq(int userIndex) {
		// Each userIndex has its own Ugnt send queue; the auth request carries only that user's
		// service provider id from config.
		MngrInfo.getQuMngr().getSendUgntQ(userIndex).offer(makeAuthReq(userIndex));
	}

	private static AuthReq makeAuthReq(int userIndex) {
		AuthReq ret = DataFactory.getAuthReqObj();
		ret.setServiceProviderId(CfgUtil.getConfig().getServiceProviderId(userIndex));
		return ret;
	}
	
	/** 등록 요청하기.<br>
	 * @param authRes
	 */
	public static void offerRegistReq(AuthResE authRes, int userIndex) throws Exception {
		MngrInfo.getQuMngr().getSendUgntQ(userIndex).offer(makeRegistReq(authRes, userIndex));
	}

	private static RegistReq makeRegistReq(AuthResE authRes, int userIndex) throws Exception {
		// The ticket and key index come from AuthUtil.getAuth for this auth response and user; an
		// exception there stops the register request from being queued.
		AuthInfo authInfo = AuthUtil.getAuth(authRes, userIndex);
		RegistReq ret = DataFactory.getRegistReqObj();
		AgntConfig config = CfgUtil.getConfig();
		ret.setServiceProviderId(config.getServiceProviderId(userIndex));
		ret.setEndUserId(config.getEndUserId(userIndex));
		ret.setAuthTicket(authInfo.getToken());
		ret.setAuthKey(String.valueOf(authInfo.getIndex()));
		return ret;
	}
	
	public static void offerUnregistRes(int userIndex) {
		MngrInfo.getQuMngr().getSendUgntQ(userIndex).offer(makeUnregistRes());
	}

	private static UnregistRes makeUnregistRes() {
		UnregistRes ret = DataFactory.getUnregistResObj();
		// The unregister response always reports result "0".
		ret.setResult(String.valueOf(0));
		return ret;
	}
	
	/**
	 * Copies the message context and adds the sequence number, scenario node number and node ment
	 * type, so later responses can be traced back to a single VMS node.
	 */
	public static CstMsgForAttach makeCstMsgForVmsMstg(CstMsgForMsg msgCstMsg, int msgSeqNo, MstgNode mstgNode) {
		CstMsgForAttach ret = new CstMsgForAttach();
		ret.initByCstMsg(msgCstMsg);
		ret.setMsgSeqNo(msgSeqNo);
		ret.setMstgNodeNum(mstgNode.getNodeNum());
		ret.setMstgNodeMentType(mstgNode.getMentType());
		return ret;
	}
	
	/**
	 * Builds a fresh copy of an existing attachment context, so the new request does not share the
	 * caller's object.
	 */
	public static CstMsgForAttach makeCstMsgForVmsMstg(CstMsgForAttach attachCstMsg) {
		CstMsgForAttach ret = new CstMsgForAttach();
		ret.initByCstMsg(attachCstMsg);
		return ret;
	}
	
	public static CstMsgForAttach makeCstMsgForAttach(CstMsgForMsg msgCstMsg, Attachment attachment) {
		CstMsgForAttach ret = new CstMsgForAttach();
		ret.initByCstMsg(msgCstMsg);
		ret.setAttachId(attachment.getId());
		return ret;
	}
	
	public static CstMsgForAttach makeCstMsgForAttach(CstMsgForAttach attachCstMsg) {
		CstMsgForAttach ret = new CstMsgForAttach();
		ret.initByCstMsg(attachCstMsg);
		return ret;
	}
	
	/**
	 * TTS text conversion sends the node's ment as content, with the conversion type set from the
	 * node's voice type.
	 */
	public static ConvertDataReq makeConvertDataReqForTtsText(CstMsgForMsg msgCstMsg, int msgSeqNo, MstgNode mstgNode) {
		ConvertDataReq ret = DataFactory.getConvertDataReqObj();
		ret.setCstMsg(makeCstMsgForVmsMstg(msgCstMsg, msgSeqNo, mstgNode));
		ret.setConvertTypeByVoiceType(mstgNode.getVoiceType());
		ret.setContent(mstgNode.getMent());
		return ret;
	}
	
	public static StorageReq makeStorageReqForVmsAttach(CstMsgForMsg msgCstMsg, int msgSeqNo, MstgNode mstgNode)
			throws FileNotFoundException {
		
		// validation
		CmnUtil.checkFileExist(mstgNode.getFile());

		// message
		StorageReq ret = DataFactory.getStorageReqObj();
		ret.setCstMsg(makeCstMsgForVmsMstg(msgCstMsg, msgSeqNo, mstgNode));
		// For VMS nodes the storage filename is the node's ment, while makeStorageReqForAttach
		// below uses the real file name.
		ret.setFilename(mstgNode.getMent());
		return ret;
	}
	
	public static StorageReq makeStorageReqForAttach(Attachment attachment, CstMsgForMsg msgCstMsg)
			throws FileNotFoundException {
		
		// validation
		File file = attachment.getFile();
		CmnUtil.checkFileExist(file);
		
		// message
		StorageReq ret = DataFactory.getStorageReqObj();
		ret.setCstMsg(makeCstMsgForAttach(msgCstMsg, attachment));
		ret.setFilename(file.getName());
		return ret;
	}
	
	public static ConvertReq makeConvertReqForTtsFile(CstMsgForAttach attachCstMsg, MstgNode mstgNode) {
		ConvertReq ret = DataFactory.getConvertReqObj();
		ret.setCstMsg(makeCstMsgForAttach(attachCstMsg));
		ret.setConvertTypeByVoiceType(mstgNode.getVoiceType());
		// Only one path is added: the storage URL that the node's uploaded file received earlier.
		ret.addPath(mstgNode.getMentStrgUrl());
		return ret;
	}
	
	public static ConvertReq makeConvertReqForFaxFile(CstMsgForAttach attachCstMsg, Attachments attachments) {
		ConvertReq ret = DataFactory.getConvertReqObj();
		
		CstMsgForAttach cstMsg = makeCstMsgForAttach(attachCstMsg);
		// Fax conversion merges all attachments into one request, so the attach id is fixed at 1
		// and each attachment's storage URL is added as a path.
		cstMsg.setAttachId(1);
		ret.setCstMsg(cstMsg);
		
		// The fax conversion type is always "TTF_CONV", regardless of the attachments.
		ret.setConvertType("TTF_CONV");
		for (Attachment attachment : attachments.getMap().values()) {
			ret.addPath(attachment.getStrgUrl());
		}
		
		return ret;
	}
	
	public static UploadRslt makeUploadRslt(StorageResE strgRes) {
		UploadRslt ret = DataFactory.getUploadRsltObj();
		
		CstMsgForAttach cstMsg = makeCstMsgForAttach(strgRes.getCstMsgForAttach());
		ret.setCstMsg(cstMsg);
		ret.setPath(strgRes.getPath());
		ret.setUserIndex(strgRes.getUserIndex());
		
		return ret;
	}

	public static FinishUploadReq makeFinishUploadReq(StorageResE strgRes, File file) {
		FinishUploadReq ret = DataFactory.getFinishUploadReqObj();
		
		CstMsgForAttach cstMsg = makeCstMsgForAttach(strgRes.getCstMsgForAttach());
		ret.setCstMsg(cstMsg);
		ret.setPath(strgRes.getPath());
		// File.length() returns 0 for a missing file, so a deleted file is reported with size 0
		// rather than an error.
		ret.setFileSize(file.length());
		
		return ret;
	}

	public static void startServerJobReq(ServerJobReq svrJobReq) {
		
		// if timeout is started, save object into cache for timeout checking.
		AgntConfig config = CfgUtil.getConfig();
		int attachTimeoutMin = config.getAttachTimeoutMin();
		// The timer and cache entry are only set up when the request asks for a timeout and the
		// configured minutes are positive; otherwise the request is queued without timeout
		// tracking.
		if (svrJobReq.isUseTimeout() && attachTimeoutMin>0) {
			svrJobReq.startAttachTimer(attachTimeoutMin);
			// The request is cached before it is offered, so it is already tracked when a consumer
			// takes it from the queue.
			MngrInfo.getCchMngr().saveServerJobReq(svrJobReq);
		}
	
		// offer ServerJobReq object into Send ETC Queue
		MngrInfo.getQuMngr().getSendEtcQ().offer(svrJobReq);
	}
}
