package agnt.cch;

/**
 * キャッシュキー
 */
public abstract class CacheKey {

	/** ハッシュコード */
	private int hashCode = HASH_CODE_NONE;
	/** キーの文字列表現 */
	private String keyStr = null;
	/** 保存時刻(ミリ秒) */
	private Long savedTime = null;

	/**
	 * キーの文字列表現を作って返す
	 * @return キーの文字列表現
	 */
	protected abstract String makeKeyStr();
	/**
	 * equals処理の本体
	 * @param obj 比較対象オブジェクト
	 * @return true:一致する, false:一致しない
	 */
	protected abstract boolean equalsInternal(Object obj);

	/**
	 * 保存時刻を設定する
	 * @param timeMillis 保存時刻(ミリ秒)
	 */
	public void setSavedTime(long timeMillis) {
		this.savedTime = timeMillis;
	}
	/**
	 * 経過時間が経過ミリ秒を越えたかどうかを返す
	 * @param expiredMillis 経過ミリ秒
	 * @return true:経過時間が経過ミリ秒を越えた場合, false:保存時刻未設定またはまだ経過ミリ秒以内の場合
	 */
	public boolean isExpired(long expiredMillis) {
		if (savedTime == null) {
			return false;
		}
		if (System.currentTimeMillis() - savedTime > expiredMillis) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		if (hashCode == HASH_CODE_NONE) {
			hashCode = getKeyStr().hashCode();
		}
		return hashCode;
	}
	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj) {
		return equalsInternal(obj);
	}

	/**
	 * キーの文字列表現を取得する（未生成の場合、生成して返す）
	 * @return キーの文字列表現
	 */
	public final String getKeyStr() {
		if (keyStr == null) {
			keyStr = makeKeyStr();
		}
		return keyStr;
	}
	/** {@inheritDoc} */
	@Override
	public String toString() {
		return getKeyStr();
	}


	/** ハッシュコードが未計算であることを示す値 */
	protected static final int HASH_CODE_NONE = Integer.MIN_VALUE;

}
