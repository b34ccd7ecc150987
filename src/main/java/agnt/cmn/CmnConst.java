/*
 * Shared constants: yes/no flags, delimiters paired with regex forms meant for String.split, and
 * values read from JVM system properties once, when the interface is first initialized.
 */
package agnt.cmn;

import java.io.File;

public interface CmnConst {

	//
	// General Purpose Constants (GPC)
	//
	String YN_Y = "Y";
	String YN_N = "N";
	String EMPTY_STRING = "";
	/**
	 * These property-based values are fixed at class initialization, so later System.setProperty
	 * calls do not change them.
	 */
	String JAVA_HOME = System.getProperty("java.home");
	String JAVA_BIN_DIR = JAVA_HOME + File.separator + "bin";
	String FILE_ENCODING = System.getProperty("file.encoding");
	String OS_JNU_ENCODING = System.getProperty("sun.jnu.encoding");
	String DEFAULT_ENCODING = FILE_ENCODING;
	String LINE_END = System.getProperty("line.separator");
	String INDENT = "  ";
	String DELIMITER_PIPE = "|";
	String DELIMITER_HAT = "^";
	String DELIMITER_SEMICOLON = ";";
	String DELIMITER_UNDERBAR = "_";
	String DELIMITER_BAR = "-";
	String DELIMITER_COLON = ":";
	char DELIMITER_CHAR_COLON = ':';
	String HEAD_COMMENT = "#";
	String TERMINATOR_QUERY = ";";
	String DELIMITER_EQUAL = "=";
	String DELIMITER_SLASH = "/";
	String DELIMITER_COMMA = ",";
	/**
	 * Pipe, hat and slash are escaped in their regex forms; the other delimiters have no special
	 * meaning in a regex, so their regex forms equal the plain ones.
	 */
	String REGEX_DELIMITER_PIPE = "\\|";
	String REGEX_DELIMITER_HAT = "\\^";
	String REGEX_DELIMITER_SEMICOLON = ";";
	String REGEX_DELIMITER_UNDERBAR = "_";
	String REGEX_DELIMITER_BAR = "-";
	/**
	 * The Java string is a backslash followed by a carriage-return character, which as a regex
	 * matches one carriage return.
	 */
	String REGEX_RETURN = "\\\r";
	String REGEX_SPACE = "\\p{Space}";
	String REGEX_DELIMITER_COLON = ":";
	String REGEX_DELIMITER_EQUAL = "=";
	String REGEX_DELIMITER_SLASH = "\\/";
	String REGEX_DELIMITER_COMMA = ",";
	boolean IS_AIX = "AIX".equals(System.getProperty("os.name"));
	/**
	 * A substring test, so any os.name containing "Window" counts, while IS_AIX needs an exact
	 * match.
	 */
	boolean IS_WINDOWS = System.getProperty("os.name").indexOf("Window") != -1;
	int A_DAY_SEC = 86400;
	/**
	 * 86400 seconds times 1000.
	 */
	int A_DAY_MSEC = 86400000;
	int THRESHOLD_NO_LOG = Integer.MAX_VALUE;
	int THRESHOLD_ALL_LOG = 0;
	String NONE_PID = "0";
	String PID_FILE = "agent.pid";

}
