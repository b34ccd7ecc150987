/*
 * Maps user indexes to values in a ConcurrentHashMap sized by GblCnst.USER_COUNT. createWithValue
 * puts the same value under each index in GblCnst.USER_INDEXES, while create leaves the map empty.
 */
package agnt.cmn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserIndexMap<T> {
	
	/**
	 * Null keys or values throw, because ConcurrentHashMap does not accept them.
	 */
	private Map<Integer, T> map = new ConcurrentHashMap<Integer, T>(GblCnst.USER_COUNT);
	
	public T get(Integer userIndex) {
		return map.get(userIndex);
	}
	
	public void put(Integer userIndex, T value) {
		map.put(userIndex, value);
	}
	
	public T remove(Integer userIndex) {
		return map.remove(userIndex);
	}

	public void initWithValue(T value) {
		for (int userIndex : GblCnst.USER_INDEXES) {
			put(userIndex, value);	
		}
	}
	
	public boolean hasValue(Integer userIndex) {
		return map.containsKey(userIndex);
	}
	
	/**
	 * A copy is returned, so callers cannot change the map through the list.
	 */
	public List<T> values() {
		return new ArrayList<T>(map.values());
	}

	public static <T> UserIndexMap<T> create() {
		UserIndexMap<T> collection = new UserIndexMap<T>();
		
		return collection;
	}
	
	public static <T> UserIndexMap<T> createWithValue(T value) {
		UserIndexMap<T> collection = new UserIndexMap<T>();
		collection.initWithValue(value);
		
		return collection;
	}
}
