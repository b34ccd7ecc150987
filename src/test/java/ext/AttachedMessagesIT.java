/*
 * Sends one message of each attached kind through a running agent, then checks the report tables,
 * the control log and files under the agent home. The class setup starts the agent once and the
 * teardown stops it. No method order is fixed, so each test inserts rows under its own USER_ID and
 * finds its message by the highest MSG_ID for that user. Attachments are zero-filled files written
 * into the folders the agent reads from.
 */
package ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** MMS, voice (VMS) and fax (FMS) messages from their send tables, through the stand-in server, into their report tables. */
public class AttachedMessagesIT {

	static final AgentHome home = new AgentHome();
	static final String NOW = "DATE_FORMAT(NOW(),'%Y%m%d%H%i%s')";

	@BeforeClass
	public static void start() throws Exception {
		home.startAgent(new String[0]);
	}

	@AfterClass
	public static void stop() throws Exception {
		home.stopAgent();
	}

	/**
	 * Writes size zero bytes under the agent home and creates any missing folders, so only the
	 * file's name and size matter to the upload checks.
	 */
	static void file(String path, int size) throws Exception {
		File f = new File(home.HOME, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[size]);
	}

	static String msgId(String table, String userId) throws Exception {
		return home.query("SELECT MAX(MSG_ID) FROM " + table + " WHERE USER_ID='" + userId + "'");
	}

	@Test
	public void mmsWithTwoAttachmentsIsUploadedAndSent() throws Exception {
		file("file/mms/a.jpg", 3000);
		file("file/mms/b.jpg", 5000);
		// CONTENT_COUNT 2 matches the two '|'-separated entries of CONTENT_DATA, and each entry
		// starts with the name of a file under file/mms.
		home.update("INSERT INTO SDK_MMS_SEND (USER_ID, SUBJECT, MMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO,"
				+ " CONTENT_COUNT, CONTENT_DATA) VALUES ('mms', 'subj', 'two pictures', " + NOW + ", " + NOW
				+ ", '0212345678', 1, 'kim^01012345678', 2, 'a.jpg^1^0|b.jpg^1^0')");
		String msgId = msgId("SDK_MMS_SEND", "mms");
		assertEquals("1,0", home.awaitQuery("SELECT SUBJOB_ID, TCS_RESULT FROM SDK_MMS_REPORT_DETAIL WHERE MSG_ID=" + msgId
				+ " AND JOB_ID>0", "1,0", 20000));
		String log = home.ctl("/ctl/log");
		assertTrue(log, log.contains("http_upload\tPath=/files/") && log.contains("/a.jpg\tSize=3000\tResult=0"));
		assertTrue(log, log.contains("/b.jpg\tSize=5000\tResult=0"));
		// (?s) lets .* cross log lines, while [^\n]* keeps both Attachment entries on the same
		// send line as MessageType=4 and MessageSubType=3. Both files must therefore go in one
		// request, attachment 1 before attachment 2.
		assertTrue(log, log.matches("(?s).*req_send_message_2\tMessageType=4\tMessageSubType=3[^\n]*Attachment@attachID=1\tAttachment=/files/[^\n]*Attachment@attachID=2.*"));
	}

	@Test
	public void mmsWithAMissingFileEndsInTheAttachFileErrorUnsent() throws Exception {
		home.update("INSERT INTO SDK_MMS_SEND (USER_ID, SUBJECT, MMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO,"
				+ " CONTENT_COUNT, CONTENT_DATA) VALUES ('nofile', 'subj', 'missing', " + NOW + ", " + NOW
				+ ", '0212345678', 1, 'kim^01012345678', 1, 'nothere.jpg^1^0')");
		String msgId = msgId("SDK_MMS_SEND", "nofile");
		assertEquals("92", home.awaitQuery("SELECT TCS_RESULT FROM SDK_MMS_REPORT_DETAIL WHERE MSG_ID=" + msgId, "92", 20000));
		// The row leaves the send table even though nothing was sent, and the summary below counts
		// it as one failure.
		assertEquals("", home.query("SELECT MSG_ID FROM SDK_MMS_SEND WHERE USER_ID='nofile'"));
		assertFalse(home.ctl("/ctl/log").contains("Content=missing"));
		assertEquals("0,1", home.query("SELECT SUCC_COUNT, FAIL_COUNT FROM SDK_MMS_REPORT WHERE MSG_ID=" + msgId));
	}

	@Test
	public void vmsByTtsIsConvertedAndSent() throws Exception {
		home.update("INSERT INTO SDK_VMS_SEND (USER_ID, MSG_SUBTYPE, MENT_TYPE, VOICE_TYPE, SUBJECT, NOW_DATE, SEND_DATE, CALLBACK,"
				+ " TTS_MSG, DEST_COUNT, DEST_INFO) VALUES ('vms', 30, 0, 0, 'subj', " + NOW + ", " + NOW
				+ ", '0212345678', 'hello voice', 1, 'kim^01012345678')");
		String msgId = msgId("SDK_VMS_SEND", "vms");
		assertEquals("0", home.awaitQuery("SELECT TCS_RESULT FROM SDK_VMS_REPORT_DETAIL WHERE MSG_ID=" + msgId + " AND JOB_ID>0",
				"0", 20000));
		String log = home.ctl("/ctl/log");
		assertTrue(log, log.contains("req_convert_data\tContent=hello voice\tConvertType=TTS_CONV_F"));
		assertTrue(log, log.contains("req_send_message_2\tMessageType=2"));
		// DURATION is parsed as an int, so an empty or missing value fails with a
		// NumberFormatException rather than at the comparison.
		assertTrue(Integer.parseInt(home.query("SELECT DURATION FROM SDK_VMS_REPORT_DETAIL WHERE MSG_ID=" + msgId)) > 0);
	}

	@Test
	public void vmsScenarioRecordingNamedInTheReportIsDownloaded() throws Exception {
		File scenario = new File(home.HOME, "file/vms/survey.txt");
		Files.write(scenario.toPath(), "2|\n1|2|2|Press one to record|1|1^2\n2|4|2|Please record after the tone|0\n".getBytes("UTF-8"));
		home.update("INSERT INTO SDK_VMS_SEND (USER_ID, MSG_SUBTYPE, MENT_TYPE, VOICE_TYPE, SUBJECT, NOW_DATE, SEND_DATE, CALLBACK,"
				+ " DEST_COUNT, DEST_INFO, ATTACH_FILE) VALUES ('v32', 32, 0, 0, 'survey', " + NOW + ", " + NOW
				+ ", '0212345678', 1, 'kim^01012345678', 'survey.txt')");
		String msgId = msgId("SDK_VMS_SEND", "v32");
		// Null is passed where an expected value would go, and the returned text is then checked
		// only by the pattern below.
		String replied = home.awaitQuery("SELECT REPLIED_FILE FROM SDK_VMS_REPORT_DETAIL WHERE MSG_ID=" + msgId + " AND TCS_RESULT=0",
				null, 20000);
		assertTrue(replied, replied.matches("M:2\\|1\\^d\\^1\\|2\\^r\\^/files/\\d+/rec_(\\d+)\\.wav\\|"));
		// Keeps only the digits of rec_<digits>.wav. The downloaded file in file/vms/recv must
		// start with rec_, those digits and a dash.
		String job = replied.replaceAll(".*rec_(\\d+).*", "$1");
		String[] recv = new File(home.HOME, "file/vms/recv").list();
		// list() gives null when the folder is absent, and that fails the check rather than
		// throwing; Arrays.toString(null) prints "null" as the message.
		assertTrue(java.util.Arrays.toString(recv), recv != null && java.util.Arrays.toString(recv).contains("rec_" + job + "-"));
	}

	@Test
	public void faxFromALocalFileIsUploadedConvertedAndSent() throws Exception {
		file("file/fms/send/doc.tif", 9000);
		// Only the file name goes into ATTACH_FILE. The file itself sits in file/fms/send, and its
		// 9000 bytes show up in the upload log line.
		home.update("INSERT INTO SDK_FMS_SEND (USER_ID, MSG_SUBTYPE, SUBJECT, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO,"
				+ " ATTACH_FILE) VALUES ('fms', 20, 'subj', " + NOW + ", " + NOW + ", '0212345678', 1, 'kim^0212340000', 'doc.tif')");
		String msgId = msgId("SDK_FMS_SEND", "fms");
		assertEquals("0,3", home.awaitQuery("SELECT TCS_RESULT, FAX_PAGE FROM SDK_FMS_REPORT_DETAIL WHERE MSG_ID=" + msgId
				+ " AND JOB_ID>0", "0,3", 20000));
		String log = home.ctl("/ctl/log");
		assertTrue(log, log.contains("/doc.tif\tSize=9000\tResult=0"));
		assertTrue(log, log.contains("req_convert\tPath=/files/") && log.contains("ConvertType=TTF_CONV"));
	}
}
