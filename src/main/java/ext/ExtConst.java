/*
 * Shared constants for launching and controlling the agent and monitor processes.
 */
package ext;

import agnt.main.AgntOption;

public interface ExtConst {

    int EXT_QUERY_TIMEOUT_SEC = 20;
    String WIN_JAVA_EXE = "javaw.exe";
    String AGENT_EXE_NAME = AgntOption.AGNT_PRE_P + "AgentJ";
    String MONITOR_EXE_NAME = AgntOption.AGNT_PRE_P + "MonJ";
    int SEND_COMMAND_RETRY_PERIOD_MSEC = 500;

}
