/*
 * Keeps values ordered by integer sequence number in a TreeMap that is created only on the first
 * put. Until then, reads return null and size returns zero.
 */
package agnt.cmn;

import java.util.TreeMap;

public class SeqOrderMap<V> {
	private TreeMap<Integer, V> map = null;
	
	/**
	 * Returns null before any put.
	 */
	public TreeMap<Integer, V> getMap() {
		return map;
	}

	public V get(int seq) {
		V ret = null;
		if (map!=null) {
			ret = map.get(seq);
		}
		return ret;
	}
	
	public V getFirst() {
		V ret = null;
		// The size check keeps firstKey from throwing on an empty or uncreated map; getLast relies
		// on the same check.
		if (this.size() > 0) {
			ret = this.get(map.firstKey());
		}
		return ret;
	}
	
	public V getLast() {
		V ret = null;
		if (this.size() > 0) {
			ret = this.get(map.lastKey());
		}
		return ret;
	}
	
	public void put(int seq, V content) {
		if (map==null) {
			map = new TreeMap<Integer, V>();
		}
		map.put(seq, content);
	}
	
	public int size() {
		int ret = 0;
		if (map!=null) {
			ret = map.size();
		}
		return ret;
	}
	
	/**
	 * Before any put, this prints "map=[null]".
	 */
	public String toString() {
		final String LINE_END = System.getProperty("line.separator");
		final String INDENT = "  ";
		
		StringBuilder retValue = new StringBuilder();	    
		retValue.append("(").append(INDENT)
			.append("map=[").append(map).append("]").append(LINE_END)
			.append(")");
		return retValue.toString();
	}	
}
