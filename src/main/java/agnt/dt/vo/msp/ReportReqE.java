/*
 * Holds one status report parsed from an XML element and, from its reply info, derives the DTMF
 * reply, a compact reply string and recorded file paths. initByXml copies each named child's
 * trimmed text into the inherited setters, with the number fields and the reply info read through
 * userIndex. It then calls processReplyInfo, which parses the stored reply info with the given
 * SAXBuilder. That method collects INFO nodes into ReplyUnit objects ordered by sequence, then
 * walks them in order to fill repliedDtmf, repliedFile and recordPathList.
 */
package agnt.dt.vo.msp;

import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.dt.XmlUtil;
import agnt.lg.LgUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class ReportReqE extends ReportReq {
	private int succAdd = 0;
	private int failAdd = 0;
	
	// 非mstg32时，replySeq为1的DTMF值
	private int repliedDtmf = 0;
	// mstg32时由replyInfo构造的记录
	private String repliedFile = null;
	
	/**
	 * Filled in ascending replySeq order from every type-4 unit with a non-empty PATH, whether or
	 * not the unit is flagged mstg32. It stays null when there is none.
	 */
	private List<String> recordPathList = null;
	
	// 当前这个是在发送之前遇到错误而生成的status report
	private boolean generatedForErrorBeforeSend = false;
	
	// replyInfo中的节点
	private static final String KEY_INFO              = "INFO";
	private static final String KEY_CTYPE             = "CTYPE";
	
	private static final String KEY_DTMF              = "DTMF";
	private static final String KEY_DTMF_KEY          = "key";

	private static final String KEY_RECORD            = "RECORD";
	private static final String KEY_RECORD_PATH       = "PATH";

	private static final String KEY_CONNECT           = "CONNECT";
	private static final String KEY_CONNECT_RESULT    = "RESULT";    // "true" or "false"
	private static final String KEY_CONNECT_DURATION  = "DURATION";  // 单位是毫秒

	// 连接结果在repliedFile中的数值：成功为2，失败为0
	private static final String CONNECT_RESULT_SUCCESS = "true";
	private static final int REPLY_CONNECT_SUCCESS = 2;
	private static final int REPLY_CONNECT_FAIL    = 0;

	public ReportReqE() {
		super();
	}

	public ReportReqE(boolean generatedForErrorBeforeSend) {
		super();

		this.generatedForErrorBeforeSend = generatedForErrorBeforeSend;
	}


	public int getSuccAdd() {
		return succAdd;
	}
	public void setSuccAdd(int succAdd) {
		this.succAdd = succAdd;
	}

	public int getFailAdd() {
		return failAdd;
	}
	public void setFailAdd(int failAdd) {
		this.failAdd = failAdd;
	}

	public int getRepliedDtmf() {
		return repliedDtmf;
	}
	public void setRepliedDtmf(int repliedDtmf) {
		this.repliedDtmf = repliedDtmf;
	}

	public String getRepliedFile() {
		return repliedFile;
	}

	public List<String> getRecordPathList() {
		return recordPathList;
	}
	/**
	 * Returns 0 when recordPathList was never created, so callers need no null check before
	 * counting paths.
	 */
	public int recordPathListSize() {
		int ret = 0;
		if (this.recordPathList != null) {
			ret = this.recordPathList.size();
		}
		return ret;
	}

	public boolean isGeneratedForErrorBeforeSend() {
		return generatedForErrorBeforeSend;
	}


	/**
	 * Every getChild result goes through getTextTrimSafely, so a missing element is handled there.
	 * The reply info is read last because processReplyInfo works on the value stored by
	 * setReplyInfo.
	 */
	@Override
	public void initByXml(Element rootElem, SAXBuilder builder,
			int userIndex) throws Exception {
		Element elem     = null;
		String  elemVal  = null;

		elem     = rootElem.getChild("CustomMessageID");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setCustomMessageId(elemVal);

		elem     = rootElem.getChild("Result");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setResult(elemVal);

		elem     = rootElem.getChild("Time");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setTime(elemVal);

		elem     = rootElem.getChild("FinishPage");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setFinishPage(elemVal);

		elem     = rootElem.getChild("Duration");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setDuration(elemVal);

		elem     = rootElem.getChild("SequenceNumber");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setSequenceNumber(elemVal);

		elem     = rootElem.getChild("JobID");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setJobId(elemVal);

		elem     = rootElem.getChild("GroupID");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setGroupId(elemVal);

		elem     = rootElem.getChild("MessageType");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setMessageType(elemVal);

		elem     = rootElem.getChild("SendNumber");
		elemVal  = XmlUtil.getTextTrimSafely(elem, true, userIndex);
		setSendNumber(elemVal);

		elem     = rootElem.getChild("ReceiveNumber");
		elemVal  = XmlUtil.getTextTrimSafely(elem, true, userIndex);
		setReceiveNumber(elemVal);

		elem     = rootElem.getChild("CallbackNumber");
		elemVal  = XmlUtil.getTextTrimSafely(elem, true, userIndex);
		setCallbackNumber(elemVal);

		// 注意，replyInfo是加密的
		elem     = rootElem.getChild("RelpyInfo");
		elemVal  = XmlUtil.getTextTrimSafely(elem, true, userIndex);
		setReplyInfo(elemVal);

		elem     = rootElem.getChild("TelcoInfo");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setTelCoInfo(elemVal);

		elem     = rootElem.getChild("Fee");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setFee(elemVal);

		elem     = rootElem.getChild("STime");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setSTime(elemVal);

		elem     = rootElem.getChild("RTime");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setRTime(elemVal);

		elem     = rootElem.getChild("SubmitTime");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setSubmitTime(elemVal);

		elem     = rootElem.getChild("StatusText");
		elemVal  = XmlUtil.getTextTrimSafely(elem);
		setStatusText(elemVal);

		// A failure while parsing the reply info is only logged. The report keeps all fields
		// already set, and repliedDtmf, repliedFile and recordPathList may be left empty or partly
		// filled.
		try {
			processReplyInfo(builder);
		} catch (Exception e) {
			LgUtil.sslogger().error("", e);
		}
	}

	@Override
	public void processAfterRecv(int userIndex) throws Exception {
	}


	/**
	 * Runs in two passes. The first pass turns each INFO node whose CTYPE contains "_" into a
	 * ReplyUnit keyed by replySeq. The second pass reads the units in ascending replySeq and
	 * writes the derived fields, so their order follows replySeq and not document order.
	 */
	@SuppressWarnings("unchecked")
	private void processReplyInfo(SAXBuilder builder) throws Exception {
		String replyInfoStr = getReplyInfo();
		if (StringUtil.isNullOrEmpty(replyInfoStr)) {
			return;
		}
		LgUtil.dglogger().debug(
				"replyInfo: ["
					+ GblCnst.LINE_END
					+ replyInfoStr
					+ GblCnst.LINE_END
					+ "]"
			);

        ByteArrayInputStream bais = new ByteArrayInputStream(replyInfoStr.getBytes());

        Document document = builder.build(bais);
        Element  rootElem = document.getRootElement();

        // Created only when the first usable INFO node is found. A null map after the loop means
        // there is nothing to build, and the method returns early.
        TreeMap<Integer, ReplyUnit> replyMap = null;

        // 第一遍循环，加载所有INFO节点
        List<Element> elemList = rootElem.getChildren(KEY_INFO);
		for (int i = 0; i < elemList.size(); i++) {
			Element infoElem = elemList.get(i);

			String ctype = infoElem.getChildTextTrim(KEY_CTYPE);
			// For example, CTYPE "2_1_M" gives nodeType 2, replySeq 1 and the mstg32 flag. "3_4"
			// gives nodeType 3 and replySeq 4 without the flag. A CTYPE with no "_" is skipped
			// entirely.
			if (ctype.indexOf("_") != -1) {
				String[] sary = ctype.split("_");
				int nodeType = StringUtil.toInt(sary[0]);
				int replySeq = StringUtil.toInt(sary[1]);

				ReplyUnit replyUnit = new ReplyUnit(nodeType, replySeq);

				// 带“_M”标志
				if (sary.length > 2 && "M".equals(sary[2].trim())) {
					replyUnit.mstg32 = true;
				}


				// 按节点类型取值
        		if (nodeType == 2 || nodeType == 3) {
        			Element child = infoElem.getChild(KEY_DTMF);
        			if (child != null) {
        				replyUnit.values.put(KEY_DTMF, child.getAttributeValue(KEY_DTMF_KEY));
        			}
        		} else if (nodeType == 4) {
        			Element child = infoElem.getChild(KEY_RECORD);
        			if (child != null) {
        				replyUnit.values.put(KEY_RECORD_PATH, child.getChildTextTrim(KEY_RECORD_PATH));
        			}
        		} else if (nodeType == 5) {
        			Element child = infoElem.getChild(KEY_CONNECT);
        			if (child != null) {
        				replyUnit.values.put(KEY_CONNECT_RESULT, child.getChildTextTrim(KEY_CONNECT_RESULT));
        				replyUnit.values.put(KEY_CONNECT_DURATION, child.getChildTextTrim(KEY_CONNECT_DURATION));
        			}
        		}

				// 放入replyMap（按照replyUnit.replySeq由小到大排序）
				if (replyMap == null) {
					replyMap = new TreeMap<Integer, ReplyUnit>();
				}
				// Units with the same replySeq overwrite each other, so the last such INFO node in
				// the document wins.
				replyMap.put(replyUnit.replySeq, replyUnit);
			}
		}

		if (replyMap == null) {
			return;
		}

		// 第二遍循环，依据replyMap，构造repliedFile(数据内容)
        LineBuffer repliedFileBuf = null;
        for (ReplyUnit replyUnit : replyMap.values()) {

        	// The buffer is created at the first flagged unit, so every mstg32 branch below has a
        	// buffer to write to. If no unit is flagged, repliedFile stays null.
        	if (replyUnit.mstg32 && repliedFileBuf == null) {
        		repliedFileBuf = new LineBuffer();
        	}

        	if (replyUnit.nodeType == 2) {
        		String val = replyUnit.values.get(KEY_DTMF);
        		if (StringUtil.isNullOrEmpty(val)) {
        			continue;
        		}
        		if (replyUnit.mstg32) {
        			repliedFileBuf.append(replyUnit.replySeq)
        				.append("^d^")
        				.append(val)
        				.append("|");
        		} else {
        			// 只取replySeq为1的DTMF
        			if (replyUnit.replySeq == 1) {
        				// Only sequence 1 counts. A value that StringUtil.toInt cannot read as a
        				// number falls back to the 0 passed in.
        				this.repliedDtmf = StringUtil.toInt(val, 0);
        			}
        		}
        	} else if (replyUnit.nodeType == 3) {
        		String val = replyUnit.values.get(KEY_DTMF);
        		if (StringUtil.isNullOrEmpty(val)) {
        			continue;
        		}
          		if (replyUnit.mstg32) {
        			repliedFileBuf.append(replyUnit.replySeq)
        				.append("^m^")
        				.append(val)
        				.append("|");
          		}
        	} else if (replyUnit.nodeType == 4) {
        		String val = replyUnit.values.get(KEY_RECORD_PATH);
        		if (StringUtil.isNullOrEmpty(val)) {
        			continue;
        		}
          		if (replyUnit.mstg32) {
				repliedFileBuf.append(replyUnit.replySeq)
					.append("^r^")
					.append(val)
					.append("|");
          		}

          		// Collected even when the unit is unflagged, so recordPathList can be filled while
          		// repliedFile stays null.
          		if (this.recordPathList == null) {
          			this.recordPathList = new ArrayList<String>();
          		}
			this.recordPathList.add(val);
        	} else if (replyUnit.nodeType == 5) {
        		String val = replyUnit.values.get(KEY_CONNECT_RESULT);
        		if (StringUtil.isNullOrEmpty(val)) {
        			continue;
        		}
        		if (replyUnit.mstg32) {
        			// Traced example: seq 5 with RESULT "TRUE" and DURATION "2500" appends
        			// "5^c^2^2|". The comparison ignores case, and 2500 divided by 1000 truncates
        			// to 2. A missing, zero or negative duration is written as 0.
        			int connectResult = CONNECT_RESULT_SUCCESS.equalsIgnoreCase(val) ?
					REPLY_CONNECT_SUCCESS : REPLY_CONNECT_FAIL;
        			int ival = StringUtil.toInt(replyUnit.values.get(KEY_CONNECT_DURATION), 0);
        			int connectDuration = ival > 0 ? ival / 1000 : 0;

        			repliedFileBuf.append(replyUnit.replySeq)
        				.append("^c^")
        				.append(connectResult)
        				.append("^")
        				.append(connectDuration)
        				.append("|");
        		}
        	}
        }

        // When no unit was flagged, the DTMF value is logged instead of repliedFile.
        if (repliedFileBuf != null) {
        	this.repliedFile = repliedFileBuf.toString();
        	LgUtil.dglogger().debug("repliedFile=["
					+ this.repliedFile
					+ "]"
			);
        } else {
        	LgUtil.dglogger().debug("repliedDtmf=["
        			+ this.repliedDtmf
        			+ "]"
        	);
        }

	}


	/**
	 * Wraps the parent's text with this class's fields, so the log output shows both the copied
	 * XML values and the derived reply data.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("[");
		builder.append(super.toString());
		builder.append(", succAdd=");
		builder.append(this.succAdd);
		builder.append(", failAdd=");
		builder.append(this.failAdd);
		builder.append(", repliedDtmf=");
		builder.append(this.repliedDtmf);
		builder.append(", repliedFile=");
		builder.append(this.repliedFile);
		builder.append(", recordPathList=");
		builder.append(this.recordPathList);
		builder.append(", generatedForErrorBeforeSend=");
		builder.append(this.generatedForErrorBeforeSend);
		builder.append("]");

		return builder.toString();
	}


	/**
	 * Temporary holder used only inside processReplyInfo, linking one INFO node's parsed CTYPE to
	 * the values read for its type.
	 */
	class ReplyUnit {
		int nodeType = 0;  // CTYPE中的第一个值
		int replySeq = 0;  // CTYPE中的第二个值
		/**
		 * The keys depend on nodeType: DTMF for types 2 and 3, PATH for type 4, RESULT and
		 * DURATION for type 5. A key's value may be null when the matching child text is absent.
		 */
		Map<String, String> values = new HashMap<String, String>();

		// CTYPE带“_M”标志时为true
		boolean mstg32 = false;

		ReplyUnit(int nodeType, int replySeq) {
			super();

			this.nodeType = nodeType;
			this.replySeq = replySeq;
		}
	}
}
