/*
 * File cache key for a text-to-speech temporary file that adds a voice type, so the same file
 * under different voice types gives different keys.
 */
package agnt.cch;

import java.io.File;

/**
 * テキスト音声ファイルキー
 */
public class TtsFileKey extends FileKey {

	/** 音声種別 */
	private int voiceType = -1;

	/**
	 * コンストラクタ
	 * @param voiceType 音声種別
	 * @param f テキスト音声一時ファイル
	 * @param userIndex ユーザインデックス
	 */
	public TtsFileKey(int voiceType, File f, int userIndex) {
		super(f, userIndex);
		this.voiceType = voiceType;
	}
	/** {@inheritDoc} */
	@Override
	protected String makeKeyStr() {
		// The int is put in front of the FileKey string, so voice type 2 with /a/x.wav121000(3)
		// gives 2/a/x.wav121000(3).
		return voiceType + super.makeKeyStr();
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
		if (obj instanceof TtsFileKey) {
			TtsFileKey another = (TtsFileKey)obj;
			if (super.equalsInternal(another)
					&& voiceType == another.voiceType) {
				return true;
			}
			return false;
		} else {
			return false;
		}

	}
}
