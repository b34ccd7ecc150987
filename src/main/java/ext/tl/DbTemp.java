/*
 * Command-line tool that loads test data into the configured database when given the argument
 * "mult". It creates table one_mcs with the single row 'one'. It then creates mult_mcs and fills
 * it with the numbers 1 to 100000. Autocommit is off: the table creation is committed first, then
 * each batch of inserts. On failure it prints the last query it built and the stack trace, and it
 * always closes the statement and the connection.
 */
package ext.tl;

import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.ds.DsUtil;
import agnt.main.AgntOption;

import ext.ExtInfo;
import ext.ExtUtil;

import java.sql.Connection;
import java.sql.Statement;

public class DbTemp {

	private String dbType = null;

	/**
	 * The number of rows put into mult_mcs, with values 1 to 100000.
	 */
	private static final int MULT_NUM = 100000;
	
	/**
	 * 100000 / 1000 gives 100 batches with no remainder.
	 */
	private static final int BATCH_SIZE = 1000;

	public DbTemp() {
	}

	public boolean prepare() {
		if(ExtInfo.getInstance().prepare() == false) {
			return false;
		}

		dbType = ExtUtil.getConfig().getDbType();

		return true;
	}

	private String getNum() {
		return "numeric";
	}

	public void mult() {
		String query = null;
		LineBuffer qryBuf = new LineBuffer();
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = DsUtil.getSimpleConnection(ExtUtil.getConfig());
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			
			String varchar = DsUtil.getVarchar(dbType);
			
			qryBuf.append("create table one_mcs ( fld ").append(varchar).append("(5) )");
			
			// A row-lock clause is added for Informix and Cache, and for Sybase only when the
			// option is set. Other database types get none.
			if(DsUtil.isInformix(dbType)) {
				qryBuf.append(" LOCK MODE ROW ");
			} else if(DsUtil.isSybase(dbType)) {
				if(AgntOption.isUseSybaseRowLock()) qryBuf.append(" LOCK DATAROWS ");
			} else if(DsUtil.isCache(dbType)) {
				qryBuf.append(" LOCK MODE ROW ");
			}
			
			query = qryBuf.toString();
			stmt.executeUpdate(query);

			query = "insert into one_mcs(fld) values ('one')";
			stmt.executeUpdate(query);

			qryBuf.clear();
			qryBuf.append("create table mult_mcs ( num ").append(getNum()).append(" )");
			
			if(DsUtil.isInformix(dbType)) {
				qryBuf.append(" LOCK MODE ROW ");
			} else if(DsUtil.isSybase(dbType)) {
				if(AgntOption.isUseSybaseRowLock()) qryBuf.append(" LOCK DATAROWS ");
			} else if(DsUtil.isCache(dbType)) {
				qryBuf.append(" LOCK MODE ROW ");
			}

			query = qryBuf.toString();
			stmt.executeUpdate(query);

			// The tables and the one_mcs row are committed before the bulk load starts.
			conn.commit();
			
			int batchSize = BATCH_SIZE;
			for(int i=1; i<=MULT_NUM; i++) {
				query = "insert into mult_mcs(num) values ("+i+")";
				
				stmt.addBatch(query);

				// For example, i=1000 runs rows 1 to 1000 and commits them. MULT_NUM must stay a
				// multiple of batchSize for the last rows to be run.
				if( (i%batchSize) == 0 ) {
					stmt.executeBatch();
					conn.commit();
					System.out.println("batch(c) executed.(i="+i+")");
				}
			}

		} catch (Exception e) {
			// During the loop this is the latest queued insert, not always the one that failed.
			System.out.println("query="+query);
			e.printStackTrace();
		} finally {
			CmnUtil.closeObj(stmt);
			CmnUtil.closeObj(conn);	
		}

		System.out.println("mult end");
	}

	public static void main(String[] args) throws Exception {
		DbTemp t = new DbTemp();
		if(!t.prepare()) {
			System.out.println("--> Fail to preparing DbTemp.");
			return;
		}
		
		// Only the first argument is read. Without "mult", only "main end" is printed.
		String arg1 = null;
		if(args.length > 0) {
			arg1 = args[0];
			if("mult".equals(arg1)) {
				t.mult();
			}
		}

		System.out.println("main end");
	}
	
}
