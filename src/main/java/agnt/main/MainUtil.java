/*
 * Static helpers shared by the agent's startup, status and shutdown code: they build version
 * strings, move, back up and zip files, pick a reader encoding for text files, format state
 * replies and guard the working directory with a pid file. The version string is computed once in
 * the static initializer from AgntOption flags and reused by getVersionForLogin. Pid handling
 * works in two steps: checkPidFile claims or verifies ./agent.pid, and the shutdown hook added by
 * registerPidAdjuster calls adjustPidFile, which deletes that file only when checkPidFile accepts
 * it.
 */
package agnt.main;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.GblCnst;
import agnt.ds.DsUtil;
import agnt.lg.LgUtil;
import agnt.main.MainConst.AgentState;
import agnt.main.rtn.RoutineHandler;
import agnt.main.rtn.RoutineHandler.Routine;
import agnt.ss.SesInfo;

import ext.StateResponse;
import ext.msg.MsgRsc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.mozilla.universalchardet.UniversalDetector;
import org.slf4j.Logger;

public class MainUtil {
	/**
	 * Set once by the static initializer below; it stays null only while class initialization is
	 * still running.
	 */
	private static String agentVersion = null;

	public static RoutineHandler getRoutineHandler() {
		return MngrInfo.getAgent().getRoutineHandler();
	}

	/**
	 * Delegates to the running agent's RoutineHandler; when there is none, the routine is not
	 * started and only a warning is logged, so callers see no error.
	 */
	public static void startRoutine(Routine routine) {
		RoutineHandler routineHandler = MngrInfo.getAgent().getRoutineHandler();
		if (routineHandler != null) {
			routineHandler.startRoutine(routine);
		} else {
			LgUtil.dglogger()
					.warn("MainUtil.startRoutine: routineHandler is null! (routine="
							+ routine.name() + ")");
		}
	}

	public static String getAgentVersionNumber() {
		return AgntOption.getVersionNumber();
	}

	public static String getAgentVersion() {
		return agentVersion;
	}

	static {
		// Builds the cached version once per class load. For number 3.1 in a test build with
		// privacy secure on, the result is 3.1t-ps; each flag adds its suffix on its own and in
		// this order.
		String vn = getAgentVersionNumber();
		if (AgntOption.isTestVersion()) {
			vn += "t";
		}
		if (AgntOption.isUsePrivacySecure()) {
			vn += "-ps";
		}
		agentVersion = vn;
	}

	/**
	 * Appends a one-letter code for the configured standard type, or the raw type when it has no
	 * code. A stdType of mapo yields the cached version plus -M, and an unlisted type abc yields
	 * the version plus -abc.
	 */
	public static String getVersionForLogin() {
		String prefix;
		String stdType = CfgUtil.getConfig().getStdType();
		if ("new".equals(stdType)) {
			prefix = "N";
		} else if ("mapo".equals(stdType)) {
			prefix = "M";
		} else if ("emma".equals(stdType)) {
			prefix = "E";
		} else if ("jrobot".equals(stdType)) {
			prefix = "J";
		} else if ("imo".equals(stdType)) {
			prefix = "I";
		} else if ("dw".equals(stdType)) {
			prefix = "D";
		} else if ("dwksd".equals(stdType)) {
			prefix = "K";
		} else if ("ss".equals(stdType)) {
			prefix = "S";
		} else {
			prefix = stdType;
		}
		return agentVersion + "-" + prefix;
	}

	/**
	 * Tries a plain rename first and falls back to copy-then-delete when renameTo fails, for
	 * example across file systems. Returns true only when the whole copy finished; on a copy
	 * failure the source is kept and the exception is logged only if a logger is given.
	 */
	public static boolean moveFile(File srcFile, File dstFile, Logger logger) {
		if (srcFile.renameTo(dstFile)) {
			return true;
		}
		boolean ret = false;
		long flen = srcFile.length();
		// The buffer is at most 1 MiB and shrinks to the file size for smaller files, so a
		// 300-byte file gets a 300-byte buffer; a zero length keeps 1 MiB.
		int bufSize = 1024 * 1024;
		if (flen > 0 && flen < bufSize) {
			bufSize = (int) flen;
		}

		byte[] buf;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(srcFile);
			fos = new FileOutputStream(dstFile);

			buf = new byte[bufSize];
			int redLen;
			while ((redLen = fis.read(buf)) != -1) {
				fos.write(buf, 0, redLen);
			}
			ret = true;
		} catch (Exception e) {
			if (logger != null) {
				logger.info(e.toString());
			}
		} finally {
			CmnUtil.closeObj(fis);
			CmnUtil.closeObj(fos);
		}

		// The source is deleted only after both streams are closed, so the copied data is complete
		// on disk first.
		if (ret) {
			if (srcFile.exists()) {
				CmnUtil.deleteFileSafe(srcFile, logger);
			}
		}
		return ret;
	}

	/**
	 * Moves the file to the same path plus a timestamp suffix from DateUtil; failures are only
	 * logged.
	 */
	public static void backupFile(File srcFile) {
		Logger logger = LgUtil.dglogger();
		String backupFilePath = srcFile.getAbsolutePath() + "."
				+ DateUtil.getNow14WithBar();
		moveFile(srcFile, new File(backupFilePath), logger);
	}

	/**
	 * A number counts as mobile when it starts with one of the listed three-digit prefixes. A null
	 * number also returns true, because only non-null values can be rejected.
	 */
	public static boolean isMobile(String receiveNumber) {
		if (receiveNumber != null && (false == receiveNumber.startsWith("010")
				&& false == receiveNumber.startsWith("011")
				&& false == receiveNumber.startsWith("016")
				&& false == receiveNumber.startsWith("017")
				&& false == receiveNumber.startsWith("018") && false == receiveNumber
				.startsWith("019"))) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false below Java 1.6 and reports the message to the logger when one is given,
	 * otherwise to standard output. msgIdx selects the message variant.
	 */
	public static boolean checkJavaVersion(Logger log, int msgIdx) {
		float jv = CmnUtil.getJavaVersion();
		String msg = MsgRsc.getMsg(MsgRsc.MSG_JAVA_VERSION, msgIdx, jv);
		if (jv < 1.6) {
			if (log != null) {
				log.error(msg);
			} else {
				CmnUtil.getSystemOut().println(msg);
			}
			return false;
		}
		return true;
	}

	/**
	 * Creates each working directory the agent writes into; mkdirs does nothing for existing
	 * directories and its result is ignored.
	 */
	public static void initDir(final AgntConfig config) {
		new File("./file/auth/").mkdirs();
		new File(config.getSmsFileDir()).mkdirs();
		new File(config.getVmsFileDir()).mkdirs();
		new File(config.getVmsRecvDir()).mkdirs();
		new File(config.getFmsSendDir()).mkdirs();
		new File(config.getFaxRecvDir()).mkdirs();
		new File(config.getMmsFileDir()).mkdirs();

		new File(config.getInterfaceDir()).mkdirs();
	}

	/**
	 * Feeds the file in 4 KiB chunks to the universalchardet detector until it decides or the data
	 * ends. The result is true only when the detected charset equals UTF-8 ignoring case, so an
	 * undetermined (null) charset gives false. Errors are logged and rethrown, and the stream is
	 * closed in both cases.
	 */
	public static boolean isUtf8TextFile(File txtFile) throws Exception {
		FileInputStream fis = null;
		boolean ret = false;
		try {
			fis = new FileInputStream(txtFile);
			byte[] buf = new byte[4096];

			UniversalDetector detector = new UniversalDetector(null);
			int nread;
			while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
				detector.handleData(buf, 0, nread);
			}
			detector.dataEnd();

			String encoding = detector.getDetectedCharset();

			ret = GblCnst.ENC_UTF8.equalsIgnoreCase(encoding);
			if (!ret) {
				LgUtil.dglogger().debug(
						"Detected encoding = " + encoding + " ("
								+ txtFile.getName() + ")");
			}

			detector.reset();
		} catch (Exception e) {
			LgUtil.dglogger().error("isUtf8File: " + e.getMessage());
			throw e;
		} finally {
			CmnUtil.closeObj(fis);
		}

		return ret;
	}

	/**
	 * Decodes as UTF-8 when detection says so, otherwise as MS949. For UTF-8 the first character
	 * stays consumed only if it is the byte order mark U+FEFF; any other first character is pushed
	 * back by reset. The caller must close the returned reader.
	 */
	public static BufferedReader getTextFileReader(File f) throws Exception {
		CmnUtil.checkFileExist(f);

		BufferedReader ret = null;
		if (MainUtil.isUtf8TextFile(f)) {
			ret = new BufferedReader(new InputStreamReader(new FileInputStream(
					f), GblCnst.ENC_UTF8));
			if (ret.markSupported()) {
				ret.mark(1);
				int c = ret.read(); // 1st char.
				if (c != 0xFEFF) {

					// marker가 없으면 reset...
					ret.reset();
				}
			}
		} else {
			ret = new BufferedReader(new InputStreamReader(new FileInputStream(
					f), "MS949"));
		}

		return ret;
	}

	/**
	 * These three helpers all use GblCnst.OS_JNU_ENCODING, so text written and read through them
	 * shares one charset.
	 */
	public static PrintWriter getPrintWriter(String fileName) throws Exception {
		return new PrintWriter(fileName, GblCnst.OS_JNU_ENCODING);
	}

	public static PrintWriter getPrintWriter(File file) throws Exception {
		return new PrintWriter(file, GblCnst.OS_JNU_ENCODING);
	}

	public static InputStreamReader getInputStreamReader(InputStream is)
			throws Exception {
		return new InputStreamReader(is, GblCnst.OS_JNU_ENCODING);
	}

	public static boolean isTxAvailable(String dbType) {
		if (DsUtil.isSybase(dbType) && DsUtil.isInformix(dbType)) {
			return false;
		}
		return true;
	}

	/**
	 * Packs each existing, non-empty file into one zip at maximum compression, each entry under
	 * its bare file name. The zip is created only when the first file with content is reached, so
	 * a list of only missing or empty files writes nothing and returns false. With removeOrigin,
	 * empty files are deleted, and each zipped file is deleted after a 500 ms pause, with failures
	 * only logged. Any exception ends the loop and returns false.
	 */
	public static boolean zipFiles(File zipFile, List<File> fileList,
			boolean removeOrigin) {
		boolean success = false;
		ZipOutputStream zos = null;
		ZipEntry ze = null;
		FileInputStream fis = null;
		String fileName = null;

		try {
			byte[] buf = new byte[8192];
			for (File file : fileList) {
				try {
					if (!file.exists()) {
						continue;
					}
					fileName = file.getName();
					if (file.length() == 0) {
						LgUtil.dglogger().debug(
								"zipFiles: size==0: [" + fileName + "]");

						if (removeOrigin) {
							CmnUtil.deleteFileSafe(file, LgUtil.dglogger());
						}
						continue;
					}

					if (zos == null) {
						// Parent directories are created just before the stream opens.
						zipFile.getParentFile().mkdirs();
						zos = new ZipOutputStream(new FileOutputStream(zipFile));
						zos.setLevel(9);
					}

					fis = new FileInputStream(file);

					ze = new ZipEntry(fileName);
					zos.putNextEntry(ze);

					int redLen;
					while ((redLen = fis.read(buf)) != -1) {
						zos.write(buf, 0, redLen);
					}
					zos.closeEntry();
				} finally {
					CmnUtil.closeObj(fis);
				}

				if (removeOrigin) {
					CmnUtil.delay(500L);

					if (!CmnUtil.deleteFileSafe(file, LgUtil.dglogger())) {
						LgUtil.dglogger().warn(
								"zipFiles: fail to delete file: [" + fileName
										+ "]");
					}
				}
			}

			if (zos != null) {
				success = true;
			} else {
				LgUtil.dglogger().warn("zipFiles: no log files to backup...");
			}
		} catch (Exception e) {
			LgUtil.sslogger().error(
					"zipFiles: error in file: [" + fileName + "]", e);
		} finally {
			if (zos != null) {
				try {
					zos.closeEntry();
				} catch (Exception e) {
				}
			}
			CmnUtil.closeObj(zos);
		}

		return success;
	}

	/**
	 * Only OutOfMemoryError stops the agent; any other throwable is ignored here.
	 */
	public static void checkThrowable(Throwable t) {
		boolean needStop = false;
		if (t instanceof OutOfMemoryError) {
			needStop = true;
		}
		if (needStop) {
			MngrInfo.getAgent().stop();
		}
	}

	/**
	 * Maps each state to a one-line text. For STARTED it adds the login version and session 0's
	 * address, plus session 1 in a SUB part when multiple servers are configured, e.g. Agent
	 * Started. (v...), IP: h, Port: p (SUB: Not Connected).
	 */
	public static StateResponse getStateResponse(AgentState state) {
		StringBuilder sb = new StringBuilder();
		if (state == AgentState.STARTING) {
			sb.append("Agent Starting...");
		} else if (state == AgentState.DB_TESTING) {
			sb.append("DB Testing...");
		} else if (state == AgentState.DB_TESTED) {
			sb.append("DB Test Success.");
		} else if (state == AgentState.SERVER_CONNECTING) {
			sb.append("Server Connecting...");
		} else if (state == AgentState.SERVER_CONNECTED) {
			sb.append("Server Connected.");
		} else if (state == AgentState.STARTED) {
			sb.append("Agent Started. (v").append(CmnUtil.getVersionForLogin())
					.append(")");
			sb.append(", ").append(sesInfoStr(0));
			if (CfgUtil.getConfig().isUseMultiMas()) {
				sb.append(" (SUB: ").append(sesInfoStr(1)).append(")");
			}
		} else if (state == AgentState.STOPPING) {
			sb.append("Agent stopping...");
		} else if (state == AgentState.STOPPED) {
			sb.append("Agent Stopped.");
		} else {
			sb.append("Unknown State: '").append(state.name()).append("'");
		}

		return new StateResponse(state, sb.toString());
	}

	/**
	 * Shows host and port only when the session manager marks that index as completed; a missing
	 * SesInfo gives null and an incomplete one gives Not Connected.
	 */
	private static String sesInfoStr(int userIndex) {
		StringBuilder sb = new StringBuilder();
		SesInfo sesInfo = MngrInfo.getSsMngr().getSesInfo(userIndex);
		if (sesInfo != null) {
			if (MngrInfo.getSsMngr().isCompleted(userIndex)) {
				sb.append("IP: ").append(sesInfo.getHostInfo())
						.append(", Port: ").append(sesInfo.getPortInfo());
			} else {
				sb.append("Not Connected");
			}
		} else {
			sb.append("null");
		}
		return sb.toString();
	}

	private static File getPidFile() {
		return new File(".", "agent.pid");
	}

	/**
	 * Returns true when this process may own agent.pid: pid unknown (0), file absent and now
	 * written with this pid, first line equal to this pid after trimming, or any exception. False
	 * means a different pid, or an empty file, is recorded.
	 */
	public static boolean checkPidFile() {
		BufferedReader br = null;
		PrintWriter pw = null;
		String myPid = CmnUtil.jvmPid;
		if ("0".equals(myPid)) {
			return true;
		}
		try {
			File pidFile = getPidFile();
			if (!pidFile.exists()) {
				pw = new PrintWriter(new FileWriter(pidFile));
				pw.println(myPid);
				pw.flush();
				return true;
			}

			br = new BufferedReader(new FileReader(pidFile));
			String pid = br.readLine();
			if (pid != null) {
				pid = pid.trim();
			}
			if (myPid.equals(pid)) {
				return true;
			}
		} catch (Exception e) {
			LgUtil.dglogger().warn("checkPidFile", e);
			return true;
		} finally {
			CmnUtil.close(br);
			CmnUtil.close(pw);
		}

		return false;
	}

	/**
	 * Deletes the pid file only when checkPidFile accepts it; an absent file is first created by
	 * that call and then deleted.
	 */
	public static void adjustPidFile() {
		if (checkPidFile()) {
			File pidFile = getPidFile();
			CmnUtil.deleteFileSafe(pidFile, LgUtil.dglogger());
		}
	}

	/**
	 * The hook runs on normal JVM shutdown, including System.exit and interrupts, but not on a
	 * forced kill.
	 */
	public static void registerPidAdjuster() {
		HookShutdown shutdownHook = new HookShutdown();
		shutdownHook.setDaemon(true);
		Runtime.getRuntime().addShutdownHook(shutdownHook);
	}

	static class HookShutdown extends Thread {
		@Override
		public void run() {
			MainUtil.adjustPidFile();
		}
	}
}
