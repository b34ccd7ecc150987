/*
 * Holds pending server job requests in a two-level concurrent map: the outer key is a request's
 * message info and the inner key its custom message id, so one message can wait on several
 * requests. put builds the inner map on demand and overwrites a request with the same id. Removal
 * works on one id pair, on a whole message, or on everything.
 */
package agnt.cch;

import agnt.dt.vo.base.ServerJobReq;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * サーバジョブリクエスト待ち情報マップ
 */
public class ServerJobReqWaitMap {

	/** 待ち情報マップ */
	private Map<String, Map<String, ServerJobReq>> waitMap = new ConcurrentHashMap<String, Map<String, ServerJobReq>>();

	/**
	 * 待ち情報を登録する
	 * @param svrJobReq サーバジョブリクエスト
	 */
	public void put(ServerJobReq svrJobReq) {
		if (svrJobReq == null) {
			return;
		}
		// 顧客送信メッセージ
		String msgInfo = svrJobReq.getMsgInfo();
		Map<String, ServerJobReq> m = waitMap.get(msgInfo);
		if (m == null) {
			m = new ConcurrentHashMap<String, ServerJobReq>();
			// Another thread may have added an inner map since the get above; reusing the one
			// already stored keeps this request from landing in a discarded map.
			Map<String, ServerJobReq> prev = waitMap.putIfAbsent(msgInfo, m);
			if (prev != null) {
				m = prev;
			}
		}
		// デバイスカスタムIDをキーに待ち情報を登録する（同じデバイスカスタムIDの場合は上書き）
		m.put(svrJobReq.getCustomMessageId(), svrJobReq);
	}
	/**
	 * 待ち情報を削除する
	 * @param svrJobReq サーバジョブリクエスト
	 * @return 削除したサーバジョブリクエスト
	 */
	public ServerJobReq remove(ServerJobReq svrJobReq) {
		if (svrJobReq == null) {
			return null;
		}
		return remove(svrJobReq.getMsgInfo(), svrJobReq.getCustomMessageId());
	}
	/**
	 * 待ち情報を削除する
	 * @param msgInfo 携帯顧客メッセージ
	 * @param customMessageId デバイスカスタムID
	 * @return 削除したサーバジョブリクエスト
	 */
	public ServerJobReq remove(String msgInfo, String customMessageId) {
		// ConcurrentHashMap rejects null keys, so without this check a null would throw instead of
		// returning null.
		if (msgInfo == null || customMessageId == null) {
			return null;
		}
		ServerJobReq ret = null;
		Map<String, ServerJobReq> m = waitMap.get(msgInfo);
		// メッセージがある場合
		if (m != null) {
			// デバイスカスタムIDに対応する待ち情報を削除して返す
			ret = m.remove(customMessageId);
		}
		return ret;
	}
	/**
	 * 同じメッセージを持つ待ち情報をすべて削除する
	 * @param svrJobReq サーバジョブリクエスト
	 * @return true:存在しメッセージに対するすべてのデータ削除された場合, false:存在せず変化なし
	 */
	public boolean removeAllBySameMsg(ServerJobReq svrJobReq) {
		if (svrJobReq == null) {
			return false;
		}
		return removeAllBySameMsg(svrJobReq.getMsgInfo());
	}
	/**
	 * 同じメッセージを持つ待ち情報をすべて削除する
	 * @param msgInfo 携帯顧客メッセージ
	 * @return true:存在しメッセージに対するすべてのデータ削除された場合, false:存在せず変化なし
	 */
	public boolean removeAllBySameMsg(String msgInfo) {
		if (msgInfo == null) {
			return false;
		}
		boolean ret = false;
		// Dropping the outer entry removes every request for that message at once: ids "a" and "b"
		// under one message both go, and the result is true.
		Map<String, ServerJobReq> removed = waitMap.remove(msgInfo);
		if (removed != null) {
			// 削除したメッセージの待ち情報マップをクリアする（明示的に）
			removed.clear();
			ret = true;
		}
		return ret;
	}
	/**
	 * すべての待ち情報を削除する
	 */
	public void removeAll() {
		Iterator<Map.Entry<String, Map<String, ServerJobReq>>> it = waitMap.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, Map<String, ServerJobReq>> entry = it.next();
			// エントリを削除する前に中身の待ち情報マップをクリアする（明示的に）
			Map<String, ServerJobReq> map = entry.getValue();
			if (map != null) {
				map.clear();
			}
			it.remove();
		}
		waitMap.clear();
	}
	/**
	 * メッセージ数を得る
	 * @return メッセージ数
	 */
	public int sizeByMsgR() {
		// Counts messages, not requests: two requests under one message count as 1.
		return waitMap.size();
	}
}
