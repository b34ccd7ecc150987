/*
 * Cache key that wraps a single string, uses it directly as its key string and compares it with
 * String.equals.
 */
package agnt.cch;

/**
 * 文字列キー
 */
public class StringKey extends CacheKey {

	/** キー文字列 */
	private String key = null;

	/**
	 * コンストラクタ
	 * @param key キー文字列
	 */
	public StringKey(String key) {
		this.key = key;
	}
	/** {@inheritDoc} */
	@Override
	protected String makeKeyStr() {
		// The stored string is returned unchanged, so StringKeys built from equal strings give
		// equal key strings.
		return key;
	}
	/** {@inheritDoc} */
	@Override
	protected boolean equalsInternal(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof StringKey) {
			StringKey another = (StringKey)obj;
			return key.equals(another.key);

		} else {
			return false;
		}
	}
}
