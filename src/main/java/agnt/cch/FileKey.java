/*
 * Cache key that identifies a file by its absolute path, size, last-modified time and user index,
 * all read at construction, so a key made before the file changes no longer matches one made
 * after.
 */
package agnt.cch;

import agnt.cmn.CmnUtil;

import java.io.File;

/**
 * ファイルキー
 */
public class FileKey extends CacheKey {

	/** ファイルの絶対パス */
	private String path = null;
	/** ファイルのサイズ */
	private long size = 0L;
	/** ファイルの最終更新日時 */
	private long lastModified = 0L;
	/** ユーザインデックス */
	protected int userIndex = -1;

	/**
	 * コンストラクタ
	 * @param f ファイル
	 * @param userIndex ユーザインデックス
	 */
	public FileKey(File f, int userIndex) {
		path = CmnUtil.getFullPath(f);
		// File.length and lastModified return 0 for a missing file, so a key can still be built
		// for it.
		size = f.length();
		lastModified = f.lastModified();
		this.userIndex = userIndex;
	}
	/** {@inheritDoc} */
	@Override
	protected String makeKeyStr() {
		// For path /a/x.wav, size 12, time 1000 and user 3, this gives /a/x.wav121000(3).
		return path + size + lastModified + "(" + userIndex + ")";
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
		if (obj instanceof FileKey) {
			FileKey another = (FileKey)obj;
			if (path.equals(another.path)
					&& size == another.size
					&& lastModified == another.lastModified
					&& userIndex == another.userIndex) {
				return true;
			}
			return false;
		} else {
			return false;
		}

	}
}
