/*
 * Defines, for each database, the DDL statement lists that create the send, report, report detail,
 * receive and statistics tables for several message kinds; the report, report detail and receive
 * tables depend on a send date. Subclasses supply each list as InstQueryUnit objects.
 * modifyJobIdColumnToBigint is an empty hook that subclasses may override, and getColumnType lets
 * them inspect the type of an existing column through information_schema.
 */
package agnt.main.qry;

import agnt.cmn.CmnUtil;
import agnt.lg.LgUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/*
 테이블 ddl 정의 파일입니다.
 */

public abstract class AInstQuery {

	public abstract List<InstQueryUnit> getCreateSmsSendQuery();

	public abstract List<InstQueryUnit> getCreateSmsReportQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateSmsReportDetailQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateSmsRecvQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateVmsSendQuery();

	public abstract List<InstQueryUnit> getCreateVmsReportQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateVmsReportDetailQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateFmsSendQuery();

	public abstract List<InstQueryUnit> getCreateFmsReportQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateFmsReportDetailQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateFmsRecvQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateMmsSendQuery();

	public abstract List<InstQueryUnit> getCreateMmsReportQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateMmsReportDetailQuery(String sendDate);

	public abstract List<InstQueryUnit> getCreateSendStatQuery();

	public abstract List<InstQueryUnit> getCreateRecvStatQuery();

	/**
	 * The default body does nothing, so calling it has no effect for subclasses that do not
	 * override it.
	 */
	public void modifyJobIdColumnToBigint(Connection conn, String sendDate) throws Exception {

	}

	/**
	 * Derived from this instance by CmnUtil and used as the prefix of error log entries.
	 */
	protected String logPrefix = CmnUtil.getClassName(this);

	/**
	 * Looks up the data type of one column by table name and column name and returns it trimmed
	 * and lower-cased. It returns null when no row matches or the query fails; a failure is logged
	 * rather than thrown, and the result set and statement are closed in every case. Only the
	 * first row is read, and no schema filter is applied.
	 */
	protected String getColumnType(Connection conn, String tableName, String columnName) {

		String columnType = null;

		String sql = "select data_type from information_schema.columns "
			+	"where table_name=? and column_name=?";

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = conn.prepareStatement(sql);

			pstmt.setString(1, tableName);
			pstmt.setString(2, columnName);

			rs = pstmt.executeQuery();

			if (rs.next()) {
				columnType = rs.getString(1);
				columnType = columnType.trim().toLowerCase();
			}
		} catch (Exception e) {
			LgUtil.inlogger().error(logPrefix + ".getColumnType", e);
		} finally {
			CmnUtil.closeObj(rs);
			CmnUtil.closeObj(pstmt);
		}

		return columnType;
	}
}
