package agnt.cch;

/**
 * キャッシュ管理ロジック用の定数情報
 */
public interface CchConst {

	/** デフォルトのキャッシュサイズ */
	static final int DEFAULT_CACHE_SIZE = 3000;
	/** ロードファクター(0.75f：デフォルト) */
	static final float CACHE_LOAD_FACTOR = 0.75f;

	/** キャッシュクリア実行時刻(時) */
	static final int CACHE_CLEAR_HOUR = 0;
	/** キャッシュクリア実行時刻(分) */
	static final int CACHE_CLEAR_MIN = 1;

	/** キャッシュID：送信メッセージリクエスト */
	static final String CCH_ID_SEND_MESSAGE = "c_sndmsgreq";
	/** キャッシュID：サーバジョブリクエスト */
	static final String CCH_ID_SERVER_JOB_REQ = "c_svrjobreq";
	/** キャッシュID：テキスト音声ファイルURL */
	static final String CCH_ID_TTS_TEXT = "c_ttstxt";
	/** キャッシュID：ファイルURL */
	static final String CCH_ID_FILE = "c_file";
	/** キャッシュID：添付FAXファイルURL */
	static final String CCH_ID_FAX_FILES = "c_fxfiles";
	/** キャッシュID：添付FAXウェブURL */
	static final String CCH_ID_FAX_URLS = "c_fxurls";
	/** キャッシュID：スケジュールID */
	static final String CCH_ID_STD = "c_std";
	/** キャッシュID：ウェブファイル */
	static final String CCH_ID_WEB_FILE = "c_web_file";

	/** 送信メッセージキャッシュの寿命(単位：ミリ秒) */
	static final long SEND_MESSAGE_EXPIRED_MS = 30 * 60 * 1000L; // 30分

}
