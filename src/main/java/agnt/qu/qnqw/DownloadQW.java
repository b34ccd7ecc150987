/*
 * Queue worker that downloads each item's attachment URL into the configured temp directory, then
 * either hands it on as a storage request or reports a send failure. processItem calls
 * downloadWebFile, which fetches the file, records the URL-to-path pair in the cache manager and
 * logs timing. A non-null file goes into the attachment and starts a server job; a null file
 * restores the original send request and routes it to the error handler for the active user.
 * tempDir is set in prepareWorker, so that must run before any item is processed.
 */
package agnt.qu.qnqw;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.dt.DtUtil;
import agnt.dt.vo.intrnl.DownloadData;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.StorageReq;
import agnt.dt.vo.sub.CstMsgForMsg;
import agnt.lg.LgUtil;
import agnt.main.HttpUtil;
import agnt.main.MngrInfo;
import agnt.qu.base.SingleItemQueueWorker;
import agnt.ss.SsUtil;

import java.io.File;

public class DownloadQW extends SingleItemQueueWorker<DownloadData> {

    /**
     * Stays null until prepareWorker runs; downloads pass it straight to HttpUtil.httpDownload.
     */
    private String tempDir = null;

    @Override
    protected void prepareWorker() {
        super.prepareWorker();

        AgntConfig config = CfgUtil.getConfig();
        tempDir = config.getTempFileDir();
    }

    @Override
    protected void processItem(DownloadData item) throws Exception {
        Attachment attachment = item.getAttachment();
        CstMsgForMsg msgCstMsg = item.getMsgCstMsg();
        // Null covers both a thrown download error and httpDownload itself returning null.
        File file = downloadWebFile(attachment);
        if (file != null) {
            attachment.setFile(file);
            StorageReq strgReq = DtUtil.makeStorageReqForAttach(attachment, msgCstMsg);
            DtUtil.startServerJobReq(strgReq);
        } else {
            LgUtil.dglogger().trace("~~~~~~~~~~" + logPrefix
                    + ".processItem: restoreSndMsgReq-msgInfo=" + msgCstMsg.getMsgInfo());
            SendMessage2ReqE sndMsgReq = MngrInfo.getCchMngr().restoreSndMsgReq(msgCstMsg);
            // The fixed value 96 and the current active user index go with the restored request to
            // the pre-send error handler.
            DtUtil.processErrBeforeSend(sndMsgReq, 96, SsUtil.getActiveUserIndex());
        }
    }

    private File downloadWebFile(Attachment attachment) {
        String urlStr = attachment.getDbContentTrim();

        String fileName = attachment.generateUniqueMmsTempFileName();
        File file = null;
        Throwable tt = null;
        long start = System.currentTimeMillis();
        try {
            file = HttpUtil.httpDownload(urlStr, tempDir, fileName);
            // The URL-to-path pair is saved only when a file came back.
            if (file != null)
                MngrInfo.getCchMngr().saveWebFile(urlStr, CmnUtil.getFullPath(file));
        } catch (Throwable t) {
            // Catching Throwable keeps errors inside the worker, so timing and logging still run
            // and the method returns null.
            tt = t;
        }
        // The elapsed time covers both the download and the cache save.
        long time = System.currentTimeMillis() - start;

        if (tt != null) {
            LgUtil.sslogger().error(logPrefix + ".downloadWebFile: " + "(time=" + time + ")",
                    tt);
        } else {
            LgUtil.dglogger()
                    .debug(logPrefix + ".downloadWebFile: [" + urlStr + "]=>["
                            + ((file != null) ? file.getAbsolutePath() : "null") + "]"
                            + "(time=" + time + ")");
        }
        return file;
    }

}
