/*
 * Keeps eight integer counters for one user index, addressed by slot number, and formats them into
 * a log line. The array is null until init runs, so every other method needs init first.
 */
package agnt.ss;

import agnt.cmn.LineBuffer;

public class SecCntInfo {
	private int[] secCntAry = null;
	private int userIndex = -1;
	
	public SecCntInfo(int userIndex) {
		this.userIndex = userIndex;
	}
	
	public void init() {
		secCntAry = new int[8];
	}
	
	public String getLogString() {
		LineBuffer buf = new LineBuffer();
		
		buf.append("[").append(userIndex).append("] ");
		
		buf.append("su=").append(secCntAry[0]);
		buf.append(", se=").append(secCntAry[1]);
		
		buf.append(", ").append("[");
		buf.append("sn1=").append(secCntAry[2]);
		buf.append(", ").append("sn2=").append(secCntAry[3]);
		buf.append(", ").append("sn3=").append(secCntAry[4]);
		buf.append(", ").append("sn4=").append(secCntAry[5]);
		buf.append("]");
		
		// Slot 6 is never printed here, but increased still checks it.
		buf.append(", ").append("r=").append(secCntAry[7]);
		
		return buf.toString();
	}
	
	/**
	 * Only a positive slot counts, so counts driven below zero by decrease do not make this true.
	 */
	public boolean increased() {
		for(int i=0; i<secCntAry.length; ++i) {
			if(secCntAry[i] > 0) {
				return true;
			}
		}
		
		return false;
	}
	
	public void clear() {
		for(int i=0; i<secCntAry.length; ++i) {
			secCntAry[i] = 0;
		}
	}
	
	/**
	 * Any key outside 0–7 throws ArrayIndexOutOfBoundsException.
	 */
	public int get(int key) {
		return secCntAry[key];
	}
	
	public void add(int key, int val) {
		secCntAry[key] += val;
	}
	
	public void increase(int key) {
		secCntAry[key]++;
	}
	
	public void decrease(int key) {
		secCntAry[key]--;
	}
}
