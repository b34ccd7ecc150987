/*
 * Builds SQL text for moving messages through a send table, its periodic report and report-detail
 * tables, and a receive table, and binds parameters for some of those statements. The constructor
 * reads the database dialect and table, sequence and index names for one message type, and init()
 * must then run so the subclass can fill the data-field list that the fetch, insert and copy
 * queries share. Each builder method returns fresh text shaped by the dialect and by configuration
 * flags, and it logs that text when query printing is on. Callers must bind parameters in the
 * order the matching query places its placeholders, including the optional ones.
 */
package agnt.data.sql;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.FieldInfo;
import agnt.main.qry.QryUtil;
import agnt.secu.SecureFieldHelper;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the data-part fields through initFields() and the dialect-specific
 * report-detail update; the rest of the SQL is shared.
 */
abstract public class MessageQueryBuilder {
	protected int messageType = 0;
	protected String dbType = null;

	protected String sendTable = null;
	/**
	 * The sequence names and the send-table index are set only for Oracle and Tibero, so they stay
	 * null on other dialects.
	 */
	protected String sendSeq = null;
	protected String sendOrclPkIndex = null;
	/**
	 * Set only when the report-table hint option is on, which is the same condition under which
	 * getUpdateReportOnSendAckQuery uses it.
	 */
	protected String reportOrclPkIndex = null;
	protected String recvTable = null;
	protected String recvSeq = null;

	/**
	 * SQL expression for the current time, put straight into queries when useDbTime is true.
	 */
	protected String dbNow14Query = null;
	/**
	 * Built lazily by the first getFetchDataQuery call that needs an expiry lower bound, and then
	 * reused.
	 */
	protected String dbFrom14Query = null;
	/**
	 * At most one of the two nolock flags can be true, because the constructor sets them in
	 * exclusive dialect branches.
	 */
	protected boolean useMssqlNolock = false;
	protected boolean useCacheNolock = false;
	protected boolean useMultiMas = false;
	protected boolean useDbTime = true;
	protected boolean skipExpiredSendMsg;
	protected int sendMsgExpireHour;

	protected List<FieldInfo> dataPartFieldList = new ArrayList<FieldInfo>();

	/**
	 * Stays null until init() runs, so the queries that embed it need init() first.
	 */
	protected String allDataFields = null;

	/**
	 * Table and object names depend only on messageType and the dialect, so they are resolved once
	 * here rather than on every query build.
	 */
	public MessageQueryBuilder(int messageType) {
		this.messageType = messageType;

		AgntConfig config = CfgUtil.getConfig();
		this.dbType = config.getDbType();

		this.sendTable = DbObjUtil.getSendTable(this.messageType);
		if (DsUtil.isOracle(this.dbType) || DsUtil.isTibero(this.dbType)) {
			this.sendSeq = DbObjUtil.getSendSeq(this.messageType);
			this.sendOrclPkIndex = DbObjUtil.getSendTablePkIndex(this.messageType);

			if (AgntOption.isUseReportTableOrclHint()) {
				this.reportOrclPkIndex = DbObjUtil.getReportTablePkIndex(this.messageType);
			}
		}
		this.recvTable = DbObjUtil.getRecvTable(this.messageType);
		if (DsUtil.isOracle(this.dbType) || DsUtil.isTibero(this.dbType)) {
			this.recvSeq = DbObjUtil.getRecvSeq(this.messageType);
		}

		this.dbNow14Query = QryUtil.get14ByNowQuery(this.dbType);

		if (DsUtil.isMssql(this.dbType)) {
			this.useMssqlNolock = config.isUseMssqlNolock();
		} else if (DsUtil.isCache(this.dbType)) {
			this.useCacheNolock = config.isUseCacheNolock();
		}

		this.useMultiMas = config.isUseMultiMas();
		this.useDbTime = config.isUseDbTime();
	}

	/**
	 * Must be called once after construction. initFields() has to fill dataPartFieldList before
	 * initQueries() joins it, or the shared column list comes out empty.
	 */
	public void init() {
		AgntConfig config = CfgUtil.getConfig();
		skipExpiredSendMsg = config.isSkipExpiredSendMsg();
		sendMsgExpireHour = config.getSendMsgExpireHour();

		initFields();
		initQueries();
	}

	abstract protected void initFields();

	/**
	 * Joins the field names into a column list. The first entry is indented, and each later one
	 * gets a leading comma, so fields MSG_ID and USER_ID give "   MSG_ID" then "   , USER_ID",
	 * each ended by appendln.
	 */
	private void initQueries() {
		LineBuffer buf = new LineBuffer();
		FieldInfo field = null;
		for (int i = 0; i < this.dataPartFieldList.size(); i++) {
			field = this.dataPartFieldList.get(i);
			buf.append("   ");
			if (i > 0) buf.append(", ");
			buf.appendln(field.getFieldName());
		}
		this.allDataFields = buf.toString();
	}

	public List<FieldInfo> getDataPartFieldList() {
		return(this.dataPartFieldList);
	}

	/**
	 * Field list order is column order in every query built from allDataFields and
	 * getInsertToSendQuery, so subclasses must add fields in the intended order.
	 */
	protected void addDataPartFiled(String fieldName, boolean isNotNull, String defaultVal, int type) {
		this.dataPartFieldList.add(new FieldInfo(fieldName, isNotNull, defaultVal, type));
	}

	/**
	 * Shorthand for a nullable field with no default value.
	 */
	protected void addDataPartFiled(String fieldName, int type) {
		this.dataPartFieldList.add(new FieldInfo(fieldName, false, null, type));
	}

	/**
	 * Returns 0 when the list has been set to null, instead of throwing.
	 */
	public int getDataPartFieldListSize() {
		int ret = 0;
		if (this.dataPartFieldList != null) {
			ret = this.dataPartFieldList.size();
		}
		return(ret);
	}

	protected String getAllDataField() {
		return this.allDataFields;
	}

	abstract public String getUpdateReportDetailQuery(String sendDate, String spId);
	abstract public void setUpdateReportDetailParam(HanPreparedStatement hpstmt, ReportReqE reportReq, String spId) throws Exception;

	/**
	 * The receive-table queries return null here, so callers get null unless a subclass overrides
	 * them.
	 */
	public String getInsertToRecvQuery() {
		return null;
	}
	public String getInsertToRecvQueryForMapoMssql() {
		return null;
	}
	public String getCheckRecvQuery() {
		return null;
	}
	public String getCheckRecvQueryForMapoMssql() {
		return null;
	}
	/**
	 * sendDate picks the periodic report table through its suffix, so the date must match the one
	 * used when the report row was inserted. The query takes one parameter, MSG_ID.
	 */
	public String getSelectStdIdFromReportQuery(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" SELECT ");
		// Cache takes %NOLOCK after SELECT, while MSSQL takes with(nolock) after the table name.
		// When neither applies, the else branch only ends the line.
		if (this.useCacheNolock) buf.appendln(" %NOLOCK ");
		buf.appendln(" STD_ID, USER_ID ");
		buf.append(" FROM ").append(DbObjUtil.getReportTable(this.messageType, periodicSuffix));
		if (this.useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		buf.appendln(" WHERE MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}
	/**
	 * Same lookup as the report version, but against the live send table, with MSG_ID as the
	 * single parameter.
	 */
	public String getSelectStdIdFromSendQuery() {
		LineBuffer buf = new LineBuffer();

		buf.append(" SELECT ");
		if (this.useCacheNolock) buf.appendln(" %NOLOCK ");
		buf.appendln(" STD_ID, USER_ID ");
		buf.append(" FROM ").append(this.sendTable);
		if (this.useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		buf.appendln(" WHERE MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Picks pending rows, SEND_STATUS 0, in MSG_ID order, and caps them at fetchSize in each
	 * dialect's own syntax: TOP for MSSQL, Sybase and Cache, FIRST for Informix, ROWNUM for Oracle
	 * and Tibero, and LIMIT for MySQL and MariaDB. Any other dialect gets no row cap. With
	 * useDbTime false it may add up to two placeholders, reserved time then expiry bound, which
	 * the caller binds in that order.
	 */
	public String getFetchDataQuery(int fetchSize) {
		LineBuffer buf = new LineBuffer();

		AgntConfig config = CfgUtil.getConfig();

		buf.appendln(" SELECT ");
		if (DsUtil.isOracle(this.dbType)) {
			// The hint asks Oracle to read the send table through its primary-key index in
			// ascending order. It is added for Oracle only, not Tibero.
			buf.append(" /*+ INDEX_ASC(").append(this.sendTable).append(" ").append(this.sendOrclPkIndex).appendln(") */ ");
		}

		if (this.useCacheNolock) buf.appendln(" %NOLOCK ");

		if (DsUtil.isMssql(this.dbType) || DsUtil.isSybase(this.dbType) || DsUtil.isCache(this.dbType)) {
			// For example, fetchSize 100 on MSSQL gives " TOP 100" before the column list.
			buf.append(" TOP ").appendln(fetchSize);
		} else if (DsUtil.isInformix(this.dbType)) {
			buf.append(" FIRST ").appendln(fetchSize);
		}

		buf.append(getAllDataField());

		buf.append(" FROM ").append(this.sendTable);
		if (this.useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}

		buf.appendln(" WHERE ");
		if (AgntOption.isUsePkRange()) {
			buf.appendln("   MSG_ID >= 0 AND ");
		}
		buf.append("   SEND_STATUS = ").appendln(0);

		// With agent reservation on, rows of schedule type 0 always qualify. Rows of type 1
		// qualify only once SEND_DATE is no later than now, taken from the database clock or from
		// a bound value.
		if (config.isUseAgentReserved()) {
			buf.append("   AND ( SCHEDULE_TYPE = ").append(0);
			buf.append(" OR ");
			buf.append(" (SCHEDULE_TYPE = ").append(1);
			if (this.useDbTime) {
				buf.append(" AND SEND_DATE <= ").append(this.dbNow14Query);
			} else {
				buf.append(" AND SEND_DATE <= ? ");
			}
			buf.appendln(" ) )");
		}
		// skipExpiredSendMsg comes from init(), so without init() this filter is never added.
		if (this.skipExpiredSendMsg) {
			if (this.useDbTime) {
				// The hour count is negated to give a past moment, so 24 expire hours means a
				// lower bound 24 hours before now. The expression is cached on the first build.
				if (this.dbFrom14Query == null) this.dbFrom14Query = QryUtil.get14ByNowHourAddedQuery(this.dbType, -1 * sendMsgExpireHour);
				buf.append("   AND SEND_DATE >= ").appendln(this.dbFrom14Query);
			} else {
				buf.appendln("   AND SEND_DATE >= ? ");
			}
		}

		if (DsUtil.isOracle(this.dbType) || DsUtil.isTibero(this.dbType)) {
			// ROWNUM is a WHERE condition, so it is appended here, before ORDER BY. LIMIT goes
			// after ORDER BY below.
			buf.append("   AND ROWNUM <= ").appendln(fetchSize);
		}
		buf.appendln(" ORDER BY MSG_ID ");

		if (DsUtil.isMysql(this.dbType) || DsUtil.isMaria(this.dbType)) {
			buf.append(" LIMIT ").appendln(fetchSize);
		}

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Moves a fetched row from status 0 to 1, which the fetch query's SEND_STATUS = 0 filter then
	 * excludes. The only parameter is MSG_ID.
	 */
	public String getUpdateSendAfterFetchQuery() {
		LineBuffer buf = new LineBuffer();

		buf.append(" UPDATE ").append(this.sendTable).appendln(" SET ");
		buf.append("   SEND_STATUS = ").appendln(1);
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Marks a row as status 2. Parameters are the processing time, then MSG_ID.
	 */
	public String getUpdateSendStatusAfterWriteQuery() {
		LineBuffer buf = new LineBuffer();

		buf.append(" UPDATE ").append(this.sendTable).appendln(" SET ");
		buf.append("   SEND_STATUS = ").appendln(2);
		buf.appendln("   , SEND_PROC_TIME = ? ");
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Sets any status. Parameters are the status, then MSG_ID.
	 */
	public String getUpdateSendStatusQuery() {
		LineBuffer buf = new LineBuffer();

		buf.append(" UPDATE ").append(this.sendTable).appendln(" SET ");
		buf.appendln("   SEND_STATUS = ? ");
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Copies the send row's data fields into the report table in one INSERT ... SELECT and adds
	 * the three counts. The SELECT lists the same allDataFields as the INSERT so the columns line
	 * up one to one.
	 */
	public String getInsertToReportQuery(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" INSERT INTO ").append(DbObjUtil.getReportTable(this.messageType, periodicSuffix)).appendln(" ( ");
		buf.appendln(getAllDataField());
		buf.appendln("   , SUCC_COUNT, FAIL_COUNT ");
		buf.appendln("   , DEST_COUNT ");
		buf.appendln(" ) ");

		buf.append(" SELECT ");
		if (this.useCacheNolock) buf.appendln(" %NOLOCK ");
		buf.appendln(getAllDataField());
		buf.appendln("   , ?, ? ");
		buf.appendln("   , ? ");
		buf.append(" FROM ").append(this.sendTable);
		if (this.useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		buf.appendln(" WHERE MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}
	/**
	 * Indexes follow the query: the three counts come from the SELECT list and come before the
	 * MSG_ID in the WHERE clause.
	 */
	public void setParamForInsertToReport(HanPreparedStatement hpstmt, String msgId, int succCnt, int failCnt, int destCount) throws Exception {
		hpstmt.setObject(1, succCnt, Types.INTEGER);
		hpstmt.setObject(2, failCnt, Types.INTEGER);
		hpstmt.setObject(3, destCount, Types.INTEGER);
		hpstmt.setObject(4, msgId, Types.BIGINT);
	}

	/**
	 * First half of a two-step report write: it copies only the data fields, and the counts follow
	 * through getInsertToReportQueryI2.
	 */
	public String getInsertToReportQueryI1(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" INSERT INTO ").append(DbObjUtil.getReportTable(this.messageType, periodicSuffix)).appendln(" ( ");
		buf.appendln(getAllDataField());
		buf.appendln(" ) ");

		buf.append(" SELECT ");
		if (this.useCacheNolock) buf.appendln(" %NOLOCK ");
		buf.appendln(getAllDataField());
		buf.append(" FROM ").append(this.sendTable);
		if (this.useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		buf.appendln(" WHERE MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}
	/**
	 * The only placeholder is MSG_ID. The String id is sent typed as BIGINT.
	 */
	public void setParamForInsertToReportI1(HanPreparedStatement hpstmt, String msgId) throws Exception {
		hpstmt.setObject(1, msgId, Types.BIGINT);
	}
	/**
	 * Second step: it sets the three counts on the report row copied by I1. Parameters are
	 * success, failure, destination count, then MSG_ID.
	 */
	public String getInsertToReportQueryI2(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" UPDATE ").append(DbObjUtil.getReportTable(this.messageType, periodicSuffix)).appendln(" SET ");

		buf.appendln("   SUCC_COUNT = ? ");
		buf.appendln("   , FAIL_COUNT = ? ");
		buf.appendln("   , DEST_COUNT = ? ");
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}
	public void setParamForInsertToReportI2(HanPreparedStatement hpstmt, String msgId, int succCnt, int failCnt, int destCount) throws Exception {
		hpstmt.setObject(1, succCnt, Types.INTEGER);
		hpstmt.setObject(2, failCnt, Types.INTEGER);
		hpstmt.setObject(3, destCount, Types.INTEGER);
		hpstmt.setObject(4, msgId, Types.BIGINT);
	}

	/**
	 * Adds one detail row per destination. DEST_NAME is cut to 20 bytes by a dialect expression
	 * built around the placeholder, and TCS_RESULT starts at the fixed literal -2 rather than a
	 * bound value. There are seven parameters.
	 */
	public String getInsertToReportDetailQuery(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" INSERT INTO ").append(DbObjUtil.getReportDetailTable(this.messageType, periodicSuffix)).appendln(" ( ");
		buf.appendln("   MSG_ID ");
		buf.appendln("   , SUBJOB_ID ");
		buf.appendln("   , USER_ID ");
		buf.appendln("   , SEND_DATE ");
		buf.appendln("   , DEST_NAME ");
		buf.appendln("   , PHONE_NUMBER ");
		buf.appendln("   , MSG_SUBJOB_TYPE ");
		buf.appendln("   , TCS_RESULT ");
		buf.appendln(" ) VALUES ( ");
		buf.appendln("   ? ");
		buf.appendln("   , ? ");
		buf.appendln("   , ? ");
		buf.appendln("   , ? ");
		buf.append("   , ").append(QryUtil.getLeftBytesQuery(this.dbType, "?", 20)).appendln(" ");
		buf.appendln("   , ? "); // PHONE_NUMBER
		buf.appendln("   , ? "); // MSG_SUBJOB_TYPE
		buf.appendln("   , -2 ");
		buf.appendln(" ) ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * When a SecureFieldHelper is given, the name and number are first passed through it under the
	 * DEST_INFO field key. Without one, they are bound as read from the receiver.
	 */
	public void setParamForInsertToReportDetail(HanPreparedStatement hpstmt, SendMessage2ReqE sndMsgReq, int seqNo, Receiver receiver,
			SecureFieldHelper sfhelper) throws Exception {
		String receiveName = receiver.getReceiveName();
		String receiveNumber = receiver.getReceiveNumber();

		if (sfhelper != null) {
			receiveName = sfhelper.getValueForSecureField(receiveName, "DEST_INFO");
			receiveNumber = sfhelper.getValueForSecureField(receiveNumber, "DEST_INFO");
		}

		hpstmt.setObject(1, sndMsgReq.getMsgId(), Types.BIGINT);
		hpstmt.setObject(2, seqNo, Types.INTEGER);
		// Every text value goes through StringUtil.checkNotNull. The user id, name and number use
		// the fallback "nullval", while the send date uses a null fallback.
		hpstmt.setObject(3, StringUtil.checkNotNull(sndMsgReq.getUserId(), true, "nullval"), Types.VARCHAR);
		hpstmt.setObject(4, StringUtil.checkNotNull(sndMsgReq.getSendDate(), true, null), Types.VARCHAR);
		hpstmt.setObject(5, StringUtil.checkNotNull(receiveName, true, "nullval"), Types.VARCHAR);
		hpstmt.setObject(6, StringUtil.checkNotNull(receiveNumber, true, "nullval"), Types.VARCHAR);
		hpstmt.setObject(7, sndMsgReq.getMsgSubjobType(), Types.INTEGER);
	}

	/**
	 * Error variant of the detail insert. It binds both TCS_RESULT and RESULT instead of using the
	 * -2 literal and drops MSG_SUBJOB_TYPE, for eight parameters.
	 */
	public String getInsertToReportDetailForErrorQuery(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" INSERT INTO ").append(DbObjUtil.getReportDetailTable(this.messageType, periodicSuffix)).appendln(" ( ");
		buf.appendln("   MSG_ID ");
		buf.appendln("   , SUBJOB_ID ");
		buf.appendln("   , USER_ID ");
		buf.appendln("   , SEND_DATE ");
		buf.appendln("   , DEST_NAME ");
		buf.appendln("   , PHONE_NUMBER ");
		buf.appendln("   , TCS_RESULT ");
		buf.appendln("   , RESULT ");
		buf.appendln(" ) VALUES ( ");
		buf.appendln("   ? ");
		buf.appendln("   , ? ");
		buf.appendln("   , ? ");
		buf.appendln("   , ? ");
		buf.append("   , ").append(QryUtil.getLeftBytesQuery(this.dbType, "?", 20)).appendln(" ");
		buf.appendln("   , ? "); // PHONE_NUMBER
		buf.appendln("   , ? "); // TCS_RESULT
		buf.appendln("   , ? "); // RESULT
		buf.appendln(" ) ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Parameter order matches the column list above. sdkResult is a String but is sent typed as
	 * INTEGER in slot 8.
	 */
	public void setParamForInsertToReportDetailForError(HanPreparedStatement hpstmt, String msgId, int seqNo, String userId, String sendDate, Receiver receiver,
			int tcsResult, String sdkResult, SecureFieldHelper sfhelper) throws Exception {
		String receiveName = receiver.getReceiveName();
		String receiveNumber = receiver.getReceiveNumber();

		if (sfhelper != null) {
			receiveName = sfhelper.getValueForSecureField(receiveName, "DEST_INFO");
			receiveNumber = sfhelper.getValueForSecureField(receiveNumber, "DEST_INFO");
		}

		hpstmt.setObject(1, msgId, Types.BIGINT);
		hpstmt.setObject(2, seqNo, Types.INTEGER);
		hpstmt.setObject(3, StringUtil.checkNotNull(userId, true, "nullval"), Types.VARCHAR);
		hpstmt.setObject(4, StringUtil.checkNotNull(sendDate, true, null), Types.VARCHAR);
		hpstmt.setObject(5, StringUtil.checkNotNull(receiveName, true, "nullval"), Types.VARCHAR);
		hpstmt.setObject(6, StringUtil.checkNotNull(receiveNumber, true, "nullval"), Types.VARCHAR);
		hpstmt.setObject(7, tcsResult, Types.INTEGER);
		hpstmt.setObject(8, sdkResult, Types.INTEGER);
	}

	/**
	 * Sets JOB_ID only while it is still 0 or null, so a later ack for the same MSG_ID finds no
	 * row to change. Parameters are the job id, then the real job id when that field is enabled,
	 * then MSG_ID.
	 */
	public String getUpdateReportOnSendAckQuery(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		String reportTable = DbObjUtil.getReportTable(this.messageType, periodicSuffix);

		buf.append(" UPDATE ").appendln(reportTable);
		if (AgntOption.isUseReportTableOrclHint()) {
			if (DsUtil.isOracle(this.dbType))
				buf.append(" /*+ INDEX_ASC(").append(reportTable).append(" ").append(this.reportOrclPkIndex).appendln(") */ ");
		}
		buf.appendln(" SET ");

		buf.appendln("   JOB_ID = ? ");
		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID = ? ");
		}
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");
		buf.appendln("   AND (JOB_ID = 0 or JOB_ID IS NULL) ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Sets FAIL_COUNT outright, not as an increment. Parameters are the count, then MSG_ID.
	 */
	public String getUpdateReportOnErrorBeforeSendQuery(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" UPDATE ").append(DbObjUtil.getReportTable(this.messageType, periodicSuffix)).appendln(" SET ");

		buf.appendln("   FAIL_COUNT = ? ");
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Matches by MSG_ID only, so every detail row of the message is updated. SEND_SPID is added
	 * only when multi-MAS is on and spId is non-null, and the caller must bind under that same
	 * condition: result, TCS result, optional SPID, then MSG_ID.
	 */
	public String getUpdateReportDetailOnErrorBeforeSendQuery(String sendDate, String spId) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" UPDATE ").append(DbObjUtil.getReportDetailTable(this.messageType, periodicSuffix)).appendln(" SET ");

		buf.appendln("   RESULT = ? ");
		buf.appendln("   , TCS_RESULT = ? ");
		if (this.useMultiMas && spId != null) {
			buf.appendln("   , SEND_SPID = ? ");
		}
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Unlike the plain ack update, this overwrites JOB_ID without checking its current value.
	 * Parameters are the job id, fail count, optional real job id, then MSG_ID.
	 */
	public String getUpdateReportOnSendAckErrorQuery(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" UPDATE ").append(DbObjUtil.getReportTable(this.messageType, periodicSuffix)).appendln(" SET ");
		buf.appendln("   JOB_ID = ? ");
		buf.appendln("   , FAIL_COUNT = ? ");
		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID = ? ");
		}
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Placeholder order is job id, result, TCS result, then the real job id if enabled, then the
	 * SPID if multi-MAS is on and spId is non-null, then MSG_ID.
	 */
	public String getUpdateReportDetailOnSendAckErrorQuery(String sendDate, String spId) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" UPDATE ").append(DbObjUtil.getReportDetailTable(this.messageType, periodicSuffix)).appendln(" SET ");
		buf.appendln("   JOB_ID = ? ");
		buf.appendln("   , RESULT = ? ");
		buf.appendln("   , TCS_RESULT = ? ");
		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID = ? ");
		}
		if (this.useMultiMas && spId != null) {
			buf.appendln("   , SEND_SPID = ? ");
		}
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Removes the send row by MSG_ID.
	 */
	public String getDeleteSendQuery() {
		LineBuffer buf = new LineBuffer();

		buf.append(" DELETE FROM ").appendln(this.sendTable);
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Reads one destination's TCS_RESULT. Parameters are MSG_ID, then the SUBJOB_ID that was bound
	 * as seqNo when the detail row was inserted.
	 */
	public String getSelectTcsResult(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" SELECT ");
		if (this.useCacheNolock) buf.appendln(" %NOLOCK ");
		buf.append(" TCS_RESULT FROM ").append(DbObjUtil.getReportDetailTable(this.messageType, periodicSuffix));
		if (this.useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? AND SUBJOB_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Adds to the counts rather than replacing them, so with SUCC_COUNT 3 and a bound 2 the row
	 * ends at 5. JOB_ID, and REAL_JOB_ID when enabled, take the bound value only while JOB_ID is
	 * 0. Parameters are the success delta, failure delta, job id, optional real job id, then
	 * MSG_ID.
	 */
	public String getUpdateReportQuery(String sendDate) {
		LineBuffer buf = new LineBuffer();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		buf.append(" UPDATE ").append(DbObjUtil.getReportTable(this.messageType, periodicSuffix)).appendln(" SET ");

		buf.appendln("   SUCC_COUNT = SUCC_COUNT + ? ");
		buf.appendln("   , FAIL_COUNT = FAIL_COUNT + ? ");
		if (DsUtil.isOracle(this.dbType)) {
			// Oracle gets decode(), and the other dialects get the equivalent CASE expression.
			buf.appendln("   , JOB_ID = decode(JOB_ID, 0, ?, JOB_ID) ");
		} else {
			buf.appendln("   , JOB_ID = (case JOB_ID when 0 then ? else JOB_ID end) ");
		}
		if (AgntOption.isUseRealJobIdField()) {
			if (DsUtil.isOracle(this.dbType)) {
				buf.appendln("   , REAL_JOB_ID = decode(JOB_ID, 0, ?, REAL_JOB_ID) ");
			} else {
				buf.appendln("   , REAL_JOB_ID = (case JOB_ID when 0 then ? else REAL_JOB_ID end) ");
			}
		}
		buf.appendln(" WHERE ");
		buf.appendln("   MSG_ID = ? ");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return buf.toString();
	}

	/**
	 * Builds the column list and the values list side by side, so position i of each always
	 * matches. Every field except MSG_ID gets a "?", so callers bind the data fields in list order
	 * without MSG_ID.
	 */
	public String getInsertToSendQuery() {
		LineBuffer buf1 = new LineBuffer();
		LineBuffer buf2 = new LineBuffer();

		FieldInfo field = null;
		String fieldName = null;
		for (int i = 0; i < this.dataPartFieldList.size(); i++) {
			field = this.dataPartFieldList.get(i);
			fieldName = field.getFieldName();
			if ("MSG_ID".equals(fieldName)) {
				// MSG_ID comes from the sequence on Oracle/Tibero; elsewhere it is left out of the insert
				if (DsUtil.isOracle(this.dbType) || DsUtil.isTibero(this.dbType)) {
					buf1.append("   ");
					buf2.append("   ");
					if (i > 0) { buf1.append(", "); buf2.append(", "); }
					buf1.appendln(fieldName);
					buf2.append(this.sendSeq).appendln(".nextval");
				}
			} else {
				buf1.append("   ");
				buf2.append("   ");
				if (i > 0) { buf1.append(", "); buf2.append(", "); }
				buf1.appendln(fieldName);
				buf2.appendln("?");
			}
		}

		// Wraps the two lists into the final INSERT statement.
		LineBuffer buf = new LineBuffer();

		buf.append(" INSERT INTO ").append(this.sendTable).appendln(" ( ");
		buf.appendln(buf1.toString());
		buf.appendln(" ) VALUES (");
		buf.appendln(buf2.toString());
		buf.appendln(" )");

		if (AgntOption.isPrintQuery()) {
			LgUtil.dglogger().debug("[query]: " + buf.toString());
		}
		return(buf.toString());
	}

}
