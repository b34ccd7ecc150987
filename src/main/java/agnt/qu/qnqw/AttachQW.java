/*
 * Processes responses to the server jobs that an outgoing message's attachments need (storage
 * allocation, upload, conversion, finish-upload) and sends the message once its jobs are done.
 * handleItem first drops the pending job entry and its timer, then restores the cached send
 * request and ignores the item if that request is gone or already failed. It dispatches first on
 * the response method, then on the message type (VMS, FMS or MMS via DtUtil). A storage response
 * leads to a synchronous HTTP upload in this worker, whose outcome is offered to the attachment
 * queue as an UploadRslt. Upload and convert results may enqueue further requests on the send-etc
 * queue. A handler returning true makes the worker check whether every server job is done before
 * sending, and a nonzero result code is raised as FailToServerJobException and routed to
 * processServerJobError.
 */
package agnt.qu.qnqw;

import agnt.cch.CchMngr;
import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.dt.DataFactory;
import agnt.dt.DtUtil;
import agnt.dt.TypeUtil;
import agnt.dt.vo.base.ServerJobReq;
import agnt.dt.vo.base.ServerJobRes;
import agnt.dt.vo.intrnl.UploadReq;
import agnt.dt.vo.intrnl.UploadResE;
import agnt.dt.vo.intrnl.UploadRslt;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.ConvertReq;
import agnt.dt.vo.msp.ConvertResE;
import agnt.dt.vo.msp.FinishUploadReq;
import agnt.dt.vo.msp.FinishUploadResE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.StorageResE;
import agnt.dt.vo.scn.MstgNode;
import agnt.dt.vo.sub.CstMsgForAttach;
import agnt.lg.LgUtil;
import agnt.main.HttpUtil;
import agnt.main.MngrInfo;
import agnt.main.RcsUrlUtil;
import agnt.main.RsltCode;
import agnt.main.ex.FailToServerJobException;
import agnt.main.ex.ResponseParseException;
import agnt.qu.QuMngr;
import agnt.qu.base.SingleItemQueueWorker;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class AttachQW extends SingleItemQueueWorker<ServerJobRes> {

    /**
     * Created on the first parse in getUploadResFromResBytes and reused for later responses
     * handled by this worker instance.
     */
    protected SAXBuilder builder = null;

    /**
     * Both managers are null until prepareWorker runs, so prepareWorker must run before any item
     * is processed.
     */
    protected CchMngr cchMngr = null;
    protected QuMngr quMngr = null;

    /**
     * Both flags start true and are replaced from config in prepareWorker. useMsgLog gates the
     * upload request and response logs, and the raw response dump needs both flags.
     */
    protected boolean useMsgLog = true;
    protected boolean useDbgLog = true;

    @Override
    protected void processItem(ServerJobRes item) throws Exception {
        try {
            handleItem(item);
        } catch (Exception e) {
            LgUtil.sslogger().error(logPrefix + ".processItem", e);
        }
    }

    @Override
    protected void prepareWorker() {
        // The superclass is prepared before the managers and log flags are read.
        super.prepareWorker();

        cchMngr = MngrInfo.getCchMngr();
        quMngr = MngrInfo.getQuMngr();

        AgntConfig config = CfgUtil.getConfig();
        useMsgLog = config.isUseMsgLog();
        useDbgLog = config.isUseDebugLog();
    }

    private String logPrefix(int messageType) {
        // Appends a type character from DtUtil to the worker's base prefix, so error logs show
        // which message kind failed.
        return logPrefix + "-" + DtUtil.getMessageTypeChar(messageType, true);
    }

    private void handleItem(ServerJobRes item) throws Exception {
        // Runs before the cache lookup, so the pending entry and its attach timer are cleared even
        // when the item is then dropped.
        clearServerJobReq(item.getMsgInfo(), item.getCustomMessageId());

        CstMsgForAttach cstMsg = item.getCstMsgForAttach();

        LgUtil.dglogger().trace("~~~~~~~~~~" + logPrefix
                + ".processItem: restoreSndMsgReq-msgInfo=" + item.getMsgInfo());
        // A null result means no pending send request matches this response, so there is nothing
        // to update.
        SendMessage2ReqE sndMsgReq = cchMngr.restoreSndMsgReq(item.getCstMsg());
        if (sndMsgReq == null) {
            if (!(item instanceof FinishUploadResE)) {	// finish upload의 경우는 제외
            	LgUtil.dglogger().debug(logPrefix + "sndMsgReq is not exist in cache ["
                        + item + "]");
            }
            return;
        }

        // -1 marks a request with no error before sending. Any other value means an earlier job
        // already failed it, so later responses for the same message are ignored.
        if (sndMsgReq.getErrCodBfrSnd() != -1) {
            LgUtil.dglogger().debug(logPrefix + "sndMsgReq is already error ["
                    + item + "]");
            return;
        }

        String method = item.getMethod();
        int messageType = item.getMessageType();
        String msgId = item.getMsgId();
        // Each branch turns a nonzero result into FailToServerJobException before any state is
        // changed. When its handler returns true, it checks whether the whole message can now be
        // sent.
        try {
            if (TypeUtil.isStrgRes(method)) {
                StorageResE strgRes = (StorageResE) item;
                LgUtil.dglogger().debug(
                        logPrefix + "AttachQW: " + strgRes);
                if (strgRes.getResultInt() != 0)
                    throw new FailToServerJobException(messageType, msgId,
                            "fail to strg: seq=" + item.getAttachId() + ", result="
                            + strgRes.getResult(), strgRes.getResultInt());

                // The shown storage handlers return false, because the job continues with the
                // upload instead of finishing here.
                if (processStrgRes(messageType, strgRes, cstMsg, sndMsgReq))
                    sendMsgIfAllSvrJobDone(sndMsgReq);
            } else if (TypeUtil.isCnvtRes(method)) {
                ConvertResE cnvtRes = (ConvertResE) item;
                LgUtil.dglogger().debug(
                        logPrefix + "AttachQW: " + cnvtRes);
                if (cnvtRes.getResultInt() != 0)
                    throw new FailToServerJobException(messageType, msgId,
                            "fail to cnvt: seq=" + cstMsg.getAttachId() + ", result="
                            + cnvtRes.getResult(), cnvtRes.getResultInt());

                if (processCnvtRes(messageType, cnvtRes, cstMsg, sndMsgReq))
                    sendMsgIfAllSvrJobDone(sndMsgReq);
            } else if (TypeUtil.isFnshUpldRes(method)) {
                FinishUploadResE fnshUplRes = (FinishUploadResE) item;
                LgUtil.dglogger().debug(
                        logPrefix + "AttachQW: " + fnshUplRes);
                if (fnshUplRes.getResultInt() != 0)
                    throw new FailToServerJobException(messageType, msgId,
                            "fail to fnshUpl: seq=" + cstMsg.getAttachId() + ", result="
                            + fnshUplRes.getResult(), fnshUplRes.getResultInt());

                if (processFnshUplRes(fnshUplRes, cstMsg, sndMsgReq))
                    sendMsgIfAllSvrJobDone(sndMsgReq);
            } else if (TypeUtil.isUploadRslt(method)) {
                UploadRslt uplRslt = (UploadRslt) item;
                LgUtil.dglogger().debug(
                        logPrefix + "AttachQW: " + uplRslt);
                if (uplRslt.getResultInt() != 0)
                    throw new FailToServerJobException(messageType, msgId,
                            "fail to uplRslt: seq=" + cstMsg.getAttachId() + ", result="
                            + uplRslt.getResult(), uplRslt.getException(), uplRslt.getResultInt());

                if (processUplRslt(messageType, uplRslt, cstMsg, sndMsgReq))
                    sendMsgIfAllSvrJobDone(sndMsgReq);
            } else {
                // Something wrong...
                LgUtil.dglogger().debug(
                        logPrefix + "Unknown ServerJobRes: " + item);
            }
        } catch (FailToServerJobException ftsje) {
            // Logged with the type-specific prefix. The cached request is then marked failed
            // through the overridable hook, using the item's user index.
            LgUtil.sslogger().error(logPrefix(messageType) + ": [" + item + "]",
                    ftsje);
            processServerJobError(sndMsgReq, ftsje.getTcsResult(), item.getUserIndex());
        }
    }

    /**
     * Protected so subclasses can change how a failed server job affects the pending send request.
     */
    protected void processServerJobError(SendMessage2ReqE sndMsgReq,
            int tcsResult, int userIndex) {
        DtUtil.processErrBeforeSend(sndMsgReq, tcsResult, userIndex);
    }

    /**
     * Message types other than VMS, FMS and MMS return false, so no send is attempted for them.
     */
    protected boolean processStrgRes(int messageType, StorageResE strgRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {

        if (DtUtil.isVmsMessage(messageType))
            return processStrgRes2(strgRes, cstMsg, sndMsgReq);
        else if (DtUtil.isFmsMessage(messageType))
            return processStrgRes3(strgRes, cstMsg, sndMsgReq);
        else if (DtUtil.isMmsMessage(messageType))
            return processStrgRes4(strgRes, cstMsg, sndMsgReq);
        else
            return false;
    }

    /**
     * Voice messages keep files per scenario node, found by message sequence number and node
     * number. The node's storage URL is recorded, and then its file is uploaded to that path.
     */
    protected boolean processStrgRes2(StorageResE strgRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {

        MstgNode mstgNode = sndMsgReq.getMstgNode(cstMsg.getMsgSeqNo(),
                cstMsg.getMstgNodeNum());
        mstgNode.setMentStrgUrl(strgRes.getPath());
        LgUtil.dglogger().debug(
                logPrefix + "processStrgResV: url=[" + strgRes.getPath() + "]");
        upload(strgRes, mstgNode.getFile());
        return false;
    }

    /**
     * For fax, the storage path is recorded on the matching attachment before its file is
     * uploaded. isAllStrgDone later depends on these attachments.
     */
    protected boolean processStrgRes3(StorageResE strgRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {

        Attachment attachment = sndMsgReq.getAttachment(cstMsg.getAttachId());
        attachment.setStrgUrl(strgRes.getPath());
        upload(strgRes, attachment.getFile());
        return false;
    }

    /**
     * For MMS, the storage path is recorded on the attachment, and then its file is uploaded.
     */
    protected boolean processStrgRes4(StorageResE strgRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {

        Attachment attachment = sndMsgReq.getAttachment(cstMsg.getAttachId());
        attachment.setStrgUrl(strgRes.getPath());
        upload(strgRes, attachment.getFile());
        return false;
    }

    protected boolean processUplRslt(int messageType, UploadRslt uplRslt,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {

        if (DtUtil.isVmsMessage(messageType))
            return processUplRslt2(uplRslt, cstMsg, sndMsgReq);
        else if (DtUtil.isFmsMessage(messageType))
            return processUplRslt3(uplRslt, cstMsg, sndMsgReq);
        else if (DtUtil.isMmsMessage(messageType))
            return processUplRslt4(uplRslt, cstMsg, sndMsgReq);
        else
            return false;
    }

    /**
     * Ment type 3 treats the uploaded file as final and caches its URL by file and user so the URL
     * can be reused. Type 4 needs TTS conversion, so a convert request is queued and completion
     * waits for the convert response. Any other type returns false.
     */
    protected boolean processUplRslt2(UploadRslt uplRslt,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {
        int userIndex = uplRslt.getUserIndex();
        MstgNode mstgNode = sndMsgReq.getMstgNode(cstMsg.getMsgSeqNo(),
                cstMsg.getMstgNodeNum());
        int mstgNodeMentType = mstgNode.getMentType();
        LgUtil.dglogger().debug(
                logPrefix + "processUplRsltV: mentType=["
                + mstgNodeMentType + "]");
        if (mstgNodeMentType == 3) {
            mstgNode.setMentFinalUrl(uplRslt.getPath());
            cchMngr.saveVoiceFileUrl(mstgNode.getFile(), userIndex,
                    uplRslt.getPath());
            return true;
        } else if (mstgNodeMentType == 4) {
            ConvertReq cnvtReq = DtUtil.makeConvertReqForTtsFile(cstMsg, mstgNode);
            quMngr.getSendEtcQ().offer(cnvtReq);
            return false;
        } else
            return false;
    }

    /**
     * Each upload marks only its own attachment. When every attachment is stored, one convert
     * request covering all of them is queued. The method returns false because the fax is ready
     * only after that conversion.
     */
    protected boolean processUplRslt3(UploadRslt uplRslt,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {

        Attachment attachment = sndMsgReq.getAttachment(cstMsg.getAttachId());
        attachment.setStrgUploaded(true);
        if (sndMsgReq.isAllStrgDone()) {
            ConvertReq cnvtReq = DtUtil.makeConvertReqForFaxFile(cstMsg,
                    sndMsgReq.getAttachments());
            quMngr.getSendEtcQ().offer(cnvtReq);
        }
        return false;
    }

    /**
     * For MMS, the upload path is the final URL. It is cached per file and user, and the method
     * returns true so the send check runs.
     */
    protected boolean processUplRslt4(UploadRslt uplRslt,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {
        int userIndex = uplRslt.getUserIndex();
        Attachment attachment = sndMsgReq.getAttachment(cstMsg.getAttachId());
        attachment.setFinalUrl(uplRslt.getPath());
        cchMngr.saveMediaFileUrl(attachment.getFile(), userIndex,
                uplRslt.getPath());
        return true;
    }

    protected boolean processCnvtRes(int messageType, ConvertResE cnvtRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {
        if (DtUtil.isVmsMessage(messageType))
            return processCnvtRes2(cnvtRes, cstMsg, sndMsgReq);
        else if (DtUtil.isFmsMessage(messageType))
            return processCnvtRes3(cnvtRes, cstMsg, sndMsgReq);
        else if (DtUtil.isMmsMessage(messageType))
            return processCnvtRes4(cnvtRes, cstMsg, sndMsgReq);
        else
            return false;
    }

    /**
     * Type 2 is text-to-speech of the ment text, so the cache key is the voice type plus the text.
     * Type 4 converts a file, so the key is the voice type plus the file. Other types return
     * false.
     */
    protected boolean processCnvtRes2(ConvertResE cnvtRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {
        int userIndex = cnvtRes.getUserIndex();
        MstgNode mstgNode = sndMsgReq.getMstgNode(cstMsg.getMsgSeqNo(),
                cstMsg.getMstgNodeNum());
        int mstgNodeMentType = mstgNode.getMentType();
        LgUtil.dglogger().debug(
                logPrefix + "processCnvtResV: mentType=["
                + mstgNodeMentType + "]");
        if (mstgNodeMentType == 2) {
            mstgNode.setMentFinalUrl(cnvtRes.getPath());
            cchMngr.saveTtsTextUrl(mstgNode.getVoiceType(), mstgNode.getMent(),
                    userIndex, cnvtRes.getPath());
            return true;
        } else if (mstgNodeMentType == 4) {
            mstgNode.setMentFinalUrl(cnvtRes.getPath());
            cchMngr.saveTtsFileUrl(mstgNode.getVoiceType(), mstgNode.getFile(),
                    userIndex, cnvtRes.getPath());
            return true;
        } else
            return false;
    }

    /**
     * The converted URL goes on the attachment named by the response. Subtype 20 caches it under
     * the attachments' files, and subtype 21 under their storage URLs. Other subtypes skip caching
     * but still return true.
     */
    protected boolean processCnvtRes3(ConvertResE cnvtRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {
        int userIndex = cnvtRes.getUserIndex();
        Attachment attachment = sndMsgReq.getAttachment(cstMsg.getAttachId());
        attachment.setFinalUrl(cnvtRes.getPath());

        int msgSubtype = sndMsgReq.getMsgSubtype();
        if (msgSubtype == 20) {
            cchMngr.saveFaxFilesUrl(sndMsgReq.getAttachments().getFiles(),
                    userIndex, cnvtRes.getPath());
        } else if (msgSubtype == 21) {
            cchMngr.saveFaxUrlsUrl(sndMsgReq.getAttachments().getStrgUrls(),
                    userIndex, cnvtRes.getPath());
        }
        return true;
    }

    /**
     * Returning false means an MMS convert response never triggers a send by itself.
     */
    protected boolean processCnvtRes4(ConvertResE cnvtRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {
        return false;
    }

    /**
     * A successful finish-upload response only updates the log. It never triggers a send.
     */
    protected boolean processFnshUplRes(FinishUploadResE fnshUplRes,
            CstMsgForAttach cstMsg, SendMessage2ReqE sndMsgReq) {
        return false;
    }

    /**
     * Performs a blocking HTTP upload. The server is chosen by the per-user number from config
     * combined with the storage path. Any exception from the upload or the parse is stored and
     * turned into AGENT_ERROR_ATTACH_UPLOAD_FAIL instead of being thrown.
     */
    protected void upload(StorageResE strgRes, File file) {
        int userIndex = strgRes.getUserIndex();

        Exception ue = null;
        byte[] resBytes = null;
        int masNum = CfgUtil.getConfig().getMasNum(userIndex);
        String serverUrl = RcsUrlUtil.getFileUrl(strgRes.getPath(), masNum);
        LgUtil.dglogger().debug(
                logPrefix + "(upload)serverUrl=[" + serverUrl + "], size="
                + ((file != null) ? file.length() : -1));

        // The request object exists only to log the outgoing upload in the same format as other
        // messages.
        UploadReq uplReq = DataFactory.getUploadReqObj();
        uplReq.initByCstMsg(strgRes.getCstMsgForAttach());
        uplReq.setUrlStr(serverUrl);
        uplReq.setMsgIdForLog(strgRes.getMsgIdForLog());
        uplReq.setUserIndex(userIndex);
        if (useMsgLog)
            LgUtil.mglogger().info(LgUtil.getSendMsg(uplReq, userIndex));

        UploadResE uplRes = null;
        try {
            resBytes = HttpUtil.httpUpload(serverUrl, strgRes.getAuthTicket(), file,
                    userIndex);
            uplRes = getUploadResFromResBytes(resBytes, userIndex);
        } catch (Exception e) {
            ue = e;
            if (uplRes == null)
                uplRes = DataFactory.getUploadResObj();
            uplRes.setResult(RsltCode.AGENT_ERROR_ATTACH_UPLOAD_FAIL);
        }
        // The message id and custom message are copied from the request, so the response log line
        // matches the request.
        uplRes.setMsgIdForLog(uplReq.getMsgIdForLog());
        uplRes.initByCstMsg(uplReq.getCstMsgForAttach());
        if (useMsgLog)
            LgUtil.mglogger().info(LgUtil.getRecvMsg(uplRes, userIndex));

        int result = uplRes.getResultInt();
        // A finish-upload request is sent only after a successful upload. Its response returns
        // through the isFnshUpldRes branch.
        if (result == 0) {
            FinishUploadReq fnshUplReq = DtUtil.makeFinishUploadReq(strgRes, file);
            quMngr.getSendEtcQ().offer(fnshUplReq);
        }

        // The result is queued whatever the outcome. When handleItem receives it, a nonzero result
        // becomes a server job failure for the message.
        UploadRslt uplRslt = DtUtil.makeUploadRslt(strgRes);
        uplRslt.setException(ue);
        uplRslt.setResult(result);
        quMngr.getAtchQ().offer(uplRslt);
    }

    /**
     * Parses the raw upload response bytes as XML into an UploadResE. The raw text is rebuilt only
     * when both log flags are on.
     */
    private UploadResE getUploadResFromResBytes(byte[] resBytes, int userIndex)
            throws ResponseParseException {
        UploadResE ret = null;

        String xmlStr = null;
        if (useMsgLog && useDbgLog) {
            xmlStr = LgUtil.getRecvMsgDbg(resBytes, userIndex);
            LgUtil.mgdglogger().debug(xmlStr);
        }

        try {
            if (builder == null) {
                builder = new SAXBuilder();
                // reject DOCTYPE declarations so no external entities are resolved
                builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            // A new stream is made for each response, while the builder is shared across calls.
            ByteArrayInputStream bais = new ByteArrayInputStream(resBytes);
            Document document = builder.build(bais);
            Element fupRootElem = document.getRootElement();
            // The "res_upload" key selects the response object type. A different type would fail
            // the cast and be wrapped below.
            ret = (UploadResE) DataFactory.getRecvDataObj("res_upload", fupRootElem,
                    builder, userIndex);

            return ret;
        } catch (Exception e) {
            // Parse errors and cast errors are wrapped together with the raw bytes, so the failing
            // payload can be logged.
            throw new ResponseParseException(e, resBytes);
        }
    }

    /**
     * While any server job on the request is still pending, nothing is sent. A later response
     * repeats this check.
     */
    protected void sendMsgIfAllSvrJobDone(SendMessage2ReqE sndMsgReq) {
        if (sndMsgReq.isAllSvrJobDone())
            DtUtil.sendMsg(sndMsgReq);
    }

    /**
     * The pending job entry is keyed by message info and custom message id. A null result is
     * tolerated, and the attach timer is cancelled only when an entry was actually removed.
     */
    private void clearServerJobReq(String msgInfo, String customMessageId) {
        ServerJobReq removed = cchMngr.removeServerJobReq(msgInfo, customMessageId);
        if (removed != null)
            removed.clearAttachTimerTask();
    }
}
