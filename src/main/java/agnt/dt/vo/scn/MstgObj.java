/*
 * Holds the nodes of one message-stage flow, keyed by node number, for a single voice type. Adding
 * a node stamps that voice type on it and links the previous last node to it when that node has no
 * next-node data. The class also counts nodes that have a reply sequence and checks whether every
 * node's server job is done.
 */
package agnt.dt.vo.scn;

import agnt.cmn.SeqOrderMap;

import java.util.Iterator;

public class MstgObj extends SeqOrderMap<MstgNode> {

	private int voiceType   = -1;
	/**
	 * Counts only the nodes that had a replySeq above -1 when they were added. Setting replySeq
	 * after adding a node does not change the count.
	 */
	private int replyCnt    = 0;
	private Scenario scenario = null;
	
	public MstgObj(int voiceType) {
		this.voiceType = voiceType;
	}

	public int getVoiceType() {
		return voiceType;
	}
	
	public int getReplyCnt() {
		return replyCnt;
	}

	public MstgNode getMstgNode(int nodeNum) {
		return this.get(nodeNum);
	}
	
	/**
	 * For example, if node 3 was added with no next-node info and node 4 is then added, node 3
	 * gets the default next node 4. A node that already has branches is left alone. Null is
	 * ignored.
	 */
	public void addMstgNode(MstgNode node) {
		if(node == null)
			return;
		// link the previous node to this one if it has no explicit next node
		if(size() > 0) {
			MstgNode last = getLast();
			if(last.getNextNodeInfo() == null) {
				last.addNextNodeInfo(node.getNodeNum());
			}
		}
		// The node's own voice type is overwritten with this object's voice type.
		node.setVoiceType(voiceType);
		this.put(node.getNodeNum(), node);
		if(node.getReplySeq() > -1) {
			replyCnt++;
		}
	}
	
	public Scenario getScenario() {
		return scenario;
	}

	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * An empty object counts as done. Otherwise the check stops and returns false at the first
	 * node that has no final URL.
	 */
	public boolean isAllSvrJobDone() {
		if(this.size() > 0) {
			Iterator<MstgNode> it = getMap().values().iterator();
			MstgNode node = null;
			while(it.hasNext()) {
				node = it.next();
				if(!node.isSvrJobDone())
					return false;
			}
		} else {
			return true;
		}
		return true;
	}
	
	@Override
	public String toString() {
		String LINE_END = System.getProperty("line.separator");
		StringBuilder retValue = new StringBuilder();
		retValue.append("MstgObj (").append(super.toString()).append(LINE_END).append(")");
		return retValue.toString();
	}

}
