/*
 * Builds the SQL for one message type's send cycle and registers each statement by name with
 * setQuery. Fetch reads due rows from sms_send, CopyToLog copies a row into sms_result, and
 * RemoveSend deletes it from sms_send. Three updates then record the submit, error and report
 * results on sms_result. Checks on dbType pick the row-limit syntax and date expressions, and
 * inherited flags add lock hints or choose database time over bound values.
 */
package agnt.std.data.sql;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.main.qry.QryUtil;

public class SmsSendSqlQueries extends SimpleQuery {
	public SmsSendSqlQueries(String dbType) {
		super(dbType);
	}

	@Override
	protected void initQueries() {
		final int messageType = 1;
		LineBuffer buf = new LineBuffer();
		buf.appendln(" select ");
		if (useCacheNolock) buf.appendln(" %NOLOCK ");
		// Row-limit placement differs by dialect. These types put it right after select, Oracle
		// and Tibero add a rownum condition, MySQL and MariaDB append limit, and other types get
		// none.
		if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
			buf.append(" top ").appendln("$SNP1");
		} else if (DsUtil.isInformix(dbType)) {
			buf.append(" first ").appendln("$SNP1");
		}
		buf.appendln("   msg_key as STD_ID ");
		if (!StringUtil.isNullOrEmpty(cdrIdField)) {
			buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
		}
		buf.appendln("   , receiver as DEST_INFO ");
		buf.appendln("   , sender as CALLBACK ");
		if (DsUtil.isOracle(dbType)) {
			// A reserve_time equal to this literal becomes the database's current time, so such
			// rows report a send date of now. Oracle uses decode and the others an equivalent
			// case.
			buf.append("   , decode(reserve_time, '00000000000000', ").append(QryUtil.get14ByNowQuery(dbType)).appendln(", reserve_time) as SEND_DATE ");
		} else {
			buf.append("   , case when reserve_time = '00000000000000' then ").append(QryUtil.get14ByNowQuery(dbType)).appendln(" else reserve_time end as SEND_DATE ");
		}
		buf.appendln("   , message as SMS_MSG ");
		buf.append(" from sms_send ");
		if (useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		buf.appendln(" where ");
		if (useDbTime) {
			buf.append("   reserve_time <= ").appendln(QryUtil.get14ByNowQuery(dbType));
		} else {
			// Without useDbTime the caller binds the upper bound here, then a second value below
			// when skipExpiredSendMsg is set, in that order.
			buf.appendln("   reserve_time <= ? ");
		}
		if (skipExpiredSendMsg) {
			if (useDbTime) {
				// The hour count is negated, so the window starts sendMsgExpireHour hours before
				// now; with 24, only rows reserved within the last day are fetched.
				buf.append("   and reserve_time >= ").appendln(QryUtil.get14ByNowHourAddedQuery(dbType, -1 * sendMsgExpireHour));
			} else {
				buf.appendln("   and reserve_time >= ? ");
			}
		}
		if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			buf.append("   and rownum <= ").appendln("$SNP1");
		}
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
			buf.append(" limit ").appendln("$SNP1");
		}
		setQuery(messageType, "Fetch", buf.toString());

		buf.clear();
		buf.appendln(" insert into sms_result ( ");
		buf.appendln("   msg_key, receiver, sender, message, url ");
		buf.appendln("   , depart, extend, reg_time, reserve_time, nat_code ");
		buf.appendln("   , fixed_com, tran_id, mms_msg_key, serial, sms_snd_ymd ");
		buf.appendln("   , sms_snd_dv, cust_id, invc_no, scan_bran_id, exps_bran_id ");
		buf.appendln("   , dlv_expct_dv, cldv_emp_nm, acptr_nm, reg_emp_id, reg_dtime ");
		buf.appendln("   , submit_result, submit_time ");
		buf.appendln(" ) ");
		buf.appendln(" select ");
		if (useCacheNolock) buf.appendln(" %NOLOCK ");
		buf.appendln("   msg_key, receiver, sender, message, url ");
		buf.appendln("   , depart, extend, reg_time, reserve_time, nat_code ");
		buf.appendln("   , fixed_com, tran_id, mms_msg_key, serial, sms_snd_ymd ");
		buf.appendln("   , sms_snd_dv, cust_id, invc_no, scan_bran_id, exps_bran_id ");
		buf.appendln("   , dlv_expct_dv, cldv_emp_nm, acptr_nm, reg_emp_id, reg_dtime ");
		// The copied row gets submit_result '000' and submit_time set to the current time.
		buf.append("   , '").append("000").append("', ").appendln(QryUtil.get14ByNowQuery(dbType));
		buf.append(" from sms_send ");
		if (useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		// The copy selects from sms_send, so it needs the row to still exist when it runs.
		buf.append(" where msg_key = ").append(msgKeyExpr()).appendln(" ");
		setQuery(messageType, "CopyToLog", buf.toString());

		buf.clear();
		buf.append(" delete from sms_send where msg_key = ").append(msgKeyExpr()).appendln(" ");
		setQuery(messageType, "RemoveSend", buf.toString());

		buf.clear();
		buf.appendln(" update sms_result set ");
		buf.appendln("   submit_result = ? ");
		buf.append("   , submit_time = ").appendln(QryUtil.get14ByNowQuery(dbType));
		buf.append(" where msg_key = ").append(msgKeyExpr()).appendln(" ");
		setQuery(messageType, "UpdateWithSubmit", buf.toString());

		buf.clear();
		buf.appendln(" update sms_result set ");
		buf.appendln("   result = ? ");
		buf.appendln("   , result_desc = ? ");
		buf.append(" where msg_key = ").append(msgKeyExpr()).appendln(" ");
		setQuery(messageType, "UpdateWhenError", buf.toString());

		buf.clear();
		buf.appendln(" update sms_result set ");
		buf.appendln("   deliver_time = ? ");
		buf.append("   , report_time = ").appendln(QryUtil.get14ByNowQuery(dbType));
		buf.appendln("   , result = ?");
		buf.appendln("   , result_desc = ? ");
		buf.appendln("   , dest = ? ");
		buf.append(" where msg_key = ").append(msgKeyExpr()).appendln(" ");
		setQuery(messageType, "RecvReport", buf.toString());
	}

	/**
	 * Matches keys padded to 16 characters with leading zeros, so a bound 123 compares as
	 * 0000000000000123. MSSQL and Sybase get the same result by prefixing zeros and keeping the
	 * rightmost 16.
	 */
	private String msgKeyExpr() {
		if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType)) {
			return "right('0000000000000000' + convert(varchar(16), ?), 16)";
		}
		return "lpad(?, 16, '0')";
	}
}
