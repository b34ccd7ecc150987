package ext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * End-to-end test helper: the agent home that the build lays out (target/home), the stand-in message
 * server (stubs/) as its own process, and the programs started there as a user starts them.
 */
public class AgentHome {

	public static final String SP_ID = "myspid";
	public static final String SP_PW = "mysppw";

	/** The agent home and the database it is installed on. */
	public final File HOME;
	public final String DB;

	/** The home that the build lays out, on database agent_e2e. */
	public AgentHome() {
		this(new File("target/home"), "agent_e2e");
	}

	/** Another home beside it (its lib/ linked to the built one), on its own database. */
	public AgentHome(File home, String db) {
		HOME = home;
		DB = db;
		File lib = new File(home, "lib");
		try {
			// The link is made only when lib is missing. An existing lib is kept as it is.
			if (!lib.exists()) {
				home.mkdirs();
				Files.createSymbolicLink(lib.toPath(), new File("target/home/lib").getAbsoluteFile().toPath());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Installer options put before -en, e.g. "-m", "1": a second agent (ports shifted by -2, processes marked _1). */
	public String[] options = {};

	public Process stub;
	public int masPort;
	public int fusPort;

	/** Starts the stand-in server for the account, with the given extra options (e.g. --status.2=N). */
	public void startStub(String... options) throws Exception {
		// 512 random bytes written once per home and reused on later starts.
		File auth = new File(HOME, "file/auth/" + SP_ID + ".cert");
		if (!auth.exists()) {
			byte[] bytes = new byte[512];
			new SecureRandom().nextBytes(bytes);
			auth.getParentFile().mkdirs();
			Files.write(auth.toPath(), bytes);
		}
		List<String> cmd = new ArrayList<String>(Arrays.asList(java(), "-cp", "target/classes", "stub.mas.MasStub",
				"--sp.id=" + SP_ID, "--sp.pw=" + SP_PW, "--auth.file=" + auth.getPath(), "--mas.port=0", "--fus.port=0"));
		cmd.addAll(Arrays.asList(options));
		stub = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Only the first line is read, and its first two numbers are taken as the MAS and FUS
		// ports, in that order. If the process exits without output, the line is null and this
		// fails.
		String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		Scanner s = new Scanner(line.replaceAll("[^0-9]+", " "));
		masPort = s.nextInt();
		fusPort = s.nextInt();
	}

	/** Runs the installer at its prompts, then points the MAS category at the stand-in server. */
	public String install(String... answers) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "agent", "agentpw");
				Statement st = c.createStatement()) {
			// Every install starts on an empty database.
			st.executeUpdate("DROP DATABASE IF EXISTS " + DB);
			st.executeUpdate("CREATE DATABASE " + DB + " CHARACTER SET utf8mb4");
		}
		List<String> args = new ArrayList<String>(Arrays.asList(options));
		args.add("-en");
		String out = run(answers, "ext.inst.AgentInstaller", args.toArray(new String[0]));
		File cfg = new File(HOME, "config/agent_config.xml");
		String xml = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
		// The addresses go right after the MAS1 tag. Without that tag the file is written back
		// unchanged.
		xml = xml.replace("<category name=\"MAS1\">", "<category name=\"MAS1\">\n    <property name=\"MAS_ADDR\" value=\"127.0.0.1:"
				+ masPort + "\"/>\n    <property name=\"FUS_ADDR\" value=\"127.0.0.1:" + fusPort + "\"/>");
		Files.write(cfg.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return out;
	}

	/** Stand-in server, install with the default answers plus config overrides ("CATEGORY", "KEY", value ...), startup. */
	public void startAgent(String[] stubOptions, String... config) throws Exception {
		startStub(stubOptions);
		install(defaultAnswers());
		startup(config);
	}

	/** Config overrides ("CATEGORY", "KEY", value ...), then startup. */
	public void startup(String... config) throws Exception {
		File cfg = new File(HOME, "config/agent_config.xml");
		String xml = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
		// Triples are read three at a time and an incomplete tail is ignored.
		for (int i = 0; i + 2 < config.length; i += 3) {
			String prop = "<property name=\"" + config[i + 1] + "\" value=\"" + config[i + 2] + "\"/>";
			String cate = "<category name=\"" + config[i] + "\">";
			// Any property of that name, in any category, is removed first, so an override
			// replaces it instead of adding a second one.
			xml = xml.replaceAll("\\s*<property name=\"" + config[i + 1].replace(".", "\\.") + "\" value=\"[^\"]*\"/>", "");
			// Added to the category if it exists, otherwise as a new category before
			// </properties>.
			xml = xml.contains(cate) ? xml.replace(cate, cate + "\n    " + prop)
					: xml.replace("</properties>", "  " + cate + "\n    " + prop + "\n  </category>\n</properties>");
		}
		Files.write(cfg.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		String out = launcher("startup");
		// The whole launcher output is thrown so the failure shows what it printed.
		if (!out.contains("==> Agent Started."))
			throw new IllegalStateException(out);
	}

	/** Shutdown through the launcher, then the stand-in server. */
	public void stopAgent() throws Exception {
		launcher("shutdown");
		// With "-m", "n" in options the processes carry the suffix _n, and the wait looks for
		// those markers.
		int m = Arrays.asList(options).indexOf("-m");
		final String sfx = m < 0 ? "" : "_" + options[m + 1];
		// Waits up to 20 s for agent and monitor to exit. On timeout it goes on and destroys the
		// stub anyway.
		await(20000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return pids("-DMCSAgent" + sfx).isEmpty() && pids("-DMCSMon" + sfx).isEmpty();
			}
		});
		stub.destroy();
	}

	/** The installer's answers for MariaDB, a new-type install, config encryption on. */
	public String[] defaultAnswers() {
		// The answers must match the installer's prompts one for one. An extra or missing answer
		// shifts every later one.
		return new String[] { "Y", "Y", "1", SP_ID, SP_PW, "", "N", "Y", "Y", "Y", "Y", "Y", "Y", "N", "1", "1", "5", "N",
				"127.0.0.1", "3306", DB, "agent", "agentpw", "1", "" };
	}

	/** Runs a main class in the home as a user types: each answer after the program waits for input. */
	public String run(String[] answers, String mainClass, String... args) throws Exception {
		// Relative lib paths with ":" separators: HOME is the working directory on a Unix-like
		// system.
		List<String> cmd = new ArrayList<String>(Arrays.asList(java(), "-cp", "lib/*:lib/jdbc/*", mainClass));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(HOME).redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		InputStream in = p.getInputStream();
		OutputStream keys = p.getOutputStream();
		for (String answer : answers) {
			// An answer is typed only after 600 ms without output, taken to mean the program waits
			// for input.
			readUntilQuiet(in, out, 600);
			keys.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
			keys.flush();
		}
		// After the last answer the program reads end of input.
		keys.close();
		// Drains output until the process has exited and nothing is left buffered.
		while (p.isAlive() || in.available() > 0)
			readUntilQuiet(in, out, 200);
		return out.toString();
	}

	/**
	 * Returns once quietMsec pass with no new bytes. Each read restarts the timer, so it never
	 * returns while output keeps coming.
	 */
	private static void readUntilQuiet(InputStream in, StringBuilder out, long quietMsec) throws IOException {
		byte[] buf = new byte[8192];
		long last = System.currentTimeMillis();
		while (System.currentTimeMillis() - last < quietMsec) {
			if (in.available() > 0) {
				int n = in.read(buf);
				out.append(new String(buf, 0, n, StandardCharsets.UTF_8));
				last = System.currentTimeMillis();
			} else {
				sleep(50);
			}
		}
	}

	public String launcher(String command) throws Exception {
		return run(new String[0], "ext.PromptLauncher", command);
	}

	public Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + DB, "agent", "agentpw");
	}

	public int update(String sql) throws Exception {
		try (Connection c = db(); Statement st = c.createStatement()) {
			return st.executeUpdate(sql);
		}
	}

	/** The first column of the rows, joined with "," and rows with ";". */
	public String query(String sql) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection c = db(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			// Every column of a row is joined, not only the first.
			int cols = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				if (sb.length() > 0)
					sb.append(';');
				for (int i = 1; i <= cols; i++)
					sb.append(i > 1 ? "," : "").append(rs.getString(i));
			}
		}
		return sb.toString();
	}

	/** Polls until the query gives the expected text (null: any row), or until the timeout; gives the last value. */
	public String awaitQuery(String sql, String expected, long timeoutMsec) throws Exception {
		final String[] last = new String[1];
		await(timeoutMsec, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				last[0] = query(sql);
				return expected == null ? !last[0].isEmpty() : expected.equals(last[0]);
			}
		});
		return last[0];
	}

	public static void await(long timeoutMsec, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMsec;
		// The condition is checked at least once, even with no time left. A timeout returns
		// quietly and never throws.
		while (!condition.call() && System.currentTimeMillis() < end)
			sleep(300);
	}

	/** GET on the stand-in server's control paths. */
	public String ctl(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + fusPort + pathAndQuery).openConnection();
		// Error statuses return their body too, read from the error stream.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
				Scanner s = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter makes the whole stream one token. An empty body gives "".
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** Pids of the processes whose command line holds the marker (e.g. "-DMCSAgent"). */
	public static List<String> pids(String marker) throws Exception {
		List<String> ret = new ArrayList<String>();
		// Reads Linux /proc. Where /proc is absent, listFiles gives null.
		File[] procs = new File("/proc").listFiles();
		for (File proc : procs) {
			File cmdline = new File(proc, "cmdline");
			if (!proc.getName().matches("\\d+") || !cmdline.canRead())
				continue;
			try {
				String cmd = new String(Files.readAllBytes(cmdline.toPath()), StandardCharsets.UTF_8);
				// cmdline holds NUL-separated arguments, and the marker must equal a whole
				// argument, not part of one.
				if (Arrays.asList(cmd.split("\0")).contains(marker))
					ret.add(proc.getName());
			} catch (IOException gone) {
			}
		}
		return ret;
	}

	public static void kill(String marker) throws Exception {
		for (String pid : pids(marker))
			new ProcessBuilder("kill", "-9", pid).start().waitFor();
	}

	private static String java() {
		// Child processes run on the same JVM as the tests.
		return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	}

	private static void sleep(long msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
