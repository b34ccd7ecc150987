/*
 * Reassembles XML messages from incoming byte chunks, using each zero byte as the end of a
 * message. It parses each message with a SAX builder that has external entities and DTD loading
 * turned off, then builds a receive-data object from the root element's method attribute. Ping,
 * auth and register responses and unregister requests are handled right away. Storage, convert and
 * upload-finish responses go to the attachment queue, and arrival requests go to the arrival queue
 * for their message type. Everything else goes to the receive queue. prepareWorker must run before
 * processItem, because it creates the buffer and loads the managers and config flags.
 */
package agnt.qu.qnqw;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.dt.DataFactory;
import agnt.dt.DtUtil;
import agnt.dt.TypeUtil;
import agnt.dt.vo.base.RecvData;
import agnt.dt.vo.base.ServerJobRes;
import agnt.dt.vo.intrnl.BytesData;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;
import agnt.qu.QuMngr;
import agnt.qu.base.SingleItemQueueWorker;
import agnt.ss.SsMngr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class ReadQW extends SingleItemQueueWorker<BytesData>
{
	/**
	 * Holds the message being assembled and is kept across processItem calls, so bytes after the
	 * last zero wait here until a later chunk ends them.
	 */
	private ByteArrayOutputStream baos = null;

	/**
	 * The same builder is passed to DataFactory.getRecvDataObj, so any further parsing there uses
	 * these settings.
	 */
	private SAXBuilder builder = new SAXBuilder();
	
	private SsMngr ssMngr = null;

	private QuMngr quMngr = null;
	
	private boolean useSmsMo;
	private boolean useFmsMo;

	private boolean useMsgLog = true;
	private boolean useDbgLog = true;
	
	/**
	 * Used only for the log prefix; counters and routing use the index carried by each item
	 * instead.
	 */
	protected int userIndex = -1;

	private boolean useMultiMas = false;

	/**
	 * 생성자.
	 *
	 * @param userIndex Int 사용자 인덱스.
	 */
	public ReadQW(int userIndex)
	{
		this.userIndex = userIndex;

		// 수신 XML의 외부 엔티티/DTD 로딩 차단.
		this.builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		this.builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		this.builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		this.builder.setExpandEntities(false);
	}

	/**
	 * userIndex를 포함한 로그 접두사를 구한다.
	 *
	 * @return String 계산된 로그 접두사.
	 */
	private String logPrefix()
	{return(CmnUtil.logPrefixWithMyUserIndex(logPrefix, this.userIndex));}
	
	/*========================================*/
	
	@Override
	protected void prepareWorker()
	{
		super.prepareWorker();

		this.baos = new ByteArrayOutputStream();
		this.ssMngr = MngrInfo.getSsMngr();
		this.quMngr = MngrInfo.getQuMngr();

		AgntConfig config = CfgUtil.getConfig();
		
		this.useSmsMo = config.isUseSmsMo();
		this.useFmsMo = config.isUseFmsMo();

		this.useMsgLog = config.isUseMsgLog();
		this.useDbgLog = config.isUseDebugLog();

		this.useMultiMas = config.isUseMultiMas();
	}

	/*========================================*/
	
	@Override
	protected void processItem(BytesData item) throws Exception
	{
		byte[] bytes = item.getBytes();
		// This local index shadows the field and is the one passed to counters, parsing and
		// routing.
		int userIndex = item.getUserIndex();

		// 0 바이트를 메시지 구분자로 사용한다.
		for(int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			if(b == 0) {
				// Leading or repeated zero bytes find an empty buffer and are skipped. For
				// example, "A\0\0B" processes "A", ignores the second zero and leaves "B"
				// buffered.
				if(baos.size() > 0) {
					byte[] msgBytes = baos.toByteArray();
				
					// The count is raised before parsing, so messages that later fail to parse are
					// counted too.
					this.ssMngr.incReadCnt(userIndex);

					// Catching Throwable lets one malformed message be logged as raw text without
					// losing the rest of the chunk.
					try {this.parseAndEnqueue(msgBytes, userIndex);}
					catch(Throwable th) {
						LgUtil.dglogger().error(logPrefix() +
							": [" + new String(msgBytes) + "]", th);
					}
					
					// Runs after both success and failure, so the next message always starts from
					// an empty buffer.
					baos.reset();
				}
			}
			else {baos.write(b);}
		}
	}
	
	private void parseAndEnqueue(byte[] msgBytes, int userIndex) throws Exception
	{
		// The debug dump of the raw message needs both the message log and the debug log switched
		// on.
		if(this.useMsgLog && this.useDbgLog) {
			String xmlStr = LgUtil.getRecvMsgDbg(msgBytes, userIndex);
			LgUtil.mgdglogger().debug(xmlStr);
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(msgBytes);

		Document document = this.builder.build(bais);
		
		Element masRootElem = document.getRootElement();
		
		String method = masRootElem.getAttributeValue("method");

		// Old-format send responses are dropped here, before any data object is built.
		if(TypeUtil.isSndMsgResOld(method)) {return;}
		
		RecvData rdata = DataFactory.getRecvDataObj(
				method, masRootElem, builder, userIndex);
		if(rdata == null) {
			LgUtil.sslogger().error(logPrefix() +
				": unknown method: [" + method + "]");
			return;
		}

		// The receive time is set before logging and routing, so every consumer sees it.
		rdata.setRecvTime(DateUtil.getNow14());
		
		if(this.useMsgLog) {
			LgUtil.mglogger().info(LgUtil.getRecvMsg(rdata, userIndex));
		}
		
		// With multiple MAS enabled, the result code of every recognised method is reported to the
		// session manager.
		if(useMultiMas) {
			MngrInfo.getSsMngr().checkMasError(method, rdata.getResultInt(), rdata.getUserIndex());
		}

		if(TypeUtil.isPingRes(method) || TypeUtil.isAuthRes(method) ||
				TypeUtil.isRegistRes(method) || TypeUtil.isUnregistReq(method)) {
			rdata.processAfterRecv(userIndex);
		}
		else if(TypeUtil.isStrgRes(method) || TypeUtil.isCnvtRes(method)
				|| TypeUtil.isFnshUpldRes(method)) {
			// The cast depends on DataFactory returning a ServerJobRes for these methods; a
			// ClassCastException would be caught and logged in processItem.
			ServerJobRes adata = (ServerJobRes)rdata;
			
			this.quMngr.getAtchQ().offer(adata);
		}
		else if(TypeUtil.isArrvMsgReq(method)) {
			ArriveMessageReqE ardata = (ArriveMessageReqE)rdata;
			int messageType = ardata.getMessageType();
			String jobId = ardata.getJobId();
			
			// SMS is checked before FMS, and a disabled type is dropped with a warning that
			// includes its jobId.
			if(!this.useSmsMo && DtUtil.isSmsMessage(messageType)) {
				LgUtil.dglogger().warn(logPrefix() +
					": SMS reception disabled: jobId=[" + jobId + "]");
				return;
			}
			if(!this.useFmsMo && DtUtil.isFmsMessage(messageType)) {
				LgUtil.dglogger().warn(logPrefix() +
					": FMS reception disabled: jobId=[" + jobId + "]");
				return;
			}
			
			// A false return means no arrival queue takes this message type, so the message is
			// logged and dropped.
			if(!this.quMngr.offerToArrvQ(messageType, ardata)) {
				LgUtil.dglogger().warn(logPrefix() +
					".parseAndEnqueue: unsupported " +
					"ArriveMessageReq! (messageType=" +
					ardata.getMessageType() + ")");
			}
		}
		else {
			this.quMngr.getRecvQ().offer(rdata);
		}
	}
}
