/*
 * Holds what is needed to launch a Java program: the executable, JVM options, classpath entries
 * and main class. getCommandLine joins these into one command string, choosing the Windows copy of
 * the executable or the plain javaExe by platform.
 */
package ext;

import agnt.cmn.CmnConst;
import agnt.cmn.LineBuffer;
import agnt.main.AgntOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExecInfo {

    private String javaExe = null;
    private String winJavaExe = null;
    private String winJavaExeFull = null;
    private String javaOption = null;
    /**
     * Starts empty; setLibList can replace it with any list, including null, which getCommandLine
     * treats the same as an empty one.
     */
    private List<String> libList = new ArrayList<String>();
    private String className = null;
    private String winExe = null;

    public ExecInfo() {
    }

    public String getJavaExe() {
        return javaExe;
    }

    public void setJavaExe(String javaExe) {
        this.javaExe = javaExe;
    }

    public String getWinJavaExe() {
        return winJavaExe;
    }

    /**
     * Also derives the full path under the Java bin directory, so the full path stays in step with
     * the name only when set through here.
     */
    public void setWinJavaExe(String winJavaExe) {
        this.winJavaExe = winJavaExe;
        this.winJavaExeFull = CmnConst.JAVA_BIN_DIR + File.separator + winJavaExe;
    }

    public String getWinJavaExeFull() {
        return winJavaExeFull;
    }

    public String getJavaOption() {
        return javaOption;
    }

    public void setJavaOption(String javaOption) {
        this.javaOption = javaOption;
    }

    public List<String> getLibList() {
        return libList;
    }

    public void setLibList(List<String> libList) {
        this.libList = libList;
    }

    public void addLib(String lib) {
        libList.add(lib);
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getWinExe() {
        return winExe;
    }

    public void setWinExe(String winExe) {
        this.winExe = winExe;
    }

    /**
     * Builds "exe options [-classpath cp ]class". Example on a non-Windows host with javaExe
     * "java", option "-Xmx64m", libs [a.jar, b.jar], privacy off and class "Main": "java -Xmx64m
     * -classpath a.jar:b.jar Main". On Windows the full winJavaExe path is used, wrapped in double
     * quotes when quotes is true.
     */
    public String getCommandLine(boolean quotes) {
        String ret = null;
        LineBuffer buf = new LineBuffer();
        if (CmnConst.IS_WINDOWS && quotes) {
            buf.append("\"");
        }
        if (CmnConst.IS_WINDOWS) {
            buf.append(getWinJavaExeFull());
        } else {
            buf.append(getJavaExe());
        }
        if (CmnConst.IS_WINDOWS && quotes) {
            buf.append("\"");
        }
        buf.append(" ").append(getJavaOption()).append(" ");
        List<String> libs = getLibList();
        // With a null or empty list the -classpath option is left out entirely.
        if (libs != null && libs.size() > 0) {
            buf.append("-classpath").append(" ");
            //privacy 디렉토리를 classpath 가장 앞에 넣음
            if (AgntOption.isUsePrivacySecure())
                buf.append("./privacy").append(File.pathSeparator);
            // The privacy entry already ends in a separator, so the loop adds separators only
            // between libraries, never before the first.
            for (int i = 0; i < libs.size(); i++) {
                String libFile = libs.get(i);
                if (i > 0) {
                    buf.append(File.pathSeparator);
                }
                buf.append(libFile);
            }
            buf.append(" ");
        }
        buf.append(getClassName());
        ret = buf.toString();
        return ret;
    }

}
