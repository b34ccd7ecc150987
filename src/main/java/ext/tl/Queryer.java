/*
 * Runs SQL typed at the console against the agent's datasource and prints the results. prepare
 * loads the config, connects the datasource and records the DB type, so it has to succeed before
 * run is called. run collects lines from standard input until one contains ';' and passes the
 * collected text to query. Statements that start with "select" are wrapped in a DB-specific row
 * limit and printed as a tab-separated table, and any other statement goes through executeUpdate
 * and prints only the elapsed time. Each statement takes its own connection and closes it, and
 * main releases the datasource when run returns.
 */
package ext.tl;

import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.main.MngrInfo;

import ext.ExtInfo;
import ext.ExtUtil;

import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Query를 interactive하게 수행하고 실시간으로 결과를 출력하는 tool이다.
 */
public class Queryer {

    /**
     * Set only by prepare; executeQuery chooses its row-limit syntax from this value.
     */
    private String dbType = null;
    /**
     * Row cap applied by executeQuery's rewrite: on MySQL, for example, "select * from t" becomes
     * "select a.* from ( select * from t ) a limit 100".
     */
    private static final int MAX_RESULT_SIZE = 100;
    
    /**
     * 일단 config 정보를 로드하고 Agent 의 datasource 연결을 성공시킨다.
     * 
     * @return 준비 성공 여부
     */
    public boolean prepare() {
        // The config has to load before the datasource is connected, and a failure at either step
        // makes main stop before run.
        if(!ExtInfo.getInstance().prepare()) {
            return false;
        } else if(!MngrInfo.getDsMngr().connectDataSource()) {
            return false;
        }

        this.dbType = ExtUtil.getConfig().getDbType();
        
        return true;
    }
    

    /**
     * Interactive 모드로 대화형 쿼리를 실행한다. ';'이 붙어있는 쿼리를 입력받는 경우 수행결과 출력하고, <br>
     * 수행결과가 출력된 후 콘솔창에 다시 '>>' prompt가 출력된다. 만약 콘솔창에 'exit'또는 'quit'가 입력되면 어플리케이션이 종료된다.
     */
    public void run() {
        LineBuffer buf;
        String line = null;

        // One Scanner serves every statement, so input it has already buffered is not lost between
        // queries.
        Scanner scan = new Scanner(System.in);
        for(;;) {
            // A fresh buffer for each statement, so lines from the previous query never carry
            // over.
            buf = new LineBuffer();
     
            CmnUtil.getSystemOut().print("\n>> ");

            for(;;) {
                try {
                    // nextLine throws at end of input, such as a closed or exhausted stdin, and
                    // that is treated like exit.
                    line = scan.nextLine().trim();
                } catch (NoSuchElementException ex) {
                    return;
                }
                
                // Matches only when the whole trimmed line is exit or quit, even in the middle of
                // a statement, and any buffered lines are dropped.
                if("exit".equals(line) || "quit".equals(line)) {
                    return;
                }
                
                // Only the text before the first ';' is kept: "select 1; select 2" runs just
                // "select 1".
                int semi = line.indexOf(";");
                if(semi != -1) {
                    buf.appendln(line.substring(0, semi));
                    CmnUtil.getSystemOut().println("--> quering...");
                    query(buf.toString());
                    break;
                } else {
                    buf.appendln(line);
                }
            }
        }

    }

    /**
     * query문이 select문인지 update문인지 검증하여 각각 유형에 따른 실행을 호출한다.<br>
     * 
     * @param query : 실제 수행할 쿼리
     */
    private void query(String query) {
        // The lowercased copy is used only for this check, and the original text is what gets
        // executed.
        String q = query.toLowerCase().trim();
        if(q.startsWith("select")) {
            executeQuery(query);
        } else {
            updateQuery(query);
        }
    }

    /**
     * 입력된 select문을 수행하고, 결과를 콘솔창에 출력한다.<br>
     * 지원하지 않는 DB type이면 수행하지 않는다.
     * 
     * @param query : 실제 수행할 select 쿼리
     */
    private void executeQuery(String query) {
        LineBuffer buf = new LineBuffer();
        
        // Every supported type caps rows at MAX_RESULT_SIZE, either by wrapping the query or by
        // rewriting its leading keyword.
        if(DsUtil.isMysql(this.dbType)
                || DsUtil.isMaria(this.dbType)) {
            buf.appendln("select a.* from (");
            buf.appendln(query);
            buf.append(") a limit ").appendln(MAX_RESULT_SIZE);
        } else if(DsUtil.isMssql(this.dbType) || DsUtil.isCache(this.dbType)) {
            buf.append("select top ").appendln(MAX_RESULT_SIZE);
            // Drops the first six characters, which are the "select" keyword because the first
            // line was trimmed: "SELECT id FROM t" becomes "select top 100" followed by " id FROM
            // t".
            buf.appendln(query.substring("select".length()));
        } else if(DsUtil.isOracle(this.dbType) || DsUtil.isTibero(this.dbType)) {
            buf.appendln("select a.* from (");
            buf.appendln(query);
            buf.append(") a where rownum <=").appendln(MAX_RESULT_SIZE);
        } else if(DsUtil.isInformix(this.dbType)) {
            buf.append("select first ").appendln(MAX_RESULT_SIZE);
            buf.appendln(query.substring("select".length()));
        } else if(DsUtil.isSybase(this.dbType)) {
            buf.append("select top ").appendln(MAX_RESULT_SIZE);
            buf.appendln(query.substring("select".length()));
        } else {
            CmnUtil.getSystemOut().println("unknown db type: ["+this.dbType+"]");
            return;
        }

        HanConnection hconn = null;
        HanPreparedStatement hpstmt = null;
        HanResultSet hrs = null;
        List<String> titles = new ArrayList<String>();
        List<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        // Both stay 0 if the query fails before timing starts, so the summary then shows 0ms.
        long start = 0;
        long end = 0;
        int rowcnt = 0;

        try {
            hconn = MngrInfo.getDsMngr().getAgntHanConnectionForTest();
            hpstmt = DsUtil.prepareHanStatement(hconn, buf.toString());
            start = System.currentTimeMillis();
            hrs = hpstmt.executeQuery();

            ResultSetMetaData rsmd = hrs.getMetaData();
            int colcnt = rsmd.getColumnCount();

            // JDBC column indexes start at 1, while the list indexes start at 0.
            for(int i=0;i<colcnt;i++) {
                titles.add(rsmd.getColumnLabel(i+1));
            }

            for(ArrayList<String> record;hrs.next();) {
                record = new ArrayList<String>();
                for(int i=0;i<colcnt;i++) {
                    String str = hrs.getString(i+1);
                    // NULL is printed bare and other values in brackets, so an empty string shows
                    // as "[]" and stays distinct from NULL.
                    if(str == null) {
                        record.add("NULL");
                    } else {
                        record.add("["+str+"]");
                    }
                }
                result.add(record);
                rowcnt++;
            }
            end = System.currentTimeMillis();

            // The table is printed only when every row was fetched, and an exception skips it.
            printResult(titles, result);
        } catch(Exception e) {
            CmnUtil.getSystemOut().println("query=["+query+"]");
            CmnUtil.getSystemOut().println(e.toString());
        } finally {
            // Closed in reverse order of opening.
            CmnUtil.closeObj(hrs);
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hconn);
        }

        // Printed even after an error, with rowcnt counting the rows fetched before the failure.
        CmnUtil.getSystemOut().println("==> rows="+rowcnt+" ("+(end-start)+"ms)");
    }

    /**
     * 입력된 update문을 (insert, delete, update와 같이 텍스트가 반환 되지 않는) 수행하고 결과로 실행시간만 콘솔창에 출력한다.<br>
     * 
     * @param query : 실제 수행할 manipulation 쿼리
     */
    private void updateQuery(String query) {
        HanConnection hconn = null;
        Statement stmt = null;
        long start = 0;
        long end = 0;

        try {
            hconn = MngrInfo.getDsMngr().getAgntHanConnectionForTest();
            stmt = hconn.createStatement();
            start = System.currentTimeMillis();
            // The update count is discarded, and only the timing is reported.
            stmt.executeUpdate(query);
            end = System.currentTimeMillis();
        } catch(Exception e) {
            CmnUtil.getSystemOut().println("query=["+query+"]");
            CmnUtil.getSystemOut().println(e.toString());
        } finally {
            CmnUtil.closeObj(stmt);
            CmnUtil.closeObj(hconn);
        }
        CmnUtil.getSystemOut().println("==> end. ("+(end-start)+"ms)");
    }

    /**
     * 입력받은 결과 ArrayList를 출력하기 적합한 모양의 LineBuffer타입으로 변환하여 출력한다.
     * 
     * @param titles : Column title.
     * @param result : Query수행 결과
     */
    private void printResult(List<String> titles, List<ArrayList<String>> result) {
        LineBuffer buf = new LineBuffer();
        LineBuffer lb = new LineBuffer();

        // Each title gets an underline of the same length, so "ID" gets "--", and cells are
        // tab-separated without padding to column width.
        for(String title : titles) {
            buf.append(title).append("\t");
            for(int i=0;i<title.length();i++) {
                lb.append("-");
            }
            lb.append("\t");
        }
        buf.append("\n").appendln(lb.toString());

        for(List<String> record : result) {
            for(String field : record) {
                buf.append(field).append("\t");
            }
            buf.append("\n");
        }

        CmnUtil.getSystemOut().println(buf.toString());
    }

    /**
     * The datasource is released in finally, even when run ends with an exception.
     */
    public static void main(String[] args) throws Exception {
        Queryer queryer = new Queryer();

        if(!queryer.prepare()) {
            System.out.println("--> Fail to preparing Queryer.");
            return;
        } 
        
        try {
            queryer.run();
        } finally {
            MngrInfo.getDsMngr().releaseDataSource();
        }
    }

}
