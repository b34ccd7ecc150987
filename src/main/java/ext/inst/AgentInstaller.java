/*
 * Runs an interactive agent installation from the command line. main prints environment details,
 * checks the Java version and parses options into instance fields, then prepares the Windows
 * executables. It then gathers configuration, creates the database, writes the Windows service
 * batch files and optional SQL index scripts, and finally writes an empty agent data file. parseCL
 * must run before the other steps because they read the fields it sets, and prepareWindowExe sets
 * the exe names that makeInstallServiceBat embeds. A failed Java check, option parse, exe
 * preparation, install or batch-file step prints an abort message and returns from main, while
 * script errors are only printed.
 */
package ext.inst;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgConst;
import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.ds.DsUtil;
import agnt.main.AgntOption;
import agnt.main.MainUtil;
import agnt.std.main.StdUtil;
import agnt.ui.AgentInfo;
import agnt.ui.UiUtil;

import ext.ExtInfo;
import ext.ExtUtil;
import ext.msg.MsgRsc;

import java.io.BufferedReader;
import java.io.PrintWriter;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class AgentInstaller {

    /**
     * Set by -d; when true, install skips configuration and only creates the database, and both
     * Windows preparation steps do nothing.
     */
    private boolean onlyDb = false;
    /**
     * 0 means a single agent; a positive value from -m is appended as _N to the exe names and as
     * /num=N to the service commands and titles.
     */
    private int multiNum = 0;
    /**
     * Null unless -s is given; stored trimmed and uppercased and passed to Configurer.
     */
    private String tableSuffix = null;

    /**
     * Set only by prepareWindowExe on Windows without -d, so it must run before
     * makeInstallServiceBat reads agentExeName.
     */
    private String agentExeName = null;
    private String monitorExeName = null;

    /**
     * Selects which message text MsgRsc.getMsg returns; main derives it from the arguments.
     */
    private int msgIdx = 0;


    // commandLine option name
    private static final String[] ARG_NM_ONLY_DB = {"d", "db"};
    /**
     * Short name at index 0, long name at index 1; the parsed command line is always queried by
     * the short name.
     */
    private static final String[] ARG_NM_MULTI_NUM = {"m", "multinum"};
    private static final String[] ARG_NM_TABLE_SUFFIX = {"s", "suffix"};

    /**
     * After trimming, a suffix must have between 1 and this many characters.
     */
    private static final int MAX_TABLE_SUFFIX_LENGTH = 1;


    //------------------------
    // constructor and prepare
    //------------------------

    public AgentInstaller(int msgIdx) {
        this.msgIdx = msgIdx;
    }

    /**
     * Returns true only if every option given is valid. Any exception prints its message and the
     * usage help and yields false; fields assigned before the failure keep their values.
     */
    public boolean parseCL(String[] args) {
        boolean ret = false;

        // create the Options
        Options options = new Options();

        try {
            options.addOption(ARG_NM_ONLY_DB[0], false, "execute only Db part");

            Option opt = Option.builder(ARG_NM_MULTI_NUM[0]).hasArg()
                    .desc("number for Multi agent (1 ~ )").longOpt(ARG_NM_MULTI_NUM[1]).build();
            options.addOption(opt);

            opt = Option.builder(ARG_NM_TABLE_SUFFIX[0]).hasArg()
                    .desc("suffix for table name (max length : 1)").longOpt(ARG_NM_TABLE_SUFFIX[1]).build();
            options.addOption(opt);


            // create the command line parser
            CommandLineParser parser = new DefaultParser();

            // parse the command linew arguments
            CommandLine cl = parser.parse(options, args, true);

            // validate that option has been set
            if (cl.hasOption(ARG_NM_ONLY_DB[0]))
                onlyDb = true;

            if (cl.hasOption(ARG_NM_MULTI_NUM[0])) {
                // Text such as "abc" makes parseInt throw NumberFormatException, which the catch
                // turns into false, while "0" parses and is rejected by the check below.
                int num = Integer.parseInt(cl.getOptionValue(ARG_NM_MULTI_NUM[0]).trim());
                if (num < 1) {
                    throw new IllegalArgumentException(MsgRsc.getMsg(MsgRsc.MSG_MULTI_AGENT_NUM, msgIdx));
                }

                multiNum = num;
                CmnUtil.getSystemOut().println(new StringBuilder("(multiNum=[").append(multiNum).append("])").toString());
            }

            if (cl.hasOption(ARG_NM_TABLE_SUFFIX[0])) {
                String str = cl.getOptionValue(ARG_NM_TABLE_SUFFIX[0]);
                // For example, "ab" has length 2, which exceeds 1, and is rejected, while " x "
                // trims to "x" and is stored as "X".
                if (str == null || str.trim().length() == 0 || str.trim().length() > MAX_TABLE_SUFFIX_LENGTH) {
                    throw new IllegalArgumentException(MsgRsc.getMsg(MsgRsc.MSG_TABLE_SUFFIX_NUM, msgIdx, MAX_TABLE_SUFFIX_LENGTH));
                }

                tableSuffix = str.trim().toUpperCase();
                CmnUtil.getSystemOut().println(new StringBuilder("(tableSuffix=[").append(tableSuffix).append("])").toString());
            }

            // Reached only when each present option passed its validation.
            ret = true;

        } catch (Exception e) {
            CmnUtil.getSystemOut().println(new StringBuilder("\n").append(e.getMessage()).toString());
            HelpFormatter formatter = new HelpFormatter();
            // Lists every defined option with its description so the user can retry.
            formatter.printHelp("Install  Agent", options);
        }

        return ret;
    }

    public boolean prepare() {
        // Passes through the result of the shared ExtInfo instance's preparation.
        if (!ExtInfo.getInstance().prepare())
            return false;

        return true;
    }


    //--------------------------------
    // public method
    //--------------------------------

    public boolean install() {
        // With -d only the database step runs; otherwise configuration must be gathered, saved and
        // reloaded first, because later steps read it through ExtUtil.getConfig.
        if (!onlyDb) {
            CmnUtil.getSystemOut().println(new StringBuilder("\n>> ").append(MsgRsc.getMsg(MsgRsc.MSG_CONFIG_INIT, msgIdx)).append("\n").toString());

            Configurer cfgr = new Configurer(multiNum, tableSuffix, msgIdx);
            cfgr.init();

            // interact returning false means input was stopped, so install aborts before anything
            // is saved.
            if (!cfgr.interact()) {
                CmnUtil.getSystemOut().println(new StringBuilder("\n>> ").append(MsgRsc.getMsg(MsgRsc.MSG_CONFIG_STOP, msgIdx)).toString());
                return false;
            }

            CmnUtil.getSystemOut().println(new StringBuilder("\n ========== ").append(MsgRsc.getMsg(MsgRsc.MSG_CONFIG_INPUTS, msgIdx)).append(" ==========").toString());
            cfgr.showResult();
            CmnUtil.getSystemOut().println(new StringBuilder("\n>> ").append(MsgRsc.getMsg(MsgRsc.MSG_CONFIG_CREATE, msgIdx)).append(" [Enter]").toString());
            // Blocks until Enter so the user can review the inputs shown above before the config
            // file is written.
            pauseUntilEnter();

            // Writes to ./config/ under the standard name; initDir right after reads
            // ExtUtil.getConfig, so the save must succeed first.
            if (!cfgr.saveAndReload("./config/", CfgConst.CONFIG_NAME)) {
                CmnUtil.getSystemOut().println(new StringBuilder("\n>> ").append(MsgRsc.getMsg(MsgRsc.MSG_CONFIG_STOP, msgIdx)).toString());
                return false;
            }
            CmnUtil.initDir(ExtUtil.getConfig());
            CmnUtil.getSystemOut().println(new StringBuilder("\n>> ").append(MsgRsc.getMsg(MsgRsc.MSG_CONFIG_DONE, msgIdx)).toString());
        }

        // Runs in both modes, and a failure makes install return false.
        if (!new DbCreator(msgIdx).create())
            return false;

        return true;
    }

    /**
     * Reads and discards one input line; read errors are swallowed, so the install continues.
     */
    private void pauseUntilEnter() {
        try {
            BufferedReader br = new BufferedReader(CmnUtil.getInputStreamReader(System.in));
            br.readLine();
        } catch (Exception e) {
        }
    }

    public void prepareWindowExe() throws Exception {
        // For example, multiNum 2 gives AGENT_EXE_NAME_2.exe and multiNum 0 gives
        // AGENT_EXE_NAME.exe. Exceptions from ExtUtil.prepareForWindow propagate, and main reports
        // them as an elevation problem.
        if (GblCnst.IS_WINDOWS && !onlyDb) {
            if (multiNum > 0) {
                agentExeName = new StringBuilder(GblCnst.AGENT_EXE_NAME).append("_").append(multiNum).append(".exe").toString();
                monitorExeName = new StringBuilder(GblCnst.MONITOR_EXE_NAME).append("_").append(multiNum).append(".exe").toString();
            } else {
                agentExeName = new StringBuilder(GblCnst.AGENT_EXE_NAME).append(".exe").toString();
                monitorExeName = new StringBuilder(GblCnst.MONITOR_EXE_NAME).append(".exe").toString();
            }

            ExtUtil.prepareForWindow(agentExeName);
            ExtUtil.prepareForWindow(monitorExeName);
        }
    }

    public void prepareForWindow() throws Exception {
        // Needs the configuration saved by install, since the health port written into the install
        // script comes from ExtUtil.getConfig.
        if (GblCnst.IS_WINDOWS && !onlyDb) {
            AgntConfig config = ExtUtil.getConfig();

            makeInstallServiceBat(multiNum, config);
            makeUninstallServiceBat(multiNum);
        }
    }

    // 리포트 테이블 인덱스 스크립트파일 생성
    public void prepareForScipt() {
        // Writes two index scripts under ./file/script/; a failure is printed and does not stop
        // the installation.
        try {
            // reportTableName script
            DsUtil.createRptTableScriptFile("./file/script/", "rpt_table_index.sql");
            DsUtil.createRptDtlTableScriptFile("./file/script/", "rptdtl_table_index.sql");
        } catch (Exception e) {
            CmnUtil.getSystemOut().println(e.toString());
        }
    }

    public void prepareForStd() {
        try {
            AgntConfig config = ExtUtil.getConfig();
            // The log table index script is written only when the configured std type is in use;
            // errors are printed, not thrown.
            if (StdUtil.isUseStd(config.getStdType())) {
                StdUtil.createLogTableIndexFile("./file/script/", "log_table_index.sql", msgIdx);
            }
        } catch (Exception e) {
            CmnUtil.getSystemOut().println(e.toString());
        }
    }


    //--------------------------------
    // private method
    //--------------------------------

    private void makeInstallServiceBat(int multiNum, AgntConfig config) throws Exception {
        LineBuffer buf = new LineBuffer();
        buf.appendln("@echo off");
        buf.append("title installService.bat");
        // The title gets " - N" only for multi agents, for example "title installService.bat - 2".
        if (multiNum > 0) {
            buf.append(" - ").appendln(multiNum);
        } else {
            buf.appendln();
        }

        // pushd %~dp0 moves into the batch file's own directory, so jenv.bat, .\lib and macl.dat
        // resolve there.
        buf.appendln("pushd %~dp0");
        buf.appendln("cd");

        // Delayed expansion lets !CLSPATH! grow with each jar inside the for loop; %CLSPATH% would
        // be expanded only once, before the loop.
        buf.appendln("setLocal EnableDelayedExpansion");
        buf.appendln("call jenv.bat");

        buf.appendln("set LIB_DIR=.\\lib");
        buf.appendln("set CLSPATH=.");
        buf.appendln("for %%f in (%LIB_DIR%\\*.jar) do (set CLSPATH=!CLSPATH!;%%f)");
        // After ext.AgentService runs, the next line reads the first line of macl.dat into the
        // variable and the file is then deleted.
        buf.appendln("java -Dfile.encoding=UTF-8 -classpath \"%CLSPATH%\" ext.AgentService");

        // The variable name is the agent prefix followed by _AGENT_CMD.
        String vname = new StringBuilder(AgntOption.AGNT_PRE_U).append("_AGENT_CMD").toString();
        buf.appendln(new StringBuilder("set /P ").append(vname).append("= < macl.dat").toString());
        buf.appendln("del /q macl.dat > nul 2>&1");

        // For example, with multiNum 0 and the cmd option off, this produces WINDOW_SERVICE_EXE
        // /Service /port=<health port> /agent="%VAR%".
        buf.append(GblCnst.WINDOW_SERVICE_EXE).append(" /Service /port=").append(config.getHealthPort());
        // option 설정에 특정값이 설정된 경우 WINSVC의 /cmd를 사용하여 제어.
        if (AgntOption.isUseWinSvcCmd()) {
            // When the option is on, /agent names the exe prepared by prepareWindowExe and the
            // read command goes in /cmd; otherwise the command itself is passed as /agent.
            buf.append(" /agent=\"").append(agentExeName).append("\"");
            buf.append(new StringBuilder(" /cmd=\"%").append(vname).append("%\"").toString());
        } else {
            buf.append(new StringBuilder(" /agent=\"%").append(vname).append("%\"").toString());
        }

        if (multiNum > 0) {
            buf.append(" /num=").appendln(multiNum);
        } else {
            buf.appendln();
        }

        // A nonzero exit code from the registration jumps to the failure message.
        buf.appendln("if not \"%ERRORLEVEL%\" == \"0\" goto ERROR");

        buf.appendln("goto OK");
        buf.appendln();

        buf.appendln(":OK");
        buf.appendln("echo.");
        buf.append("echo 'Agent Service");
        if (multiNum > 0)
            buf.append(" - ").append(multiNum);

        buf.appendln(new StringBuilder("' ").append(MsgRsc.getMsg(MsgRsc.MSG_SERVICE_INSTALL_DONE, msgIdx)).toString());
        buf.appendln("echo.");
        buf.appendln("goto QUIT");
        buf.appendln();

        buf.appendln(":ERROR");
        buf.appendln("echo.");
        buf.append("echo 'Agent Service");
        if (multiNum > 0)
            buf.append(" - ").append(multiNum);

        buf.appendln(new StringBuilder("' ").append(MsgRsc.getMsg(MsgRsc.MSG_SERVICE_INSTALL_FAIL, msgIdx)).toString());
        buf.appendln("echo.");
        buf.appendln("goto QUIT");
        buf.appendln();

        buf.appendln(":QUIT");
        buf.appendln("pause");

        // The writer is closed in finally even if printing throws, and the exception still reaches
        // main.
        PrintWriter pw = null;
        try {
            pw = MainUtil.getPrintWriter("installService.bat");
            pw.print(buf.toString());
            pw.flush();
        } finally {
            CmnUtil.closeObj(pw);
        }
    }

    private void makeUninstallServiceBat(int multiNum) throws Exception {
        // Same layout as the install script, but it only unregisters the service, adding /num=N
        // for multi agents as the install script does.
        LineBuffer buf = new LineBuffer();
        buf.appendln("@echo off");
        buf.append("title uninstallService.bat");
        if (multiNum > 0) {
            buf.append(" - ").appendln(multiNum);
        } else {
            buf.appendln();
        }

        buf.appendln("pushd %~dp0");
        buf.appendln("cd");

        buf.append(GblCnst.WINDOW_SERVICE_EXE).append(" /UnregServer");
        if (multiNum > 0) {
            buf.append(" /num=").appendln(multiNum);
        } else {
            buf.appendln();
        }

        buf.appendln("if not \"%ERRORLEVEL%\" == \"0\" goto ERROR");

        buf.appendln("goto OK");
        buf.appendln();

        buf.appendln(":OK");
        buf.appendln("echo.");
        buf.append("echo 'Agent Service");
        if (multiNum > 0)
            buf.append(" - ").append(multiNum);

        buf.appendln(new StringBuilder("' ").append(MsgRsc.getMsg(MsgRsc.MSG_SERVICE_REMOVE_DONE, msgIdx)).toString());
        buf.appendln("echo.");
        buf.appendln("goto QUIT");
        buf.appendln();

        buf.appendln(":ERROR");
        buf.appendln("echo.");
        buf.append("echo 'Agent Service");
        if (multiNum > 0)
            buf.append(" - ").append(multiNum);

        buf.appendln(new StringBuilder("' ").append(MsgRsc.getMsg(MsgRsc.MSG_SERVICE_REMOVE_FAIL, msgIdx)).toString());
        buf.appendln("echo.");
        buf.appendln("goto QUIT");
        buf.appendln();

        buf.appendln(":QUIT");
        buf.appendln("pause");

        PrintWriter pw = null;
        try {
            pw = MainUtil.getPrintWriter("uninstallService.bat");
            pw.print(buf.toString());
            pw.flush();
        } finally {
            CmnUtil.closeObj(pw);
        }
    }

    public void makeEmptyAgentDat() {
        // Builds agent info whose send slots 1 to 4 each get -1 for both limits and null, then
        // writes it with the false flag.
        AgentInfo agentInfo = new AgentInfo();
        int noneSendLimit = -1;
        agentInfo.setSendInfo(1, noneSendLimit, noneSendLimit, null);
        agentInfo.setSendInfo(2, noneSendLimit, noneSendLimit, null);
        agentInfo.setSendInfo(3, noneSendLimit, noneSendLimit, null);
        agentInfo.setSendInfo(4, noneSendLimit, noneSendLimit, null);

        UiUtil.writeAgentInfoToFile(agentInfo, false);
    }


    //------------------------
    // main
    //------------------------

    public static void main(String[] args) throws Exception {
        // Steps run in a fixed order, and each return below leaves all later steps undone.
        AgentInstaller installer = null;

        // Derived first, so even the banner and Java check messages use the selected message set.
        int msgIdx = MsgRsc.getMsgIdxByArgs(args);

        CmnUtil.getSystemOut().println(new StringBuilder("java dir=[").append(GblCnst.JAVA_HOME).append("]").toString());
        CmnUtil.getSystemOut().println(new StringBuilder("os encoding=[").append(GblCnst.OS_JNU_ENCODING).append("]").toString());
        CmnUtil.getSystemOut().println(new StringBuilder("agent encoding=[").append(GblCnst.FILE_ENCODING).append("]").toString());

        CmnUtil.getSystemOut().println("");
        CmnUtil.getSystemOut().println("==================================");
        CmnUtil.getSystemOut().println(new StringBuilder("     ").append(AgntOption.AGNT_PRE_U).append(" AGENT v")
                .append(CmnUtil.getAgentVersion()).append("  ").append(MsgRsc.getMsg(MsgRsc.MSG_INSTALL, msgIdx)).toString());
        CmnUtil.getSystemOut().println("==================================");

        // Checked before any option parsing or file changes.
        if (!CmnUtil.checkJavaVersion(null, msgIdx)) {
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_INSTALL_ABORT, msgIdx)).append("\n").toString());
            return;
        }

        installer = new AgentInstaller(msgIdx);

        // parse command line
        if (!installer.parseCL(args)) {
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_INVALID_OPTION, msgIdx)).toString());
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_INSTALL_ABORT, msgIdx)).append("\n").toString());
            return;
        }


        try {
            // Runs before install, so a refused elevation aborts before any config or database is
            // created.
            installer.prepareWindowExe();
        } catch (Exception e) {
            // window용 exe 관리자권한 요청시 발생예외
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_ELEVATE, msgIdx)).toString());
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_INSTALL_ABORT_ELEVATE, msgIdx)).append("\n").toString());
            return;
        }


        installer.prepare();

        // 설정 입력/저장 및 db 생성
        if (!installer.install()) {
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_INSTALL_ABORT, msgIdx)).append("\n").toString());
            return;
        }

        try {
            // Runs only after install succeeded, because the install script needs the saved health
            // port.
            installer.prepareForWindow();
        } catch (Exception e) {
            // 관리자권한 요청시 발생예외
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_ELEVATE, msgIdx)).toString());
            CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_INSTALL_ABORT_ELEVATE, msgIdx)).append("\n").toString());
            return;
        }

        // option이 true인 경우에만 생성.
        if (AgntOption.isOpenReportTableScript())
            installer.prepareForScipt();

        // Script steps print their own errors and never abort main.
        installer.prepareForStd();

        // agent.dat empty file
        installer.makeEmptyAgentDat();

        // Reached only when every aborting step succeeded.
        CmnUtil.getSystemOut().println(new StringBuilder("\n>>> ").append(MsgRsc.getMsg(MsgRsc.MSG_INSTALL_DONE, msgIdx)).append("\n").toString());
    }

}
