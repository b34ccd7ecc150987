package agnt.main.qry;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.dt.DtUtil;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.std.main.StdHandlerFactory;
import agnt.std.main.StdUtil;

import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 테이블과 시퀀스, 인덱스 등의 데이터베이스 객체 관련 유틸리티 클래스 입니다.
 * 
 * 
 */
public class DbObjUtil {

	private DbObjUtil() {
		//do nothing
	}

	//////////////////////////////////////////////////////////
	// For Periodic
	//////////////////////////////////////////////////////////

	private static int startIdx = 2; // yy 3번째 자리 이후

	private static String weekPattern = "_yyMM'W'W";

	/**
	 * 테이블명 추가 문자열 반환 함수
	 * @param sendDate 발송일자(yyyyMMddhhmmss, yyyyMMddhhmm, yyyyMMddhh, yyyyMMdd, yyyyMM)
	 * @param periodicType 테이블 구분타입(D:일, W:주, M:월, N/F:추가 문자열 없음)
	 * @return 테이블명 추가 문자열
	 */
	private static String getPeriodicSuffix(String sendDate, String periodicType) {

		if ("F".equals(periodicType) || "N".equals(periodicType)) {
			return null;
		}

		if (StringUtil.isNullOrEmpty(sendDate)) {
			return null;
		}

		String sendDateT = sendDate.trim();
		String ret = null;

		if ("M".equals(periodicType)) {
			if (sendDateT.length() < 6) {
				return null;
			}

			ret = "_" + sendDateT.substring(startIdx, 6);

		} else {
			if (sendDateT.length() < 8) {
				return null;
			}

			if ("W".equals(periodicType)) {
				String date8 = sendDateT.substring(0, 8);

				try {
					DateFormat df1 = new SimpleDateFormat("yyyyMMdd");
					Date d = df1.parse(date8);

					DateFormat df2 = new SimpleDateFormat(weekPattern);
					ret = df2.format(d);
				} catch (Exception e) {
					// do nothing
				}

			} else if ("D".equals(periodicType)) {
				ret = "_" + sendDateT.substring(startIdx, 8);
			}
		}

		return ret;
	}

	/**
	 * 테이블명 추가 문자열 반환 함수
	 * @param sendDate 발송일자
	 * @return 테이블명 추가 문자열
	 */
	public static String getPeriodicSuffix(String sendDate) {
		return getPeriodicSuffix(sendDate, CfgUtil.getConfig().getLogTableType());
	}

	/**
	 * 테이블명 반환 함수
	 * @param originName 테이블 원본 이름
	 * @param periodicSuffix 테이블명 추가 문자열
	 * @return 테이블 이름
	 */
	public static String getDbObjName(String originName, String periodicSuffix) {

		String ret = null;

		if (StringUtil.isNullOrEmpty(originName)) {
			return null;
		}

		if (StdUtil.isUseStd()) {
			String suff = StdHandlerFactory.getStdHandler().getStdQuery().getSuffixForAgent();

			if (!StringUtil.isNullOrEmpty(suff)) {
				ret = originName + suff;
			} else {
				ret = originName;
			}
		} else {
			ret = originName;
		}

		String tableSuffix = CfgUtil.getConfig().getTableSuffix();

		if (tableSuffix != null) {

			tableSuffix = "_" + tableSuffix;

			ret = ret + tableSuffix;
		}

		if (periodicSuffix != null) {
			ret = ret + periodicSuffix;
		}

		return ret;
	}

	/**
	 * 테이블명 반환 함수
	 * @param originName 테이블 원본 이름
	 * @return 테이블 이름
	 */
	public static String getDbObjName(String originName) {
		return DbObjUtil.getDbObjName(originName, null);
	}

	/**
	 * 발송테이블 이름 반환 함수
	 * @param messageType 메시지 타입
	 * @return 테이블 이름
	 */
	public static String getSendTable(int messageType) {

		String defaultName = null;

		if (DtUtil.isSmsMessage(messageType)) {
			defaultName = "SDK_SMS_SEND";

		} else if (DtUtil.isVmsMessage(messageType)) {
			defaultName = "SDK_VMS_SEND";

		} else if (DtUtil.isFmsMessage(messageType)) {
			defaultName = "SDK_FMS_SEND";

		} else if (DtUtil.isMmsMessage(messageType)) {
			defaultName = "SDK_MMS_SEND";
		}

		return getDbObjName(defaultName);
	}

	/**
	 * 리포트테이블 이름 반환 함수
	 * @param messageType 메시지 타입
	 * @param periodicSuffix 리포트 테이블명 추가 문자열
	 */
	public static String getReportTable(int messageType, String periodicSuffix) {

		String defaultName = null;

		if (DtUtil.isSmsMessage(messageType)) {
			defaultName = "SDK_SMS_REPORT";

		} else if (DtUtil.isVmsMessage(messageType)) {
			defaultName = "SDK_VMS_REPORT";

		} else if (DtUtil.isFmsMessage(messageType)) {
			defaultName = "SDK_FMS_REPORT";

		} else if (DtUtil.isMmsMessage(messageType)) {
			defaultName = "SDK_MMS_REPORT";
		}

		return getDbObjName(defaultName, periodicSuffix);
	}

	/**
	 * 리포트 상세테이블 이름 반환 함수
	 * @param messageType 메시지 타입
	 * @param periodicSuffix 리포트 테이블명 추가 문자열
	 */
	public static String getReportDetailTable(int messageType, String periodicSuffix) {

		String defaultName = null;

		if (DtUtil.isSmsMessage(messageType)) {
			defaultName = "SDK_SMS_REPORT_DETAIL";

		} else if (DtUtil.isVmsMessage(messageType)) {
			defaultName = "SDK_VMS_REPORT_DETAIL";

		} else if (DtUtil.isFmsMessage(messageType)) {
			defaultName = "SDK_FMS_REPORT_DETAIL";

		} else if (DtUtil.isMmsMessage(messageType)) {
			defaultName = "SDK_MMS_REPORT_DETAIL";
		}

		return getDbObjName(defaultName, periodicSuffix);
	}

	/**
	 * 수신테이블 이름 반환 함수
	 * @param messageType 메시지 타입
	 * @return 테이블 이름
	 */
	public static String getRecvTable(int messageType) {

		String defaultName = null;

		if (DtUtil.isSmsMessage(messageType)) {
			defaultName = "SDK_SMS_RECEIVE";

		} else if (DtUtil.isFmsMessage(messageType)) {
			defaultName = "SDK_FMS_RECEIVE";

		} else {
			// MMS 수신 없음.
		}

		return getDbObjName(defaultName);
	}

	/**
	 * 시퀀스 이름 반환 함수
	 * @param messageType 메시지 타입
	 * @return 발송테이블에서 사용하는 시퀀스이름
	 */
	public static String getSendSeq(int messageType) {

		String defaultName = null;

		if (DtUtil.isSmsMessage(messageType)) {
			defaultName = "SDK_SMS_SEQ";

		} else if (DtUtil.isVmsMessage(messageType)) {
			defaultName = "SDK_VMS_SEQ";

		} else if (DtUtil.isFmsMessage(messageType)) {
			defaultName = "SDK_FMS_SEQ";

		} else if (DtUtil.isMmsMessage(messageType)) {
			defaultName = "SDK_MMS_SEQ";
		}

		return getDbObjName(defaultName);
	}

	/**
	 * 시퀀스 이름 반환 함수
	 * @param messageType 메시지 타입
	 * @return 수신테이블에서 사용하는 시퀀스이름
	 */
	public static String getRecvSeq(int messageType) {

		String defaultName = null;

		if (DtUtil.isSmsMessage(messageType)) {
			defaultName = "SDK_SMS_RECV_SEQ";

		} else if (DtUtil.isFmsMessage(messageType)) {
			defaultName = "SDK_FMS_RECV_SEQ";

		} else {
			// MMS 수신 없음.
		}

		return getDbObjName(defaultName);
	}

	public static String getSendTablePkIndex(int messageType) {

		String defaultName = null;

		if (DtUtil.isSmsMessage(messageType)) {
			defaultName = "PK_SDK_S_S";

		} else if (DtUtil.isVmsMessage(messageType)) {
			defaultName = "PK_SDK_V_S";

		} else if (DtUtil.isFmsMessage(messageType)) {
			defaultName = "PK_SDK_F_S";

		} else if (DtUtil.isMmsMessage(messageType)) {
			defaultName = "PK_SDK_M_S";
		}

		return getDbObjName(defaultName);
	}

	public static String getReportTablePkIndex(int messageType) {

		String defaultName = null;

		if (DtUtil.isSmsMessage(messageType)) {
			defaultName = "PK_SDK_S_R";

		} else if (DtUtil.isVmsMessage(messageType)) {
			defaultName = "PK_SDK_V_R";

		} else if (DtUtil.isFmsMessage(messageType)) {
			defaultName = "PK_SDK_F_R";

		} else if (DtUtil.isMmsMessage(messageType)) {
			defaultName = "PK_SDK_M_R";
		}

		return getDbObjName(defaultName);
	}

	public static String getSendStatTable() {
		return getDbObjName("SDK_SEND_STAT");
	}

	public static String getRecvStatTable() {
		return getDbObjName("SDK_RECV_STAT");
	}

	/**
	 * 주기별 리포트 테이블 생성 함수
	 * @param hconn database connection
	 * @param messageType 메시지 타입
	 * @param gubun 1:report, 2:reportDetail
	 * @param sendDate 발송일자(yyyyMMddhhmmss, yyyyMMddhhmm, yyyyMMddhh, yyyyMMdd, yyyyMM)
	 * @exception Exception 처리 중 발생하는 에러
	 */
	public static void createPeriodicTable(HanConnection hconn, int messageType, int gubun, String sendDate) throws Exception {

		List<InstQueryUnit> qulist = null;

		// Factory findQueries

		AInstQuery instQuery = InstQueryFactory.getInstance().getInstQuery();

		if (DtUtil.isSmsMessage(messageType)) {

			if (gubun == 1) {
				qulist = instQuery.getCreateSmsReportQuery(sendDate);
			} else if (gubun == 2) {
				qulist = instQuery.getCreateSmsReportDetailQuery(sendDate);
			}
		} else if (DtUtil.isVmsMessage(messageType)) {
			if (gubun == 1) {
				qulist = instQuery.getCreateVmsReportQuery(sendDate);
			} else if (gubun == 2) {
				qulist = instQuery.getCreateVmsReportDetailQuery(sendDate);
			}
		} else if (DtUtil.isFmsMessage(messageType)) {
			if (gubun == 1) {
				qulist = instQuery.getCreateFmsReportQuery(sendDate);
			} else if (gubun == 2) {
				qulist = instQuery.getCreateFmsReportDetailQuery(sendDate);
			}
		} else if (DtUtil.isMmsMessage(messageType)) {
			if (gubun == 1) {
				qulist = instQuery.getCreateMmsReportQuery(sendDate);
			} else if (gubun == 2) {
				qulist = instQuery.getCreateMmsReportDetailQuery(sendDate);
			}
		}

		if (qulist == null) {
			throw new IllegalAccessException("qulist is null!");
		}

		// create query

		Statement stmt = null;

		try {
			stmt = hconn.createStatement();
			String query = null;

			for (InstQueryUnit qu : qulist) {

				if (qu.isField()) {
					// 필드 단위 쿼리는 실행하지 않음

				} else {
					query = qu.getQuery();

					try {
						stmt.executeUpdate(query);
					}

					catch (Exception e) {
						if (qu.isTable()) {
							throw e;
						} else {
							LgUtil.dglogger().debug("query=[" + query + "] : " + e.toString());
						}
					}
				}
			}

			//////////////////////////////////////////////////////////
			// Run Report Table Script >>

			if (AgntOption.isOpenReportTableScript()) {

				String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

				if (gubun == 1) {
					String rptTableName = DbObjUtil.getReportTable(messageType, periodicSuffix);

					DsUtil.executeRptTableScript(hconn.dbConn, rptTableName);

				} else if (gubun == 2) {
					String rptDtlTableName = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

					DsUtil.executeRptDtlTableScript(hconn.dbConn, rptDtlTableName);
				}
			}

			// << Run Report Table Script
			//////////////////////////////////////////////////////////

		} finally {
			CmnUtil.closeObj(stmt);
		}
	}
}
