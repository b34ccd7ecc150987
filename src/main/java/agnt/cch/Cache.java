package agnt.cch;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * キャッシュ
 */
public class Cache<K extends CacheKey, V> {

	/** キャッシュID */
	private String id = null;
	/** マップ */
	private Map<K, V> map = null;
	/** クリア対象かどうか(デフォルト:false) */
	private boolean cleanable = false;
	/** キャッシュ要素数 */
	private int cacheSize = 0;
	/** マップの初期容量 */
	private int cacheCapacity = 0;

	/**
	 * コンストラクタ
	 * @param id キャッシュID
	 * @param cacheSize キャッシュ要素数
	 * @param cleanable クリア対象の場合、true
	 */
	public Cache(String id, int cacheSize, boolean cleanable) {
		this.id = id;
		this.cacheSize = cacheSize;
		this.cleanable = cleanable;
		// With the defaults, 3000 / 0.75 = 4000, ceil gives 4000, and adding 1 gives 4001. This
		// sizes the table so that cacheSize entries stay under the load-factor threshold.
		this.cacheCapacity = (int)Math.ceil(cacheSize / CchConst.CACHE_LOAD_FACTOR) + 1;
	}
	/**
	 * コンストラクタ
	 * @param id キャッシュID
	 * @param cleanable クリア対象の場合、true
	 */
	public Cache(String id, boolean cleanable) {
		this(id, CchConst.DEFAULT_CACHE_SIZE, cleanable);
	}

	/**
	 * 初期化処理
	 */
	public void init() {
		map = createMap();
	}

	/**
	 * マップを得る（初期化前はnull）
	 * @return マップ
	 */
	Map<K, V> getMap() {
		return map;
	}
	/**
	 * マップを作成して返す
	 * @return マップ
	 */
	private Map<K, V> createMap() {
		// キャッシュをアクセス順のLinkedHashMapとして生成する。
		return Collections.synchronizedMap(new LinkedHashMap<K, V>(cacheCapacity, CchConst.CACHE_LOAD_FACTOR, true) {
			private static final long serialVersionUID = 1L;
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				// キャッシュの要素数がcacheSizeを越えたらtrueを返し、最も古い要素を削除させる。
				if (size() > cacheSize) {
					// This runs after each insertion, so the size never stays above cacheSize.
					// Because the map is in access order, the entry evicted is the one least
					// recently read or written.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * キャッシュIDを得る
	 * @return キャッシュID
	 */
	public String getId() {
		return id;
	}
	/**
	 * 値をセットする
	 * @param key キー
	 * @param val 値
	 */
	public void put(K key, V val) {
		// Unlike get, remove, size and clear, this does not check for a missing map, so init must
		// have run first.
		getMap().put(key, val);
	}
	/**
	 * 値を得る
	 * @param key キー
	 * @return 値
	 */
	public V get(K key) {
		V ret = null;
		Map<K, V> m = getMap();
		// Before init there is no map, so this returns null instead of failing.
		if (m != null) {
			ret = m.get(key);
		}
		return ret;
	}
	/**
	 * 値を削除する
	 * @param key キー
	 * @return 値
	 */
	public V remove(K key) {
		V ret = null;
		Map<K, V> m = getMap();
		if (m != null) {
			ret = m.remove(key);
		}
		return ret;
	}
	/**
	 * サイズを得る
	 * @return サイズ
	 */
	public int size() {
		int ret = 0;
		Map<K, V> m = getMap();
		if (m != null) {
			ret = m.size();
		}
		return ret;
	}
	/**
	 * クリアする
	 */
	public void clear() {
		Map<K, V> m = getMap();
		if (m != null) {
			m.clear();
		}
	}
	/**
	 * クリア対象かどうかを返す
	 * @return クリア対象の場合、true
	 */
	public boolean isCleanable() {
		return cleanable;
	}

}
