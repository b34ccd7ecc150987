/*
 * Stand-in of the remote message server (MAS/FUS) for development and tests; NOT the real server.
 * MasStub: options, shared state (connections, stored files, log, ids), the TCP listener for the
 * agent's XML documents, and the HTTP side: the file server (POST/GET of stored files) and the
 * control paths under /ctl/ (log, mo, unregist, drop, silent).
 */
package stub.mas;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class MasStub {
    static final String USAGE = "usage: java -cp target/classes stub.mas.MasStub [-f stub.properties]"
            + " --sp.id=ID --sp.pw=PW --auth.file=PATH [--eu.id=ID (default sp.id)] [--mas.port=9000] [--fus.port=9080]"
            + " [--report.delay=300 (ms)] [--limit=10 | --limit.<1-4>=N] [--status=Y | --status.<1-4>=Y|N]"
            + " [--month=0 | --month.<1-4>=N]   (port 0 = any free port; the properties file takes the same keys without --)";
    private static final List<String> KEYS = Arrays.asList("mas.port", "fus.port", "sp.id", "sp.pw", "eu.id",
            "auth.file", "report.delay", "limit", "status", "month");

    /** A file of the file server: a storage slot (ticket), its bytes once uploaded, made by the server or finished. */
    static final class StoredFile {
        final String ticket;
        volatile byte[] data;
        volatile boolean finished;
        volatile int count; // fax pages or voice duration of a server-made file; 0 for uploads
        StoredFile(String ticket) { this.ticket = ticket; }
    }

    // configuration
    final String spId, spPw, euId;
    final byte[] authFile;
    final long reportDelayMs;
    final String[] limit = new String[5], status = new String[5], month = new String[5];
    final MasCrypto crypto;

    // state
    final List<MasSession> sessions = new CopyOnWriteArrayList<MasSession>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<String, StoredFile>();
    final ConcurrentLinkedQueue<MasSession.Report> pendingReports = new ConcurrentLinkedQueue<MasSession.Report>();
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    volatile boolean silent;
    private final List<String> log = new ArrayList<String>();
    private final AtomicLong ids;
    private final AtomicInteger connIds = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    MasStub(Properties p) throws IOException {
        spId = need(p, "sp.id");
        spPw = need(p, "sp.pw");
        euId = p.getProperty("eu.id", spId);
        authFile = Files.readAllBytes(Paths.get(need(p, "auth.file")));
        if (authFile.length < 128) throw new IllegalArgumentException("auth.file must have at least 128 bytes");
        reportDelayMs = Long.parseLong(p.getProperty("report.delay", "300"));
        for (int t = 1; t <= 4; t++) {
            limit[t] = p.getProperty("limit." + t, p.getProperty("limit", "10"));
            status[t] = p.getProperty("status." + t, p.getProperty("status", "Y"));
            month[t] = p.getProperty("month." + t, p.getProperty("month", "0"));
        }
        crypto = new MasCrypto(euId);
        // numeric ids of at most 9 digits, seeded from the clock so that a restarted stub does not reuse recent ones
        ids = new AtomicLong(100000000L + (System.currentTimeMillis() / 100) % 800000000L);
    }

    private static String need(Properties p, String key) {
        String v = p.getProperty(key);
        if (v == null || v.trim().isEmpty()) throw new IllegalArgumentException("missing option --" + key);
        return v.trim();
    }

    /** A fresh numeric id (JobID, GroupID, file number), at most 9 digits. */
    long nextId() {
        long id = ids.incrementAndGet();
        if (id > 999999999L) { ids.compareAndSet(id, 100000000L); id = ids.incrementAndGet(); }
        return id;
    }

    String newTicket() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    void log(String line) {
        synchronized (log) { log.add(line); }
    }

    String logText() {
        StringBuilder sb = new StringBuilder();
        synchronized (log) { for (String l : log) sb.append(l).append('\n'); }
        return sb.toString();
    }

    /** Stores a file made by the server itself (conversion result, MO fax): already finished. */
    String storeMade(String name, byte[] data, int count) {
        String path = "/files/" + nextId() + "/" + name;
        StoredFile f = new StoredFile(null);
        f.data = data;
        f.count = count;
        f.finished = true;
        files.put(path, f);
        return path;
    }

    /** The most recently logged-in connection that is still open, or null. */
    MasSession loggedIn() {
        MasSession best = null;
        for (MasSession s : sessions) if (s.isLoggedIn() && (best == null || s.loginSeq > best.loginSeq)) best = s;
        return best;
    }

    // ---------------------------------------------------------------- main

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        Properties cmd = new Properties();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("--help") || a.equals("-h")) { System.out.println(USAGE); return; }
            if (a.equals("-f") && i + 1 < args.length) {
                InputStream in = new FileInputStream(args[++i]);
                try { p.load(in); } finally { in.close(); }
                continue;
            }
            if (!a.startsWith("--")) { fail("unknown argument: " + a); }
            String k = a.substring(2), v;
            int eq = k.indexOf('=');
            if (eq >= 0) { v = k.substring(eq + 1); k = k.substring(0, eq); }
            else if (i + 1 < args.length) v = args[++i];
            else { fail("missing value of " + a); return; }
            cmd.setProperty(k, v);
        }
        p.putAll(cmd);
        for (String k : p.stringPropertyNames()) {
            String base = k.matches(".*\\.[1-4]") ? k.substring(0, k.length() - 2) : k;
            if (!KEYS.contains(base) || (!base.equals(k) && !Arrays.asList("limit", "status", "month").contains(base)))
                fail("unknown option: " + k);
        }
        MasStub stub;
        try {
            stub = new MasStub(p);
        } catch (Exception e) {
            fail(e.getMessage());
            return;
        }
        stub.start(Integer.parseInt(p.getProperty("mas.port", "9000")), Integer.parseInt(p.getProperty("fus.port", "9080")));
    }

    private static void fail(String msg) {
        System.err.println("MasStub: " + msg);
        System.err.println(USAGE);
        System.exit(2);
    }

    void start(int masPort, int fusPort) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        final ServerSocket server = new ServerSocket(masPort, 50, lo);
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, fusPort), 50);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { handleFile(ex); }
        });
        http.createContext("/ctl/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { handleCtl(ex); }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("MasStub listening mas=" + server.getLocalPort() + " fus=" + http.getAddress().getPort());
        System.out.flush();
        while (true) {
            Socket s = server.accept();
            MasSession session = new MasSession(this, s, connIds.incrementAndGet());
            sessions.add(session);
            session.start();
        }
    }

    // ---------------------------------------------------------------- HTTP: file server

    private void handleFile(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            StoredFile f = files.get(path);
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String ticket = ex.getRequestHeaders().getFirst("X-FUS-Authentication");
                int result;
                if (f == null || f.ticket == null) result = 55;
                else if (!f.ticket.equals(ticket)) result = 53;
                else { f.data = body; result = 0; }
                log("http_upload\tPath=" + path + "\tSize=" + body.length + "\tResult=" + result);
                reply(ex, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FUP><Result>" + result
                        + "</Result><Path>" + MasDoc.esc(path) + "</Path></FUP>");
            } else if ("GET".equals(ex.getRequestMethod()) && f != null && f.data != null) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, f.data.length == 0 ? -1 : f.data.length);
                OutputStream out = ex.getResponseBody();
                out.write(f.data);
                out.close();
            } else {
                reply(ex, 404, "text/plain", "not found\n");
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- HTTP: control

    private void handleCtl(HttpExchange ex) throws IOException {
        try {
            String what = ex.getRequestURI().getPath().substring("/ctl/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (what.equals("log")) {
                reply(ex, 200, "text/plain", logText());
            } else if (what.equals("mo")) {
                ctlMo(ex, q);
            } else if (what.equals("unregist")) {
                String reason = q.containsKey("reason") ? q.get("reason") : "server request";
                int n = 0;
                for (MasSession s : sessions) {
                    if (s.isLoggedIn() && s.send(new MasDoc("req_unregist").add("Reason", reason))) n++;
                }
                reply(ex, n > 0 ? 200 : 409, "text/plain", n > 0 ? "sent " + n + "\n" : "no logged-in agent\n");
            } else if (what.equals("drop")) {
                int n = 0;
                for (MasSession s : sessions) { s.close(); n++; }
                log("# drop " + n);
                reply(ex, 200, "text/plain", "closed " + n + "\n");
            } else if (what.equals("silent")) {
                silent = "1".equals(q.get("on")) || "true".equals(q.get("on"));
                log("# silent " + silent);
                reply(ex, 200, "text/plain", "silent=" + silent + "\n");
            } else {
                reply(ex, 404, "text/plain", "control paths: /ctl/log /ctl/mo /ctl/unregist /ctl/drop /ctl/silent\n");
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "text/plain", "error: " + e + "\n");
        } finally {
            ex.close();
        }
    }

    /** /ctl/mo?type=1&from=&to=&text=  or  type=3&from=&to=&pages=n ; optional &job=<id> */
    private void ctlMo(HttpExchange ex, Map<String, String> q) throws IOException {
        String type = q.get("type"), from = q.get("from"), to = q.get("to"), job = q.get("job");
        if (!"1".equals(type) && !"3".equals(type)) { reply(ex, 400, "text/plain", "type must be 1 or 3\n"); return; }
        if (from == null || to == null) { reply(ex, 400, "text/plain", "from and to are required\n"); return; }
        if (job != null && !job.matches("\\d{1,18}")) { reply(ex, 400, "text/plain", "job must be numeric\n"); return; }
        MasSession target = loggedIn();
        if (target == null) { reply(ex, 409, "text/plain", "no logged-in agent\n"); return; }
        String jobId = job != null ? job : String.valueOf(nextId());
        String now = MasSession.now14();
        MasDoc d = new MasDoc("req_arrive_message").begin("Message")
                .add("Result", "0").add("JobID", jobId).add("MessageType", type).add("MessageSubType", "1".equals(type) ? "1" : "2")
                .enc("SendNumber", from).enc("ReceiveNumber", to).enc("CallbackNumber", from);
        if ("1".equals(type)) {
            d.enc("Content", q.containsKey("text") ? q.get("text") : "");
        } else {
            int pages = Math.max(1, q.containsKey("pages") ? Integer.parseInt(q.get("pages")) : 1);
            String header = "STUB-FAX pages=" + pages + " from=" + from + " to=" + to + "\n";
            byte[] data = new byte[pages * 4096];
            Arrays.fill(data, (byte) '.');
            byte[] h = header.getBytes(MasCrypto.UTF8);
            System.arraycopy(h, 0, data, 0, Math.min(h.length, data.length));
            String path = storeMade("fax_" + jobId + ".tif", data, pages);
            d.add("Attachment", "attachID", "1", path, true).add("PageCount", pages);
        }
        d.add("StartSubmitTime", now).add("EndSubmitTime", now).add("SuccessTime", now).add("TelcoInfo", "1").end();
        if (!target.send(d)) { reply(ex, 409, "text/plain", "send failed\n"); return; }
        reply(ex, 200, "text/plain", jobId + "\n");
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(MasCrypto.UTF8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
