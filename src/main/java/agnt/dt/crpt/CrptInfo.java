/*
 * Eager singleton whose constructor, run once at class load, first makes sure './lib' is on
 * java.library.path. It then builds one key string from the working directory, 'A' plus the agent
 * version, and the OS name, architecture and version. getScKey returns that same string for the
 * life of the process.
 */
package agnt.dt.crpt;

import agnt.cmn.LineBuffer;
import agnt.main.MainUtil;

import java.io.File;

public class CrptInfo {
	private static CrptInfo singleton = new CrptInfo();

	public static CrptInfo getInstance() {
		return singleton;
	}

	private CrptInfo() {
		init();
	}

	private String sckey = null;

	private void init() {
		checkLibPath();
		sckey = gatherInfo();
	}

	private void checkLibPath() {
		String lpath = System.getProperty(CrptConst.KEY_LIB_PATH);
		// This is a substring check, so any entry containing './lib' counts as present; otherwise
		// it is appended with the platform separator.
		if (lpath.indexOf(CrptConst.VAL_LIB_PATH) == -1) {
			lpath += File.pathSeparator + CrptConst.VAL_LIB_PATH;
			System.setProperty(CrptConst.KEY_LIB_PATH, lpath);
		}
	}

	private String gatherInfo() {
		LineBuffer buf = new LineBuffer();
		buf.append(System.getProperty("user.dir"));
		buf.append("A" + MainUtil.getAgentVersionNumber());
		buf.append(System.getProperty("os.name"));
		buf.append(System.getProperty("os.arch"));
		buf.append(System.getProperty("os.version"));
		buf.append(gatherMore());
		return buf.toString();
	}

	private String gatherMore() {
		LineBuffer buf = new LineBuffer();
		return buf.toString();
	}

	@SuppressWarnings("unused")
	int toMB(long size) {
		return (int) (size / (1024 * 1024));
	}

	public String getScKey() {
		return sckey;
	}
}
