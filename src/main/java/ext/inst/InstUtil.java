/*
 * Saves a jconfig Configuration as CfgConst.CONFIG_FILENAME under ./config/, backing up any
 * existing file first, and saveAndReload then reloads config and logging through ExtInfo.
 */
package ext.inst;

import agnt.cfg.CfgConst;
import agnt.cmn.CmnUtil;

import ext.ExtInfo;

import java.io.File;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;
import org.jconfig.handler.XMLFileHandler;

public class InstUtil {

	/**
	 * Returns false, with the stack trace on the console, if saving fails or ExtInfo.prepare(true)
	 * returns false.
	 */
	public static boolean saveAndReload(Configuration config) {

		String dir = "./config/";
		String fileName = CfgConst.CONFIG_FILENAME;

		// 존재할 경우 백업하고 파일 저장
		try {
			saveWithBackup(dir, fileName, config);

			// Config / Log 설정 로딩
			if (!ExtInfo.getInstance().prepare(true)) {
				throw new Exception("Fail to reloading config & log.");
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace(CmnUtil.getSystemOut());
			return false;
		}
	}

	public static void saveWithBackup(String dir, String fileName, Configuration config) throws Exception {

		// The mkdirs result is not checked; an existing directory is fine.
		new java.io.File(dir).mkdirs();
				
		File f = new File(dir, fileName);
		if (f.exists()) {
			// The backup is made before the save, so the previous file content is kept.
			CmnUtil.backupFile(f);
		}
		
		XMLFileHandler handler = new XMLFileHandler();
		handler.setFile(f);
		ConfigurationManager.getInstance().save(handler, config);
		
		CmnUtil.getSystemOut()
			.println(new StringBuilder("\n> Config file saved : [")
				.append(f)
				.append("]")
				.toString());
	}
}
