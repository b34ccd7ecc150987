/*
 * Maps message types to values in a ConcurrentHashMap. createWithValue puts the same value under
 * each element of GblCnst.MSGTYPES, while create leaves the map empty.
 */
package agnt.cmn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgTypeMap <T> {
	
	/**
	 * ConcurrentHashMap rejects null keys and values, so put or initWithValue with null throws.
	 */
	private Map<Integer, T> map = new ConcurrentHashMap<Integer, T>(4);
	
	public T get(Integer messageType) {
		return map.get(messageType);
	}
	
	public void put(Integer messageType, T value) {
		map.put(messageType, value);
	}
	
	public T remove(Integer messageType) {
		return map.remove(messageType);
	}

	public void initWithValue(T value) {
		for (int messageType : GblCnst.MSGTYPES) {
			put(messageType, value);
		}
	}
	
	public boolean hasValue(Integer messageType) {
		return map.containsKey(messageType);
	}
	
	/**
	 * Returns a copy, so later changes to the map do not alter the list.
	 */
	public List<T> values() {
		return new ArrayList<T>(map.values());
	}

	public static <T> MsgTypeMap<T> create() {
		MsgTypeMap<T> collection = new MsgTypeMap<T>();
		
		return collection;
	}
	
	public static <T> MsgTypeMap<T> createWithValue(T value) {
		MsgTypeMap<T> collection = new MsgTypeMap<T>();
		collection.initWithValue(value);
		
		return collection;
	}
}
