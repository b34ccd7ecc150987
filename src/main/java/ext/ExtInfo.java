/*
 * Builds the launch descriptions (ExecInfo) for two separate JVM processes, the agent and the
 * monitor, from an AgntConfig: the Java executable, a per-instance Windows executable name, a JVM
 * option string, a classpath of every jar and zip found under lib directories, and the main class.
 * Callers get the shared instance, whose construction first runs prepare() to load the
 * configuration and then configure logging from it.
 */
package ext;

import agnt.cfg.AgntConfig;
import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.main.AgentExe;
import agnt.main.AgntOption;
import agnt.main.MngrInfo;

import ext.mn.MonitorExe;

import java.io.File;
import java.io.FilenameFilter;

public class ExtInfo {

    /**
     * Created eagerly when the class loads, so the constructor's prepare() call loads config and
     * sets up logging before getInstance() can return.
     */
    private static ExtInfo singleton = new ExtInfo();

    public static ExtInfo getInstance() {
        return singleton;
    }

    private ExtInfo() {
        prepare();
    }

    /**
     * Serializes prepare so that concurrent callers cannot load config and configure logging at
     * the same time.
     */
    private Object plock = new Object();

    /**
     * Stops with false at the first failing step; logging is configured only after loading
     * succeeds because it reads the just-loaded config, and forcely is passed to both steps.
     */
    public boolean prepare(boolean forcely) {
        synchronized (plock) {
            if (!MngrInfo.getCfgMngr().loadConfig(forcely)) {
                return false;
            }
            AgntConfig config = ExtUtil.getConfig();
            if (!MngrInfo.getLgMngr().configureLog(config, forcely)) {
                return false;
            }
        }
        return true;
    }

    public boolean prepare() {
        return prepare(false);
    }

    /**
     * Example: with multiNum "2" the Windows executable becomes AGENT_EXE_NAME + "_2.exe" and the
     * first option gets "_" plus the multi suffix, so parallel instances get distinct names; with
     * null multiNum neither suffix is added.
     */
    public ExecInfo getAgentExecInfo(AgntConfig config) {
        ExecInfo ret = new ExecInfo();
        ret.setJavaExe(config.getJavaExe());
        String multiNum = config.getMultiNum();
        if (multiNum != null) {
            ret.setWinJavaExe(ExtConst.AGENT_EXE_NAME + "_" + multiNum + ".exe");
            ExtUtil.mnlogger().info("(Agent) using multiNum: [" + multiNum + "]");
        } else {
            ret.setWinJavaExe(ExtConst.AGENT_EXE_NAME + ".exe");
        }
        LineBuffer buf = new LineBuffer();
        // Options are space-separated in a fixed order: the identifying property, encoding,
        // timezone, selector provider, heap limit, then the free-form javaOptions; empty or null
        // settings are skipped.
        buf.append("-D" + AgntOption.AGNT_PRE_U + "Agent");
        if (multiNum != null) {
            buf.append("_").append(config.getMultiSuffix());
        }
        String jvmEnc = config.getJvmEncoding();
        if (!StringUtil.isNullOrEmpty(jvmEnc)) {
            buf.append(" ");
            buf.append("-Dfile.encoding=").append(jvmEnc);
            ExtUtil.sslogger().info("(Agent) using jvmEncoding: [" + jvmEnc + "]");
        }
        String timeZone = config.getTimeZone();
        if (!StringUtil.isNullOrEmpty(timeZone)) {
            buf.append(" ");
            buf.append("-Duser.timezone=" + timeZone);
            ExtUtil.sslogger().info("(Agent) using timeZone: [" + timeZone + "]");
        }
        String selectorProvider = config.getSelectorProvider();
        if (!StringUtil.isNullOrEmpty(selectorProvider)) {
            buf.append(" ");
            buf.append("-Djava.nio.channels.spi.SelectorProvider=").append(selectorProvider);
            ExtUtil.sslogger().info("(Agent) using selectorProvider(java.nio.channels.spi.SelectorProvide): [" + selectorProvider + "]");
        }
        buf.append(" ");
        // The agent always gets a heap limit, e.g. 512 gives "-Xmx512m"; the monitor sets none.
        int maxMemMb = config.getJavaMaxMemMb();
        buf.append("-Xmx").append(maxMemMb).append("m");
        ExtUtil.sslogger().info("(Agent) using maxMemMb: [" + maxMemMb + "]");
        String javaOptions = config.getJavaOptions();
        if (!StringUtil.isNullOrEmpty(javaOptions)) {
            buf.append(" ").append(javaOptions);
            ExtUtil.sslogger().info("(Agent) using javaOptions: [" + javaOptions + "]");
        }
        ret.setJavaOption(buf.toString());
        addLibraryFiles("./lib/", ret);

        // Picks one version-specific jar directory: 1.6 gives ./lib/j6/, 1.7 gives ./lib/j7/, and
        // any other value, including below 1.6, falls through to ./lib/j8/.
        float jv = CmnUtil.getJavaVersion();
        if (jv >= 1.6 && jv < 1.7) {
            addLibraryFiles("./lib/j6/", ret);
        } else if (jv >= 1.7 && jv < 1.8) {
            addLibraryFiles("./lib/j7/", ret);
        } else {
            //default j8
            addLibraryFiles("./lib/j8/", ret);
        }
        addLibraryFiles("./lib/jdbc/", ret);
        ret.setClassName(AgentExe.class.getName());
        return ret;
    }

    /**
     * Joins dir and file name by plain concatenation, so dir must already end with a separator.
     */
    private void addLibraryFiles(String dir, ExecInfo einfo) {
        String[] jarAry = getAllLibFileNames(dir);
        for (String name : jarAry) {
            einfo.addLib(dir + name);
        }
    }

    /**
     * Same structure as the agent description but with the monitor's names and main class, no
     * selector provider, no heap limit, and only the base and jdbc jar directories.
     */
    public ExecInfo getMonitorExecInfo(AgntConfig config) {
        ExecInfo ret = new ExecInfo();
        ret.setJavaExe(config.getJavaExe());
        String multiNum = config.getMultiNum();
        if (multiNum != null) {
            ret.setWinJavaExe(ExtConst.MONITOR_EXE_NAME + "_" + multiNum + ".exe");
            ExtUtil.mnlogger().info("(Monitor) using multiNum: [" + multiNum + "]");
        } else {
            ret.setWinJavaExe(ExtConst.MONITOR_EXE_NAME + ".exe");
        }
        LineBuffer buf = new LineBuffer();
        buf.append("-D" + AgntOption.AGNT_PRE_U + "Mon");
        if (multiNum != null) {
            buf.append("_").append(config.getMultiSuffix());
        }
        String jvmEnc = config.getJvmEncoding();
        if (!StringUtil.isNullOrEmpty(jvmEnc)) {
            buf.append(" ");
            buf.append("-Dfile.encoding=").append(jvmEnc);
            ExtUtil.mnlogger().info("(Monitor) using jvmEncoding: [" + jvmEnc + "]");
        }
        String timeZone = config.getTimeZone();
        if (!StringUtil.isNullOrEmpty(timeZone)) {
            buf.append(" ");
            buf.append("-Duser.timezone=" + timeZone);
            ExtUtil.mnlogger().info("(Monitor) using timeZone: [" + timeZone + "]");
        }
        String javaOptions = config.getJavaOptions();
        if (!StringUtil.isNullOrEmpty(javaOptions)) {
            buf.append(" ").append(javaOptions);
            ExtUtil.sslogger().info("(Monitor) using javaOptions: [" + javaOptions + "]");
        }
        ret.setJavaOption(buf.toString());
        String[] jarAry = getAllLibFileNames("./lib/");
        for (String name : jarAry) {
            ret.addLib("./lib/" + name);
        }

        jarAry = getAllLibFileNames("./lib/jdbc/");
        for (String name : jarAry) {
            ret.addLib("./lib/jdbc/" + name);
        }

        ret.setClassName(MonitorExe.class.getName());
        return ret;
    }

    /**
     * Matches .jar and .zip case-insensitively; File.list returns null when the directory is
     * missing or unreadable, which is mapped to an empty array so callers add nothing instead of
     * failing. The order of the names is whatever File.list returns.
     */
    private String[] getAllLibFileNames(String dirStr) {
        dirStr = StringUtil.getDirWithSepEnd(dirStr);
        File dir = new File(dirStr);
        String[] jarAry = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                String lname = name.toLowerCase();
                if (lname.endsWith(".jar") || lname.endsWith(".zip")) {
                    return true;
                }
                return false;
            }
        });
        return jarAry != null ? jarAry : new String[0];
    }

}
