/*
 * Cache key over an ordered list of strings in which each string becomes a StringKey. Its key
 * string joins those StringKey key strings through a LineBuffer. Equality compares the StringKey
 * lists element by element, in order.
 */
package agnt.cch;

import agnt.cmn.LineBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列リストキー
 */
public class StringListKey extends CacheKey {

	/** 文字列キーリスト */
	private List<StringKey> stringKeyList = null;

	/**
	 * コンストラクタ
	 * @param stringList 文字列リスト
	 */
	public StringListKey(List<String> stringList) {
		// The list is created only when the first element arrives, so an empty input leaves
		// stringKeyList null.
		for (String str : stringList) {
			StringKey stringKey = new StringKey(str);
			if (stringKeyList == null) {
				stringKeyList = new ArrayList<StringKey>();
			}
			stringKeyList.add(stringKey);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected String makeKeyStr() {
		LineBuffer buf = new LineBuffer();
		for (StringKey stringKey : stringKeyList) {
			buf.append(stringKey.getKeyStr());
		}
		return buf.toString();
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
		if (obj instanceof StringListKey) {
			StringListKey another = (StringListKey)obj;
			return stringKeyList.equals(another.stringKeyList);

		} else {
			return false;
		}
	}

}
