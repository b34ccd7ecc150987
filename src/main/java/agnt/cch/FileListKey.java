/*
 * Cache key over an ordered list of files in which each file becomes a FileKey with the same user
 * index. Its key string joins those FileKey key strings through a LineBuffer. Equality compares
 * the lists in order, so the same files in a different order give a different key.
 */
package agnt.cch;

import agnt.cmn.LineBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ファイルリストキー
 */
public class FileListKey extends CacheKey {

	/** ファイルキーリスト */
	private List<FileKey> fileKeyList = null;

	/**
	 * コンストラクタ
	 * @param fileList ファイルリスト
	 * @param userIndex ユーザインデックス
	 */
	public FileListKey(List<File> fileList, int userIndex) {
		// The list is created only when the first element arrives, so an empty input leaves
		// fileKeyList null.
		for (File f : fileList) {
			FileKey fileKey = new FileKey(f, userIndex);
			if (fileKeyList == null) {
				fileKeyList = new ArrayList<FileKey>();
			}
			fileKeyList.add(fileKey);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected String makeKeyStr() {
		LineBuffer buf = new LineBuffer();
		for (FileKey fileKey : fileKeyList) {
			buf.append(fileKey.getKeyStr());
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
		if (obj instanceof FileListKey) {
			FileListKey another = (FileListKey)obj;
			return fileKeyList.equals(another.fileKeyList);

		} else {
			return false;
		}
	}

}
