/*
 * Builds the agent's launch command and writes it as one line to macl.dat in the working
 * directory. main runs prepare, which loads the extension info, resolves the agent ExecInfo from
 * config and, on Windows, copies javaw.exe under the agent's exe name, then makeDat, which needs
 * the agentei that prepare sets. On any exception the dat file is deleted, and a SecurityException
 * also prints a run-as-admin message.
 */
package ext;

import agnt.cfg.AgntConfig;
import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.main.MainUtil;

import ext.msg.MsgRsc;

import java.io.File;
import java.io.PrintWriter;

public class AgentService {

    private ExecInfo agentei = null;
    private File file = null;

    public void prepare() throws Exception {
        ExtInfo ainfo = ExtInfo.getInstance();
        ainfo.prepare();
        AgntConfig config = ExtUtil.getConfig();
        agentei = ainfo.getAgentExecInfo(config);
        if (GblCnst.IS_WINDOWS) {
            ExtUtil.prepareForWindow(agentei.getWinJavaExe());
            ExtUtil.dglogger().debug("[" + agentei.getWinJavaExeFull() + "]");
        }
    }

    private static final String DAT_FILE = "macl.dat";

    public void makeDat() throws Exception {
        // No quotes around the Windows executable path in the written command line.
        String cmdLine = agentei.getCommandLine(false);
        file = new File(".", DAT_FILE);
        PrintWriter pw = null;
        try {
            pw = MainUtil.getPrintWriter(file);
            pw.print(cmdLine);
        } finally {
            CmnUtil.closeObj(pw);
        }
    }

    /**
     * Deletes the same file that makeDat writes, since both paths resolve to macl.dat in the
     * working directory.
     */
    public void clearDat() {
        CmnUtil.deleteFileSafe(new File(DAT_FILE), ExtUtil.dglogger());
    }

    public static void main(String[] args) {
        int msgIdx = MsgRsc.getMsgIdxByArgs(args);
        AgentService service = new AgentService();
        try {
            service.prepare();
            service.makeDat();
        } catch (SecurityException se) {
            CmnUtil.getSystemOut().println("\n>>> " + MsgRsc.getMsg(MsgRsc.MSG_RUN_AS_ADMIN, msgIdx) + "\n");
            service.clearDat();
        } catch (Exception e) {
            e.printStackTrace(CmnUtil.getSystemOut());
            service.clearDat();
        }
    }
}
