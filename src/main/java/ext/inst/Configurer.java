/*
 * Runs a console question-and-answer session that fills a jconfig Configuration, then prints the
 * answers and writes them to an XML file. init must run first, because it loads the shared
 * configuration, output stream, encryption key and result list. interact then runs fixed steps in
 * order: license and encryption choice, users, agent, standard tables, database, files and MAS
 * addresses. Each step writes answered or default values into named categories. Each step builds
 * Question objects that prompt, validate input and fall back to defaults, and asked questions are
 * kept for showResult before saveAndReload or saveWithBackup persists everything.
 */
package ext.inst;

import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DbTypeInfo;
import agnt.ds.DsUtil;
import agnt.ds.han.HanCharset;
import agnt.dt.crpt.CrptInfo;
import agnt.dt.crpt.Encryptor;
import agnt.main.AgntOption;
import agnt.main.NetInfo;
import agnt.std.main.StdUtil;

import ext.ExtInfo;
import ext.msg.MsgRsc;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jconfig.Category;
import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;
import org.jconfig.handler.XMLFileHandler;

/**
 * Extends GblCnst, so the category name arrays and the default ports and limits used below come
 * from it and need no qualification.
 */
public class Configurer extends GblCnst {

	/**
	 * Shared configuration loaded by init; every step writes into its categories and
	 * saveWithBackup serialises it.
	 */
	private Configuration conf = null;
	/**
	 * Must be non-null because agentPart and showResult unbox it; a value above zero adds the
	 * multi properties and shifts the local ports.
	 */
	private Integer multiNum = null;
	/**
	 * Null means the table suffix is neither saved nor shown.
	 */
	private String tableSuffix = null;
	/**
	 * Key handed to Encryptor when a password answer is encrypted.
	 */
	private String scKey = null;
	/**
	 * Set by prePart, so it is known before any password question is saved.
	 */
	private boolean useConfigEncrypt = false;
	private PrintStream out = null;
	private boolean useStd = false;
	private String stdType = null;
	/**
	 * Questions in the order they were asked, each tagged with a title for showResult; questions
	 * saved without prompting are not added.
	 */
	private List<Question> results = null;
	/**
	 * Taken from AgntOption at construction; when true, the SUB user, the standard-table steps and
	 * the first MAS category are skipped.
	 */
	private boolean isObs = false;
	/**
	 * Message index passed to MsgRsc with every prompt.
	 */
	private int msgIdx = 0;

	public Configurer(Integer multiNum, String tableSuffix, int msgIdx) {
		this.multiNum = multiNum;
		this.tableSuffix = tableSuffix;
		this.msgIdx = msgIdx;
		this.isObs = AgntOption.isObs();
	}

	/**
	 * Must run before interact, showResult or saving, since conf, out and results stay null until
	 * here.
	 */
	public void init() {
		conf = ConfigurationManager.getConfiguration();
		conf.setEncoding(GblCnst.DEFAULT_ENCODING);
		scKey = CrptInfo.getInstance().getScKey();
		out = CmnUtil.getSystemOut();
		results = new ArrayList<Question>();
	}

	/**
	 * Returns true when every step finished, and false when the user typed the exit token, input
	 * ended, the Hangul test failed or any other exception occurred. The order matters because
	 * later steps read earlier state: the encryption flag from prePart, useStd from stdPart1 and
	 * the DB category from dbPart.
	 */
	public boolean interact() {
		boolean goon = true;
		try {
			prePart();
			usersPart();
			agentPart();
			if (!isObs) {
				stdPart1();
			}
			dbPart(true);
			if (!isObs && useStd) {
				stdPart2();
			}
			filesPart();
			if (!isObs) {
				masPart(1);
			}
			masPart(2);
		} catch (ConfigureInterruptedException sie) {
			goon = false;
			Throwable cause = sie.getCause();
			// An exit or end of input arrives with a ConfigureInterruptedException cause, so only
			// other causes get a stack trace; a failure thrown directly, such as the Hangul test,
			// has no cause and prints nothing.
			if (cause != null && !(cause instanceof ConfigureInterruptedException)) {
				cause.printStackTrace(out);
			}
		} catch (Exception e) {
			e.printStackTrace(out);
			goon = false;
		}
		return goon;
	}

	private void prePart() {
		Question qst;
		// No config key, so the answer is never saved; exit token N makes it a Y/N question,
		// answering N ends the session through the exit check in Question.interact, and empty
		// input is refused since there is no default.
		qst = new Question((String) null, getMsg(MsgRsc.MSG_AGREE_LICENSE), (String) null, "N");
		qst.interact(out, msgIdx);

		Category cate = getCategory("AGENT");
		qst = new Question("81.USE_CONFIG_ENCRYPT", getMsg(MsgRsc.MSG_USE_ENCRYPT_CONFIG), "Y");
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_USE_ENCRYPT_CONFIG_TITLE)));
		// Read back to decide whether password answers saved later are encrypted.
		useConfigEncrypt = StringUtil.ynToTf(qst.getAnswerValue());
	}

	private void usersPart() {
		userPart(0, true);

		if (!isObs) {
			Category cate = getCategory("AGENT");
			Question qst = new Question("31.USE_MULTI_MAS", getMsg(MsgRsc.MSG_MULTI_MAS), "N");
			saveQuestion(cate, qst.interact(out, msgIdx));
			results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_MULTI_MAS_TITLE)));

			// When the answer is N the SUB user is still written, but with defaults and without
			// prompting.
			boolean useDualMas = StringUtil.ynToTf(qst.getAnswerValue());
			userPart(1, useDualMas);
		}
	}

	/**
	 * Writes the main (index 0) or SUB (index 1) user category. With interact false nothing is
	 * prompted or added to results, yet every key is still saved, and a question without a default
	 * saves an empty string.
	 */
	private void userPart(int userIndex, boolean interact) {
		String prefix = (userIndex == 1) ? "[SUB] " : "";
		Category cate = getCategory(CATEGORY_USER[userIndex]);

		int centerNo = AgntOption.getMasCenterNo();
		// The MAS center question appears only when AgntOption reports center number 0.
		if (centerNo == 0) {
			Choice[] mases = { new Choice(getMsg(MsgRsc.MSG_MAS_CENTER_1), "1"), new Choice(getMsg(MsgRsc.MSG_MAS_CENTER_2), "2") };
			Question qst = new Question("00.MAS_NUM", getMsg(MsgRsc.MSG_MAS_CENTER, prefix), mases, null);
			if (interact) {
				qst.interact(out, msgIdx);
			}
			saveQuestion(cate, qst);
			if (interact) {
				results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_MAS_CENTER_TITLE, prefix)));
			}
		}

		Question qst = new Question("01.SP_ID", getMsg(MsgRsc.MSG_SP_ID, prefix));
		if (interact) {
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		if (interact) {
			results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_SP_ID_TITLE, prefix)));
		}
		String spId = qst.getAnswerValue();
		// The end-user id always mirrors the SP id; an unprompted SUB SP id is null, so this saves
		// an empty string.
		saveProperty(cate, "03.END_USER_ID", spId);

		qst = new Question("02.SP_PW", getMsg(MsgRsc.MSG_SP_PW, prefix));
		if (interact) {
			qst.interact(out, msgIdx);
		}
		// Passing true encrypts the password when encryption was chosen in prePart.
		saveQuestion(cate, qst, true);
		if (interact) {
			results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_SP_PW_TITLE, prefix)));
		}

		// The default certificate name derives from the SP id, e.g. sp01 gives sp01.cert; with no
		// SP id there is no default, so an answer is required when prompting.
		String certFile = (!StringUtil.isNullOrEmpty(spId)) ? (spId + ".cert") : null;
		qst = new Question("04.AUTH_FILE", getMsg(MsgRsc.MSG_CERT_FILE, prefix), certFile);
		if (interact) {
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		if (interact) {
			results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_CERT_FILE_TITLE, prefix)));
		}

		if (AgntOption.isUseDefaultCdrId()) {
			saveProperty(cate, "05.CDR_ID", null);
		}
	}

	private void agentPart() {
		Category cate = getCategory("AGENT");

		// Unboxes multiNum, so a null value throws here.
		if (multiNum > 0) {
			saveProperty(cate, "00.MULTI_NUM", multiNum);
			saveProperty(cate, "00.MULTI_SUFFIX", null);
		}

		if (tableSuffix != null) {
			saveProperty(cate, "00.TABLE_SUFFIX", tableSuffix);
		}

		Question qst;
		qst = new Question("11.USE_SMS_SEND", getMsg(MsgRsc.MSG_USE_SMS), "Y");
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_USE_SMS_TITLE)));

		qst = new Question("11.USE_SMS_RECEIVE", getMsg(MsgRsc.MSG_USE_SMS_MO), "Y");
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_USE_SMS_MO_TITLE)));

		qst = new Question("11.USE_VMS_SEND", getMsg(MsgRsc.MSG_USE_VMS), "Y");
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_USE_VMS_TITLE)));

		qst = new Question("11.USE_FMS_SEND", getMsg(MsgRsc.MSG_USE_FMS), "Y");
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_USE_FMS_TITLE)));

		qst = new Question("11.USE_FMS_RECEIVE", getMsg(MsgRsc.MSG_USE_FMS_MO), "Y");
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_USE_FMS_MO_TITLE)));

		qst = new Question("11.USE_MMS_SEND", getMsg(MsgRsc.MSG_USE_MMS), "Y");
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_USE_MMS_TITLE)));

		qst = new Question("16.USE_STOP_SEND", getMsg(MsgRsc.MSG_USE_NO_SEND), "N");
		saveQuestion(cate, qst.interact(out, msgIdx));
		boolean useNoSend = StringUtil.ynToTf(qst.getAnswerValue());
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_USE_NO_SEND_TITLE)));

		// The window start and end are always saved; when no-send is off their defaults, 2100 and
		// 0800, are written without asking.
		qst = new Question("16.STOP_SEND_START", getMsg(MsgRsc.MSG_NO_SEND_START), "2100");
		if (useNoSend) {
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		if (useNoSend) {
			results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_NO_SEND_START_TITLE)));
		}

		qst = new Question("16.STOP_SEND_END", getMsg(MsgRsc.MSG_NO_SEND_END), "0800");
		if (useNoSend) {
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		if (useNoSend) {
			results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_NO_SEND_END_TITLE)));
		}

		Choice[] tableTypes = { new Choice("Fixed", "F"), new Choice("Monthly", "M") };
		qst = new Question("13.LOG_TABLE_TYPE", getMsg(MsgRsc.MSG_LOG_TABLE), tableTypes, "F");
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_LOG_TABLE_TITLE)));

		saveProperty(cate, "51.JAVA_MAX_MEM_MB", 1024);
		saveProperty(cate, "52.JAVA_OPTIONS", null);
		saveProperty(cate, "54.TQ_FACTOR", 400);
		saveProperty(cate, "53.TIME_ZONE", "Asia/Seoul");
		saveProperty(cate, "14.FETCH_PERIOD_SEC", 1);
		// Each multi number moves both ports down by two, e.g. multiNum 2 saves the default health
		// and monitor ports minus 4.
		saveProperty(cate, "12.LOCAL_HEALTH_PORT", DEFAULT_HEALTH_PORT - multiNum * 2);
		saveProperty(cate, "12.MONITOR_PORT", DEFAULT_MONITOR_PORT - multiNum * 2);
		saveProperty(cate, "12.MONITORING_PERIOD_SEC", 10);
		saveProperty(cate, "72.USE_MSG_LOG", "Y");
		saveProperty(cate, "01.USE_AUTO_START", "Y");
		saveProperty(cate, "15.USE_AGENT_RESERVED", "Y");
		saveProperty(cate, "71.USE_DEBUG_LOG", "Y");
		saveProperty(cate, "33.NO_RECV_REPORT", "N");
		saveProperty(cate, "17.PING_PERIOD_SEC", 30);
		saveProperty(cate, "17.EXPIRED_PING_LIMIT", 3);
		saveProperty(cate, "61.SOCK_TIMEOUT_MSEC", 2500);
		saveProperty(cate, "62.SOCK_RETRY_CNT", 5);
		saveProperty(cate, "65.SELECTOR_PROVIDER", null);
		saveProperty(cate, "73.SHOW_TOT_LEN", "N");
		saveProperty(cate, "73.SHOW_LSNR_LOG", "N");
		saveProperty(cate, "18.USE_STAT", "N");
		saveProperty(cate, "18.STAT_TIME", "0100");
		saveProperty(cate, "34.USE_MMS_RESULT_2", "N");
		saveProperty(cate, "19.USE_CONTENT_CACHE", "Y");
		saveProperty(cate, "63.SEND_BUF_SIZE", 8192);
		saveProperty(cate, "64.RECV_BUF_SIZE", 8192);
		saveProperty(cate, "20.CONVERT_TIMEOUT_MIN", 30);
		saveProperty(cate, "21.ATTACH_SIZE_LIMIT_KB", 1024);
		saveProperty(cate, "35.NO_LIMIT_SEND_DATE", "N");
		saveProperty(cate, "22.ATTACH_WORKER_NUM", 10);
		if (!isObs) {
			saveProperty(cate, "31.MAS_ERROR_CODE", "res_send_message_all:1,req_report:1,res_storage:52");
			saveProperty(cate, "31.MAS_ERROR_CNT_LIMIT", 3);
			saveProperty(cate, "31.MAS_RETURN_DELAY_MIN", 10);
		}
		saveProperty(cate, "32.USE_NO_DUPL_MSG", "N");
		saveProperty(cate, "32.NO_DUPL_MSG_SEC", 30);
		if (AgntOption.isUsePrivacySecure()) {
			saveProperty(cate, "36.PRIVACY_SECURE_FIELD", DEFAULT_PRIVACY_SECURE_FIELD);
		}
	}

	/**
	 * Collects connection settings into both the DB category and a DbInfo used by hanTest; with
	 * showHanTest false the charset question is never asked, so 07.DB_CHARSET is not written here.
	 */
	public void dbPart(boolean showHanTest) {
		Category cate = getCategory("DB");

		DbInfo dbInfo = new DbInfo();
		// Choices follow DbTypeInfo list order, so answer n saves the dbType of the n-th entry.
		List<DbTypeInfo.DbType> dbTypeList = DbTypeInfo.getInstance().getDbTypeList();
		Choice[] dbTypes = new Choice[dbTypeList.size()];
		for (int i = 0; i < dbTypeList.size(); i++) {
			DbTypeInfo.DbType dt = dbTypeList.get(i);
			dbTypes[i] = new Choice(dt.title, dt.dbType);
		}
		Question qst = new Question("01.DB_TYPE", getMsg(MsgRsc.MSG_DB_TYPE), dbTypes);
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle("DBMS type"));
		dbInfo.dbType = qst.getAnswerValue();

		// Not saved; answering Y asks for driver and URL and skips the server, port and name
		// prompts, which then save as empty strings.
		qst = new Question(null, getMsg(MsgRsc.MSG_DIRECT_JDBC_URL), "N");
		qst.interact(out, msgIdx);
		boolean directJdbc = StringUtil.ynToTf(qst.getAnswerValue());

		qst = new Question("JDBC_DRIVER_CLASS", getMsg(MsgRsc.MSG_JDBC_DRIVER_CLASS), "");
		if (directJdbc) {
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		// The driver is listed in results only when a non-empty value was given.
		if (directJdbc && !StringUtil.isNullOrEmpty(qst.getAnswerValue())) {
			results.add(qst.setResultTitle("JDBC Driver"));
		}
		dbInfo.dbDriver = qst.getAnswerValue();

		qst = new Question("JDBC_URL", getMsg(MsgRsc.MSG_JDBC_URL));
		if (directJdbc) {
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		if (directJdbc) {
			results.add(qst.setResultTitle("JDBC URL"));
		}
		dbInfo.dbUrl = qst.getAnswerValue();

		boolean rac = false;
		// Asked only for Oracle without a direct URL; answering Y skips the port and name prompts.
		if (!directJdbc && DsUtil.isOracle(dbInfo.dbType)) {
			qst = new Question(null, getMsg(MsgRsc.MSG_ORCL_RAC), "N");
			qst.interact(out, msgIdx);
			rac = StringUtil.ynToTf(qst.getAnswerValue());
		}

		qst = new Question("02.DB_SERVER", getMsg(MsgRsc.MSG_DB_SERVER));
		if (!directJdbc) {
			// The default is set only on the prompting path, which leaves the server empty when a
			// direct URL is used.
			qst.defaultValue = "127.0.0.1";
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		if (!directJdbc) {
			results.add(qst.setResultTitle("DB Server"));
		}
		dbInfo.dbServer = qst.getAnswerValue();

		qst = new Question("03.DB_PORT", getMsg(MsgRsc.MSG_DB_PORT));
		if (!directJdbc && !rac) {
			// The default port depends on the chosen DB type.
			qst.defaultValue = DbTypeInfo.getInstance().getDefaultDbPort(dbInfo.dbType);
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		if (!directJdbc && !rac) {
			results.add(qst.setResultTitle("DB Port"));
		}
		dbInfo.dbPort = qst.getAnswerValue();

		qst = new Question("04.DB_NAME", getMsg(MsgRsc.MSG_DB_NAME));
		if (!directJdbc && !rac) {
			qst.interact(out, msgIdx);
		}
		saveQuestion(cate, qst);
		if (!directJdbc && !rac) {
			results.add(qst.setResultTitle("DB Name"));
		}
		dbInfo.dbName = qst.getAnswerValue();

		qst = new Question("05.DB_USER_ID", getMsg(MsgRsc.MSG_DB_USER_ID));
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle("DB User ID"));
		dbInfo.dbUserId = qst.getAnswerValue();

		qst = new Question("06.DB_USER_PW", getMsg(MsgRsc.MSG_DB_USER_PW));
		// Encrypted under the same rule as the SP password.
		saveQuestion(cate, qst.interact(out, msgIdx), true);
		results.add(qst.setResultTitle("DB User Password"));
		dbInfo.dbUserPw = qst.getAnswerValue();
		saveProperty(cate, "08.DB_MAX_CONN", DEFAULT_DB_MAX_CONN);
		saveProperty(cate, "09.QUERY_TIMEOUT_SEC", 30);
		saveProperty(cate, "10.USE_FETCH_TX", "Y");
		saveProperty(cate, "11.USE_MSSQL_NOLOCK", "N");
		saveProperty(cate, "11.IFX_NO_LOGGING", "Y");
		saveProperty(cate, "DATA_SOURCE_CLASS", null);
		saveProperty(cate, "USE_JDBC4", "Y");
		saveProperty(cate, "12.USE_DB_TIME", "Y");

		// A failed test aborts interact through ConfigureInterruptedException, making it return
		// false.
		if (showHanTest && !hanTest(dbInfo)) {
			throw new ConfigureInterruptedException("hanTest error");
		}
	}

	/**
	 * useStd decides whether stdPart2 runs; the imo type adds its own log-table question.
	 */
	private void stdPart1() {
		Category cate = getCategory("STD");
		Choice[] stds = { new Choice(getMsg(MsgRsc.MSG_STD_TYPE_NEW), "new"), new Choice(getMsg(MsgRsc.MSG_STD_TYPE_MAPO), "mapo"),
				new Choice("IMO", "imo"), new Choice("EMMA", "emma"), new Choice("JRobot", "jrobot") };
		Question qst = new Question("01.STD_TYPE", getMsg(MsgRsc.MSG_STD_TYPE), stds);
		saveQuestion(cate, qst.interact(out, msgIdx));
		results.add(qst.setResultTitle(getMsg(MsgRsc.MSG_STD_TYPE_TITLE)));
		stdType = qst.getAnswerValue();
		useStd = StdUtil.isUseStd(stdType);

		if ("imo".equals(stdType)) {
			Choice[] logTypes = { new Choice("Monthly", "M"), new Choice("Fixed", "F"), new Choice("No Log", "N") };
			qst = new Question("14.STD_LOG_TABLE_TYPE", getMsg(MsgRsc.MSG_STD_LOG_TABLE), logTypes);
			saveQuestion(cate, qst.interact(out, msgIdx));
			results.add(qst.setResultTitle("Std Log Table Type"));
		}
	}

	/**
	 * Copies DB category values into STD keys, so it must run after dbPart; the copied password is
	 * already in its saved form, encrypted or not.
	 */
	private void stdPart2() {
		Category cate = getCategory("STD");
		Category dbCate = getCategory("DB");

		saveProperty(cate, "02.STD_DB_TYPE", dbCate.getProperty("01.DB_TYPE"));
		saveProperty(cate, "03.STD_DB_SERVER", dbCate.getProperty("02.DB_SERVER"));
		saveProperty(cate, "04.STD_DB_PORT", dbCate.getProperty("03.DB_PORT"));
		saveProperty(cate, "05.STD_DB_NAME", dbCate.getProperty("04.DB_NAME"));
		saveProperty(cate, "06.STD_DB_USER_ID", dbCate.getProperty("05.DB_USER_ID"));
		saveProperty(cate, "07.STD_DB_USER_PW", dbCate.getProperty("06.DB_USER_PW"));
		saveProperty(cate, "08.STD_DB_CHARSET", dbCate.getProperty("07.DB_CHARSET"));
		saveProperty(cate, "09.STD_DB_MAX_CONN", dbCate.getProperty("08.DB_MAX_CONN"));
		saveProperty(cate, "STD_DATA_SOURCE_CLASS", dbCate.getProperty("DATA_SOURCE_CLASS"));
		saveProperty(cate, "STD_JDBC_DRIVER_CLASS", dbCate.getProperty("JDBC_DRIVER_CLASS"));
		saveProperty(cate, "STD_JDBC_URL", dbCate.getProperty("JDBC_URL"));
		saveProperty(cate, "STD_USE_JDBC4", dbCate.getProperty("USE_JDBC4"));
		saveProperty(cate, "15.STD_USE_DB_TIME", dbCate.getProperty("12.USE_DB_TIME"));
		saveProperty(cate, "10.STD_CDR_ID_FIELD", null);
		saveProperty(cate, "11.STD_CDR_MAP", null);
		saveProperty(cate, "12.CLEAR_SDK_TABLE_MODE", "N");
		saveProperty(cate, "13.CLEAR_SDK_TABLE_TIME", "0200");
		if ("emma".equals(stdType)) {
			saveProperty(cate, "14.NOTNULL_EMMA_RSLTDATE", "N");
		}
		if ("imo".equals(stdType)) {
			saveProperty(cate, "16.STD_SP_EXT_ETC", "N");
		}
	}

	private void filesPart() {
		Category cate = getCategory("FILES");
		saveProperty(cate, "01.SMS_FILE_DIR", "./file/sms/");
		saveProperty(cate, "02.VMS_FILE_DIR", "./file/vms/");
		saveProperty(cate, "03.VMS_RECEIVE_DIR", "./file/vms/recv/");
		saveProperty(cate, "04.FMS_SEND_DIR", "./file/fms/send/");
		saveProperty(cate, "05.FAX_RECEIVE_DIR", "./file/fms/recv/");
		saveProperty(cate, "06.MMS_FILE_DIR", "./file/mms/");
		saveProperty(cate, "07.INTERFACE_DIR", "./file/interface/");
		saveProperty(cate, "08.LOG_DIR", "./logs/");
	}

	/**
	 * masNum 1 or 2 selects CATEGORY_MAS[0] or [1] and the NetInfo instance whose default
	 * addresses are written.
	 */
	private void masPart(int masNum) {
		int masNumIndex = masNum - 1;

		Category cate = getCategory(CATEGORY_MAS[masNumIndex]);
		NetInfo netInfo = NetInfo.getInstance(masNum);
		saveProperty(cate, "01.MAS_RCS_URL", netInfo.DEFAULT_RCS_URL_FOR_MAS());
		saveProperty(cate, "02.TCSMSG_FILE_RCS_URL", netInfo.DEFAULT_RCS_URL_FOR_TCSMSG_FILE());
		saveProperty(cate, "03.EMER_RCS_ADDR", netInfo.DEFAULT_EMER_RCS_ADDR());
		saveProperty(cate, "04.EMER_MAS_ADDR", netInfo.DEFAULT_EMER_MAS_ADDR());
		saveProperty(cate, "05.EMER_FUS_ADDR", netInfo.DEFAULT_EMER_FUS_ADDR());
	}

	/**
	 * Fills a missing driver and URL only in dbInfo, not in the saved configuration, then runs
	 * HanTester over the listed charsets with the test message. A null map means the database
	 * could not be used; otherwise each entry becomes one choice.
	 */
	private boolean hanTest(DbInfo dbInfo) {
		String testmsg = "\ud55c\uae00 \ud14c\uc2a4\ud2b8\uc0fe";

		if (StringUtil.isNullOrEmpty(dbInfo.dbDriver)) {
			dbInfo.dbDriver = DsUtil.getDefaultDbDriver(dbInfo.dbType);
		}
		if (StringUtil.isNullOrEmpty(dbInfo.dbUrl)) {
			dbInfo.dbUrl = DsUtil.getDefaultJdbcUrl(dbInfo.dbType, dbInfo.dbServer, dbInfo.dbPort, dbInfo.dbName, false);
		}
		String[] charsets = { "UTF-8", "MS949", "EUC_KR", "KSC5601", "Cp1252", "ISO8859_1", "ASCII" };
		HanTester tester = new HanTester(dbInfo.dbType, dbInfo.dbDriver, dbInfo.dbUrl, dbInfo.dbUserId, dbInfo.dbUserPw, testmsg,
				charsets, true);
		Map<HanCharset, String> dbHangulMap = tester.getDbHangulResult();
		if (dbHangulMap == null) {
			CmnUtil.getSystemOut().println(getMsg(MsgRsc.MSG_DB_FAIL));
			return false;
		}

		Category cate = getCategory("DB");
		Choice[] encs = new Choice[dbHangulMap.size()];
		int idx = 0;
		for (Map.Entry<HanCharset, String> entry : dbHangulMap.entrySet()) {
			String enc = entry.getKey().getDbEnc();
			String dec = entry.getKey().getDbDec();
			// The choice value joins the encode and decode names with a bar, e.g. MS949 and UTF-8
			// give MS949|UTF-8, and the label shows the text read back for that pair.
			String eNd = enc + "|" + dec;
			String result = entry.getValue();
			String msg = result + " (" + eNd + ")";
			encs[idx++] = new Choice(msg, eNd);
		}
		Question qst = new Question("07.DB_CHARSET", getMsg(MsgRsc.MSG_DB_HANGUL, testmsg), encs);
		// Passing true lists the choices one per line under the prompt.
		saveQuestion(cate, qst.interact(out, msgIdx, true));
		results.add(qst.setResultTitle("DB Character Set"));
		return true;
	}

	/**
	 * Prints the multi number and suffix when set, then each asked question as # title = [value],
	 * showing the default where nothing was typed.
	 */
	public void showResult() {
		if (multiNum > 0) {
			LineBuffer buf = new LineBuffer();
			buf.append("# Multi Agent Num = [").append(multiNum).append("]");
			CmnUtil.getSystemOut().println(buf.toString());
		}
		if (tableSuffix != null) {
			LineBuffer buf = new LineBuffer();
			buf.append("# Table Suffix = [").append(tableSuffix).append("]");
			CmnUtil.getSystemOut().println(buf.toString());
		}

		for (Question qst : results) {
			LineBuffer buf = new LineBuffer();
			buf.append("# ").append(qst.resultTitle).append(" = [").append(qst.getAnswerValue()).append("]");
			CmnUtil.getSystemOut().println(buf.toString());
		}
	}

	/**
	 * E.g. configName agent saves agent_config.xml and then reloads through ExtInfo; any failure
	 * prints a stack trace and returns false.
	 */
	public boolean saveAndReload(String configDir, String configName) {
		String fileName = configName + "_config.xml";
		try {
			saveWithBackup(configDir, fileName);
			if (!ExtInfo.getInstance().prepare(true)) {
				throw new Exception("Fail to reloading config & log.");
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace(CmnUtil.getSystemOut());
			return false;
		}
	}

	/**
	 * Creates the directory, backs up an existing file with CmnUtil.backupFile before overwriting
	 * it, then writes conf as XML.
	 */
	public void saveWithBackup(String dir, String fileName) throws Exception {
		(new File(dir)).mkdirs();
		File f = new File(dir, fileName);
		if (f.exists()) {
			CmnUtil.backupFile(f);
		}

		XMLFileHandler handler = new XMLFileHandler();
		handler.setFile(f);
		ConfigurationManager.getInstance().save(handler, conf);
		CmnUtil.getSystemOut().println("\n> " + MsgRsc.getMsg(MsgRsc.MSG_SAVE_CONFIG_OK, msgIdx, String.valueOf(f)));
	}

	private Category getCategory(String name) {
		Category cate = conf.getCategory(name);
		return cate;
	}

	/**
	 * Passes null as the fallback value, so a missing key yields null.
	 */
	public String getProperty(String cateName, String key) {
		return conf.getProperty(key, null, cateName);
	}

	/**
	 * Null becomes an empty string, so every saved key is present even without a value.
	 */
	private void saveProperty(Category cate, String propName, Object propValue) {
		cate.setProperty(propName, (propValue != null) ? String.valueOf(propValue) : "");
	}

	/**
	 * Skips questions without a config key, such as the license and yes/no branch questions.
	 * Encrypts only when both the session flag and the per-call flag are true.
	 */
	private void saveQuestion(Category cate, Question qst, boolean useEncrypt) {
		if (cate != null && qst.confKey != null) {
			String value = null;
			String answerValue = qst.getAnswerValue();
			if (answerValue != null) {
				if (useConfigEncrypt && useEncrypt) {
					value = encryptValue(qst.confKey, scKey, answerValue);
				} else {
					value = answerValue;
				}
			}
			saveProperty(cate, qst.confKey, value);
		}
	}

	private void saveQuestion(Category cate, Question qst) {
		saveQuestion(cate, qst, false);
	}

	/**
	 * Null or empty values come back unchanged; on failure the error is printed and null is
	 * returned, which saveProperty stores as empty. ck is used only in messages.
	 */
	private String encryptValue(String ck, String k, String v) {
		if (StringUtil.isNullOrEmpty(v)) {
			return v;
		}
		String ret = null;
		try {
			if (AgntOption.isDebugEnc()) {
				CmnUtil.getSystemOut().println("e_ck=[" + ck + "]");
				CmnUtil.getSystemOut().println("e_k=[" + k + "]");
				CmnUtil.getSystemOut().println("e_v=[" + v + "]");
			}
			ret = Encryptor.encrypt2(k, v);
			if (AgntOption.isDebugEnc()) {
				CmnUtil.getSystemOut().println("e_ret: [" + ret + "]");
			}
		} catch (Exception e) {
			if (AgntOption.isDebugEnc()) {
				CmnUtil.getSystemOut().println("[" + ck + "] Fail to encrypt : v=[" + v + "]");
				e.printStackTrace(CmnUtil.getSystemOut());
			} else {
				CmnUtil.getSystemOut().println("[" + ck + "] Fail to encrypt : " + e.getMessage());
			}
		}
		return ret;
	}

	private String getMsg(String[] msg, Object... args) {
		return MsgRsc.getMsg(msg, msgIdx, args);
	}

	/**
	 * Holds one prompt with its config key, optional numbered choices, default and exit token.
	 * answerValue stays null until interact accepts input, so a question saved without prompting
	 * reports its default.
	 */
	static class Question {

		private String confKey = null;
		private String msg = null;
		private Choice[] choices = null;
		private String defaultValue = null;
		private String exitToken = null;
		private boolean ynType = false;

		private String answerValue = null;
		String resultTitle = null;

		Question(String confKey, String msg, Choice[] choices, String defaultValue, String exitToken, boolean ynType) {
			this.confKey = confKey;
			this.msg = msg;
			this.choices = choices;
			this.defaultValue = defaultValue;
			// A null exit token becomes exit.
			this.exitToken = (exitToken != null) ? exitToken : "exit";
			this.ynType = ynType;
		}

		Question(String confKey, String msg, Choice[] choices, String defaultValue) {
			this(confKey, msg, choices, defaultValue, null, false);
		}

		Question(String confKey, String msg, Choice[] choices) {
			this(confKey, msg, choices, null, null, false);
		}

		/**
		 * ynType is true when either the default or the exit token passes StringUtil.isYnVal, e.g.
		 * default Y for the service switches.
		 */
		Question(String confKey, String msg, String defaultValue, String exitToken) {
			this(confKey, msg, null, defaultValue, exitToken,
					(StringUtil.isYnVal(defaultValue) || StringUtil.isYnVal(exitToken)) ? true : false);
		}

		Question(String confKey, String msg, String defaultValue) {
			this(confKey, msg, defaultValue, null);
		}

		Question(String confKey, String msg) {
			this(confKey, msg, (String) null);
		}

		/**
		 * An empty answer falls back to the default, which may itself be null.
		 */
		String getAnswerValue() {
			return (!StringUtil.isNullOrEmpty(answerValue)) ? answerValue : defaultValue;
		}

		Question setResultTitle(String resultTitle) {
			this.resultTitle = resultTitle;
			return this;
		}

		/**
		 * E.g. a Y/N message with default Y ends with (Y/N) (Enter : Y) and the exit hint. With
		 * formatChoices false the choices appear inline as ( 1 : Fixed, 2 : Monthly ); with true
		 * each goes on its own line after the exit hint.
		 */
		String getQuestionMsg(int msgIdx, boolean formatChoices) {
			StringBuilder sb = new StringBuilder();
			sb.append("\n").append(msg);
			if (ynType) {
				sb.append(" (Y/N)");
			}
			if (choices != null && !formatChoices) {
				sb.append(" ( ");
				for (int i = 0; i < choices.length; i++) {
					Choice choice = choices[i];
					if (i > 0) {
						sb.append(", ");
					}
					sb.append(i + 1).append(" : ").append(choice.msg);
				}
				sb.append(" )");
			}
			if (defaultValue != null) {
				sb.append(" (Enter : ").append(defaultValue).append(")");
			}
			if (exitToken == null) {
				exitToken = "exit";
			}
			sb.append(" ").append(MsgRsc.getMsg(MsgRsc.MSG_EXIT, msgIdx, exitToken));
			if (choices != null && formatChoices) {
				for (int i = 0; i < choices.length; i++) {
					Choice choice = choices[i];
					sb.append("\n  ").append(i + 1).append(" : ").append(choice.msg);
				}
			}
			sb.append("\n> ");
			return sb.toString();
		}

		/**
		 * Returns the accepted value, or null after printing a reason, which makes interact read
		 * again. Empty input takes the default, and the exit token is matched ignoring case before
		 * any other check. Choices are picked by 1-based number, e.g. 2 gives choices[1]; 0, too
		 * large or non-numeric input is caught and refused. Plain questions accept any text, and
		 * Y/N questions upper-case a valid answer.
		 */
		String checkUserValue(String userInput, PrintStream out, int msgIdx) {
			if (StringUtil.isNullOrEmpty(userInput)) {
				if (defaultValue != null) {
					return defaultValue;
				} else {
					out.print(MsgRsc.getMsg(MsgRsc.MSG_ENTER_VALUE, msgIdx) + "\n> ");
				}
			} else {
				if (exitToken.equalsIgnoreCase(userInput)) {
					return exitToken;
				}
				if (choices != null) {
					try {
						int idx = Integer.valueOf(userInput) - 1;
						return choices[idx].value;
					} catch (Exception e) {
						out.print(MsgRsc.getMsg(MsgRsc.MSG_NOT_ALLOWED, msgIdx) + "\n> ");
					}
				} else if (!ynType) {
					return userInput;
				} else {
					if (StringUtil.isYnVal(userInput)) {
						return userInput.toUpperCase();
					} else {
						out.print(MsgRsc.getMsg(MsgRsc.MSG_FORMAT_ERROR, msgIdx) + " (Y/N)" + "\n> ");
					}
				}
			}
			return null;
		}

		/**
		 * Reads lines until checkUserValue accepts one. End of input with no default ends the
		 * session, and so does an accepted exit token.
		 */
		Question interact(PrintStream out, int msgIdx, boolean formatChoices) {
			out.print(getQuestionMsg(msgIdx, formatChoices));
			BufferedReader br = null;
			try {
				br = new BufferedReader(CmnUtil.getInputStreamReader(System.in));
				while (answerValue == null) {
					String line = br.readLine();
					if (line == null && defaultValue == null) {
						throw new ConfigureInterruptedException("Question.process: end of input");
					}
					String userInput = StringUtil.trim(line);
					answerValue = checkUserValue(userInput, out, msgIdx);
				}
				if (exitToken.equalsIgnoreCase(answerValue)) {
					throw new ConfigureInterruptedException("Question.process: exit");
				}
			} catch (Exception e) {
				throw new ConfigureInterruptedException("Question.process: error", e);
			}
			return this;
		}

		Question interact(PrintStream out, int msgIdx) {
			return interact(out, msgIdx, false);
		}
	}

	/**
	 * Label shown to the user and value saved when its number is chosen.
	 */
	static class Choice {

		String msg = null;
		String value = null;

		Choice(String msg, String value) {
			this.msg = msg;
			this.value = value;
		}
	}

	/**
	 * Answers gathered by dbPart for hanTest, which may fill the driver and URL with defaults.
	 */
	static class DbInfo {

		String dbType = null;
		String dbServer = null;
		String dbPort = null;
		String dbName = null;
		String dbUserId = null;
		String dbUserPw = null;
		String dbUrl = null;
		String dbDriver = null;
	}
}
