/*
 * Runs a console command that starts, stops or reports on an agent process and its monitor
 * process. main takes the command from the first argument, and prepare loads ports and socket
 * settings from the config into fields. executeCommand then sends the command to a private handler
 * that returns a StateResponse for printing. Each process is judged running by whether its port is
 * bound. After a start or stop, the agent status is checked with a test count, a period and the
 * expected state. prepare must succeed before executeCommand, because the handlers read the fields
 * it sets.
 */
package ext;

import agnt.cfg.AgntConfig;
import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.main.MainConst;
import agnt.main.WinUtil;

import ext.msg.MsgRsc;

public class PromptLauncher {


    //------------------------
    // member vars
    //------------------------

    private ExtInfo extInfo = null;
    /**
     * This is the agent's health port; a bound port here counts as a running agent. It stays zero
     * until prepare sets it.
     */
    private int agentPort = 0;
    private int monitorPort = 0;

    /**
     * These are passed unchanged to every agent status check.
     */
    private int sockTimeoutMsec = 0;
    private int sockRetryCnt = 0;

    /**
     * Start and stop each pass 7 checks with a 1000 ms period to the status check.
     */
    private final static int START_TEST_COUNT = 7;
    private final static int STOP_TEST_COUNT = 7;
    private final static int TEST_PERIOD_MSEC = 1000;

    private String logPrefix = CmnUtil.getClassName(this);


    //------------------------
    // constructor and prepare
    //------------------------

    public PromptLauncher() {
    }

    /**
     * Returns false, leaving every port at zero, when ExtInfo preparation fails; the config is
     * read only after that succeeds.
     */
    public boolean prepare() throws Exception {
        extInfo = ExtInfo.getInstance();
        if (!extInfo.prepare())
            return false;

        AgntConfig config = ExtUtil.getConfig();

        agentPort = config.getHealthPort();
        monitorPort = config.getMonitorPort();

        sockTimeoutMsec = config.getSockTimeoutMsec();
        sockRetryCnt = config.getSockRetryCnt();

        return true;
    }


    //------------------------
    // public method
    //------------------------

    public StateResponse executeCommand(String command) throws Exception {
        StateResponse response = null;

        // Calling equals on the constant lets a null command fall to the unknown branch instead of
        // throwing. Matching is case-sensitive.
        if ("startup".equals(command)) {
            response = startAgent();

        } else if ("shutdown".equals(command)) {
            response = stopAgent();

        } else if ("status".equals(command)) {
            response = agentStatus();

        } else {
            // The unknown command is echoed to the console and returned as a response built from
            // that text alone.
            String text = new StringBuilder("unknown command: [").append(command).append("]").toString();
            CmnUtil.getSystemOut().println(text);
            response = new StateResponse(text);
        }

        return response;
    }


    //------------------------
    // private method
    //------------------------

    // @return state and text
    private StateResponse startAgent() throws Exception {
        StateResponse response = null;

        AgntConfig config = ExtUtil.getConfig();

        // The agent is launched only when its port is unbound; otherwise STARTED is reported
        // without starting a second instance.
        boolean agentRunning = ExtUtil.isBoundPort(agentPort, ExtUtil.dglogger());
        if (!agentRunning) {
            ExecInfo agentei = extInfo.getAgentExecInfo(config);
            ExtUtil.startAgentExe(agentei, "startAgent");

            response = ExtUtil.agentStatus(
                    agentPort, sockTimeoutMsec, sockRetryCnt, START_TEST_COUNT, TEST_PERIOD_MSEC, MainConst.AgentState.STARTED);
        } else {
            response = new StateResponse(MainConst.AgentState.STARTED, "Agent Already Started.");
        }

        // The monitor step runs after the response is set, so it never changes the returned state.
        boolean existWinSvc = WinUtil.existWindowService(config);
        // Windows 서비스가 있으면 monitor사용 않함.
        if (!existWinSvc) {
            boolean monitorRunning = ExtUtil.isBoundPort(monitorPort, ExtUtil.mnlogger());
            if (!monitorRunning) {
                ExecInfo monitorei = extInfo.getMonitorExecInfo(config);
                ExtUtil.startMonitorExe(monitorei, logPrefix);
            }
        }

        return response;
    }

    private StateResponse stopAgent() throws Exception {
        StateResponse response = null;
        // The monitor is stopped first, so it is stopped even when the agent is already down.
        boolean monitorRunning = ExtUtil.isBoundPort(monitorPort, ExtUtil.mnlogger());
        if (monitorRunning) {
            ExtUtil.stopMonitorExe("stopAgent");
        }

        boolean agentRunning = ExtUtil.isBoundPort(agentPort, ExtUtil.dglogger());
        if (!agentRunning) {
            return new StateResponse(MainConst.AgentState.STOPPED, "Agent Already Stopped.");
        }

        // This is reached only when the agent port is bound; the result comes from a status check
        // expecting STOPPED.
        ExtUtil.stopAgentExe("stopAgent");

        response = ExtUtil.agentStatus(
                agentPort, sockTimeoutMsec, sockRetryCnt, STOP_TEST_COUNT, TEST_PERIOD_MSEC, MainConst.AgentState.STOPPED);

        return response;
    }

    private StateResponse agentStatus() throws Exception {
        // Unlike start and stop, this passes a single test, a zero period and no expected state.
        return ExtUtil.agentStatus(
                agentPort, sockTimeoutMsec, sockRetryCnt, 1, 0, null);
    }


    //------------------------
    // main
    //------------------------

    public static void main(String[] args) throws Exception {
        // The message language index is taken from the arguments first, so the elevation message
        // below can use it.
        int msgIdx = MsgRsc.getMsgIdxByArgs(args);

        CmnUtil.getSystemOut().println(new StringBuilder("java dir=[").append(GblCnst.JAVA_HOME).append("]").toString());
        CmnUtil.getSystemOut().println(new StringBuilder("os encoding=[").append(GblCnst.OS_JNU_ENCODING).append("]").toString());
        CmnUtil.getSystemOut().println(new StringBuilder("agent encoding=[").append(GblCnst.FILE_ENCODING).append("]").toString());

        String command = null;
        // Only the first argument is used as the command; with no arguments, startup is assumed.
        if (args.length > 0) {
            command = args[0];
        } else {
            // default value
            command = "startup";
        }

        PromptLauncher launcher = new PromptLauncher();
        try {
            if (!launcher.prepare()) {
                CmnUtil.getSystemOut().println("prepare failed.");
                return;
            }

            StateResponse response = launcher.executeCommand(command);
            ExtUtil.printStateTextToConsole(response, GblCnst.LINE_END);

        } catch (SecurityException se) {
            // 관리자권한이 필요한 경우 발생예외
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ")
                    .append(MsgRsc.getMsg(MsgRsc.MSG_ELEVATE_RETRY, msgIdx)).append("\n").toString());

            // The exception goes to the agent logger as well as to the console message.
            ExtUtil.dglogger().error("launcher", se);

        } catch (Exception e) {
            // Any other failure, including one from prepare, prints its stack trace to the
            // console, and main then returns normally.
            e.printStackTrace(CmnUtil.getSystemOut());
        }
    }

}
