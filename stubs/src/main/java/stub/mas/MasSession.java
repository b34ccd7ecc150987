/*
 * Stand-in of the remote message server (MAS/FUS) for development and tests; NOT the real server.
 * MasSession: one agent TCP connection in its own thread. Splits the input strictly on 0x00,
 * parses each <MAS method="..."> document with the JDK parser, answers it, and schedules the
 * delivery reports of accepted sends.
 */
package stub.mas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

final class MasSession extends Thread {
    private static final AtomicLong LOGINS = new AtomicLong();
    private static final Pattern FILE_PATH = Pattern.compile("/files/\\d+/[A-Za-z0-9._-]+");

    /** One delivery report still to be sent: the receiver of an accepted req_send_message_2. */
    static final class Report {
        final MasSession origin;
        final String cmid, messageType, seqNo, jobId, groupId, number, callback, submitTime;
        final int pages, duration;
        final List<String> ctypes; // the repliable scenario nodes of a voice message, each answered in RelpyInfo
        Report(MasSession origin, String cmid, String messageType, String seqNo, String jobId, String groupId,
               String number, String callback, String submitTime, int pages, int duration, List<String> ctypes) {
            this.origin = origin; this.cmid = cmid; this.messageType = messageType; this.seqNo = seqNo;
            this.jobId = jobId; this.groupId = groupId; this.number = number; this.callback = callback;
            this.submitTime = submitTime; this.pages = pages; this.duration = duration; this.ctypes = ctypes;
        }
    }

    private final MasStub stub;
    private final Socket socket;
    final int connId;
    private volatile boolean loggedIn, closed;
    volatile long loginSeq;
    private String authTime;
    private final DocumentBuilder parser;
    private final Object writeLock = new Object();

    MasSession(MasStub stub, Socket socket, int connId) {
        super("MasSession-" + connId);
        setDaemon(true);
        this.stub = stub;
        this.socket = socket;
        this.connId = connId;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setExpandEntityReferences(false);
            parser = f.newDocumentBuilder();
            parser.setErrorHandler(new DefaultHandler()); // no "[Fatal Error]" lines on stderr; errors still throw
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean isLoggedIn() { return loggedIn && !closed; }

    static String now14() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); }

    // ---------------------------------------------------------------- connection

    @Override
    public void run() {
        stub.log("# conn " + connId + " open " + socket.getRemoteSocketAddress());
        ByteArrayOutputStream doc = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            for (int n; (n = in.read(buf)) != -1; ) {
                for (int i = 0; i < n; i++) {
                    if (buf[i] != 0) { doc.write(buf[i]); continue; }
                    if (doc.size() > 0) handle(doc.toByteArray());
                    doc.reset();
                }
            }
        } catch (IOException e) {
            // connection closed or reset
        } finally {
            close();
            stub.sessions.remove(this);
            stub.log("# conn " + connId + " closed");
        }
    }

    void close() {
        closed = true;
        try { socket.close(); } catch (IOException e) { /* ignore */ }
    }

    /** Writes one document (and its 0x00) and logs it with a leading "> "; false if the connection failed. */
    boolean send(MasDoc d) {
        byte[] bytes = d.toWire(stub.crypto);
        synchronized (writeLock) {
            if (closed) return false;
            try {
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
                return false;
            }
            stub.log("> " + d.toLogLine());
        }
        return true;
    }

    private void handle(byte[] xml) {
        Element root;
        try {
            root = parser.parse(new ByteArrayInputStream(xml)).getDocumentElement();
            if (!"MAS".equals(root.getTagName()) || root.getAttribute("method").isEmpty())
                throw new IllegalArgumentException("not a <MAS method=...> document");
        } catch (Exception e) {
            String text = new String(xml, MasCrypto.UTF8);
            stub.log("# malformed conn=" + connId + "\t" + MasDoc.oneLine(e.getMessage()) + "\t"
                    + MasDoc.oneLine(text.length() > 300 ? text.substring(0, 300) : text));
            System.err.println("MasStub: malformed document skipped on conn " + connId + ": " + e.getMessage());
            return;
        }
        stub.log(MasDoc.logLineOf(root, stub.crypto));
        try {
            String method = root.getAttribute("method");
            if (method.equals("req_auth")) onAuth(root);
            else if (method.equals("req_regist")) onRegist(root);
            else if (method.equals("req_ping")) { if (!stub.silent) send(new MasDoc("res_ping").add("Result", loggedIn ? "0" : "17")); }
            else if (method.equals("req_send_message_2")) onSend(root);
            else if (method.equals("req_storage")) onStorage(root);
            else if (method.equals("req_finish_upload")) onFinishUpload(root);
            else if (method.equals("req_convert") || method.equals("req_convert_data")) onConvert(root, method);
            // res_report, res_arrive_message, res_unregist: recorded by the log line above
        } catch (RuntimeException e) {
            stub.log("# error conn=" + connId + "\t" + MasDoc.oneLine(String.valueOf(e)));
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- XML helpers

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
        return null;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) l.add((Element) n);
        return l;
    }

    /** Trimmed text of the first child of that name; null if absent, null if blank. */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        if (e == null) return null;
        String s = e.getTextContent().trim();
        return s.isEmpty() ? null : s;
    }

    private String decText(Element parent, String name) { return stub.crypto.dec(text(parent, name)); }

    private static int toInt(String s, int dflt) {
        try { return s == null ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    // ---------------------------------------------------------------- login

    private void onAuth(Element root) {
        boolean ok = stub.spId.equals(text(root, "ServiceProviderID"));
        loggedIn = false;
        String time = now14();
        authTime = ok ? time : null;
        send(new MasDoc("res_auth").add("Result", ok ? "0" : "6").add("Time", time));
    }

    private void onRegist(Element root) {
        int result = checkRegist(root);
        MasDoc d = new MasDoc("res_regist").add("Result", String.valueOf(result));
        if (result == 0) {
            d.add("SessionID", "SID" + stub.nextId());
            for (int t = 1; t <= 4; t++) d.add("SendLimitPerSecond", "msgType", t, stub.limit[t], false);
            for (int t = 1; t <= 4; t++) d.add("ProductStatus", "msgType", t, stub.status[t], false);
            for (int t = 1; t <= 4; t++) d.add("SendLimitPerMonth", "msgType", t, stub.month[t], false);
        }
        send(d);
        if (result != 0) return;
        loginSeq = LOGINS.incrementAndGet();
        loggedIn = true;
        for (Report r; (r = stub.pendingReports.poll()) != null; ) deliver(r); // reports whose connection was lost
    }

    /** Inverse of the agent's ticket building (AuthUtil.getAuth); 0 or the result code. */
    private int checkRegist(Element root) {
        if (!stub.spId.equals(text(root, "ServiceProviderID"))) return 6;
        if (!stub.euId.equals(text(root, "EndUserID"))) return 10;
        if (authTime == null) return 2;
        int idx = toInt(text(root, "AuthKey"), -1);
        String ticket = text(root, "AuthTicket");
        if (idx < 0 || idx > stub.authFile.length - 128 || ticket == null) return 5;
        byte[] block = new byte[128];
        System.arraycopy(stub.authFile, idx, block, 0, 128);
        String plain;
        try { plain = MasCrypto.decryptTicket(ticket, block); } catch (Exception e) { return 5; }
        String[] f = plain.split("\\|", -1);
        if (f.length < 6) return 5;
        if (!stub.spId.equals(f[0])) return 2;
        if (!stub.spPw.equals(f[1])) return 7;
        if (!stub.euId.equals(f[2])) return 10;
        if (!authTime.equals(f[3]) || !(stub.euId + "0701").equals(f[4])) return 2;
        return 0;
    }

    // ---------------------------------------------------------------- send and reports

    private void onSend(Element root) {
        String cmid = text(root, "CustomMessageID");
        String type = text(root, "MessageType");
        String now = now14();
        int result = 0;
        List<Element> msgs = children(root, "Message");
        msgs.addAll(children(root, "MessageBundle"));
        List<Element[]> rcpts = new ArrayList<Element[]>(); // {ReceiveNumber, its Message/MessageBundle}
        for (Element m : msgs) for (Element r : children(m, "ReceiveNumber")) rcpts.add(new Element[] {r, m});
        long reportAt = System.currentTimeMillis();
        if (!loggedIn) result = 17;
        else if (cmid == null || type == null || !type.matches("[1-4]") || rcpts.isEmpty()) result = 3;
        else if ("2".equals(text(root, "ReserveType")) && text(root, "ReserveTime") != null) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
                f.setLenient(false);
                reportAt = Math.max(reportAt, f.parse(String.valueOf(text(root, "ReserveTime"))).getTime());
            } catch (ParseException e) {
                result = 3;
            }
        }
        if (result == 0) {
            for (Element m : msgs) {
                for (Element a : children(m, "Attachment")) {
                    MasStub.StoredFile sf = stub.files.get(String.valueOf(stub.crypto.dec(a.getTextContent().trim())));
                    if (sf == null || !sf.finished) result = 21;
                }
            }
        }
        MasDoc d = new MasDoc("res_send_message_all").add("Result", String.valueOf(result)).add("Time", now).add("CustomMessageID", cmid);
        if (result != 0) { send(d); return; }

        String jobId = String.valueOf(stub.nextId()), groupId = String.valueOf(stub.nextId());
        String callback = decText(root, "CallbackNumber");
        d.add("JobID", jobId).add("GroupID", groupId).add("Count", rcpts.size());
        List<Report> reports = new ArrayList<Report>();
        int n = 0;
        for (Element[] rm : rcpts) {
            n++;
            String seqNo = rm[0].hasAttribute("seqNo") ? rm[0].getAttribute("seqNo") : String.valueOf(n);
            String rJob = String.valueOf(stub.nextId());
            d.add("JobID", "seqNo", seqNo, rJob, false);
            int[] pd = pagesAndDuration(rm[1]);
            reports.add(new Report(this, cmid, type, seqNo, rJob, groupId, stub.crypto.dec(rm[0].getTextContent().trim()),
                    callback, now, pd[0], pd[1], ctypes(rm[1])));
        }
        send(d);
        long delay = reportAt - System.currentTimeMillis() + stub.reportDelayMs;
        final List<Report> inOrder = reports;
        stub.scheduler.schedule(new Runnable() {
            public void run() { for (Report r : inOrder) deliver(r); }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS);
    }

    /** CTYPEs ("nodeType_replySeq[_M]") of the scenario LINEs in a voice message's Content. */
    private List<String> ctypes(Element msg) {
        List<String> ret = new ArrayList<String>();
        String content = decText(msg, "Content");
        if (content == null || !content.startsWith("<SCENARIO>")) return ret;
        try {
            Element scn = parser.parse(new ByteArrayInputStream(content.getBytes("UTF-8"))).getDocumentElement();
            for (Element line : children(scn, "LINE")) {
                String c = text(line, "CTYPE");
                if (c != null && c.matches("[2-5]_\\d+(_M)?")) ret.add(c);
            }
        } catch (Exception e) {
            stub.log("# scenario not readable: " + e);
        }
        return ret;
    }

    /** The callee's answers to the scenario: key 1, a recording stored here, a connected counselor. */
    private String replyInfo(Report r) {
        StringBuilder b = new StringBuilder();
        for (String c : r.ctypes) {
            b.append("<INFO><CTYPE>").append(c).append("</CTYPE>");
            char t = c.charAt(0);
            if (t == '2' || t == '3') b.append("<DTMF key=\"1\"/>");
            else if (t == '4') b.append("<RECORD><PATH>").append(stub.storeMade("rec_" + r.jobId + ".wav",
                    ("stand-in recording of job " + r.jobId).getBytes(MasCrypto.MS949), 1)).append("</PATH></RECORD>");
            else b.append("<CONNECT><RESULT>true</RESULT><DURATION>1000</DURATION></CONNECT>");
            b.append("</INFO>");
        }
        return b.length() == 0 ? null : "<REPLY>" + b + "</REPLY>";
    }

    /** Fax pages / voice duration of one message: its files made by the server, else PageCount/Duration, else 1. */
    private int[] pagesAndDuration(Element msg) {
        List<String> paths = new ArrayList<String>();
        for (Element a : children(msg, "Attachment")) paths.add(stub.crypto.dec(a.getTextContent().trim()));
        String content = decText(msg, "Content");
        if (content != null) for (Matcher m = FILE_PATH.matcher(content); m.find(); ) paths.add(m.group());
        int sum = 0;
        for (String p : paths) {
            MasStub.StoredFile sf = stub.files.get(p);
            if (sf != null) sum += sf.count;
        }
        int pages = sum > 0 ? sum : Math.max(1, toInt(text(msg, "PageCount"), 1));
        int duration = toInt(text(msg, "Duration"), 0) > 0 ? toInt(text(msg, "Duration"), 0) : Math.max(1, sum);
        return new int[] {pages, duration};
    }

    /** Sends a report to its connection, else to another logged-in one, else keeps it for the next login. */
    private void deliver(Report r) {
        MasSession target = r.origin.isLoggedIn() ? r.origin : stub.loggedIn();
        String now = now14();
        boolean ok = r.number != null && r.number.matches("0\\d{8,10}");
        MasDoc d = new MasDoc("req_report").add("CustomMessageID", r.cmid).add("Result", ok ? "0" : "203")
                .add("Time", now).add("MessageType", r.messageType).add("SequenceNumber", r.seqNo)
                .add("JobID", r.jobId).add("GroupID", r.groupId)
                .enc("SendNumber", r.callback).enc("ReceiveNumber", r.number).enc("CallbackNumber", r.callback)
                .add("TelcoInfo", "1").add("Fee", "0").add("STime", now).add("RTime", now).add("SubmitTime", r.submitTime);
        if ("3".equals(r.messageType)) d.add("FinishPage", ok ? r.pages : 0);
        if ("2".equals(r.messageType)) d.add("Duration", ok ? r.duration : 0);
        if (ok && !r.ctypes.isEmpty()) d.enc("RelpyInfo", replyInfo(r));
        if (target == null || !target.send(d)) stub.pendingReports.add(r);
    }

    // ---------------------------------------------------------------- files and conversions

    private void onStorage(Element root) {
        String cmid = text(root, "CustomMessageID"), name = text(root, "Filename");
        MasDoc d = new MasDoc("res_storage");
        if (!loggedIn || name == null) {
            send(d.add("Result", loggedIn ? "3" : "17").add("CustomMessageID", cmid));
            return;
        }
        name = name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.matches("\\.+")) name = "file";
        String path = "/files/" + stub.nextId() + "/" + name, ticket = stub.newTicket();
        stub.files.put(path, new MasStub.StoredFile(ticket));
        send(d.add("Result", "0").add("AuthTicket", ticket).enc("Path", path).add("CustomMessageID", cmid));
    }

    private void onFinishUpload(Element root) {
        String cmid = text(root, "CustomMessageID"), path = decText(root, "Path");
        int result;
        MasStub.StoredFile sf = path == null ? null : stub.files.get(path);
        if (!loggedIn) result = 17;
        else if (sf == null || sf.data == null) result = 55;
        else if (toInt(text(root, "FileSize"), -1) != sf.data.length) result = 21;
        else { sf.finished = true; result = 0; }
        send(new MasDoc("res_finish_upload").add("Result", String.valueOf(result)).add("CustomMessageID", cmid));
    }

    /** A plain stand-in conversion: the result file is a small header plus the input bytes. */
    private void onConvert(Element root, String method) {
        String cmid = text(root, "CustomMessageID"), ctype = text(root, "ConvertType");
        MasDoc d = new MasDoc("res_convert");
        boolean fax = "TTF_CONV".equals(ctype), tts = ctype != null && ctype.startsWith("TTS_");
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        int result = loggedIn ? 0 : 17;
        if (result == 0 && (!(fax || tts) || (fax && method.equals("req_convert_data")))) result = 3;
        if (result == 0 && method.equals("req_convert_data")) {
            String content = decText(root, "Content");
            if (content == null) result = 3;
            else in.write(content.getBytes(MasCrypto.MS949), 0, content.getBytes(MasCrypto.MS949).length);
        } else if (result == 0) {
            String cover = decText(root, "FaxCover");
            if (cover != null) in.write(cover.getBytes(MasCrypto.MS949), 0, cover.getBytes(MasCrypto.MS949).length);
            List<Element> paths = children(root, "Path");
            if (paths.isEmpty()) result = 3;
            for (Element p : paths) {
                MasStub.StoredFile sf = stub.files.get(stub.crypto.dec(p.getTextContent().trim()));
                if (sf == null || sf.data == null) { result = 55; break; }
                in.write(sf.data, 0, sf.data.length);
            }
        }
        if (result != 0) { send(d.add("Result", String.valueOf(result)).add("CustomMessageID", cmid)); return; }
        int size = in.size();
        int count = fax ? Math.max(1, (size + 4095) / 4096) : Math.max(1, (size + 9) / 10);
        byte[] header = ("STUB-" + ctype + " count=" + count + " input=" + size + "\n").getBytes(MasCrypto.UTF8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, header.length);
        out.write(in.toByteArray(), 0, size);
        byte[] data = out.toByteArray();
        String path = stub.storeMade("conv_" + stub.nextId() + (fax ? ".tif" : ".wav"), data, count);
        send(d.add("Result", "0").enc("Path", path).add("FileSize", data.length).add("PageCount", count).add("CustomMessageID", cmid));
    }
}
