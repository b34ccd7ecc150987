/*
 * Routes each queued send request by message type: SMS requests go straight to the send queue for
 * their type, while voice, fax and media requests first get any cached server URLs restored onto
 * their parts. If any part still has server work pending, the request is saved through the cache
 * manager and a storage, conversion or download job is started for each pending part; otherwise
 * the request is sent directly. prepareWorker supplies the queue and cache managers and the three
 * file directories that the other methods read.
 */
package agnt.qu.qnqw;

import agnt.cch.CchMngr;
import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.dt.DtUtil;
import agnt.dt.vo.intrnl.DownloadData;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.dt.vo.msp.ConvertDataReq;
import agnt.dt.vo.msp.ConvertReq;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.SendMessageBundleE;
import agnt.dt.vo.msp.SendMessageE;
import agnt.dt.vo.msp.StorageReq;
import agnt.dt.vo.scn.MstgNode;
import agnt.dt.vo.scn.MstgObj;
import agnt.dt.vo.sub.CstMsgForAttach;
import agnt.dt.vo.sub.CstMsgForMsg;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MngrInfo;
import agnt.qu.QuMngr;
import agnt.qu.base.SingleItemQueueWorker;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestQW extends SingleItemQueueWorker<SendMessage2ReqE> {

	/**
	 * Set in prepareWorker; processItem and the job starters use it to reach the per-type send
	 * queue and the download queue.
	 */
	private QuMngr	quMngr		= null;
	private CchMngr cchMngr		= null;
	
	/**
	 * Base directories that relative voice, fax and media file names are resolved against through
	 * fileInDir.
	 */
	private String	vmsDir		= null;
	private String	fmsDir		= null;
	private String	mmsDir		= null;
	
	@Override
	protected void prepareWorker() {
		super.prepareWorker();
		quMngr		= MngrInfo.getQuMngr();
		cchMngr		= MngrInfo.getCchMngr();
		
		AgntConfig aCfg	= CfgUtil.getConfig();
		vmsDir		= aCfg.getVmsFileDir();
		fmsDir		= aCfg.getFmsSendDir();
		mmsDir		= aCfg.getMmsFileDir();
	}

	@Override
	protected void processItem(SendMessage2ReqE item) throws Exception {
		// SMS types skip the cache and server-job stages, since they carry no parts that need
		// storing or converting.
		int			msgTy	= item.getMessageType();
		
		if (DtUtil.isSmsMessage(msgTy)) {
			quMngr.getSendQ(msgTy).offer(item);
		} else {
			// Restoring cached URLs first can mark parts as done, so the isAllSvrJobDone check
			// below only sees the work that is still outstanding.
			checkCache(item);
			
			if (! item.isAllSvrJobDone()) {
				LgUtil.dglogger().trace("~~~~~~~~~~" + logPrefix + ".processItem: saveSndMsgReq-msgInfo=" + item.getMsgInfo());
				try {
					// The request is saved before any job starts; a false result is turned into an
					// exception so it takes the same error path as a thrown failure.
					boolean	saved	= cchMngr.saveSndMsgReq(item);
					if (saved) {
						if (DtUtil.isVmsMessage(msgTy)) {
							startVmsServerJob(item);
						} else if (DtUtil.isFmsMessage(msgTy)) {
							startFmsServerJob(item);
						} else if (DtUtil.isMmsMessage(msgTy)) {
							startMmsServerJob(item);
						} else {
							LgUtil.dglogger().error(logPrefix + ".processItem: unknown item: " + item);
						}
					} else {
						throw new Exception("saving sndMsgReq: fail!");
					}
				} catch(Exception ie) {
					// result code 92 marks a missing file, 99 any other failure
					int	tcsResult	= (ie instanceof FileNotFoundException || ie.getCause() instanceof FileNotFoundException) ? 92 : 99;
					// The request is marked failed before the exception is rethrown, so the caller
					// still sees the failure.
					DtUtil.processErrBeforeSend(item, tcsResult, -1);
					throw ie;
				}
			} else {
				DtUtil.sendMsg(item);
			}
		}
	}

	/**
	 * Fills in server URLs from the cache for the active user's index, choosing the part layout by
	 * message type and, for fax, by subtype 20 (local files) or 21 (storage URLs).
	 */
	private void checkCache(SendMessage2ReqE sndMsgReq) {
		int							msgTy		= sndMsgReq.getMessageType();
		int							usrIdx		= MngrInfo.getSsMngr().getActiveUserIndex();
		
		if (DtUtil.isVmsMessage(msgTy)) {
			if (! sndMsgReq.isEnormous()) {
				SendMessageE		sndMsg		= sndMsgReq.getMessage();
				if (sndMsg != null) {
					MstgObj				mstgObj		= sndMsgReq.getMessage().getMstgObj();
					checkCacheForMstgObj(mstgObj, usrIdx);
				}
			} else {
				// A large voice request keeps one MstgObj per bundle, and each is checked in turn;
				// an empty bundle map leaves nothing to restore.
				if (sndMsgReq.messageBundleSize() > 0) {
					for(SendMessageBundleE mstgObjBndl : sndMsgReq.getMessageBundleMap().values()) {
						MstgObj				mstgObj		= mstgObjBndl.getMstgObj();
						checkCacheForMstgObj(mstgObj, usrIdx);
					}
					return;
				}
			}
		} else if (DtUtil.isFmsMessage(msgTy)) {
			int		msgSubTy	= sndMsgReq.getMsgSubtype();
			if (msgSubTy == 20) {
				checkCacheForFaxFiles(sndMsgReq.getAttachments(), usrIdx);
			} else if (msgSubTy == 21) {
				checkCacheForFaxUrls(sndMsgReq.getAttachments(), usrIdx);
			}
		} else if (DtUtil.isMmsMessage(msgTy)) {
			checkCacheForMediaFiles(sndMsgReq.getAttachments(), usrIdx);
		}
	}

	/**
	 * For each pending node, looks up a cached URL by ment type: 2 is TTS text, 3 a voice file and
	 * 4 a TTS file. A node keeps its pending state when the lookup returns null.
	 */
	private void checkCacheForMstgObj(MstgObj mstgObj, int usrIdx) {
		if (mstgObj == null)	return;
		
		int					voiceTy	= mstgObj.getVoiceType();
		MstgNode			mstgNode	= null;
		for(Map.Entry<Integer, MstgNode> item : mstgObj.getMap().entrySet()) {
			mstgNode	= item.getValue();
			if (! mstgNode.isSvrJobDone()) {
				int		mentTy	= mstgNode.getMentType();
				String	ment	= mstgNode.getMent();
				
				String	url		= null;
				if (mentTy == 2) {
					url	= cchMngr.restoreTtsTextUrl(voiceTy, ment, usrIdx);
				} else if (mentTy == 3) {
					File	vmsFile	= fileInDir(vmsDir, ment);
					// The resolved file is stored on the node even when no cached URL is found.
					mstgNode.setFile(vmsFile);
					url	= cchMngr.restoreVoiceFileUrl(vmsFile, usrIdx);
				} else if (mentTy == 4) {
					File	vmsFile	= fileInDir(vmsDir, ment);
					mstgNode.setFile(vmsFile);
					url	= cchMngr.restoreTtsFileUrl(voiceTy, vmsFile, usrIdx);
				}
				
				if (url != null) {
					mstgNode.setMentFinalUrl(url);
				}
			}
		}
	}

	/**
	 * The first attachment's done flag stands for the whole fax set; one URL is looked up for all
	 * the files together and stored only on the first attachment.
	 */
	private void checkCacheForFaxFiles(Attachments attchs, int usrIdx) {
		if (attchs == null)		return;
		
		if (! attchs.getFirst().isSvrJobDone()) {
			List<File>	files	= new ArrayList<File>();
			Attachment	att		= null;
			for(Map.Entry<Integer, Attachment> attItem : attchs.getMap().entrySet()) {
				att	= attItem.getValue();
				File	file	= fileInDir(fmsDir, att.getDbContent());
				att.setFile(file);
				files.add(file);
			}
			String		url		= cchMngr.restoreFaxFilesUrl(files, usrIdx);
			if (url != null) {
				attchs.getFirst().setFinalUrl(url);
			}
		}
	}

	private void checkCacheForFaxUrls(Attachments attchs, int usrIdx) {
		if (attchs == null)		return;
		
		if (! attchs.getFirst().isSvrJobDone()) {
			String		url		= cchMngr.restoreFaxUrlsUrl(attchs.getStrgUrls(), usrIdx);
			if (url != null) {
				attchs.getFirst().setFinalUrl(url);
			}
		}
	}

	/**
	 * Each media attachment is checked on its own. Web content maps to a previously downloaded
	 * local file, and when none exists the attachment is skipped and left pending.
	 */
	private void checkCacheForMediaFiles(Attachments attchs, int usrIdx) {
		if (attchs == null)		return;
		
		File	file	= null;
		for(Map.Entry<Integer, Attachment> attItem : attchs.getMap().entrySet()) {
			Attachment	att	= attItem.getValue();
			if (! att.isSvrJobDone()) {
				if (att.isWebContent()) {
					String	dbContent	= att.getDbContentTrim();
					String	temp		= cchMngr.restoreWebFile(dbContent);
					if (temp != null) {
						file			= new File(temp);
					} else {
						continue;
					}
				} else {
					String	attFn	= att.getDbContent();
					// With the option on, an absolute name is used as given; a relative name still
					// resolves under mmsDir.
					if (AgntOption.allowAbsoluteAttachFile()) {
						file	= new File(attFn);
						if (! file.isAbsolute()) {
							file	= fileInDir(mmsDir, attFn);
						}
					} else {
						file	= fileInDir(mmsDir, attFn);
					}
				}
				att.setFile(file);
				String		url		= cchMngr.restoreMediaFileUrl(file, usrIdx);
				if (url != null) {
					att.setFinalUrl(url);
				}
			}
		}
	}

	/**
	 * Keeps a name inside dir by comparing normalized absolute paths component by component. For
	 * example, dir "/data/vms" with name "../etc/x" normalizes to "/data/etc/x", which does not
	 * start with "/data/vms", so an IllegalArgumentException is thrown. A null dir resolves
	 * against the working directory.
	 */
	private static File fileInDir(String dir, String name) {
		File	file	= new File(dir, name);
		File	base	= (dir == null) ? new File("") : new File(dir, "");
		Path	basePath	= base.getAbsoluteFile().toPath().normalize();
		if (! file.getAbsoluteFile().toPath().normalize().startsWith(basePath)) {
			throw new IllegalArgumentException("file outside of directory: " + name);
		}
		return file;
	}

	/**
	 * A large request numbers its messages by the bundle map keys; a single message always uses
	 * sequence number 1.
	 */
	private void startVmsServerJob(SendMessage2ReqE sndMsgReq) throws Exception {
		CstMsgForMsg			msgCstMsg	= sndMsgReq.getCstMsgForMsg();
		if (sndMsgReq.isEnormous()) {
			for(Map.Entry<Integer, SendMessageBundleE> msgBndlItem : sndMsgReq.getMessageBundleMap().entrySet()) {
				int					msgSn		= msgBndlItem.getKey();
				SendMessageBundleE	sndBndl		= msgBndlItem.getValue();
				processMstgObj(msgCstMsg, msgSn, sndBndl.getMstgObj());
			}
		} else {
			processMstgObj(msgCstMsg, 1, sndMsgReq.getMessage().getMstgObj());
		}
	}

	/**
	 * Pending nodes of type 2 get a TTS conversion request; nodes of type 3 or 4 get a storage
	 * request. Nodes of any other type start no job.
	 */
	private void processMstgObj(CstMsgForMsg msgCstMsg, int msgSn, MstgObj mstgObj) throws Exception {
		if (mstgObj == null)	return;
		
		MstgNode		mstgNode	= null;
		for(Map.Entry<Integer, MstgNode> item : mstgObj.getMap().entrySet()) {
			mstgNode	= item.getValue();
			if (! mstgNode.isSvrJobDone()) {
				int		mentTy	= mstgNode.getMentType();
				if (mentTy == 2) {
					ConvertDataReq	cnvtDatReq	= DtUtil.makeConvertDataReqForTtsText(msgCstMsg, msgSn, mstgNode);
					DtUtil.startServerJobReq(cnvtDatReq);
				} else if (mentTy == 3 || mentTy == 4) {
					StorageReq		strgReq		= DtUtil.makeStorageReqForVmsAttach(msgCstMsg, msgSn, mstgNode);
					DtUtil.startServerJobReq(strgReq);
				}
			}
		}
	}

	/**
	 * If the first attachment is done, the whole fax set counts as done, matching
	 * checkCacheForFaxFiles. The subtype here is read from the CstMsgForMsg.
	 */
	private void startFmsServerJob(SendMessage2ReqE sndMsgReq) throws Exception {
		CstMsgForMsg			msgCstMsg	= sndMsgReq.getCstMsgForMsg();
		if (sndMsgReq.getAttachments().getFirst().isSvrJobDone())	return;
		
		int			msgSubTy	= msgCstMsg.getMsgSubtype();
		if (msgSubTy == 20) {
			Attachment			att			= null;
			StorageReq			strgReq		= null;
			for(Map.Entry<Integer, Attachment> attItem: sndMsgReq.getAttachments().getMap().entrySet()) {
				att		= attItem.getValue();
				if (! att.isSvrJobDone()) {
					strgReq	= DtUtil.makeStorageReqForAttach(att, msgCstMsg);
					DtUtil.startServerJobReq(strgReq);
				}
			}
		} else if (msgSubTy == 21) {
			// URL faxes send one conversion request covering every attachment, keyed to the first
			// attachment.
			CstMsgForAttach		atchCstMsg	= DtUtil.makeCstMsgForAttach(msgCstMsg, sndMsgReq.getFirstAttachment());
			ConvertReq			cnvtReq		= DtUtil.makeConvertReqForFaxFile(atchCstMsg, sndMsgReq.getAttachments());
			DtUtil.startServerJobReq(cnvtReq);
		}
	}

	/**
	 * Web attachments are queued for download, not stored directly. Local attachments each get a
	 * storage request.
	 */
	private void startMmsServerJob(SendMessage2ReqE sndMsgReq) throws Exception {
		CstMsgForMsg			msgCstMsg	= sndMsgReq.getCstMsgForMsg();
		for(Map.Entry<Integer, Attachment> item : sndMsgReq.getAttachments().getMap().entrySet()) {
			Attachment	att	= item.getValue();
			if (! att.isSvrJobDone()) {
				if (att.isWebContent()) {
					DownloadData	dd		= new DownloadData(att, msgCstMsg);
					quMngr.getDnQ().offer(dd);
				} else {
					StorageReq		strgReq	= DtUtil.makeStorageReqForAttach(att, msgCstMsg);
					DtUtil.startServerJobReq(strgReq);
				}
			}
		}
	}
}
