/*
 * Static helpers around logging: they fetch named loggers from the log manager held by MngrInfo,
 * turn sent and received packets into one-line summaries or raw XML dumps, build a multi-line
 * report of agent settings and state, and format timings, shortened stack traces and a job prefix.
 * The logger accessors and touch look up the manager again on every call, so MngrInfo must already
 * hold a log manager before any of them run. The summary and report builders catch exceptions
 * inside their try blocks and return whatever text they had built so far, while the XML dump
 * builders return an empty string instead.
 */
package agnt.lg;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsMngr;
import agnt.ds.DsUtil;
import agnt.ds.LogSQLException;
import agnt.dt.SendLimitInfo;
import agnt.dt.vo.base.RecvData;
import agnt.dt.vo.base.SendData;
import agnt.dt.vo.intrnl.UploadReq;
import agnt.dt.vo.intrnl.UploadResE;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.main.AgentMain;
import agnt.main.MngrInfo;
import agnt.ss.SesInfo;
import agnt.ss.SsMngr;
import agnt.std.main.StdUtil;

import java.sql.SQLException;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;

public class LgUtil {

    // ================================================================
    // region >> getLogger 수행 Method
    // ================================================================
    public static Logger dglogger() {
        // Each accessor in this region reads the manager from MngrInfo on every call rather than
        // caching a Logger, so callers always get the logger of the manager currently registered.
        return MngrInfo.getLgMngr().dglogger ();
    }

    public static Logger sslogger() {
        return MngrInfo.getLgMngr().sslogger();
    }

    public static Logger mglogger() {
        return MngrInfo.getLgMngr().mglogger();
    }

    public static Logger mgdglogger() {
        return MngrInfo.getLgMngr().mgdglogger();
    }

    public static Logger tmlogger() {
        return MngrInfo.getLgMngr().tmlogger();
    }

    public static Logger szlogger() {
        return MngrInfo.getLgMngr().szlogger ();
    }

    public static Logger sclogger() {
        return MngrInfo.getLgMngr().sclogger ();
    }

    public static Logger mnlogger() {
        return MngrInfo.getLgMngr().mnlogger ();
    }

    public static Logger inlogger() {
        return MngrInfo.getLgMngr().inlogger ();
    }
    // endregion


    public static void touch() {
        // Sends one debug event to each of the nine loggers in this fixed order; whether anything
        // is written depends on each logger's configured level.
        touch(MngrInfo.getLgMngr().sslogger());
        touch(MngrInfo.getLgMngr().mglogger());
        touch(MngrInfo.getLgMngr().mnlogger());
        touch(MngrInfo.getLgMngr().inlogger());
        touch(MngrInfo.getLgMngr().dglogger());
        touch(MngrInfo.getLgMngr().mgdglogger());
        touch(MngrInfo.getLgMngr().tmlogger());
        touch(MngrInfo.getLgMngr().szlogger());
        touch(MngrInfo.getLgMngr().sclogger());
    }

    private static void touch(Logger logger) {
        // With slf4j, a debug call below the logger's level is dropped, so a logger set above
        // debug records nothing here.
        logger.debug(" ");
    }

    // ================================================================
    // region >> Packet 처리
    // ================================================================
    public static String  getSendMsg (SendData sendData, int userIndex) {
        // The tag carries the user index in angle brackets, e.g. userIndex 2 gives "<SEND-2>",
        // which sets the summary apart from the bracketed "[SEND-2]" XML dump below.
        String send = "<SEND-"+userIndex+">";
        if(sendData == null) {
            // A null packet still gives a tagged line, e.g. "<SEND-2> null", so the caller can log
            // the result without checking for null.
            return send + " null";
        }
        // The method name is read once here and drives the type-specific branch further down.
        String method = sendData.getMethod();
        LineBuffer buf = new LineBuffer();
        buf.append(send);
        // The method is appended before the try block, so even if a later accessor throws, the
        // summary keeps the tag and method.
        buf.append(" method["    ).append(sendData.getMethod()    ).append("]");
        try {
            if (sendData.hasCstMsg()) {
                buf.append(" msgInfo["     ).append(sendData.getMsgInfo()     ).append("]");        // 발송 메시지 요약
                buf.append(" custMsgId["   ).append(sendData.getCustomMessageId()   ).append("]");
            }

            if (sendData.hasResult()) {
                // A job id is printed only together with a result; a packet with a job id but no
                // result shows neither.
                if(sendData.hasJobId()) {
                    buf.append(" jobId["    ).append(sendData.getJobId()    ).append("]");
                }
                buf.append(" result["    ).append(sendData.getResult()    ).append("]");        // 결과
            }

            // The cast trusts the method name to match the concrete class; a mismatch throws
            // ClassCastException, which the catch below absorbs, leaving the summary cut off after
            // result.
            if ("req_send_message_2".equals(method)) {
                SendMessage2ReqE srdata = (SendMessage2ReqE) sendData;
                buf.append(" reservType[").append(srdata.getReserveType()).append("]");
                buf.append(" reservTime(sendDate)[").append(srdata.getSendDate()).append("]");
                buf.append(" destCnt["   ).append(srdata.receiverSize()     ).append("]");
            } else if("req_upload".equals(method)) {
                UploadReq udata = (UploadReq) sendData;
                buf.append(" msgId["   ).append(udata.getMsgIdForLog()     ).append("]");
                buf.append(" url["     ).append(udata.getUrlStr()     ).append("]");
            }
        } catch (Exception ignore) {
        }
        // Whatever was appended before any exception is returned, e.g. "<SEND-0>
        // method[req_upload] msgId[...]" if getUrlStr threw.
        return buf.toString();
    }

    public static String getSendMsgDbg(byte[] xmlBytes, int userIndex) {
        // Square brackets mark the raw dump, as opposed to the angle-bracket summary of
        // getSendMsg.
        String send = "[SEND-"+userIndex+"]";
        if(xmlBytes == null) {
            return send + " null";
        }
        String ret = null;
        try {
            LineBuffer buf = new LineBuffer();
            buf.append (send).append(" [").appendln();
            // The bytes are decoded with the platform default charset, so non-ASCII XML may look
            // different from host to host.
            buf.append (new String(xmlBytes)).appendln();
            // len is the byte count, not the decoded character count; 120 bytes end the dump with
            // "](len=120)".
            buf.append ("](len=").append(xmlBytes.length).append(")");
            ret = buf.toString();
        } catch (Exception e) {
            // On failure the exception goes to the debug logger and the caller gets an empty
            // string, not a partial dump.
            dglogger().warn("getSendMsgDbg: ", e);
            ret = "";
        }
        return ret;
    }

    public static String getRecvMsg(RecvData recvData, int userIndex) {
        // Receive-side twin of getSendMsg, with the same tag format, common fields and exception
        // handling.
        String recv = "<RECV-"+userIndex+">";
        if(recvData == null) {
            return recv + " null";
        }
        String method = recvData.getMethod();
        LineBuffer buf = new LineBuffer();
        buf.append (recv);
        buf.append(" method["   ).append(recvData.getMethod()   ).append("]");
        try {
            if (recvData.hasCstMsg()) {
                buf.append(" msgInfo["      ).append(recvData.getMsgInfo()      ).append("]");        // 발송 메시지 요약
                buf.append(" custMsgId["    ).append(recvData.getCustomMessageId()    ).append("]");
            }

            if (recvData.hasResult()) {
                if(recvData.hasJobId()) {
                    buf.append(" jobId["   ).append(recvData.getJobId()   ).append("]");
                }
                buf.append(" result["   ).append(recvData.getResult()   ).append("]");        // 결과
            }

            // For res_send_message_all only the common fields above are shown.
            if ("res_send_message_all".equals(method)) {
                // 생략
            } else if ("req_report".equals(method)) {
                ReportReqE rrdata = (ReportReqE) recvData;
                // For report requests only the sequence number is added to the summary.
                buf.append(" seqNum[").append(rrdata.getSequenceNumber()).append("]");
                // 생략. 너무 자세한 렙 정보이므로 일단 요약 표시만
            } else if("res_upload".equals(method)) {
                UploadResE udata = (UploadResE) recvData;
                buf.append(" msgId["  ).append(udata.getMsgIdForLog()     ).append("]");
                buf.append(" path["   ).append(udata.getPath()     ).append("]");
            }

        } catch (Exception ignore) {
        }
        // As in getSendMsg, an exception inside the try returns the fields appended before it.
        return buf.toString();
    }

    public static String getRecvMsgDbg(byte[] xmlBytes, int userIndex) {
        // Receive-side twin of getSendMsgDbg; it decodes the same way and falls back to an empty
        // string on failure.
        String recv = "[RECV-"+userIndex+"]";
        if(xmlBytes == null) {
            return recv + " null";
        }
        String ret = null;
        try {
            LineBuffer buf = new LineBuffer();
            buf.append (recv).append(" [").appendln();
            buf.append (new String(xmlBytes)).appendln();
            buf.append ("](len=").append(xmlBytes.length).append(")");
            ret = buf.toString();
        } catch (Exception e) {
            dglogger().warn("getRecvMsgDbg: ", e);
            ret = "";
        }
        return ret;
    }
    // endregion

    // ================================================================
    // region >> 에이전트, 환경설정, 잡 정보
    // ================================================================
    public static String getAgentInfoForLog() {
        // Collects the agent, configuration, session, send-limit and data-source singletons up
        // front, then writes one "Label: [value]" line per setting.
        AgentMain agent = MngrInfo.getAgent();
        AgntConfig config = CfgUtil.getConfig();
        SsMngr        ssMngr  = MngrInfo.getSsMngr();
        SendLimitInfo slInfo  = SendLimitInfo.getInstance();
        DsMngr        dsMngr  = MngrInfo.getDsMngr();
        LineBuffer buf = new LineBuffer();
        try {
            // 버전
            buf.appendln("Agent INFO ->");
            buf.append("Agent Version: [").append(CmnUtil.getVersionForLogin()).appendln("]");

            // 멀티 에이전트, 테이블 서픽스
            String  multiNum    = config.getMultiNum();
            // The multi-agent suffix is printed only when a multi-agent number is set.
            if(multiNum != null) {
                buf.append("Multi Agent Num: [").append(multiNum).appendln("]");
                buf.append("Multi Agent Suffix: [").append(config.getMultiSuffix()).appendln("]");
            }
            String  tableSuffix = config.getTableSuffix();
            if(tableSuffix != null) {
                buf.append("Table Suffix: [").append(tableSuffix).appendln("]");
            }

            // 설정암호화
            buf.append("Config Encrypt Func: [").append(StringUtil.toYn(config.isUseConfigEncrypt())).appendln("]");

            // 포트
            buf.append("Agent Local Port: [").append(config.getHealthPort()).appendln("]");
            buf.append("Monitor Local Port: [").append(config.getMonitorPort()).appendln("]");

            // 버퍼, 메모리
            buf.append("Send/Recv Buffer Size: [").append(config.getSendBufSize()).append("/").append(config.getRecvBufSize()).appendln("]");
            // The configured value is in megabytes, so 512 prints as "[512m]".
            buf.append("Java Max Mem: [").append(config.getJavaMaxMemMb()).appendln("m]");

            // TQ
            buf.append("TQ Factor: [").append(config.getTqFactor()).appendln("]");

            // 첨부 처리
            buf.append("Attach Worker Num: [").append(config.getAttachWorkerNum()).appendln("]");

            // 중복 메시지 방지
            boolean useNoDuplMsg = config.isUseNoDuplMsg();
            buf.append("No Dupl Msg Func: [").append(StringUtil.toYn(useNoDuplMsg)).appendln("]");
            // The duplicate window in seconds is shown only when the function is on.
            if(useNoDuplMsg) {
                buf.append("No Dupl Msg Limit: [").append(config.getNoDuplMsgSec()).appendln("sec]");
            }

            // 듀얼
            boolean useMultiMas = config.isUseMultiMas();
            buf.append("Use Dual Mas: [").append(StringUtil.toYn(useMultiMas)).appendln("]");

            // Index 0 is the main server/account and 1 the sub one; the session and account
            // lookups below both use these indexes.
            final int MAIN = 0;
            final int SUB  = 1;
            // 접속서버, 계정
            SesInfo sesInfo = ssMngr.getSesInfo(MAIN);
            // The main server line is left out when no session exists at index 0, but the main
            // user line below is always printed.
            if(sesInfo != null) {
                buf.append("Server Info: [").append(sesInfo.getConnectInfo()).appendln("]");
            }
            // Sub-server and sub-user lines appear only when dual mas is enabled.
            if(useMultiMas) {
                SesInfo subSesInfo = ssMngr.getSesInfo(SUB);
                if (subSesInfo != null) {
                    buf.append("Server Info(Sub): [").append(subSesInfo.getConnectInfo()).appendln("]");
                }
            }

            buf.append("User: [").append(config.getServiceProviderId(MAIN)).append("][").append(config.getEndUserId(MAIN)).appendln("]");
            if(useMultiMas) {
                buf.append("User[SUB]: [").append(config.getServiceProviderId(SUB)).append("][").append(config.getEndUserId(SUB)).appendln("]");
            }

            // 발송제한, 조회주기, 조회건수 (1=SMS, 2=VMS, 3=FMS, 4=MMS)
            if(slInfo.isReady()) {
                // Both the per-second limits and the fetch sizes are skipped until the send-limit
                // info is ready, and so is the fetch period, even though it comes from the config.
                buf.append("SendLimit/sec: [SMS=").append(slInfo.getSendLimitPerSec(1))
                   .append(", VMS=").append(slInfo.getSendLimitPerSec(2))
                   .append(", FMS=").append(slInfo.getSendLimitPerSec(3))
                   .append(", MMS=").append(slInfo.getSendLimitPerSec(4)).appendln("]");

                buf.append("Fetch Period: [").append(config.getFetchPeriodSec()).appendln("sec]");
                buf.append("1 Fetch Size: [SMS=").append(slInfo.getFetchSize(1))
                   .append(", VMS=").append(slInfo.getFetchSize(2))
                   .append(", FMS=").append(slInfo.getFetchSize(3))
                   .append(", MMS=").append(slInfo.getFetchSize(4)).appendln("]");
            }

            // 기능여부 - 발송
            buf.append("Send Func: [SMS=").append(StringUtil.toYn(config.isUseSms()))
               .append(", VMS=").append(StringUtil.toYn(config.isUseVms()))
               .append(", FMS=").append(StringUtil.toYn(config.isUseFms()))
               .append(", MMS=").append(StringUtil.toYn(config.isUseMms())).appendln("]");

            // 기능여부 - 수신
            buf.append("Recv Func: [SMS_MO=").append(StringUtil.toYn(config.isUseSmsMo()))
               .append(", FMS_MO=").append(StringUtil.toYn(config.isUseFmsMo())).appendln("]");

            // 발송금지, 시간, 예약
            buf.append("No Send: [").append(StringUtil.toYn(config.isUseNoSend())).appendln("]");
            // The quiet window is printed as start~end only when no-send is enabled.
            if(config.isUseNoSend()) {
                buf.append("No Send Time: [").append(config.getNoSendStart()).append("~").append(config.getNoSendEnd()).appendln("]");
            }
            buf.append("Agent Reserve Func: [").append(StringUtil.toYn(config.isUseAgentReserved())).appendln("]");

            // Ping
            buf.append("Ping Period: [").append(config.getPingPeriodSec()).append("sec");
            buf.append(" (Exceed Limit : ");
            // A limit of 3 with a 30-second period prints "Ping Period: [30sec (Exceed Limit : 3
            // cnt)]"; zero or a negative limit prints "0-No Limit)".
            if(config.getExpiredPingLimit() > 0) {
                buf.append(config.getExpiredPingLimit()).append(" cnt)");
            } else {
                buf.append("0-No Limit)");
            }
            buf.appendln("]");

            // 통계
            buf.append("Use Stat: [").append(StringUtil.toYn(config.isUseStat())).appendln("]");
            // The statistics interval in minutes is shown only when statistics are on.
            if(config.isUseStat()) {
                buf.append("Stat Time: [").append(config.getStatTime()).appendln("min]");
            }

            // 기타
            int attachTimeoutMin = config.getAttachTimeoutMin();
            buf.append("Convert Timeout: [");
                        // A timeout of zero or less is reported as "Not Used"; 10 prints
                        // "[10min]".
                        if(attachTimeoutMin > 0) {
                buf.append(attachTimeoutMin).append("min");
            } else {
                buf.append("Not Used");
            }
            buf.appendln("]");

            buf.append("Use Debug Log: [").append(StringUtil.toYn(config.isUseDebugLog())).appendln("]");
            buf.append("Use Message Log: [").append(StringUtil.toYn(config.isUseMsgLog())).appendln("]");
            buf.append("Log Table Type: [").append(config.getLogTableType()).appendln("]");

            // OS, JVM
            buf.append("OS Name: [")
                    .append(System.getProperty("os.name")).appendln("]");
            buf.append("JVM: [")
                    .append(System.getProperty("java.vm.vendor")).append(" / ")
                    .append(System.getProperty("java.runtime.version")).append(" / ")
                    .append(System.getProperty("sun.arch.data.model")).appendln("]");

            // DS
            String dbType = config.getDbType();
            buf.append("DB Type: [").append(dbType).appendln("]");
            buf.append("DB Charset: [").append(config.getDbCharset()).appendln("]");
            buf.append("Max DB Conn: [").append(config.getDbMaxConn()).appendln("]");
            buf.append("Query Timeout: [").append(config.getQueryTimeoutSec()).appendln("sec]");

            // Product and driver details come from the data-source manager and are shown only once
            // it reports it is ready to log.
            if(dsMngr.isReadyToLog()) {
                buf.append("DB Product Name: [").append(dsMngr.getDbProdName()).appendln("]");
                buf.append("DB Product Version: [").append(dsMngr.getDbProdVer()).appendln("]");
                buf.append("Driver Name: [").append(dsMngr.getDriverName()).appendln("]");
                buf.append("Driver Version: [").append(dsMngr.getDriverVer()).appendln("]");
            }

            // DS 상세설정
            buf.append("Use Fetch TX: [").append(StringUtil.toYn(config.isUseFetchTx())).appendln("]");

            // Each nolock or no-logging flag is printed only for the matching database type.
            if(DsUtil.isMssql(dbType)) {
                buf.append("Use MSSQL Nolock: [").append(StringUtil.toYn(config.isUseMssqlNolock())).appendln("]");
            }
            if(DsUtil.isCache(dbType)) {
                buf.append("Use CACHE Nolock: [").append(StringUtil.toYn(config.isUseCacheNolock())).appendln("]");
            }

            if(DsUtil.isInformix(dbType)) {
                buf.append("Informix No Logging: [").append(StringUtil.toYn(config.isIfxNoLogging ())).appendln("]");
            }

            // The size is joined to its "KB" unit before appending, e.g. "[2048KB]".
            buf.append("AttachSizeLimit: [").append(config.getAttachSizeLimitKb()+"KB").appendln("]");

            buf.append("NoLimitSendDate: [").append(StringUtil.toYn(config.isNoLimitSendDate ())).appendln("]");

            // 표준
            if(StdUtil.isUseStd(config.getStdType()))
            {
                // This block appears only when StdUtil judges the configured standard type to be
                // in use.
                buf.append("Std Type: [").append(config.getStdType()).appendln("]");
                buf.append("Std DB Type: [").append(config.getStdDbType()).appendln("]");
                buf.append("Std DB Charset: [").append(config.getStdDbCharset()).appendln("]");
                buf.append("Std Max DB Conn: [").append(config.getStdDbMaxConn()).appendln("]");
                buf.append("Std Log Table Type: [").append(config.getStdLogTableType()).appendln("]");
            }

            // 최근에 한 일
            String lastStartTime   = agent.getLastStartTime();
            String lastConnectTime = agent.getLastConnectTime();
            String lastLoginTime   = agent.getLastLoginTime();
            // Each last-activity time is printed only when the agent holds a non-null value for
            // it.
            if(lastStartTime   != null) {
                buf.append("Last Start Time: [").append(lastStartTime).appendln("]");
            }
            if(lastConnectTime != null) {
                buf.append("Last Connect Time: [").append(lastConnectTime).appendln("]");
            }
            if(lastLoginTime   != null) {
                buf.append("Last Login Time: [").append(lastLoginTime).appendln("]");
            }

            // System properties from CmnUtil close the report.
            buf.append(CmnUtil.getSystemProp());

        } catch (Throwable ignore) {
        }
        // Because Throwable is caught, even an Error partway through returns the lines built up to
        // that point.
        return buf.toString();
    }

    private static String getTmStr(String msg, long msec, String msg2) {
        LineBuffer buf = new LineBuffer();
        // "fetch", 42 and "cnt=10" give "fetch: time=42 ms cnt=10"; a null msg2 drops the trailing
        // part.
        buf.append(msg).append(": time=").append(msec).append(" ms");
        if(msg2 != null) {
            buf.append(" ").append(msg2);
        }
        return buf.toString();
    }

    public static void logTime(Logger tmlogger, String msg, long msec, String msg2) {
        // A null logger makes the call do nothing, so callers can pass a logger that may be
        // absent.
        if(tmlogger != null) {
            tmlogger.info(getTmStr(msg, msec, msg2));
        }
    }
    public static void logTime(Logger tmlogger, String msg, long msec) {
        // Same as the four-argument form with no trailing text.
        logTime(tmlogger, msg, msec, null);
    }
    // endregion

    // ================================================================
    // region >> 예외 stack trace 처리
    // ================================================================
    public static String getStackTraceString(Throwable t) {
        LineBuffer buf = new LineBuffer();
        // The leading line break puts the trace on its own line after the log message that embeds
        // it.
        buf.appendln().append(stackTrace(t));

        // Causes are walked down the getCause chain with a 1-based index, each shown through the
        // same shortened stackTrace.
        Throwable cause = t.getCause();
        int idx = 0;
        while (cause != null) {
            // Each cause is prefixed like "  Cause by[1]: " and comes after the top-level trace.
            buf.append("  Cause by").append("[").append(++idx).append("]: ").append(stackTrace(cause));
            cause = cause.getCause();
        }
        return buf.toString();
    }

    private static String stackTrace(Throwable t) {
        LineBuffer buf = new LineBuffer();
        StackTraceElement[] trace = t.getStackTrace();
        // At most five frames are kept per throwable, so a chain of three throwables prints up to
        // fifteen frames.
        int TRACE_LIMIT = 5;

        // LogSQLException is tested first, so if it is an SQLException subtype it prints only its
        // toString, without the sqlState/errorCode suffix the next branch adds.
        if(t instanceof LogSQLException) {
            buf.appendln(t);
        } else if (t instanceof SQLException) {
            SQLException sqle = (SQLException) t;
            // The SQL header reads "<exception> (sqlState=S, errorCode=N)".
            buf.append(sqle)
            .append(" (sqlState=").append(sqle.getSQLState())
            .append(", errorCode=").append(sqle.getErrorCode())
            .appendln(")");
        } else {
            buf.appendln(t);
        }
        // The loop stops at the limit or the array end, whichever comes first; an exception with 3
        // frames prints 3 "\tat" lines.
        for (int i = 0; i < TRACE_LIMIT && i < trace.length; i++) {
            buf.appendln("\tat "+trace[i]);
        }
        return buf.toString();
    }
    // endregion

    public static String getScheJobLogPrefix(Job job, JobExecutionContext ctx) {
        LineBuffer buf = new LineBuffer();
        // Only the job detail's key name is used, so a key named backup gives "k:backup".
        buf.append("k:")       .append(ctx.getJobDetail().getKey().getName())
                ;
        return buf.toString();
    }
}
