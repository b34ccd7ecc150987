/*
 * Tests both directions of the protocol on a config whose END_USER_ID is testuser. An SMS send row
 * goes through the type 1 row mapper into req_send_message_2 XML, which is parsed back with JDOM
 * and checked field by field. Hand-written server documents are wrapped by read and turned by
 * DataFactory into response, report and incoming-message objects. Encrypted fields are compared
 * through DtUtil.dec and DtUtil.enc with user index 0.
 */
package agnt.dt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import agnt.TestConfig;
import agnt.cmn.GblCnst;
import agnt.dt.rm.ARowMapper;
import agnt.dt.rm.RowMapperFactory;
import agnt.dt.vo.base.RecvData;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.SendMessageAllResE;

/** A send-table row becomes the XML the socket writes; the server's documents come back through DataFactory. */
public class DataFactoryTest {

	/**
	 * One SAXBuilder is shared by all tests, and read also passes it to DataFactory.
	 */
	static final SAXBuilder SAX = new SAXBuilder();

	@BeforeClass
	public static void config() throws Exception {
		// END_USER_ID testuser: enc("01012345678") = WNWu6FZ6Z+NXxweDZYh9zg==
		TestConfig.save("maria", "agent_proto", GblCnst.CATEGORY_USER[0] + "/03.END_USER_ID", "testuser");
	}

	static RecvData read(String method, String body) throws Exception {
		// read wraps the body in a MAS root carrying the method attribute, which is the envelope
		// DataFactory dispatches on.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MAS method=\"" + method + "\">" + body + "</MAS>";
		Element root = SAX.build(new StringReader(xml)).getRootElement();
		// The method is taken back from the parsed root, so the attribute must survive parsing.
		// The last argument is user index 0.
		return DataFactory.getRecvDataObj(root.getAttributeValue("method"), root, SAX, 0);
	}

	@Test
	public void smsRowBecomesTheSendRequestDocument() throws Exception {
		SendRow row = new SendRow();
		row.put("MSG_ID", "1001");
		row.put("USER_ID", "u1");
		row.put("SEND_DATE", "20261210120000");
		row.put("CALLBACK", "0212345678");
		// DEST_INFO holds name^number pairs separated by |. Two pairs give two ReceiveNumber
		// elements, with seqNo starting at 1.
		row.put("DEST_INFO", "kim^01012345678|lee^01098765432");
		// The ampersand and angle brackets check that content survives both XML escaping and
		// encryption.
		row.put("SMS_MSG", "hello & <bye>");
		ARowMapper mapper = RowMapperFactory.createRowMapper(1);
		mapper.init();
		SendMessage2ReqE req = mapper.makeSndMsgReq(row, mapper.getValidReceivers(row), mapper.getValidSendDate(row));

		// getXmlBytes(0) gives the document for user index 0, and new String decodes it with the
		// platform charset.
		Document doc = SAX.build(new StringReader(new String(req.getXmlBytes(0))));
		Element root = doc.getRootElement();
		assertEquals("req_send_message_2", root.getAttributeValue("method"));
		assertEquals("1", root.getChildText("MessageType"));
		// The callback number is sent encrypted, so only its decrypted value is compared.
		assertEquals("0212345678", DtUtil.dec(root.getChildText("CallbackNumber"), 0));
		// CustomMessageID starts with s:, then MSG_ID 1001 and a dash. The server's answer below
		// echoes this id back.
		assertTrue(root.getChildText("CustomMessageID").startsWith("s:1001-"));
		assertNull("immediate send", root.getChild("ReserveType"));
		Element msg = root.getChild("Message");
		List<Element> receivers = msg.getChildren("ReceiveNumber");
		assertEquals(2, receivers.size());
		// The first receiver is compared as ciphertext against the value given in the setup, and
		// the second through decryption.
		assertEquals("WNWu6FZ6Z+NXxweDZYh9zg==", receivers.get(0).getText());
		assertEquals("1", receivers.get(0).getAttributeValue("seqNo"));
		assertEquals("01098765432", DtUtil.dec(receivers.get(1).getText(), 0));
		assertEquals("hello & <bye>", DtUtil.dec(msg.getChildText("Content"), 0));

		// the server's answer names the same message
		SendMessageAllResE res = (SendMessageAllResE) read("res_send_message_all", "<Result>0</Result><CustomMessageID>"
				+ root.getChildText("CustomMessageID") + "</CustomMessageID><JobID>4711</JobID><GroupID>9</GroupID>");
		// The message id, type and destination count all come from the echoed CustomMessageID,
		// because the answer has no other element for them.
		assertEquals("1001", res.getMsgId());
		assertEquals(1, res.getMessageType());
		assertEquals(2, res.getDestCount());
		assertEquals("4711", res.getJobId());
		assertTrue(res.isSuccess());
	}

	@Test
	public void failedResultAndMissingOptionalFields() throws Exception {
		SendMessageAllResE res = (SendMessageAllResE) read("res_send_message_all",
				"<Result>3</Result><CustomMessageID>m:77-4-1-2612101200</CustomMessageID>");
		assertTrue(res.isFailure());
		// Result 3 is nonzero, so isFailure holds, and getResultInt gives the raw code.
		assertEquals(3, res.getResultInt());
		// From m:77-4-…, the first field after the prefix is message id 77 and the second is type
		// 4.
		assertEquals(4, res.getMessageType());
		assertEquals("77", res.getMsgId());

		ReportReqE rpt = (ReportReqE) read("req_report", "<CustomMessageID>s:1001-99-2-2612101200</CustomMessageID>"
				+ "<Result>203</Result><MessageType>1</MessageType><SequenceNumber>2</SequenceNumber><JobID>5</JobID>"
				+ "<ReceiveNumber>WNWu6FZ6Z+NXxweDZYh9zg==</ReceiveNumber>");
		assertEquals(203, rpt.getResultInt());
		assertEquals("2", rpt.getSequenceNumber());
		// The report's ReceiveNumber arrives encrypted and is returned decrypted.
		assertEquals("01012345678", rpt.getReceiveNumber());
		// Elements absent from the report come back null.
		assertNull(rpt.getFee());
		assertNull(rpt.getCallbackNumber());
	}

	@Test
	public void incomingSmsIsReadAndDecrypted() throws Exception {
		// Only Content is encrypted in this incoming message; SendNumber goes in plain and is
		// compared plain.
		ArriveMessageReqE mo = (ArriveMessageReqE) read("req_arrive_message", "<Message><Result>0</Result><JobID>808</JobID>"
				+ "<MessageType>1</MessageType><SendNumber>01012345678</SendNumber><ReceiveNumber>0212345678</ReceiveNumber>"
				+ "<Content>" + DtUtil.enc("hi there", 0) + "</Content></Message>");
		assertEquals("808", mo.getJobId());
		assertEquals(1, mo.getMessageType());
		assertEquals("01012345678", mo.getSendNumber());
		assertEquals("hi there", mo.getContent());
	}
}
