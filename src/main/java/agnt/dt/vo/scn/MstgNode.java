/*
 * Models one node of a message-stage flow. It holds the node's announcement, its key-input
 * settings, a transfer number and a map from pressed keys to the next node number. The
 * announcement setters also track progress: isStrgDone and isSvrJobDone report done once
 * mentStrgUrl or mentFinalUrl has been given a value. MstgObj reads isSvrJobDone across all its
 * nodes, and it links nodes that lack a next-node entry. getCtype builds the key
 * "nodeType_replySeq[_M]" on its first call, and toString prints a different set of fields for
 * each node type from 1 to 5.
 */
package agnt.dt.vo.scn;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class MstgNode {

	private int nodeNum           = -1;
	private int nodeType          = 0;
	private int mentType          = 0;
	private String ment           = null;
	private String mentStrgUrl    = null;
	private String mentFinalUrl   = null;
	private int bargein           = 1;
	private String dtmfToGet      = null;
	private int terminateMode     = 1;
	private int dtmfMaxSize       = 0;
	/**
	 * The default is the literal text "NULL", not a null reference.
	 */
	private String dtmfTerminator = "NULL";
	private String counselorNumber = null;
	private String nextNodeInfoStr	= null;  // raw value, kept for toString()
	private Map<String, Integer> nextNodeInfo = null;
			// nextNodeInfo.get("@")  : default next node number.
			// nextNodeInfo.get(dtmf) : next node number for the given dtmf.
	private int voiceType	      = -1;
	private File file             = null;	// voice file
	private int replySeq		  = -1;
	/**
	 * Built and cached by the first getCtype call that finds replySeq at 0 or above.
	 */
	private String ctype          = null;		// nodeType_replySeq[_M]
		
	private boolean mstg32        = false;
	
	public MstgNode(int nodeNum) {
		this.nodeNum = nodeNum;
	}
	
	public MstgNode(int nodeNum, boolean mstg32) {
		this.nodeNum = nodeNum;
		this.mstg32 = mstg32;
	}

	public int getNodeNum() {
		return nodeNum;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public int getMentType() {
		return mentType;
	}

	public void setMentType(int mentType) {
		this.mentType = mentType;
	}

	public String getMent() {
		return ment;
	}

	/**
	 * A null, empty or "NULL" ment (in any case, with surrounding spaces allowed) is not stored.
	 * mentFinalUrl is set to "", which makes isSvrJobDone true. With mentType 1, the ment text is
	 * itself the final URL. The mentType argument is not stored, so setMentType must be called
	 * separately.
	 */
	public void setMent(String ment, int mentType) {
		if(StringUtil.isNullOrEmpty(ment) || "NULL".equalsIgnoreCase(ment.trim())) {
			// if ment is null or "NULL" string, we don't need voice file.
			// - set mentFinalUrl to a non-null value so the node counts as done.
			setMentFinalUrl("");
		} else {
			this.ment = ment;
			if(mentType == 1) 
				setMentFinalUrl(ment);
		} 
	}

	public String getMentStrgUrl() {
		return mentStrgUrl;
	}

	public void setMentStrgUrl(String mentStrgUrl) {
		this.mentStrgUrl = mentStrgUrl;
	}

	public String getMentFinalUrl() {
		return mentFinalUrl;
	}

	/**
	 * Null is ignored, so once a final URL is set it cannot be reset to null through this setter.
	 * Values are trimmed.
	 */
	public void setMentFinalUrl(String mentFinalUrl) {
		if(mentFinalUrl != null)
			this.mentFinalUrl = mentFinalUrl.trim();
	}
	
	public boolean isStrgDone() {
		if(mentStrgUrl != null)
			return true;
		return false;
	}
	
	public boolean isSvrJobDone() {
		if(mentFinalUrl != null)
			return true;
		return false;
	}

	public int getBargein() {
		return bargein;
	}

	public void setBargein(int bargein) {
		this.bargein = bargein;
	}

	public String getDtmfToGet() {
		return dtmfToGet;
	}

	public void setDtmfToGet(String dtmfToGet) {
		if(dtmfToGet != null)
			this.dtmfToGet = dtmfToGet.trim();
	}

	public int getTerminateMode() {
		return terminateMode;
	}

	public void setTerminateMode(int terminateMode) {
		this.terminateMode = terminateMode;
	}

	public int getDtmfMaxSize() {
		return dtmfMaxSize;
	}

	public void setDtmfMaxSize(int dtmfMaxSize) {
		this.dtmfMaxSize = dtmfMaxSize;
	}

	public String getDtmfTerminator() {
		return dtmfTerminator;
	}

	public void setDtmfTerminator(String dtmfTerminator) {
		this.dtmfTerminator = dtmfTerminator;
	}

	public String getCounselorNumber() {
		return counselorNumber;
	}

	public void setCounselorNumber(String counselorNumber) {
		if(counselorNumber != null)
			this.counselorNumber = counselorNumber.trim();
	}

	public Map<String, Integer> getNextNodeInfo() {
		return nextNodeInfo;
	}
	
	/**
	 * Returns the entry under the "@" key, which is the default next node, or -1 when there is no
	 * map or no default.
	 */
	public int getNextNodeNum() {
		int ret = -1;
		if(nextNodeInfo != null) {
			Integer o = nextNodeInfo.get("@");
			if(o != null) {
				ret = o.intValue();
			}
		}
		return ret;
	}
	
	/**
	 * Looks up only the exact trimmed key and does not fall back to "@": for a map {1=5, @=9}, the
	 * key "2" gives -1.
	 */
	public int getNextNodeNum(String dtmf) {
		int ret = -1;
		if(dtmf != null && nextNodeInfo != null) {
			Integer o = nextNodeInfo.get(dtmf.trim());
			if(o != null) {
				ret = o.intValue();
			}
		}
		return ret;
	}
	
	/**
	 * The TreeMap is created on the first add. A repeated key replaces the earlier node number,
	 * and a null key is ignored.
	 */
	private void addNextNodeInfo(String dtmf, int nextNodeNum) {
		if(dtmf == null)
			return;
		if(nextNodeInfo == null)
			nextNodeInfo = new TreeMap<String, Integer>();
		nextNodeInfo.put(dtmf.trim(), nextNodeNum);
	}
	
	/**
	 * Package-private so that MstgObj.addMstgNode can chain a node without an explicit next node
	 * to the node added after it.
	 */
	void addNextNodeInfo(int nextNodeNum) {
		this.addNextNodeInfo("@", nextNodeNum);
	}

	// format: either a single node number, or "dtmf^node;dtmf^node;..."
	public void setNextNodeInfo(String nextNodeInfo) {
		this.nextNodeInfoStr = nextNodeInfo;
		if(StringUtil.isNullOrEmpty(nextNodeInfo))
			return;
		if(nextNodeInfo.indexOf("^") != -1) {
			String[] sary = nextNodeInfo.trim().split(";");
			for(String couple : sary) {
				String dtmf = null;
				String num = null;
				String[] sary2 = couple.split("\\^");
				if(sary2.length > 0)
					dtmf = sary2[0];
				if(sary2.length > 1)
					num = sary2[1];
				if(StringUtil.isNullOrEmpty(dtmf) || StringUtil.isNullOrEmpty(num))
					continue;
				this.addNextNodeInfo(dtmf.trim(), Integer.parseInt(num.trim()));
			}
		} else {
			this.addNextNodeInfo(Integer.parseInt(nextNodeInfo.trim()));
		}
	}
	
	public void setNextNodeInfo(int nextNodeInfo) {
		setNextNodeInfo(String.valueOf(nextNodeInfo));
	}

	public int getVoiceType() {
		return voiceType;
	}

	public void setVoiceType(int voiceType) {
		this.voiceType = voiceType;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getReplySeq() {
		return replySeq;
	}
	
	public void setReplySeq(int replySeq) {
		this.replySeq = replySeq;
	}

	/**
	 * With nodeType 2, replySeq 0 and mstg32 set, the result is "2_0_M". Once cached, later
	 * changes to nodeType or replySeq do not change the value, and a replySeq of -1 or below gives
	 * null.
	 */
	public String getCtype() {
		if(replySeq  <= -1)
			return null;
		if(ctype == null) {
			LineBuffer buf = new LineBuffer();
			buf.append(nodeType).append("_").append(replySeq);
			if(mstg32)
				buf.append("_").append("M");
			ctype = buf.toString();
		}
		return ctype;
	}

	/**
	 * Node types other than 1 to 5 print only the node number, the node type and the ment type.
	 */
	@Override
	public String toString() {
		LineBuffer buf = new LineBuffer();
		buf.append("MstgNode {");
		buf.append(nodeNum).append("|");
		buf.append(nodeType).append("|");
		buf.append(mentType).append("|");
		if(nodeType == 1) {
			buf.append(ment).append("|");
			buf.append(bargein).append("|");
			buf.append(nextNodeInfoStr).append("|").append("(").append(nextNodeInfo).append(")");
		} else if(nodeType == 2) {
			buf.append(ment).append("|");
			buf.append(dtmfToGet).append("|");
			buf.append(nextNodeInfoStr).append("|").append("(").append(nextNodeInfo).append(")");
		} else if(nodeType == 3) {
			buf.append(ment).append("|");
			buf.append(terminateMode).append("|");
			buf.append(dtmfMaxSize).append("|");
			buf.append(dtmfTerminator).append("|");
			buf.append(nextNodeInfoStr).append("|").append("(").append(nextNodeInfo).append(")");
		} else if(nodeType == 4) {
			buf.append(ment).append("|");
			buf.append(nextNodeInfoStr).append("|").append("(").append(nextNodeInfo).append(")");
		} else if(nodeType == 5) {
			buf.append(ment).append("|");
			buf.append(counselorNumber).append("|");
			buf.append(nextNodeInfoStr).append("|").append("(").append(nextNodeInfo).append(")");
		}
		buf.appendln("}");
		return buf.toString();
	}
}
