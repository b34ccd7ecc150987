package ext;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.CommandListener;
import agnt.cmn.GblCnst;
import agnt.lg.LgUtil;
import agnt.main.MainConst;
import agnt.main.WinUtil;

import java.io.File;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import org.slf4j.Logger;

public class ExtUtil {

    public static AgntConfig getConfig() {
        return CfgUtil.getConfig();
    }

    public static Logger dglogger() {
        return LgUtil.dglogger();
    }

    public static Logger sslogger() {
        return LgUtil.sslogger();
    }

    public static Logger inlogger() {
        return LgUtil.inlogger();
    }

    public static Logger mnlogger() {
        return LgUtil.mnlogger();
    }

    public static boolean isBoundPort(int servicePort, Logger logger) {
        boolean ret = false;
        ServerSocket ss = null;

        try {
            InetAddress localAddress = getLocalAddress();
            ss = new ServerSocket(servicePort, 5, localAddress);
        } catch (BindException be) {
            ret = true;
        } catch (Exception e) {
            logger.debug("ExtUtil.isBoundPort(" + servicePort + "): " + e.toString());
            String msg = e.getMessage();
            // JVM_Bind 메시지가 있으면 이미 사용 중인 포트로 판단함
            if (msg != null && (msg.indexOf("JVM_Bind") != -1 || msg.indexOf("JVM_bind") != -1 || msg.indexOf("JVM_BIND") != -1 || msg.indexOf("jvm_bind") != -1)) {
                ret = true;
            }
        } finally {
            CmnUtil.closeObj(ss);
        }
        return ret;
    }

    /**
     * Always the IPv4 loopback address, so probes and binds stay on the local host.
     */
    public static InetAddress getLocalAddress() throws UnknownHostException {
        byte[] bs = new byte[] {
            127, 0, 0, 1
        };
        InetAddress localAddress = InetAddress.getByAddress(bs);
        return localAddress;
    }

    /**
     * Replaces the copy of javaw.exe named exeName in the Java bin directory. When the old copy
     * cannot be deleted it still exists, so the copy step is skipped and the old copy stays.
     */
    public static void prepareForWindow(String exeName) throws Exception {
        File mcsExeFile = new File(GblCnst.JAVA_BIN_DIR, exeName);
        if (mcsExeFile.exists()) {
            CmnUtil.deleteFileSafe(mcsExeFile, dglogger());
        }
        if (!mcsExeFile.exists()) {
            File javaExe = new File(GblCnst.JAVA_BIN_DIR, ExtConst.WIN_JAVA_EXE);
            CmnUtil.copyFile(javaExe, mcsExeFile);
        }
    }

    /**
     * On Windows a Windows service start is tried first; only when that returns false does it fall
     * back to the background launch. Other platforms go straight to the background launch.
     */
    public static void startAgentExe(ExecInfo agentei, String logPrefix) throws Exception {
        AgntConfig config = ExtUtil.getConfig();
        if (GblCnst.IS_WINDOWS) {
            ExtUtil.prepareForWindow(agentei.getWinJavaExe());
            if (WinUtil.startWindowService(config)) {
                return;
            }
        }
        ExeHelper.executeExternalByBackground(agentei, ExtUtil.dglogger(), logPrefix);
    }

    /**
     * A Windows service stop is tried first on every platform; when it returns false, "shutdown"
     * is sent to the agent's health port instead.
     */
    public static void stopAgentExe(String logPrefix) throws Exception {
        AgntConfig config = ExtUtil.getConfig();
        if (WinUtil.stopWindowService(config)) {
            return;
        }

        StateResponse response = CommandListener.sendCommandToListener("shutdown", config.getHealthPort(), config.getSockTimeoutMsec(), "stopAgentExe");
        ExtUtil.dglogger().debug("stopAgentExe: response=" + response);
    }

    public static void startMonitorExe(ExecInfo monitorei, String logPrefix) throws Exception {
        Logger logger = LgUtil.mnlogger();
        if (GblCnst.IS_WINDOWS) {
            ExtUtil.prepareForWindow(monitorei.getWinJavaExe());
        }
        ExeHelper.executeExternalByBackground(monitorei, logger, logPrefix);
    }

    public static void stopMonitorExe(String logPrefix) throws Exception {
        AgntConfig config = ExtUtil.getConfig();
        StateResponse response = CommandListener.sendCommandToListener("shutdown", config.getMonitorPort(), config.getSockTimeoutMsec(), "startMonitorExe");
        ExtUtil.dglogger().debug("stopMonitorExe: response=" + response);
    }

    /**
     * The timeout limits only the connect; the caller owns the returned socket and must close it.
     */
    public static Socket connectSocketWithTimeout(String ip, int port, int timeoutMsec) throws Exception {
        long time = System.currentTimeMillis();
        Socket sock = new Socket();
        sock.connect(new InetSocketAddress(ip, port), timeoutMsec);
        long spent = System.currentTimeMillis() - time;
        ExtUtil.dglogger().debug("~~~~~~~~~~~~~~~ connectSocketWithTimeout: timeout=" + timeoutMsec + ", spent=" + spent);
        return sock;
    }

    public static void printToConsole(String text) {
        CmnUtil.getSystemOut().println(GblCnst.LINE_END + "==> " + text);
    }

    /**
     * Prints nothing for a null response; added, when not null, is appended to the state text.
     */
    public static void printStateTextToConsole(StateResponse response, String added) {
        if (response != null) {
            String text = response.text;
            if (added != null) {
                text += added;
            }
            ExtUtil.printToConsole(text);
        }
    }

    public static void printStateTextToConsole(StateResponse recvRes) {
        ExtUtil.printStateTextToConsole(recvRes, null);
    }

    /**
     * Returns the last response seen, or null when testRetryCnt is zero or less. Each pass first
     * sleeps testDelayMsec. errCnt counts failures across all passes and is never reset, so with
     * testRetryCnt 5 and sockRetryCnt 2, two unbound or failed passes end the loop with STOPPED.
     * If all passes run out before stateToBreak is reached, the last response is returned in
     * whatever state it had.
     */
    public static StateResponse agentStatus(int agentPort, int sockTimeoutMsec, int sockRetryCnt, int testRetryCnt, int testDelayMsec, MainConst.AgentState stateToBreak) {
        StateResponse response = null;
        try {
            int errCnt = 0;
            for (int i = 0; i < testRetryCnt; i++) {
                CmnUtil.delay(testDelayMsec);
                // An unbound port means nothing is listening, so the status command is skipped and
                // the pass counts as a failure.
                if (!ExtUtil.isBoundPort(agentPort, ExtUtil.dglogger())) {
                    response = new StateResponse(MainConst.AgentState.STOPPED, "Agent Stopped.");
                    errCnt++;
                    if (errCnt >= sockRetryCnt) {
                        break;
                    }
                    continue;
                }
                response = CommandListener.sendCommandToListener("status", agentPort, sockTimeoutMsec, "agentStatus");
                ExtUtil.dglogger().debug("[" + i + "] checkAgentState: " + response);
                // A response carrying an exception is rewritten as STOPPED and counted as a
                // failure.
                if (response.exception != null) {
                    response.setover(MainConst.AgentState.STOPPED, "Agent Stopped.");
                    errCnt++;
                    if (errCnt >= sockRetryCnt) {
                        break;
                    }
                    continue;
                }
                // While a target state is set and not yet reached, the current text is printed and
                // the loop polls again; with no target, the first good response ends the loop.
                if (stateToBreak != null && response.state != stateToBreak) {
                    // state not reached yet
                    CmnUtil.getSystemOut().println(response.text);
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            ExtUtil.dglogger().error("checkAgentState", e);
        }
        return response;
    }
}
