/*
 * Static helpers for the standard-module path: whether the module and its clear step are on,
 * resolving a message's std id from the cache or else the report table, the log table type per
 * product, writing and reading the log table index script, and filling the snippet token in table
 * names. Index creation loads statements through loadLogTableIndexFile, which always reads the
 * fixed StdConst location, and then runs them one by one.
 */
package agnt.std.main;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.data.sql.MessageQueryBuilder;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessageAllResE;
import agnt.lg.LgUtil;
import agnt.main.MainUtil;
import agnt.main.MngrInfo;

import ext.msg.MsgRsc;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class StdUtil {

	private StdUtil() {
	}

	/**
	 * 표준화 모듈을 사용하는지 여부를 반환한다.
	 * 
	 * @return boolean
	 */
	public static boolean isUseStd() {
		return isUseStd(CfgUtil.getConfig().getStdType());
	}

	public static boolean isUseStd(String stdType) {
		// Only "new" and "mapo" turn the module off; any other value, null included, counts as on.
		if ("new".equals(stdType) || "mapo".equals(stdType)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isUseStdClear(String clrMode) {
		// Only "N", in any letter case, disables clearing; null or any other value enables it.
		if ("N".equalsIgnoreCase(clrMode)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * std_id를 얻는다.
	 * 
	 * @param msgInfo
	 * @param removeFromCache
	 * @return String
	 */
	public static String getStdId(String msgInfo, boolean removeFromCache, HanConnection hconn, MessageQueryBuilder queries,
			String msgId, String sendDate) {
		String stdId = null;
		// removeStdId takes the cache entry out while restoreStdId leaves it in place; the
		// overloads below pass true on a failed send and for every report.
		if (removeFromCache) {
			stdId = MngrInfo.getCchMngr().removeStdId(msgInfo);
		} else {
			stdId = MngrInfo.getCchMngr().restoreStdId(msgInfo);
		}
		if (stdId != null) {
			return stdId;
		}
		HanPreparedStatement hpstmt = null;
		HanResultSet hrs = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getSelectStdIdFromReportQuery(sendDate));
			// The message id is bound as a BIGINT value.
			hpstmt.setObject(1, msgId, java.sql.Types.BIGINT);
			hrs = hpstmt.executeQuery();
			// Only the first row is used, and it is cached under msgInfo so a later lookup can
			// skip the query.
			if (hrs.next()) {
				stdId = hrs.getString(1);
				MngrInfo.getCchMngr().saveStdId(msgInfo, stdId);
				LgUtil.dglogger().debug(new StringBuilder("getStdIdFromDb: [").append(msgInfo).append("]=[").append(stdId).append("]")
						.toString());
			}
		} catch (Exception e) {
			// The error is logged and not rethrown, so a failed query returns null just like a
			// missing row.
			LgUtil.sslogger().error("getStdId", e);
		} finally {
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(hpstmt);
		}
		return stdId;
	}

	public static String getStdId(SendMessageAllResE sndMsgRes, HanConnection hconn, MessageQueryBuilder queries) {
		boolean removeFromCache = sndMsgRes.isFailure();
		return getStdId(sndMsgRes.getMsgInfo(), removeFromCache, hconn, queries, sndMsgRes.getMsgId(), sndMsgRes.getSendDate());
	}

	public static String getStdId(ReportReqE rptReq, HanConnection hconn, MessageQueryBuilder queries) {
		return getStdId(rptReq.getMsgInfo(), true, hconn, queries, rptReq.getMsgId(), rptReq.getSendDate());
	}

	public static String getStdLogTableType(String stdType) {
		String ret = null;
		// Only "imo" reads the type from config; an unknown std type returns null.
		if ("emma".equals(stdType)) {
			ret = StdConst.STD_LOG_TABLE_TYPE_MONTHLY;
		} else if ("imo".equals(stdType)) {
			ret = CfgUtil.getConfig().getStdLogTableType();
		} else if ("jrobot".equals(stdType)) {
			ret = StdConst.STD_LOG_TABLE_TYPE_FIXED;
		} else if ("dw".equals(stdType)) {
			ret = StdConst.STD_LOG_TABLE_TYPE_FIXED;
		} else if ("dwksd".equals(stdType)) {
			ret = StdConst.STD_LOG_TABLE_TYPE_FIXED;
		} else if ("ss".equals(stdType)) {
			ret = StdConst.STD_LOG_TABLE_TYPE_FIXED;
		}
		return ret;
	}

	public static String getStdLogTableType() {
		return getStdLogTableType(CfgUtil.getConfig().getStdType());
	}

	public static void createLogTableIndexFile(String dir, String file, int msgIdx) {
		new File(dir).mkdirs();
		File f = new File(dir, file);
		// An existing file is never overwritten, so edits made to it are kept.
		if (f.exists()) {
			return;
		}
		PrintWriter pw = null;
		try {
			pw = MainUtil.getPrintWriter(f);
			pw.println(MsgRsc.getMsg(MsgRsc.MSG_STD_LOG1, msgIdx));
			pw.println(MsgRsc.getMsg(MsgRsc.MSG_STD_LOG2, msgIdx));
			// This example is written with a leading #, so loadLogTableIndexFile skips it.
			pw.println("# [ex] create index ix_{LOGTABLE}_idx1 on {LOGTABLE}(field1);");
			pw.println("");
			pw.flush();
		} catch (Exception e) {
			LgUtil.dglogger().debug("makeLogTableIndexFile", e);
		} finally {
			CmnUtil.closeObj(pw);
		}
	}

	public static List<String> loadLogTableIndexFile(String logTableName) {
		String fileDir = StdConst.LOG_TABLE_INDEX_FILE_DIR;
		String fileName = StdConst.LOG_TABLE_INDEX_FILE;
		File f = new File(fileDir, fileName);
		if (!f.exists()) {
			LgUtil.dglogger().warn(new StringBuilder("LogTableIndexFile is not exist: ").append(fileDir).append(fileName).toString());
			// A missing file gives null, which createLogTableIndex treats as nothing to run.
			return null;
		}
		List<String> ret = null;
		BufferedReader br = null;
		try {
			br = MainUtil.getTextFileReader(f);
			String line;
			LineBuffer buf = new LineBuffer();
			while ((line = br.readLine()) != null) {
				line = line.trim();
				// Lines are trimmed first, so indented comments and whitespace-only lines are
				// skipped too.
				if (line.startsWith("#") || line.length() <= 0) continue;
				// The table name is used as a regex replacement string, so any $ or backslash in
				// it is read as a group reference or an escape.
				line = line.replaceAll(StdConst.REGEX_TRANS_LOGTABLE, logTableName);
				// Text accumulates across lines until one contains ';'. Whatever follows the first
				// ';' on that line is dropped, and the buffer becomes one statement. For example,
				// "create index ix_{LOGTABLE}_a" followed by "on {LOGTABLE}(c);" becomes a single
				// statement for the given table.
				int sidx = line.indexOf(";");
				if (sidx != -1) {
					buf.append(line.substring(0, sidx));
					if (ret == null) {
						ret = new ArrayList<String>();
					}
					ret.add(buf.toString());
					buf.clear();
				} else {
					buf.append(line);
				}
			}
		} catch (Exception e) {
			LgUtil.dglogger().warn("extractLogTableIndexFile: ", e);
		} finally {
			CmnUtil.closeObj(br);
		}
		// This is null when no statement was found. Trailing text without a ';' is never added.
		// After a read error, the statements gathered so far are still returned.
		return ret;
	}

	public static void createLogTableIndex(HanConnection hconn, String logTableName) {
		if (StringUtil.isNullOrEmpty(logTableName)) return;
		List<String> queryList = loadLogTableIndexFile(logTableName);
		// Null covers both a missing file and a file with no terminated statements.
		if (queryList == null || queryList.size() == 0) {
			return;
		}
		Statement stmt = null;
		try {
			stmt = hconn.createStatement();
			for (String query: queryList) {
				// Each statement has its own try, so one failure is logged as a warning and the
				// remaining statements still run.
				try {
					stmt.executeUpdate(query);
					LgUtil.dglogger().debug(new StringBuilder("OK: [").append(query).append("]").toString());
				} catch (Exception e) {
					LgUtil.dglogger().warn(new StringBuilder("query=[").append(query).append("]").toString(), e);
				}
			}
		} catch (Exception e) {
			LgUtil.dglogger().error("createLogTableIndex", e);
		} finally {
			CmnUtil.closeObj(stmt);
		}
	}

	public static String getRealTableName(String tblQry, Object snippet) {
		if (StringUtil.isNullOrEmpty(tblQry)) return tblQry;

		// Only the token "$SNP1" is replaced, by String.valueOf(snippet), and the result is
		// trimmed. For example, "LOG_$SNP1" with snippet 7 becomes "LOG_7". Without the token, or
		// with a null snippet, the input comes back unchanged.
		if (tblQry.indexOf(StdConst.PREFIX_SNIPPET) != -1) {
			if (snippet != null) {
				return tblQry.replaceAll(StdConst.REGEX_PREFIX_SNIPPET+"1", String.valueOf(snippet)).trim();
			} else {
				return tblQry;
			}
		} else {
			return tblQry;
		}
	}

}
