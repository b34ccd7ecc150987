/*
 * Writes one file each for yesterday's info and debug logs and for today's message log, and
 * deletes any earlier backup zip. It then runs LgMngr's backup job once and lists the zip's
 * entries in order. The checks show that entries are stored by bare file name, info before debug,
 * and that only the earlier day's files are removed.
 */
package agnt.lg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;

import agnt.TestConfig;
import agnt.cmn.DateUtil;

/** The daily log backup zips the earlier day's logs into the backup folder and removes them. */
public class LgMngrTest {

	@Test
	public void yesterdaysLogsAreZippedAndRemoved() throws Exception {
		// A config is saved before the log manager is used.
		TestConfig.save("maria", "agent_log");
		String yesterday = DateUtil.getYesterday8WithBar();
		File info = new File("./logs/agent_info." + yesterday + ".log");
		File dbg = new File("./logs/dbg/agent_dbg." + yesterday + ".log");
		File today = new File("./logs/agent_msg." + DateUtil.getNow8() + ".log");
		for (File f : new File[] { info, dbg, today }) {
			// mkdirs creates the dbg subfolder when it does not exist yet.
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), ("lines of " + f.getName()).getBytes("UTF-8"));
		}
		File zip = new File("./file/backup/agent_logs." + yesterday + ".zip");
		// Removing an earlier zip keeps a previous run's entries out of the listing.
		zip.delete();

		LgMngr.getInstance().doJobBackupLog();

		List<String> names = new ArrayList<String>();
		try (ZipFile zf = new ZipFile(zip)) {
			for (ZipEntry e : java.util.Collections.list(zf.entries()))
				names.add(e.getName());
		}
		// Comparing the whole list also shows the debug file went in without its folder and
		// today's file was not added.
		assertEquals("[agent_info." + yesterday + ".log, agent_dbg." + yesterday + ".log]", names.toString());
		assertFalse(info.exists());
		assertFalse(dbg.exists());
		assertTrue("today's log stays", today.exists());
	}
}
