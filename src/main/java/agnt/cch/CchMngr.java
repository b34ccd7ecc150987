package agnt.cch;

import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.dt.vo.base.ServerJobReq;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.sub.CstMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * キャッシュ管理クラス
 */
public class CchMngr extends BaseCchMngr {

	/** シングルトンオブジェクト */
	private static CchMngr singleton = new CchMngr();
	/** 
	 * シングルトンオブジェクトを得る
	 * @return シングルトンオブジェクト
	 */
	public static CchMngr getInstance() {
		return singleton;
	}
	/**
	 * プライベートコンストラクタ
	 */
	private CchMngr() {
		super("cchMngr");
	}
	
	/**
	 * マネージャ準備処理
	 * @return true:正常終了, false:エラー発生
	 */
	@Override
	protected boolean prepareJobMngr() throws Exception {
		
		// キャッシュの準備
		prepareCch();

		return true;
	}

	/**
	 * マネージャ処理開始 
	 */
	@Override
	protected void startInternal() throws Exception {

		if (GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".startInternal");

		// The caches are created here at start, not in prepareCch. Send-message caches are created
		// per message type as CCH_ID_SEND_MESSAGE plus the type, e.g. "c_sndmsgreq2", which is the
		// same id that save, restore and size build.
		setupCache();

		// マネージャ処理開始後共通処理
		afterStart(true);
	}

	/** サーバジョブ待ち情報マップ */
	private ServerJobReqWaitMap svrJobReqWaitMap = null;

	/**
	 * キャッシュ等の準備（キャッシュの生成はsetupCacheで行う）
	 */
	private void prepareCch() {
	}

	/**
	 * キャッシュをセットアップする
	 */
	protected void setupCache() {
		// 既定のキャッシュを作る
		// 送信メッセージキャッシュ2
		addCache(CchConst.CCH_ID_SEND_MESSAGE + 2, false);
		// 送信メッセージキャッシュ3
		addCache(CchConst.CCH_ID_SEND_MESSAGE + 3, false);
		// 送信メッセージキャッシュ4
		addCache(CchConst.CCH_ID_SEND_MESSAGE + 4, false);
		// テキスト音声ファイルURLキャッシュ
		addCache(CchConst.CCH_ID_TTS_TEXT, true);
		// (音声・ファイルパス)ファイルURLキャッシュ
		addCache(CchConst.CCH_ID_FILE, true);
		// 添付FAXファイルURLキャッシュ
		addCache(CchConst.CCH_ID_FAX_FILES, true);
		// FAX原稿ウェブURLキャッシュ
		addCache(CchConst.CCH_ID_FAX_URLS, true);
		// スケジュールIDキャッシュ
		addCache(CchConst.CCH_ID_STD, false);
		// ウェブファイルキャッシュ
		addCache(CchConst.CCH_ID_WEB_FILE, true);

		// サーバジョブ待ち情報マップ
		svrJobReqWaitMap = new ServerJobReqWaitMap();
	}


	/**
	 * ログ用文字列を得る
	 * @return ログ用文字列
	 */
	public String getLogString() {
		LineBuffer buf = new LineBuffer();
		boolean wrote = false;

		// メッセージタイプ毎の送信メッセージリクエストキャッシュサイズ出力
		for(int messageType : GblCnst.MSGTYPES) {
			// The id is built the same way as in setupCache. A type with no cache, or with an
			// empty one, is left out of the output.
			int size = size(CchConst.CCH_ID_SEND_MESSAGE + messageType);
			if (size > 0) {
				// The separator goes only before the second and later items, e.g. "c_sndmsgreq2=5,
				// c_svrjobreq=3".
				if (wrote) {
					buf.append(", ");
				}
				buf.append(CchConst.CCH_ID_SEND_MESSAGE + messageType)
					.append("=").append(size);
				if (!wrote) {
					wrote = true;
				}
			}
		}
		// サーバジョブリクエストキャッシュサイズ出力
		int size = svrJobReqWaitMap != null ? svrJobReqWaitMap.sizeByMsgR() : 0;
		// This counts distinct messages waiting, not individual server job requests.
		if (size > 0) {
			if (wrote) {
				buf.append(", ");
			}
			buf.append(CchConst.CCH_ID_SERVER_JOB_REQ)
				.append("=").append(size);
			if (!wrote) {
				wrote = true;
			}
		}
		// スケジュール連携IDサイズ出力
		size = size(CchConst.CCH_ID_STD);
		if (size > 0) {
			if (wrote) {
				buf.append(", ");
			}
			buf.append(CchConst.CCH_ID_STD)
				.append("=").append(size);
			if (!wrote) {
				wrote = true;
			}
		}
		return buf.toString();
	}


	/** {@inheritDoc} */
	@Override
	protected void adjustCacheWhenClean(Cache<CacheKey, Object> cache) {
		// キャッシュID
		String cid = cache.getId();
		// 送信メッセージリクエストキャッシュの場合
		if (cid.startsWith(CchConst.CCH_ID_SEND_MESSAGE)) {
			// 他スレッドの保存・復元と並行して走査しないようにマップで同期する
			synchronized (cache.getMap()) {
				// キャッシュマップイテレータを得る
				Iterator<Map.Entry<CacheKey, Object>> it = cache.getMap().entrySet().iterator();
				// 送信メッセージリクエストキャッシュイテレータ
				while (it.hasNext()) {
					Map.Entry<CacheKey, Object> entry = it.next();
					// A failure on one entry, including a wrong value type, is logged and the scan
					// goes on. That entry stays in the cache until a later clean.
					try {
						// 期限切れの場合
						if (entry.getKey().isExpired(CchConst.SEND_MESSAGE_EXPIRED_MS)) {
							// 送信メッセージリクエスト
							SendMessage2ReqE sndMsgReq = (SendMessage2ReqE)entry.getValue();
							// A null value still has its cache entry removed; there are just no
							// server job requests to drop.
							if (sndMsgReq != null) {
								// メッセージが同じサーバジョブリクエストをすべて削除する
								removeAllServerJobReqsBySameMsg(sndMsgReq.getMsgInfo());
							}
							// 送信メッセージリクエストを削除
							it.remove();
						}
					} catch (Exception e) {
						// The key string is logged because the value may be what failed.
						mainlogger().warn("cid=" + cid + ", key=" + entry.getKey().getKeyStr(), e);
					}
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// キャッシュ保存系
	// （これ以降はキャッシュ種別毎にそれぞれ保存・復元・削除系のメソッドを定義する）
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 送信メッセージリクエストをキャッシュに保存する
	 * @param sndMsgReq 送信メッセージリクエスト
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveSndMsgReq(SendMessage2ReqE sndMsgReq) {
		// 文字列キーを作る
		String msgInfo = sndMsgReq.getMsgInfo();
		// キーを作る（保存時間つき）
		CacheKey key = new StringKey(msgInfo);
		// The time stamped here is what the cleanup checks against SEND_MESSAGE_EXPIRED_MS (30
		// minutes). Keys built in restore and remove carry no save time.
		key.setSavedTime(System.currentTimeMillis());
		// 保存する
		boolean saved = save(CchConst.CCH_ID_SEND_MESSAGE + sndMsgReq.getMessageType(), key, sndMsgReq);
		return saved;
	}
	/**
	 * 送信メッセージリクエストを復元する
	 * @param cstMsg 顧客送信メッセージ
	 * @return 送信メッセージリクエスト
	 */
	public SendMessage2ReqE restoreSndMsgReq(CstMsg cstMsg) {
		// 文字列キーを作る
		String msgInfo = cstMsg.getMsgInfo();
		// 復元する
		SendMessage2ReqE ret = (SendMessage2ReqE)restore(CchConst.CCH_ID_SEND_MESSAGE + cstMsg.getMessageType(), new StringKey(msgInfo));
		// Looking in the cache of a different message type than the one saved under returns null.
		return ret;
	}
	/** 
	 * 送信メッセージリクエストを削除する
	 * @param cstMsg 顧客送信メッセージ
	 * @return 削除された送信メッセージリクエスト
	 */
	public SendMessage2ReqE removeSndMsgReq(CstMsg cstMsg) {
		// 文字列キーを作る
		String msgInfo = cstMsg.getMsgInfo();
		// 削除する
		SendMessage2ReqE ret = (SendMessage2ReqE)remove(CchConst.CCH_ID_SEND_MESSAGE + cstMsg.getMessageType(), new StringKey(msgInfo));
		return ret;
	}
	/**
	 * 送信メッセージリクエストキャッシュの数を得る
	 * @param messageType メッセージタイプ:2～4
	 * @return 送信メッセージリクエストキャッシュのサイズ
	 */
	public int getSndMsgReqCnt(int messageType) {
		return size(CchConst.CCH_ID_SEND_MESSAGE + messageType);
	}
	/**
	 * すべてのサーバジョブ待ち情報をクリアする
	 */
	public synchronized void clearAllAboutServerJob() {
		// すべての送信メッセージリクエストキャッシュ
		for (int messageType : GblCnst.MSGTYPES) {
			// キャッシュIDを作る
			String cid = CchConst.CCH_ID_SEND_MESSAGE + messageType;
			// キャッシュを得る
			Cache<CacheKey, Object> cache = getCache(cid);
			// キャッシュがあればクリア
			if (cache != null) {
				// Clearing empties the map but keeps the cache, so later saves for this type still
				// succeed.
				cache.clear();
			}
		}

		// すべてのサーバジョブリクエスト待ち情報をクリア
		if (svrJobReqWaitMap != null) {
			// Send-message caches and wait information are cleared under the manager's lock, so
			// two callers of this method do not interleave.
			svrJobReqWaitMap.removeAll();
		}
	}

	/**
	 * SCH-ID情報をキャッシュに保存する
	 * @param msgInfo 送信メッセージ
	 * @param stdId 連携ID
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveStdId(String msgInfo, String stdId) {
		boolean ret = save(CchConst.CCH_ID_STD, new StringKey(msgInfo), stdId);
		return ret;
	}
	/**
	 * SCH-ID情報をキャッシュから取得する
	 * @param msgInfo 送信メッセージ
	 * @return 連携ID、存在しない場合null
	 */
	public String restoreStdId(String msgInfo) {
		String ret = (String)restore(CchConst.CCH_ID_STD, new StringKey(msgInfo));
		return ret;
	}
	/**
	 * SCH-ID情報をキャッシュから削除する（存在すれば削除して返す）
	 * @param msgInfo 送信メッセージ
	 * @return 連携ID、存在しない場合null
	 */
	public String removeStdId(String msgInfo) {
		String ret = (String)remove(CchConst.CCH_ID_STD, new StringKey(msgInfo));
		return ret;
	}

	/**
	 * テキスト音声ファイルURLをキャッシュに保存する
	 * @param voiceType 音声種別
	 * @param ttsText テキスト音声テキスト
	 * @param userIndex ユーザインデックス
	 * @param serverUrl テキスト音声ファイルURL
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveTtsTextUrl(int voiceType, String ttsText, int userIndex, String serverUrl) {
		boolean ret = save(CchConst.CCH_ID_TTS_TEXT, new TtsTextKey(voiceType, ttsText, userIndex), serverUrl);
		return ret;
	}
	/**
	 * テキスト音声ファイルURLをキャッシュから取得する
	 * @param voiceType 音声種別
	 * @param ttsText テキスト音声テキスト
	 * @param userIndex ユーザインデックス
	 * @return テキスト音声ファイルURL
	 */
	public String restoreTtsTextUrl(int voiceType, String ttsText, int userIndex) {
		String ret = (String)restore(CchConst.CCH_ID_TTS_TEXT, new TtsTextKey(voiceType, ttsText, userIndex));
		return ret;
	}

	/**
	 * テキスト音声一時ファイルURLをキャッシュに保存する
	 * @param voiceType 音声種別
	 * @param ttsFile テキスト音声ファイル
	 * @param userIndex ユーザインデックス
	 * @param serverUrl テキスト音声ファイルURL
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveTtsFileUrl(int voiceType, File ttsFile, int userIndex, String serverUrl) {
		// This shares the file cache with the voice and media file URLs, but uses its own key type
		// that includes the voice type.
		boolean ret = save(CchConst.CCH_ID_FILE, new TtsFileKey(voiceType, ttsFile, userIndex), serverUrl);
		return ret;
	}
	/**
	 * テキスト音声一時ファイルURLをキャッシュから取得する
	 * @param voiceType 音声種別
	 * @param ttsFile テキスト音声ファイル
	 * @param userIndex ユーザインデックス
	 * @return テキスト音声ファイルURL
	 */
	public String restoreTtsFileUrl(int voiceType, File ttsFile, int userIndex) {
		String ret = (String)restore(CchConst.CCH_ID_FILE, new TtsFileKey(voiceType, ttsFile, userIndex));
		return ret;
	}

	/**
	 * 音声ファイルURLをキャッシュに保存する
	 * @param voiceFile 音声ファイル
	 * @param userIndex ユーザインデックス
	 * @param serverUrl 音声ファイルURL
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveVoiceFileUrl(File voiceFile, int userIndex, String serverUrl) {
		// This builds the same kind of key from the same arguments and in the same cache as
		// saveMediaFileUrl, so one file and user index address a single entry for both.
		boolean ret = save(CchConst.CCH_ID_FILE, new FileKey(voiceFile, userIndex), serverUrl);
		return ret;
	}
	/**
	 * 音声ファイルURLをキャッシュから取得する
	 * @param voiceFile 音声ファイル
	 * @param userIndex ユーザインデックス
	 * @return 音声ファイルURL
	 */
	public String restoreVoiceFileUrl(File voiceFile, int userIndex) {
		String ret = (String)restore(CchConst.CCH_ID_FILE, new FileKey(voiceFile, userIndex));
		return ret;
	}

	/**
	 * ファイルパスURLをキャッシュに保存する
	 * @param mediaFile メディアファイル
	 * @param userIndex ユーザインデックス
	 * @param serverUrl ファイルパスURL
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveMediaFileUrl(File mediaFile, int userIndex, String serverUrl) {
		boolean ret = save(CchConst.CCH_ID_FILE, new FileKey(mediaFile, userIndex), serverUrl);
		return ret;
	}
	/**
	 * ファイルパスURLをキャッシュから取得する
	 * @param mediaFile メディアファイル
	 * @param userIndex ユーザインデックス
	 * @return ファイルパスURL
	 */
	public String restoreMediaFileUrl(File mediaFile, int userIndex) {
		String ret = (String)restore(CchConst.CCH_ID_FILE, new FileKey(mediaFile, userIndex));
		return ret;
	}

	/**
	 * ウェブファイルをキャッシュに保存する
	 * @param webFileUrl FAX原稿ウェブURL
	 * @param tempFilePath FAX原稿ファイルパス
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveWebFile(String webFileUrl, String tempFilePath) {
		boolean ret = save(CchConst.CCH_ID_WEB_FILE, new StringKey(webFileUrl), tempFilePath);
		return ret;
	}
	/**
	 * ウェブファイルをキャッシュから取得する
	 * @param webFileUrl FAX原稿ウェブURL
	 * @return FAX原稿ファイルパス
	 */
	public String restoreWebFile(String webFileUrl) {
		String ret = (String)restore(CchConst.CCH_ID_WEB_FILE, new StringKey(webFileUrl));
		return ret;
	}

	/**
	 * FAX原稿ファイルURLをキャッシュに保存する
	 * @param faxFiles FAX原稿ファイル
	 * @param userIndex ユーザインデックス
	 * @param serverUrl FAX原稿ファイルURL
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveFaxFilesUrl(List<File> faxFiles, int userIndex, String serverUrl) {
		boolean ret = save(CchConst.CCH_ID_FAX_FILES, new FileListKey(faxFiles, userIndex), serverUrl);
		return ret;
	}
	/**
	 * FAX原稿ファイルURLをキャッシュから取得する
	 * @param faxFiles FAX原稿ファイル
	 * @param userIndex ユーザインデックス
	 * @return FAX原稿ファイルURL
	 */
	public String restoreFaxFilesUrl(List<File> faxFiles, int userIndex) {
		String ret = (String)restore(CchConst.CCH_ID_FAX_FILES, new FileListKey(faxFiles, userIndex));
		return ret;
	}

	/**
	 * FAX原稿ウェブURLをキャッシュに保存する
	 * @param faxUrls FAX原稿ウェブURL
	 * @param userIndex ユーザインデックス
	 * @param serverUrl FAX原稿ファイルURL
	 * @return true:保存完了, false:保存失敗(キャッシュがない場合)
	 */
	public boolean saveFaxUrlsUrl(List<String> faxUrls, int userIndex, String serverUrl) {
		// The user index is part of the key, so the same URL list for different users is cached
		// separately.
		boolean ret = save(CchConst.CCH_ID_FAX_URLS, new StringListKey(faxUrlsKeyList(faxUrls, userIndex)), serverUrl);
		return ret;
	}
	/**
	 * FAX原稿ウェブURLをキャッシュから取得する
	 * @param faxUrls FAX原稿ウェブURL
	 * @param userIndex ユーザインデックス
	 * @return FAX原稿ファイルURL
	 */
	public String restoreFaxUrlsUrl(List<String> faxUrls, int userIndex) {
		String ret = (String)restore(CchConst.CCH_ID_FAX_URLS, new StringListKey(faxUrlsKeyList(faxUrls, userIndex)));
		return ret;
	}
	/**
	 * FAX原稿ウェブURLキャッシュのキー用リストを作る（ユーザインデックスを先頭に付ける）
	 * @param faxUrls FAX原稿ウェブURL
	 * @param userIndex ユーザインデックス
	 * @return キー用リスト
	 */
	private static List<String> faxUrlsKeyList(List<String> faxUrls, int userIndex) {
		List<String> list = new ArrayList<String>();
		// For example, userIndex 3 with URLs [a, b] gives ["3", "a", "b"]. A null list and an
		// empty list both give ["3"] and share one entry.
		list.add(String.valueOf(userIndex));
		if (faxUrls != null) {
			list.addAll(faxUrls);
		}
		return list;
	}

	/**
	 * サーバジョブリクエストを保存する
	 * @param svrJobReq サーバジョブリクエスト
	 */
	public void saveServerJobReq(ServerJobReq svrJobReq) {
		// svrJobReqWaitMap exists only after setupCache has run. Unlike getLogString, this and the
		// methods below do not check for null.
		svrJobReqWaitMap.put(svrJobReq);
	}
	/**
	 * サーバジョブリクエストを削除する
	 * @param svrJobReq サーバジョブリクエスト
	 * @return 削除したサーバジョブリクエスト
	 */
	public ServerJobReq removeServerJobReq(ServerJobReq svrJobReq) {
		return svrJobReqWaitMap.remove(svrJobReq);
	}
	/**
	 * サーバジョブリクエストを削除する
	 * @param msgInfo 携帯顧客メッセージ
	 * @param customMessageId デバイスカスタムID
	 * @return 削除したサーバジョブリクエスト
	 */
	public ServerJobReq removeServerJobReq(String msgInfo, String customMessageId) {
		return svrJobReqWaitMap.remove(msgInfo, customMessageId);
	}
	/**
	 * 同じメッセージを持つサーバジョブリクエストをすべて削除する
	 * @param svrJobReq サーバジョブリクエスト
	 */
	public void removeAllServerJobReqsBySameMsg(ServerJobReq svrJobReq) {
		svrJobReqWaitMap.removeAllBySameMsg(svrJobReq);
	}
	/**
	 * 同じメッセージを持つサーバジョブリクエストをすべて削除する（例外は無視する）
	 * @param msgInfo 携帯顧客メッセージ
	 */
	public void removeAllServerJobReqsBySameMsg(String msgInfo) {
		// This is called from the cleanup while the send-message cache is locked. Any failure is
		// dropped so the expired entry can still be removed.
		try {
			svrJobReqWaitMap.removeAllBySameMsg(msgInfo);
		} catch (Exception e) {
		}
	}
}
