package agnt.cch;

import agnt.cmn.LineBuffer;
import agnt.main.rtn.SchedJobMngr;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.quartz.SchedulerException;

/**
 * キャッシュ管理クラス
 */
public abstract class BaseCchMngr extends SchedJobMngr {

	/** キャッシュマップ */
	private Map<String, Cache<CacheKey, Object>> cacheMap = Collections.synchronizedMap(new HashMap<String, Cache<CacheKey, Object>>()); 

	/**
	 * コンストラクタ
	 */
	protected BaseCchMngr(String name) {
		super(name);
	}

	/** {@inheritDoc} */
	@Override
	protected void scheduling() throws SchedulerException  {
		// キャッシュクリアJob
		scheduleDailyJob(CacheCleanJob.class, "CacheCleanJob", CchConst.CACHE_CLEAR_HOUR, CchConst.CACHE_CLEAR_MIN);
	}

	/**
	 * キャッシュ定期クリア
	 */
	public void doJobCleanCache() {
		LineBuffer buf = new LineBuffer();
		// すべてのキャッシュを見る
		for (Cache<CacheKey, Object> cache : cacheMap.values()) {
			// クリア対象のキャッシュなら
			if (cache.isCleanable()) {
				// クリア前のサイズを得る
				int before = cache.size();
				// クリア
				cache.clear();
				// クリア後のサイズを得る
				int after = cache.size();
				
				// サイズ情報をバッファに書き込む
				if (buf.length() > 0) {
					buf.append(", ");
				}
				buf.append("[").append(cache.getId()).append("]:")
					.append(before).append("->").append(after);
			}
			// キャッシュ毎の固有処理
			adjustCacheWhenClean(cache);
		}
		mainlogger().info(logPrefix + ": cache clearing: " + buf);
	}
	/**
	 * キャッシュ毎の固有処理
	 * @param cache キャッシュ
	 */
	protected abstract void adjustCacheWhenClean(Cache<CacheKey, Object> cache);


	/**
	 * 新しいキャッシュを追加する
	 * @param cid キャッシュID
	 * @param cleanable クリア対象かどうか
	 * @return キャッシュ
	 */
	public Cache<CacheKey, Object> addCache(String cid, boolean cleanable) {
		Cache<CacheKey, Object> ret = new Cache<CacheKey, Object>(cid, cleanable);
		ret.init();
		cacheMap.put(ret.getId(), ret);
		return ret;
	}

	/**
	 * キャッシュを得る
	 * @param cid キャッシュID
	 * @return キャッシュ、存在しない場合null
	 */
	public Cache<CacheKey, Object> getCache(String cid) {
		return cacheMap.get(cid);
	}

	/**
	 * キャッシュがなければ新しく作って返す
	 * @param cid キャッシュID
	 * @param cleanable クリア対象かどうか
	 * @return キャッシュ
	 */
	public Cache<CacheKey, Object> getCacheSafe(String cid, boolean cleanable) {
		Cache<CacheKey, Object> ret = cacheMap.get(cid);
		if (ret == null) {
			ret = addCache(cid, cleanable);
		}
		return ret;
	}

	/**
	 * キャッシュにキーと値を保存する
	 * @param cid キャッシュID
	 * @param key キー
	 * @param val 値
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean save(String cid, CacheKey key, Object val) {
		boolean ret = false;
		// キャッシュを得てみる
		Cache<CacheKey, Object> cache = getCache(cid);
		// キャッシュがあれば
		if (cache != null) {
			// 保存する
			cache.put(key, val);
			ret = true;
			mainlogger().debug("--> " + cid + ": [" + key + "] saved.");
		}
		return ret;
	}
	/**
	 * キャッシュにキーと値を保存する（キャッシュがなければ新しく作る）
	 * @param cid キャッシュID
	 * @param key キー
	 * @param val 値
	 * @param cleanable キャッシュ新規作成時クリア対象かどうか
	 */
	public void saveSafe(String cid, CacheKey key, Object val, boolean cleanable) {
		// キャッシュがなければ新しく作り、putする
		getCacheSafe(cid, cleanable).put(key, val);
	}
	/**
	 * キャッシュからキーを指定して値を復元する
	 * @param cid キャッシュID
	 * @param key キー
	 * @return 値、存在しない場合null
	 */
	public Object restore(String cid, CacheKey key) {
		Object ret = null;
		// キャッシュを得てみる
		Cache<CacheKey, Object> cache = getCache(cid);
		// キャッシュがあれば
		if (cache != null) {
			// 値を得てみる
			ret = cache.get(key);
		}
		if (ret != null) {
			mainlogger().debug("--> " + cid + ": [" + key + "] restored.");
		}
		return ret;
	}
	/**
	 * キャッシュからキーを指定して情報を削除する
	 * @param cid キャッシュID
	 * @param key キー
	 * @return 値、存在しない場合null
	 */
	public Object remove(String cid, CacheKey key) {
		Object ret = null;
		// キャッシュを得てみる
		Cache<CacheKey, Object> cache = getCache(cid);
		// キャッシュがあれば
		if (cache != null) {
			// 値を削除してみる
			ret = cache.remove(key);
			if (ret != null) {
				mainlogger().debug("--> " + cid + ": [" + key + "] removed.");
			}
		}
		return ret;
	}
	/**
	 * キャッシュのサイズを返す
	 * @param cid キャッシュID
	 * @return キャッシュのサイズ
	 */
	public int size(String cid) {
		int ret = 0;
		// キャッシュを得てみる
		Cache<CacheKey, Object> cache = getCache(cid);
		// キャッシュがあれば
		if (cache != null) {
			// サイズを得る
			ret = cache.size();
		}
		return ret;
	}
	/**
	 * すべてのキャッシュのサイズのログ出力用文字列を作って返す
	 * @return すべてのキャッシュのサイズのログ出力用文字列
	 */
	public String getRemainString() {
		LineBuffer buf = new LineBuffer();
		boolean wrote = false;
		// すべてのキャッシュを見る
		for (Cache<CacheKey, Object> cache : cacheMap.values()) {
			if (wrote) {
				buf.append(", ");
			}
			buf.append(cache.getId()).append("=").append(cache.size());
			if (!wrote) {
				wrote = true;
			}
		}
		return buf.toString();
	}

}
