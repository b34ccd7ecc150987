/*
 * Reads the agent's XML settings from ./config with jconfig's XMLFileHandler and publishes them
 * through CfgUtil.setConfig. The singleton's start step loads once and passes the outcome to
 * afterStart.
 */
package agnt.cfg;

import agnt.cmn.GblCnst;
import agnt.lg.LgUtil;
import agnt.main.rtn.JobMngr;

import java.io.File;

import org.jconfig.handler.XMLFileHandler;

public class CfgMngr extends JobMngr {

	private static CfgMngr singleton = new CfgMngr();

	public static CfgMngr getInstance() {
		return singleton;
	}

	private CfgMngr() {
		super("cfgMngr");
	}

	private boolean loaded = false;

	@Override
	protected void startInternal() throws Exception {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix+".startInternal");
		afterStart(loadConfig(false));
	}

	/**
	 * ./config/CONFIG_FILENAME 을 읽는다. forcely 가 아니면 한 번만 읽는다.
	 * 파일이 없거나 읽지 못하면 false (새 설치).
	 */
	public synchronized boolean loadConfig(boolean forcely) {
		// Unless forcely is set, a call after an earlier success returns true without touching the
		// file. A missing file returns false without logging, and a load failure logs and returns
		// false; in both cases the config set earlier stays in place.
		if (!forcely && loaded)
			return true;
		File f = new File("./config/", GblCnst.CONFIG_FILENAME);
		if (!f.isFile())
			return false;
		try {
			XMLFileHandler handler = new XMLFileHandler();
			handler.setFile(f);
			CfgUtil.setConfig(new AgntConfig(handler.load(f, GblCnst.CONFIG_NAME)));
			loaded = true;
			return true;
		} catch (Exception e) {
			LgUtil.sslogger().error(logPrefix+".loadConfig: " + f, e);
			return false;
		}
	}
}
