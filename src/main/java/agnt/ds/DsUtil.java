/*
 * Static helpers that sit between the agent and its database. They hand out connections from the
 * data-source manager held by MngrInfo, and map a configured database type key to a driver class,
 * a JDBC URL, column type names and probe queries. They also convert bind values into int, long,
 * float or charset-adjusted strings, and turn a result row into a SendRow. getDbBrokenException
 * walks a cause chain looking for an IOException, so that checkThrowableForDbDown can trigger
 * testAgntConnection, which opens a connection and closes it again. The maintenance methods raise
 * the send table's auto_increment above the highest msg_id in the send, report and report-detail
 * tables, log the agent and database clocks, and create or run per-table index scripts in which
 * ';' ends each statement.
 */
package agnt.ds;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.han.HanCharset;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.ds.han.HanUtil;
import agnt.dt.vo.base.SendRow;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MainUtil;
import agnt.main.MngrInfo;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.QryUtil;
import agnt.secu.SecureFieldHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class DsUtil {

    /**
     * Delegates to the manager returned by MngrInfo.getDsMngr(). The caller owns the returned
     * connection; the methods in this class that obtain one close it in a finally block with
     * CmnUtil.closeObj.
     */
    public static HanConnection getAgntHanConnection() throws Exception {
        return MngrInfo.getDsMngr().getAgntHanConnection();
    }
    
    /**
     * Delegates the same way as getAgntHanConnection, but to the manager's other connection
     * getter.
     */
    public static HanConnection getStdHanConnection() throws Exception {
        return MngrInfo.getDsMngr().getStdHanConnection();
    }

    /**
     * Checks the agent connection by opening and closing it, without running any query. Success is
     * silent, and a failure only shows up as a warning in the debug log.
     */
    public static void testAgntConnection() {
        
        HanConnection hconn = null;
        
        try {
            hconn = DsUtil.getAgntHanConnection();
        } catch (Throwable t) {
            // If the failure wraps an IOException somewhere in its cause chain, that IOException
            // is logged instead of the outer wrapper, so the warning names the underlying I/O
            // cause; otherwise the original throwable is logged.
            Throwable dbe = DsUtil.getDbBrokenException(t);
            Throwable tForLog = (dbe != null) ? dbe : t;
            LgUtil.dglogger().warn("DsUtil.testAgntConnection: " + tForLog); 
        } finally {
            // Runs whether or not the open succeeded; hconn is still null when the open threw.
            CmnUtil.closeObj(hconn);
        }
        
    }
    
    /**
     * Takes any caught throwable. Only an IOException found in its cause chain leads to a fresh
     * connection check, so an ordinary SQLException with no I/O cause costs no extra connection
     * attempt.
     */
    public static void checkThrowableForDbDown(Throwable t) {
        Throwable dbe = DsUtil.getDbBrokenException(t);
        if (dbe != null) {
            LgUtil.dglogger().debug("DsUtil.checkThrowableForDbDown: dbe=" + dbe);
            testAgntConnection();
        }
    }
    
    
    /**
     * These type predicates compare the exact lowercase key with equals. A null key therefore
     * yields false, and "Oracle" with a capital letter does not match.
     */
    public static boolean isOracle(String dbType) {
        return "oracle".equals(dbType) ? true : false;
    }

    public static boolean isMssql(String dbType) {
        return "mssql".equals(dbType) ? true : false;
    }

    /**
     * Both "mysql" and "mysql8" count here, while getDefaultDbDriver and getDefaultJdbcUrl still
     * tell them apart.
     */
    public static boolean isMysql(String dbType) {
        return ("mysql".equals(dbType) || "mysql8".equals(dbType)) ? true : false;
    }

    public static boolean isInformix(String dbType) {
        return "informix".equals(dbType) ? true : false;
    }

    public static boolean isSybase(String dbType) {
        return "sybase".equals(dbType) ? true : false;
    }

    public static boolean isCache(String dbType) {
        return "cache".equals(dbType) ? true : false;
    }

    public static boolean isTibero(String dbType) {
        return "tibero".equals(dbType) ? true : false;
    }

    public static boolean isMaria(String dbType) {
        return "maria".equals(dbType) ? true : false;
    }
    

    public static void commit(HanConnection hconn) {
        if (hconn != null) {
            try {
                hconn.commit();
            } catch (Exception e) {
                LgUtil.dglogger().warn("commit", e);
            }
        }
    }

    public static void rollback(HanConnection hconn) {
        if (hconn != null) {
            try {
                hconn.rollback();
            } catch (Exception e) {
                LgUtil.dglogger().warn("rollback", e);
            }
        }
    }
    
    
    /**
     * Type names for DDL text: "oracle" and "tibero" get varchar2, and every other key, including
     * null or unknown, gets varchar.
     */
    public static String getVarchar(String dbType) {
        String ret = null;
        if (isOracle(dbType)
                || isTibero(dbType)) {
            ret = "varchar2";
        } else {
            ret = "varchar";
        }
        return ret;
    }

    /**
     * Same split as getVarchar: "number" for "oracle" and "tibero", "int" for everything else.
     */
    public static String getNumber(String dbType) {
        String ret = null;
        if (isOracle(dbType)
                || isTibero(dbType)) {
            ret = "number";
        } else {
            ret = "int";
        }
        return ret;
    }


    /**
     * Returns null for a null or unknown key. getSimpleConnection(AgntConfig) only falls back to
     * this when no class name is configured. "mysql" and "mysql8" map to different driver classes.
     */
    public static String getDefaultDbDriver(String dbType) {
        String ret = null;
        if ("mysql".equals(dbType)) {
            ret = "com.mysql.jdbc.Driver";
        } else if ("mysql8".equals(dbType)) {
            ret = "com.mysql.cj.jdbc.Driver";
        } else if (isMssql(dbType)) {
            ret = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
        } else if (isOracle(dbType)) {
            ret = "oracle.jdbc.driver.OracleDriver";
        } else if (isInformix(dbType)) {
            ret = "com.informix.jdbc.IfxDriver";
        } else if (isSybase(dbType)) {
            ret = "com.sybase.jdbc4.jdbc.SybDriver";
        } else if (isCache(dbType)) {
            ret = "com.intersys.jdbc.CacheDriver";
        } else if (isTibero(dbType)) {
            ret = "com.tmax.tibero.jdbc.TbDriver";
        } else if (isMaria(dbType)) {
            ret = "org.mariadb.jdbc.Driver";
        }
        return ret;
    }

    /**
     * When the service-name option is on and dbName contains '=', the part after "sn" selects the
     * service-name form. For example, "sn=svc1" splits into ["sn", "svc1"] and builds the URL from
     * "svc1". Any other prefix, or the option being off, leaves ret null, so the plain form is
     * built with the whole dbName.
     */
    public static String getDefaultJdbcUrl(String dbType, String dbServer, String dbPort, String dbName, boolean useSsl) {
        String ret = null;
        
        if (AgntOption.isForOracleServiceName() && !StringUtil.isNullOrEmpty(dbName) && dbName.indexOf('=') != -1) {
            String[] sary = dbName.split("=");
            if ("sn".equals(sary[0])) {
                ret = getDefaultJdbcUrl(dbType, dbServer, dbPort, sary[1], true, useSsl);
            }
        }
        
        if (ret == null) {
            ret = getDefaultJdbcUrl(dbType, dbServer, dbPort, dbName, false, useSsl);    
        }
        
        return ret;
    }
    
    /**
     * isOracleSn only changes the "oracle" branch; every other type ignores it.
     */
    private static String getDefaultJdbcUrl(String dbType, String dbServer, String dbPort, String dbName, boolean isOracleSn, boolean useSsl) {
        String ret = null;
        if ("mysql".equals(dbType)) {
            ret = "jdbc:mysql://" + dbServer + ":" + dbPort + "/" + dbName;
            // With useSsl false, the "mysql" and "mysql8" branches still write useSSL=false
            // explicitly, while the "mssql" and "maria" branches append nothing in that case.
            if (useSsl) {
                ret += "?useSSL=true&verifyServerCertificate=true";
            } else {
                ret += "?useSSL=false";
            }
        } else if ("mysql8".equals(dbType)) {
            ret = "jdbc:mysql://" + dbServer + ":" + dbPort + "/" + dbName;
            if (useSsl) {
                ret += "?useSSL=true&verifyServerCertificate=true";
            } else {
                ret += "?useSSL=false";
            }
        } else if ("mssql".equals(dbType)) {
            ret = "jdbc:sqlserver://" + dbServer + ":" + dbPort + ";databaseName=" + dbName + ";";
            if (useSsl) {
                ret += "integratedSecurity=true;encrypt=true;trustServerCertificate=false;";
            }
        } else if ("oracle".equals(dbType)) {
            // The service-name form uses "@//host:port/name". The other form is
            // "@host[:port][:name]" and skips an empty port or name, so server "h", port "1521"
            // and name "" give "jdbc:oracle:thin:@h:1521".
            if (isOracleSn) {
                ret = "jdbc:oracle:thin:@//" + dbServer + ":" + dbPort + "/" + dbName;
            } else {
                ret = "jdbc:oracle:thin:@" + dbServer;
                if (!StringUtil.isNullOrEmpty(dbPort)) {
                    ret += (":" + dbPort);
                }
                if (!StringUtil.isNullOrEmpty(dbName)) {
                    ret += (":" + dbName);
                }
            }
        } else if ("informix".equals(dbType)) {
            // dbName may carry the server instance after '@'. For example, "db1@srv1" gives
            // database "db1" and informixserver=srv1, while "db1" alone leaves the server empty,
            // giving "...:informixserver=".
            String[] sary = dbName.split("@");
            String server = null;
            if (sary.length > 1) {
                dbName = sary[0];
                server = sary[1];
            } else {
                server = "";
            }
            ret = "jdbc:informix-sqli://" + dbServer + ":" + dbPort + "/" + dbName + ":informixserver=" + server;
        } else if ("sybase".equals(dbType)) {
            ret = "jdbc:sybase:Tds:" + dbServer + ":" + dbPort + "/" + dbName;
        } else if ("cache".equals(dbType)) {
            ret = "jdbc:Cache://" + dbServer + ":" + dbPort + "/" + dbName;
        } else if ("tibero".equals(dbType)) {
            ret = "jdbc:tibero:thin:@" + dbServer + ":" + dbPort + ":" + dbName;
        } else if ("maria".equals(dbType)) {
            ret = "jdbc:mariadb://" + dbServer + ":" + dbPort + "/" + dbName;
            if (useSsl) {
                ret += "?useSSL=true&trustServerCertificate=false";
            }
        }
        return ret;
    }
    
    
    /**
     * "oracle" and "tibero" need the dual table, "informix" and "cache" select from t_dual, and
     * every other type uses a bare "select 1". checkTime picks its FROM clause the same way.
     */
    public static String getTestQuery(String dbType) {
        String ret = null;
        if (isOracle(dbType)
                || isTibero(dbType)) {
            ret = "select 1 from dual";
        } else if (isInformix(dbType)) {
            ret = "select 1 from t_dual";    
        } else if (isCache(dbType)) {
            ret = "select 1 from t_dual";
        } else {
            ret = "select 1";
        }
        return ret;
    }
    
    
    /**
     * Every overload ends here. A timeout of zero or less skips setQueryTimeout, so the statement
     * keeps whatever timeout the driver gives it by default.
     */
    public static HanPreparedStatement prepareHanStatement(HanConnection hconn, String query, String msg, int tmlogThresholdMsec, int queryTimeoutSec) throws Exception {
        HanPreparedStatement hps = hconn.prepareHanStatement(query);
        hps.setMsg(msg);
        hps.setTmlogThresholdMsec(tmlogThresholdMsec);
        if (queryTimeoutSec > 0) {
            hps.setQueryTimeout(queryTimeoutSec);
        }
        return hps;
    }
    
    public static HanPreparedStatement prepareHanStatement(HanConnection hconn, String query, String msg, int tmlogThresholdMsec) throws Exception {
        return prepareHanStatement(hconn, query, msg, tmlogThresholdMsec, 0);
    }
    
    public static HanPreparedStatement prepareHanStatement(HanConnection hconn, String query) throws Exception {
        // Overloads without a message pass a null msg and Integer.MAX_VALUE as the timing-log
        // threshold.
        return prepareHanStatement(hconn, query, null, Integer.MAX_VALUE, 0);
    }
    
    public static HanPreparedStatement prepareHanStatement(HanConnection hconn, String query, int queryTimeoutSec) throws Exception {
        return prepareHanStatement(hconn, query, null, Integer.MAX_VALUE, queryTimeoutSec);
    }
    
    
    //== [D] 바인딩할 값을 타입별로 변환하는 함수들 (null은 0 또는 null)
    public static int toIntForSet(Object x) {
        // null maps to 0 and an Integer is unboxed. Any other object goes through its String form,
        // so a Long 5L becomes "5" and then 5 through StringUtil.toInt.
        int ret = 0;
        if (x == null) {
            ret = 0;
        } else if (x instanceof Integer) {
            ret = (Integer) x;
        } else if (x instanceof String) {
            ret = StringUtil.toInt(x);
        } else {
            ret = StringUtil.toInt(String.valueOf(x));
        }
        return ret;
    }
    
    /**
     * An Integer is widened and a Long unboxed. Anything else is parsed from its String form by
     * StringUtil.toLong, so a Short 7 becomes "7" and then 7L.
     */
    public static long toLongForSet(Object x) {
        long ret = 0L;
        if (x == null) {
            ret = 0L;
        } else if (x instanceof Long) {
            ret = (Long) x;
        } else if (x instanceof Integer) {
            ret = ((Integer) x).intValue();
        } else if (x instanceof String) {
            ret = StringUtil.toLong((String) x);
        } else {
            ret = StringUtil.toLong(String.valueOf(x));
        }
        return ret;
    }
    
    /**
     * Parse errors are swallowed and leave 0.0F, so "abc" binds as 0.0. A Double 1.5 becomes "1.5"
     * and then 1.5F.
     */
    public static float toFloatForSet(Object x) {
        float ret = 0.0F;
        if (x == null) {
            ret = 0.0F;
        } else if (x instanceof Float) {
            ret = (Float) x;
        } else if (x instanceof Integer) {
            ret = ((Integer) x).floatValue();
        } else if (x instanceof String) {
            try {
                ret = Float.parseFloat((String) x);
            } catch (Exception e) {}
        } else {
            try {
                ret = Float.parseFloat(String.valueOf(x));
            } catch (Exception e) {}
        }
        return ret;
    }
    
    /**
     * Only String values pass through the charset conversion in HanUtil.convertForSet. Other
     * objects use String.valueOf unchanged, and null stays null so that a SQL NULL can be bound.
     */
    public static String toStringForSet(Object x, HanCharset dbCharset) {
        String ret = null;
        if (x == null) {
            ret = null;
        } else if (x instanceof String) {
            ret = HanUtil.convertForSet((String) x, dbCharset, LgUtil.dglogger());
        } else {
            ret = String.valueOf(x);
        }
        return ret;
    }
    
    /**
     * The reverse of toStringForSet, for values read back from the database, with conversion
     * messages going to the debug logger.
     */
    public static String toStringForGet(String s, HanCharset dbCharset) {
        return HanUtil.convertForGet(s, dbCharset, LgUtil.dglogger());
    }
    
    
    /**
     * Simple JDBC direct Connection 생성
     * @param dbDriver
     * @param dbUrl
     * @param dbUserId
     * @param dbUserPw
     * @param queryTimeoutSec
     * @param log
     * @return
     */
    public static Connection getSimpleConnection(String dbDriver, String dbUrl, String dbUserId, String dbUserPw
            , int queryTimeoutSec, Logger log) throws Exception {
    	
        Connection conn = null;
        try {
            // Loading and instantiating the driver class lets it register with DriverManager.
            // queryTimeoutSec is applied as the login timeout in seconds; DriverManager holds that
            // setting JVM-wide, so later getConnection calls see it too.
            Class.forName(dbDriver).newInstance();
            DriverManager.setLoginTimeout(queryTimeoutSec);
            
            conn = DriverManager.getConnection(dbUrl, dbUserId, dbUserPw);
            return conn;
            
        } catch(SQLException sqle) {
            // For SQL errors, the URL, message, SQLState and vendor code are logged as separate
            // lines, and the same exception is then rethrown; any other exception is logged once
            // and rethrown.
            error("dbUrl=[" + dbUrl + "]", sqle, log);
            error("SQLException: " + sqle.getMessage(), log);
            error("SQLState: " + sqle.getSQLState(), log);
            error("VendorError: " + sqle.getErrorCode(), log);
            throw sqle;            
        } catch (Exception e) {
            error("getConnection: dbUrl=[" + dbUrl + "]", e, log);
            throw e;
        }
    }
    
    public static Connection getSimpleConnection(String dbDriver, String dbUrl, String dbUserId, String dbUserPw,
            int queryTimeoutSec) throws Exception {
        // With a null logger, errors go to the stream from CmnUtil.getSystemOut() through error().
        return getSimpleConnection(dbDriver, dbUrl, dbUserId, dbUserPw, queryTimeoutSec, null);
    }
    
    public static Connection getSimpleConnection(AgntConfig config) throws Exception {
        
        // A configured driver class and URL take precedence; only empty values fall back to
        // defaults derived from the db type.
        String dbType = config.getDbType();
        String dbDriver = config.getJdbcClassName();
        if (StringUtil.isNullOrEmpty(dbDriver)) {
            dbDriver = DsUtil.getDefaultDbDriver(dbType);
        }
        
        String dbUrl = config.getJdbcUrl();
        if (StringUtil.isNullOrEmpty(dbUrl)) {
            String dbServer = config.getDbServer();
            String dbPort = config.getDbPort();
            String dbName = config.getDbName();
            // The default URL is built with useSsl false. The login timeout passed below is fixed
            // at 20 seconds.
            dbUrl = DsUtil.getDefaultJdbcUrl(dbType, dbServer, dbPort, dbName, false); //== ssl X
        }
        
        String dbUserId = config.getDbUser();
        String dbUserPw = config.getDbPasswd();
        
        return DsUtil.getSimpleConnection(dbDriver, dbUrl, dbUserId, dbUserPw, 20);
    }
    
    
    /**
     * Without a logger, the message and then the stack trace are printed to
     * CmnUtil.getSystemOut(); an empty message is skipped but the trace is still printed.
     */
    private static void error(String msg, Throwable t, Logger log) {
        if (log != null) {
            log.error(msg, t);
        } else {
            if (!StringUtil.isNullOrEmpty(msg)) {
                CmnUtil.getSystemOut().println(msg);
            }
            if (t != null) {
                t.printStackTrace(CmnUtil.getSystemOut());
            }
        }
    }

    private static void error(String msg, Logger log) {
        error(msg, null, log);
    }
    
    
    /**
     * Reads only the current row, so the caller must already have positioned hrs with next().
     * Values are keyed by column label. The result is null when every column value is null, so
     * callers get null rather than an empty row. If the elapsed time reaches threshold, it is
     * logged to the timing logger with the [RS2SR] tag and msg.
     */
    public static SendRow resultSetToSendRow(HanResultSet hrs, ResultSetMetaData rsmd, String msg, long threshold, SecureFieldHelper sfhelper) throws Exception {
        //== [D] HanResultSet.getString()을 얻어내고, SendRow에 put 한다. 
        
        SendRow ret = null;
        
        long start = System.currentTimeMillis();
        
        int colCnt = rsmd.getColumnCount();
        for (int i = 1; i <= colCnt; i++) {
            String colName = rsmd.getColumnLabel(i);
            String colValue = hrs.getString(i);
            
            // The secure-field helper receives the raw value before any trimming.
            if (sfhelper != null) {
                colValue = sfhelper.getSecureFieldValue(colValue, colName);    
            }
            
            // SMS_MSG keeps its leading whitespace and only has trailing whitespace removed; every
            // other column is trimmed on both sides.
            if ("SMS_MSG".equals(colName)) {
                colValue = StringUtil.rtrim(colValue);    
            } else {
                colValue = StringUtil.trim(colValue);
            }
            
            // Null values are left out of the row instead of being stored under their column name,
            // and the SendRow is only created on the first non-null value.
            if (colValue != null) {
                if (ret == null) {
                    ret = new SendRow();    
                }
                ret.put(colName, colValue);
            }
        }
        
        long time = System.currentTimeMillis() - start;
        if (time >= threshold) {
            LgUtil.logTime(LgUtil.tmlogger(), "[RS2SR] " + msg, time);
        }
        
        return ret;
    }
    
    
    /**
     * mysql, mysql8, mariadb에서 send 테이블의 auto increment 값이
     * send/report/reportdetail 테이블의 max(msg_id) 이하인 경우,
     * max(msg_id) + 100 으로 auto increment 값을 올려준다.
     */
    public static void validateMysqlSendTableSeq() {
        // Returns at once unless the type is "mysql", "mysql8" or "maria". Message types 1 to 4
        // are checked one after another, each with its own connection, and a failure in one type
        // does not stop the others.
        String dbType = CfgUtil.getConfig().getDbType();
        if (!isMysql(dbType) && !isMaria(dbType)) {
            return;
        }
        
        // now8 is taken once, so all four types use the same periodic suffix even if the run
        // crosses a date boundary.
        String now8 = DateUtil.getNow8();
        validateMysqlSendTableSeqByMessageType(1, now8);
        validateMysqlSendTableSeqByMessageType(2, now8);
        validateMysqlSendTableSeqByMessageType(3, now8);
        validateMysqlSendTableSeqByMessageType(4, now8);
    }
    
    private static void validateMysqlSendTableSeqByMessageType(int messageType, String now8) {
        // The report table names carry a suffix derived from now8, so only the report tables of
        // the current period are compared.
        String periodicSuffix = DbObjUtil.getPeriodicSuffix(now8);
        
        String sendTable = DbObjUtil.getSendTable(messageType);
        String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);
        String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
        
        HanConnection hconn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        
        // sal defaults to 1 if no status row comes back. The maxima start at -1 so that a table
        // that cannot be read never raises maxl.
        long sal = 1;   //== AL - autoincrement index(AI) value 
        long sml = -1;  //== ML - max msg_id
        long rml = -1;
        long rdml = -1;
        
        try {
            hconn = MngrInfo.getDsMngr().getAgntHanConnection();
            stmt = hconn.createStatement();
            
            
            //== [D] getting sal
            query = "show table status where name = '" + sendTable + "'";
            // The auto_increment column of the table status row holds the next id the send table
            // will assign.
            rs = stmt.executeQuery(query);
            if (rs.next()) {
                sal = rs.getLong("auto_increment");    
            }
            CmnUtil.closeObj(rs);
            
            
            //== [D] getting sml
            query = "select ifnull(max(msg_id), 0) from " + sendTable;
            // ifnull turns an empty table's NULL maximum into 0.
            rs = stmt.executeQuery(query);
            if (rs.next()) {
                sml = rs.getLong(1);
            }
            CmnUtil.closeObj(rs);
            
            
            //== [D] getting rml
            query = "select ifnull(max(msg_id), 0) from " + reportTable;
            // The report table for this period may not exist yet. A failure here is only logged at
            // debug level and leaves rml at -1, whereas a failure on either send-table query jumps
            // to the outer catch and skips the adjustment for this type.
            try {
                rs = stmt.executeQuery(query);
                if (rs.next()) {
                    rml = rs.getLong(1);
                }
            } catch (Exception e) {
                LgUtil.dglogger().debug(messageType + "-[" + query + "]: " + e.getMessage());
            } finally {
                CmnUtil.closeObj(rs);
            }
            

            //== [D] getting rdml
            query = "select ifnull(max(msg_id), 0) from " + reportDetailTable;
            // Same tolerance as for the report table: a failure leaves rdml at -1 and processing
            // goes on.
            try {
                rs = stmt.executeQuery(query);
                if (rs.next()) {
                    rdml = rs.getLong(1);
                }
            } catch (Exception e) {
                LgUtil.dglogger().debug(messageType + "-[" + query + "]: " + e.getMessage());
            } finally {
                CmnUtil.closeObj(rs);
            }
            
            
            //== [D] calculate [maxl] among sml, rml and rdml.
            LgUtil.dglogger().debug(messageType + "-[sal=" + sal + ", sml=" + sml + ", rml=" + rml + ", rdml=" + rdml + "]");
            // Example: sal=500, sml=480, rml=650 and rdml=-1 give maxl=650. Since 500 <= 650,
            // auto_increment is set to 750. With sal=700 and the same maxima, nothing is changed.
            long maxl = Math.max(Math.max(sml, rml), rdml);
            
            
            //== [D] validate [sal] against maxl.
            if (sal <= maxl) {
                // The margin of 100 leaves room above the largest id found; the change is logged
                // to the service logger along with the old value.
                long safel = maxl + 100;
                query = "alter table " + sendTable + " auto_increment = " + safel;    
                stmt.executeUpdate(query);    
                
                LgUtil.sslogger().info(messageType + "-'" + sendTable + "' table auto_increment: " + sal + " -> " + safel);
            }
            
            
        } catch (Exception e) {
            LgUtil.dglogger().error(messageType + "-[" + query + "]", e);
        } finally {
            CmnUtil.closeObj(rs);
            CmnUtil.closeObj(stmt);
            CmnUtil.closeObj(hconn);
        }
    }
    
    
    /**
     * Logs the agent clock and the database clock one after the other at info level. If the query
     * fails, the error is logged and the database time is printed as null.
     */
    public static void checkTime() {
        String agntNow14Abs = DateUtil.getNow14Abs();
        String dbNow14Abs = null;
        
        String dbType = CfgUtil.getConfig().getDbType();
        HanConnection hconn = null;
        Statement stmt = null;
        ResultSet rs = null;
        
        LineBuffer qryBuf = new LineBuffer();
        
        try {
            hconn = MngrInfo.getDsMngr().getAgntHanConnection();
            stmt = hconn.createStatement();
            
            // QryUtil.get14ByNowQuery supplies the type-specific expression for the current time
            // as 14 digits.
            qryBuf.append("select ").append(QryUtil.get14ByNowQuery(dbType));
            if (isOracle(dbType) || isTibero(dbType)) {
                qryBuf.append(" from dual");    // oracle, tibero specific.
            } else if (isInformix(dbType)) {
                qryBuf.append(" from t_dual");
            } else if (isCache(dbType)) {
                qryBuf.append(" from t_dual");
            }
            
            rs = stmt.executeQuery(qryBuf.toString());
            if (rs.next()) {
                // Converted with DateUtil.toAbsoluteDate14 so that it can be compared directly
                // with agntNow14Abs, which comes from DateUtil.getNow14Abs.
                dbNow14Abs = DateUtil.toAbsoluteDate14(rs.getString(1));
            }
            
        } catch (Exception e) {
            LgUtil.dglogger().error("", e);
        } finally {
            CmnUtil.closeObj(rs);
            CmnUtil.closeObj(stmt);
            CmnUtil.closeObj(hconn);
        }
        
        LgUtil.sslogger().info("Agent Time=[" + agntNow14Abs + "]");
        LgUtil.sslogger().info("DB    Time=[" + dbNow14Abs + "]");
    }
    
    
    /**
     * DB 상태 이상/복원을 위한 throwable 처리 작업. 
     * @param t
     */
    public static Throwable getDbBrokenException(Throwable t) {
        // Recurses through getCause and returns the outermost IOException in the chain, or null
        // when the chain holds none. t itself must not be null.
        if (t instanceof IOException) {
            return t;
        } else {
            Throwable c = t.getCause();
            if (c != null) {
                return getDbBrokenException(c);
            } else {
                return null;
            }
        }
    }
    
    
    //== RPT/RPTDTL tables creation script file process ===================================== 
    
    public static void createRptTableScriptFile(String dir, String file) {
        // Creates the directory if needed and writes a template made of '#' comment lines only. An
        // existing file is returned untouched, so user edits survive restarts.
        new File(dir).mkdirs();
        File f = new File(dir, file);
        if (f.exists()) {
            return;
        }
        
        PrintWriter pw = null;
        try {
            // Write failures are only logged at debug level, and the template is then simply left
            // unwritten.
            pw = MainUtil.getPrintWriter(f);
            pw.println("# 월별 report 테이블 생성 시 실행할 sql script를 입력. (index 등)");
            pw.println("# 실행 시 '{RPT_TABLE}' 문자열은 실제 report 테이블명으로 치환됨.");
            pw.println("# 각 스크립트는 ';' 로 종료되어야 함.");
            pw.println("# [ex] create index ix_{RPT_TABLE}_idx1 on {RPT_TABLE} (field1) ;");
            pw.println();
            pw.flush();
        } catch (Exception e) {
            LgUtil.dglogger().debug("createRptTableScriptFile", e);
        } finally {
            CmnUtil.closeObj(pw);
        }
    }
    
    /**
     * Same as createRptTableScriptFile, but the template uses the {RPTDTL_TABLE} placeholder for
     * report-detail tables.
     */
    public static void createRptDtlTableScriptFile(String dir, String file) {
        new File(dir).mkdirs();
        File f = new File(dir, file);
        if (f.exists()) {
            return;
        }
        
        PrintWriter pw = null;
        try {
            pw = MainUtil.getPrintWriter(f);
            pw.println("# 월별 report_detail 테이블 생성 시 실행할 sql script를 입력. (index 등)");
            pw.println("# 실행 시 '{RPTDTL_TABLE}' 문자열은 실제 report_detail 테이블명으로 치환됨.");
            pw.println("# 각 스크립트는 ';' 로 종료되어야 함.");
            pw.println("# [ex] create index ix_{RPTDTL_TABLE}_idx1 on {RPTDTL_TABLE} (field1) ;");
            pw.println();
            pw.flush();
        } catch (Exception e) {
            LgUtil.dglogger().debug("createRptDtlTableScriptFile", e);
        } finally {
            CmnUtil.closeObj(pw);
        }
    }

    
    private static List<String> loadRptTableScriptFile(String rptTableName) {
        // Reads rpt_table_index.sql from ./file/script/, relative to the working directory, and
        // returns null with a warning when the file is absent.
        String fileDir = "./file/script/";
        String fileName = "rpt_table_index.sql";
        
        File f = new File(fileDir, fileName);
        if (!f.exists()) {
            LgUtil.dglogger().warn("RptTableScriptFile is not exist: " + fileDir + fileName);
            return null;
        }
        
        List<String> ret = null;
        BufferedReader br = null;
        try {
            br = CmnUtil.getTextFileReader(f);
            
            String line = null;
            LineBuffer buf = new LineBuffer();
            while ((line = br.readLine()) != null) {
                line = line.trim();
                // Lines are trimmed first, so indented '#' lines also count as comments, and blank
                // lines are skipped.
                if (line.startsWith("#") || line.length() <= 0) {
                    continue;
                }
                
                line = line.replaceAll("\\{RPT_TABLE\\}", rptTableName);    //== ex. create index ix_aaa_idx1 on aaa (field1) ;  
                
                // Text after the first ';' on a line is dropped. Lines without ';' accumulate in
                // buf until one with ';' closes the statement, so "create index ix_t_1" followed
                // by "on t (f1) ;" yields one statement. A trailing statement with no ';' is never
                // added.
                int sidx = line.indexOf(";");
                if (sidx != -1) {
                    buf.append(line.substring(0, sidx));
                    if (ret == null) {
                        ret = new ArrayList<String>();
                    }
                    ret.add(buf.toString());
                    buf.clear();
                } else {
                    buf.append(line);
                }
            }
            
        } catch (Exception e) {
            LgUtil.dglogger().warn("loadRptTableScriptFile: ", e);
        } finally {
            CmnUtil.closeObj(br);
        }
        // null means a missing file, a read error before any complete statement, or no statement
        // ending in ';'.
        return ret;
    }
    
    
    private static List<String> loadRptDtlTableScriptFile(String rptDtlTableName) {
        // Mirrors loadRptTableScriptFile for rptdtl_table_index.sql, replacing {RPTDTL_TABLE}
        // instead of {RPT_TABLE}.
        String fileDir = "./file/script/";
        String fileName = "rptdtl_table_index.sql";
        
        File f = new File(fileDir, fileName);
        if (!f.exists()) {
            LgUtil.dglogger().warn("RptDtlTableScriptFile is not exist: " + fileDir + fileName);
            return null;
        }
        
        List<String> ret = null;
        BufferedReader br = null;
        try {
            br = CmnUtil.getTextFileReader(f);
            
            String line = null;
            LineBuffer buf = new LineBuffer();
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#") || line.length() <= 0) {
                    continue;
                }
                
                line = line.replaceAll("\\{RPTDTL_TABLE\\}", rptDtlTableName);    //== ex. create index ix_aaa_idx1 on aaa (field1) ;  
                
                int sidx = line.indexOf(";");
                if (sidx != -1) {
                    buf.append(line.substring(0, sidx));
                    if (ret == null) {
                        ret = new ArrayList<String>();
                    }
                    ret.add(buf.toString());
                    buf.clear();
                } else {
                    buf.append(line);
                }
            }
            
        } catch (Exception e) {
            LgUtil.dglogger().warn("loadRptDtlTableScriptFile: ", e);
        } finally {
            CmnUtil.closeObj(br);
        }
        return ret;
    }
    
    
    /**
     * Does nothing for an empty table name or an empty script. Each statement runs separately; a
     * failing one is logged as a warning and the rest still run, so an index that already exists
     * does not block the others. No commit is issued here. The caller owns conn, and only the
     * Statement is closed.
     */
    public static void executeRptTableScript(Connection conn, String rptTableName) {
        if (StringUtil.isNullOrEmpty(rptTableName)) {
            return;
        }
        
        List<String> queryList = loadRptTableScriptFile(rptTableName);
        if (queryList == null || queryList.size() == 0) {
            return;
        }
        
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            
            for (String query : queryList) {
                try {
                    stmt.executeUpdate(query);
                    LgUtil.dglogger().debug("OK: [" + query + "]");
                } catch (Exception e) {
                    LgUtil.dglogger().warn("query=[" + query + "]", e);
                }
            }
            
        } catch (Exception e) {
            LgUtil.dglogger().error("executeRptTableScript", e);
        } finally {
            CmnUtil.closeObj(stmt);
        }
    }
    
    
    /**
     * Same flow as executeRptTableScript, using the report-detail script and its {RPTDTL_TABLE}
     * placeholder.
     */
    public static void executeRptDtlTableScript(Connection conn, String rptDtlTableName) {
        if (StringUtil.isNullOrEmpty(rptDtlTableName)) {
            return;
        }
        
        List<String> queryList = loadRptDtlTableScriptFile(rptDtlTableName);
        if (queryList == null || queryList.size() == 0) {
            return;
        }
        
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            
            for (String query : queryList) {
                try {
                    stmt.executeUpdate(query);
                    LgUtil.dglogger().debug("OK: [" + query + "]");
                } catch (Exception e) {
                    LgUtil.dglogger().warn("query=[" + query + "]", e);
                }
            }
            
        } catch (Exception e) {
            LgUtil.dglogger().error("executeRptDtlTableScript", e);
        } finally {
            CmnUtil.closeObj(stmt);
        }
    }
    
}
