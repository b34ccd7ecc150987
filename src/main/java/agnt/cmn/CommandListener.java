package agnt.cmn;

import agnt.cfg.AgntConfig;
import agnt.main.MainUtil;
import agnt.main.rtn.SchedJobMngr;

import ext.ExtUtil;
import ext.StateResponse;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.slf4j.Logger;

public abstract class CommandListener {

	/**
	 * Zero means unset: initListener refuses to bind while it is zero, and isAlreadyRunning checks
	 * only positive ports.
	 */
	private int listenPort = 0;
	private ServerSocket listener = null;
	/**
	 * Cleared by shutdown and tested by listen before each accept.
	 */
	private boolean cont = true;
	protected String logPrefix = CmnUtil.getClassName(this);
	protected AgntConfig config = null;
	private boolean listening = false;

	public int getListenPort() {
		return listenPort;
	}

	public void setListenPort(int listenPort) {
		this.listenPort = listenPort;
	}

	protected abstract Logger mylogger();

	private boolean showLsnrLog() {
		if (config != null) {
			return config.isShowLsnrLog();
		} else {
			return false;
		}
	}
	
	/**
	 * Binds with a backlog of 3 on the address from ExtUtil.getLocalAddress; listen calls accept
	 * on the socket created here, so this must run first.
	 */
	protected void initListener() throws Exception {
		if (listenPort == 0) {
			throw new IllegalStateException("listen port is not set yet!");
		}
        InetAddress localAddress = ExtUtil.getLocalAddress();
		this.listener = new ServerSocket(listenPort, 3, localAddress);
	}

	public void startListener() throws Exception {
		listen();
	}

	public void stopListener() {
		shutdown();
	}

	protected void doAfterShutdown() {	
	}
	
	/**
	 * Closing the server socket makes a blocked accept throw, so the listen loop exits through its
	 * finally block and doAfterShutdown runs.
	 */
	protected void shutdown() {
		this.cont = false;
		CmnUtil.closeObj(listener);
	}

	public boolean isStopping() {
		return !cont;
	}
	
	public boolean isListening() {
		return listening;
	}

	private final static int SHOW_LISTENER_LOG_THRESHOLD_MSEC = 2000;

	protected void listen() throws Exception {
		mylogger().debug(logPrefix + ".listen: listening on port " + listenPort + "...");

		try {
			while (cont) {
				if (!listening) {
					listening = true;
				}
				Socket sock = listener.accept();
				if (sock != null) {
					// One thread per connection keeps a slow client from holding up the next
					// accept.
					new Thread() {
						@Override
						public void run() {
							handleConnection(sock);
						}
					}.start();
				}
			}
		} finally {
			if (listening) {
				listening = false;
			}
			doAfterShutdown();
		}
	}

	/**
	 * Appends the message with the milliseconds since last and returns the current time for
	 * chaining, e.g. last=1000 and now=1250 gives "msg (250)".
	 */
	private static long timestamp(StringBuilder sb, String msg, long last) {
		long time = System.currentTimeMillis();
		// 로컬 변수라서 동기화 안 해도 된다.
		sb.append(msg).append(" (").append(time-last).append(")\n");
		return time;
	}
	
	/**
	 * 클라이언트가 보낸 명령을 수신한 후 응답을 보냄.
	 * 
	 * @param sock
	 */
	private void handleConnection(Socket sock) {
		ObjectOutputStream oos = null;
		BufferedReader br = null;
		String command = null;
		StateResponse response = null;
		
		boolean showLog = showLsnrLog();
		StringBuilder sb = new StringBuilder();
		
		long time = System.currentTimeMillis();
		long start = time;
		if (showLog) {
			time = timestamp(sb, "handleConnection-0", time);
		}
		
		try {
			br = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			if (showLog) {
				time = timestamp(sb, "handleConnection-1", time);
			}
			// Only the first line is read as the command; anything after it is ignored.
			command = br.readLine();
			command = StringUtil.trim(command);
			if (showLog) {
				time = timestamp(sb, "handleConnection-2", time);
			}

			// Echo commands are left out of the debug log.
			if (! "echo".equals(command)) {
				mylogger().debug("handleConnection: command=[" + command + "]");
			}
			response = processCommand(command);
			if (showLog) {
				time = timestamp(sb, "handleConnection-3", time);
			}
			// The request is complete after one line, so the input side is half-closed before the
			// reply is written.
			sock.shutdownInput();
			if (showLog) {
				time = timestamp(sb, "handleConnection-4", time);
			}
			oos = new ObjectOutputStream(new BufferedOutputStream(sock.getOutputStream()));
			if (showLog) {
				time = timestamp(sb, "handleConnection-5", time);
			}
			oos.writeObject(response);
			if (showLog) {
				time = timestamp(sb, "handleConnection-6", time);
			}
			oos.flush();
			if (showLog) {
				time = timestamp(sb, "handleConnection-7", time);
			}
			sock.shutdownOutput();
			if (showLog) {
				time = timestamp(sb, "handleConnection-8", time);
			}
		} catch (Throwable t) {
			mylogger().error("handleConnection", t);
			MainUtil.checkThrowable(t);
		} finally {
			CmnUtil.closeObj(br);
			CmnUtil.closeObj(oos);
			CmnUtil.closeObj(sock);
		}
		
		if (showLog) {
			time = timestamp(sb, "handleConnection-9", time);
		
			long spent = time - start;
			// The timings are traced only for slow exchanges, e.g. spent=2500 exceeds the 2000 ms
			// threshold, while spent=1800 stays silent.
			if (spent > SHOW_LISTENER_LOG_THRESHOLD_MSEC) {
				mylogger().trace(logPrefix + ": spent=" + spent + "\n" + sb.toString());
			}
		}
	}

	protected final StateResponse processCommand(String command) {
		StateResponse response = processCommandInternal(command);
		// A null result from the subclass becomes a placeholder, so the client still receives a
		// StateResponse object.
		if (response == null) {
			response = new StateResponse("(empty response)");
		}
		return response;
	}

	protected abstract StateResponse processCommandInternal(String command);

	protected boolean isAlreadyRunning(Logger logger) {
        // A bound port is taken as a sign that another process is already listening.
        if (listenPort > 0) {
            return ExtUtil.isBoundPort(listenPort, logger);
        }
        return false;
	}

	/**
	 * 실행중인 agnt 프로세스에 명령어 전송 후 결과를 Object 형태로 수신.
	 */
	public static StateResponse sendCommandToListener(String command, int listenPort, int sockTimeoutMsec,
			String logPrefix) {
		Socket sock = null;
		PrintWriter pw = null;
		ObjectInputStream ois = null;
		StateResponse response = null;

		StringBuilder sb = new StringBuilder();		
		long time = System.currentTimeMillis();
		long start = time;
		time = timestamp(sb, "sendCommandToListener-0", time);
		
		try {
			sock = ExtUtil.connectSocketWithTimeout("127.0.0.1", listenPort, sockTimeoutMsec);
			time = timestamp(sb, "sendCommandToListener-1", time);
			pw = new PrintWriter(sock.getOutputStream(), true);
			time = timestamp(sb, "sendCommandToListener-2", time);
			pw.println(command);
			time = timestamp(sb, "sendCommandToListener-3", time);
			pw.flush();
			time = timestamp(sb, "sendCommandToListener-4", time);
			// Half-closing signals the end of the request, so the server's read returns.
			sock.shutdownOutput();
			time = timestamp(sb, "sendCommandToListener-5", time);
			ois = new ObjectInputStream(sock.getInputStream()) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Allows class names in the java, javax, ext and agnt packages, including
					// array forms: "[Ljava.lang.String;" passes, while "org.foo.Bar" is rejected
					// before its class is loaded.
					if (!desc.getName().matches("\\[*L?(java|javax|ext|agnt)\\..*")) {
						throw new InvalidClassException(desc.getName(), "not allowed");
					}
					return super.resolveClass(desc);
				}
			};
			time = timestamp(sb, "sendCommandToListener-6", time);
			response = (StateResponse) ois.readObject();
			time = timestamp(sb, "sendCommandToListener-7", time);
			sock.shutdownInput();
			time = timestamp(sb, "sendCommandToListener-8", time);
		} catch (Exception e) {
			// 오류 로그는 호출부에서 남긴다.
			response = new StateResponse(null, null);
			// A connection, timeout, cast or deserialization failure returns a response that
			// carries the exception instead of throwing, so callers must check response.exception.
			response.exception = e;
		} finally {
			CmnUtil.closeObj(pw);
			CmnUtil.closeObj(ois);
			CmnUtil.closeObj(sock);
		}

		time = timestamp(sb, "sendCommandToListener-9", time);
		long spent = time - start;
		if (spent > SHOW_LISTENER_LOG_THRESHOLD_MSEC) {
			ExtUtil.dglogger().trace(logPrefix + ": spent=" + spent + "\n" + sb.toString());
		}

		return response;
	}

	/**
	 * Delegates to SchedJobMngr to stop the scheduler, logging through the subclass's logger.
	 */
	protected void shutdownForcely() {
		SchedJobMngr.shutdownScheduler(mylogger());
	}

}
