/*
 * Starts an external program in the background from an ExecInfo's quoted command line, without
 * waiting for it to finish.
 */
package ext;

import agnt.cmn.CmnUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.slf4j.Logger;

public class ExeHelper {

    public static void executeExternalByBackground(ExecInfo einfo, Logger log, String logPrefix) throws Exception {
        String commandLine = einfo.getCommandLine(true);
        log.debug(logPrefix + " commandLine1=[" + commandLine + "]");
        executeExternalCommand(commandLine);
    }

    public static void executeExternalCommand(String commandLine) throws Exception {
        // Runtime.exec(String) splits the command line on whitespace. The process is not waited
        // on, and its output and error streams are closed without being read.
        Process process = Runtime.getRuntime().exec(commandLine);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        BufferedReader ereader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        CmnUtil.closeObj(reader);
        CmnUtil.closeObj(ereader);
    }

}
