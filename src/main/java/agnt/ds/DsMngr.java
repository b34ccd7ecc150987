/*
 * Manages the agent's database connection pools as a job manager: start runs a connection test on
 * a background thread, while stop and restart shut the pools down. connectDataSource turns
 * configuration into a DsInfo, fills a default driver and URL through prepareDsInfo, builds a
 * HikariCP pool wrapped in a HanDataSource and tests it with a metadata read and a query. A second
 * "std" pool is built the same way only when the configured std type is in use. Callers borrow
 * connections through getAgntHanConnection or getStdHanConnection, which count consecutive
 * failures per pool and, past a limit, schedule a delayed restart and pause routines.
 */
package agnt.ds;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.han.HanCharset;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanDataSource;
import agnt.lg.LgUtil;
import agnt.main.MainConst;
import agnt.main.MainUtil;
import agnt.main.MngrInfo;
import agnt.main.qry.DbObjUtil;
import agnt.main.rtn.JobMngr;
import agnt.main.rtn.RetryHandler;
import agnt.main.rtn.RoutineHandler;
import agnt.main.rtn.Statable;
import agnt.std.main.StdUtil;
import agnt.ui.UiHelper;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.DatabaseMetaData;
import java.sql.Statement;

/**
 * Database connection manager
 */
public class DsMngr extends JobMngr {

	
	
	//{{#### start, stop
	
	private static final int CONN_ERR_CNT_LIMIT = 5;
	/**
	 * Pool connection lifetime in minutes, passed to HikariCP as 20 * 60 * 1000 = 1,200,000 ms.
	 */
	private static final int MAX_LIFETIME_MIN = 20;
	
	/**
	 * Names given to each DsInfo and HanDataSource; they prefix log lines as {agntDs}- or
	 * {stdDs}-.
	 */
	private static final String DS_AGENT = "agntDs";
	private static final String DS_STD = "stdDs";
	
	
	//{{** singleton
	private static DsMngr singleton = new DsMngr();
	public static DsMngr getInstance() { return singleton; }
	//}}** singleton
	
	
	
	private DsMngr() {
		super("dsMngr");
	}
	
	
	/* <p>데이터베이스 연결 테스트를 비동기로 시작한다.
	 * 
	 */
	@Override
	protected void startInternal() throws Exception {
		if(GblCnst.SHOW_RTN_TRC) {
			mainlogger().trace(logPrefix + ".startInternal");
		}
		// The state moves on to DB_TESTED only when the asynchronous test succeeds.
		MngrInfo.getAgent().setAgentState(MainConst.AgentState.DB_TESTING);
		testAsync();
	}
	
	
	/** 
	 * <p>현재 연결된 데이터베이스를 연결을 종료한다.
	 * 
	 */
	@Override
	protected void stopInternal() throws Exception {
		if(GblCnst.SHOW_RTN_TRC) {
			mainlogger().trace(logPrefix + ".stopInternal");
		}
		disconnect();
		this.afterStop(true);
	}
	
	/**
	 * <p>데이터베이스 연결을 재시작한다.
	 * 
	 */
	@Override
	protected void restartInternal() throws Exception {
		if(GblCnst.SHOW_RTN_TRC) {
			mainlogger().trace(logPrefix + ".restartInternal");
		}
		disconnect();
	}
	
	//}}#### start, stop
	
	
	


	private HanDataSource agntDs = null;
	private HanDataSource stdDs = null;
	
	private String dbProdName = null;
	private String dbProdVer = null;
	private String driverName = null;
	private String driverVer = null;
	private boolean readyToLog = false;
	/**
	 * Serializes failure counting so concurrent failed borrows raise, check and reset the counter
	 * one at a time.
	 */
	private Object dnlock = new Object();
	
	/**
	 * Delay handed to RetryHandler both after a failed start test and after too many connection
	 * failures.
	 */
	private int defaultRetryDelaySec = 31;
	
	public HanConnection getAgntHanConnection() throws Exception  {
		return getHanConnection(agntDs);
	}
	
	
	public HanConnection getStdHanConnection() throws Exception {
		return getHanConnection(stdDs);
	}
	
	
	/**
	 * Hands out a connection only while the manager is STARTED; in any other status it returns
	 * null, so callers must handle null. A successful borrow resets the pool's counter, so only
	 * consecutive failures count. On the sixth consecutive failure (errcnt 6 > 5) a delayed
	 * restart is scheduled, routines are paused and the counter goes back to 0. The exception is
	 * rethrown in every case.
	 */
	private HanConnection getHanConnection(HanDataSource hds) throws Exception {
		String name = hds.name;
		HanConnection hconn = null;
		try {
			Statable.Status status = getStatus();
			if(status == Statable.Status.STARTED) {
				hconn = hds.getHanConnection();
				
				//연결되었으면 errcnt 를 리셋한다.
				hds.connErrCnt.set(0);
			} else if(GblCnst.SHOW_RTN_TRC) {
				mainlogger().trace(
					String.format("{%s}-%s.getHanConnection: status=%s"
						, name, logPrefix, status.name()));
			}
			
			return hconn;
		} catch(Exception e) {
			//연결 실패 시 err cnt 가 하나 증가한다.
			synchronized(dnlock) {
				// Status is checked again under the lock, so failures arriving once the manager
				// has left STARTED are not counted.
				if(getStatus() == Statable.Status.STARTED) {
					int errcnt = hds.connErrCnt.incrementAndGet();
					if(GblCnst.SHOW_RTN_TRC) {
						mainlogger().trace(
							String.format("{%s}-%s.getHanConnection: errcnt=%d"
								, name, logPrefix, errcnt));
					}
					if(errcnt > CONN_ERR_CNT_LIMIT) {
						//한도를 넘으면 재연결을 예약하고 루틴을 정지한다.
						RetryHandler.getInstance().restartDsWithDelay(this.defaultRetryDelaySec);
						MainUtil.startRoutine(RoutineHandler.Routine.PAUSE_RTN_BY_DS);
						hds.connErrCnt.set(0);
					}
				}
			}
			
			throw e;
		}
	}
	
	
	
	
	//test 용이다.
	public HanConnection getAgntHanConnectionForTest() throws Exception {
		// Borrows directly, skipping the status check and the failure counting.
		return agntDs.getHanConnection();
	}
	
	
	
	private void disconnect() {
		releaseDataSource();
		
		//화면을 update 한다. 필드정보 (무조건 갱신)
		UiHelper.whenDbDisconnected();
	}
	
	
	
	/**
	 * The test runs on its own thread so startInternal returns at once. afterStart is called on
	 * both outcomes, and a failure also schedules another attempt after defaultRetryDelaySec.
	 */
	private void testAsync() {
		new Thread() {
			@Override
			public void run() {
				
				//상단화면에 데이터베이스 상태를 갱신한다.
				UiHelper.whenDbTesting();
				
				boolean success = connectDataSource();
				
				//상단화면에 데이터베이스 상태를 갱신한다. 필드정보 (무조건 갱신)
				if(success) {
					UiHelper.whenDbTestO();
					MngrInfo.getAgent().setAgentState(MainConst.AgentState.DB_TESTED);
				} else {
					UiHelper.whenDbTestX();
					
					RetryHandler.getInstance().restartDsWithDelay(DsMngr.this.defaultRetryDelaySec);
				}
				
				//if success or false, ...afterStart...
				afterStart(success);
			}
		}.start();
	}



	/** 
	 * <p>데이터베이스에 연결을 시도한다.
	 * @return 성공여부. 실패시 확인하려면 로그를 봐야함.
	 */
	public boolean connectDataSource() {
		// The agent pool is built and tested first, and a failure there skips the std pool. Any
		// exception releases both pools, leaving agntDs and stdDs null. It is logged with the
		// DsInfo being processed, whose toString leaves out user and password.
		DsInfo dsInfo = null;
		try {
			
			AgntConfig config = CfgUtil.getConfig();

			dsInfo = getAgntDsInfoFromConfig(config);
			
			agntDs = getHanHikariDs(dsInfo);
			
			testHanDataSource(agntDs);
			
			
			boolean useStd = StdUtil.isUseStd(config.getStdType());
			if(useStd) {
				dsInfo = getStdDsInfoFromConfig(config);
				stdDs = getHanHikariDs(dsInfo);
				testHanDataSource(stdDs);
			}
			
			return true;
		} catch(Exception e) {
			mainlogger().debug(String.format("connectDataSource: dbInfo=[%s]", dsInfo), e);
			
			releaseHikariCP();
			
			return false;
		}
	}
	
	
	
	
	public void releaseDataSource() {
		releaseHikariCP();
	}
	
	
	
	
	
	private DsInfo getAgntDsInfoFromConfig(AgntConfig config) {
		DsInfo dsInfo = new DsInfo(DS_AGENT);
		
		dsInfo.dbType = config.getDbType();
		dsInfo.dsClass = config.getDataSourceClassName();
		dsInfo.jdbcClass = config.getJdbcClassName();
		dsInfo.jdbcUrl = config.getJdbcUrl();
		dsInfo.dbServer = config.getDbServer();
		dsInfo.dbPort = config.getDbPort();
		dsInfo.dbName = config.getDbName();
		dsInfo.dbUser = config.getDbUser();
		dsInfo.dbPasswd = config.getDbPasswd();
		dsInfo.dbPoolSize = config.getDbMaxConn();
		dsInfo.charset = config.getDbCharset();
		dsInfo.useJdbc4 = config.isUseJdbc4();
		
		prepareDsInfo(dsInfo);
		
		return dsInfo;
	}
	
	
	
	private DsInfo getStdDsInfoFromConfig(AgntConfig config) {
		DsInfo dsInfo = new DsInfo(DS_STD);
		
		dsInfo.dbType = config.getStdDbType();
		dsInfo.dsClass = config.getStdDataSourceClassName();
		dsInfo.jdbcClass = config.getStdJdbcClassName();
		dsInfo.jdbcUrl = config.getStdJdbcUrl();
		dsInfo.dbServer = config.getStdDbServer();
		dsInfo.dbPort = config.getStdDbPort();
		dsInfo.dbName = config.getStdDbName();
		dsInfo.dbUser = config.getStdDbUser();
		dsInfo.dbPasswd = config.getStdDbPasswd();
		dsInfo.dbPoolSize = config.getStdDbMaxConn();
		dsInfo.charset = config.getStdDbCharset();
		dsInfo.useJdbc4 = config.isStdUseJdbc4();
		
		prepareDsInfo(dsInfo);
		
		return dsInfo;
	}
	
	
	
	
	
	/**
	 * With a DataSource class configured, the JDBC class and URL are left as they are because the
	 * pool is built from that class. Otherwise each empty value is replaced by DsUtil's default
	 * for the db type, the URL being made from server, port and name.
	 */
	private void prepareDsInfo(DsInfo dsInfo) {
		String name = dsInfo.name;
		
		if(!StringUtil.isNullOrEmpty(dsInfo.dsClass)) {
			mainlogger().debug(
				String.format("{%s}-prepareDsInfo: by manual dsClass: [%s]", name, dsInfo.dsClass));
		} else {
			if(!StringUtil.isNullOrEmpty(dsInfo.jdbcClass)) {
				mainlogger().debug(
					String.format("{%s}-prepareDsInfo: by manual jdbcClass: [%s]", name, dsInfo.jdbcClass));
			} else {
				dsInfo.jdbcClass = DsUtil.getDefaultDbDriver(dsInfo.dbType);
			}
			
			if(!StringUtil.isNullOrEmpty(dsInfo.jdbcUrl)) {
				mainlogger().debug(
					String.format("{%s}-prepareDsInfo: by manual jdbcUrl: [%s]", name, dsInfo.jdbcUrl));
			} else {
				dsInfo.jdbcUrl = DsUtil
						.getDefaultJdbcUrl(dsInfo.dbType, dsInfo.dbServer, dsInfo.dbPort, dsInfo.dbName, false);
			}
		}
	}
	
	
	/**
	 * The first build gives HikariCP only the JDBC URL and leaves it to locate the driver. If that
	 * throws, a warning is logged and the pool is built again with the driver class named
	 * explicitly; an exception from that second try propagates.
	 */
	private HanDataSource getHanHikariDs(DsInfo dsInfo) throws Exception {
		String name = dsInfo.name;
		try {
			return getHanHikariDsInternal(dsInfo, false);
		} catch(Exception e) {
			LgUtil.dglogger().warn(String.format("{%s}-getHanHikariDs", name), e);
			return getHanHikariDsInternal(dsInfo, true);
		}
	}
	
	
	
	private HanDataSource getHanHikariDsInternal(DsInfo dsInfo, boolean setJdbcClass) throws Exception {
		String name = dsInfo.name;
		
		try {
			HikariConfig config = new HikariConfig();
			
			// A DataSource class takes the place of the URL, so the database name has to go in as
			// a data source property.
			if(!StringUtil.isNullOrEmpty(dsInfo.dsClass)) {
				config.setDataSourceClassName(dsInfo.dsClass);
				config.addDataSourceProperty("databaseName", dsInfo.dbName);
			} else {
				if(setJdbcClass) {
					config.setDriverClassName(dsInfo.jdbcClass);
				}
				config.setJdbcUrl(dsInfo.jdbcUrl);
			}
			
			config.setUsername(dsInfo.dbUser);
			config.setPassword(dsInfo.dbPasswd);
			
			config.setMaxLifetime(MAX_LIFETIME_MIN * 60 * 1000);
			
			// Without JDBC4, HikariCP needs a per-type test query from DsUtil; with JDBC4 it can
			// check connections through Connection.isValid.
			if(!dsInfo.useJdbc4) {
				String testQuery = DsUtil.getTestQuery(dsInfo.dbType);
				config.setConnectionTestQuery(testQuery);
			}
			config.setMaximumPoolSize(dsInfo.dbPoolSize);
			
			config.addDataSourceProperty("cachePrepStmts", "true");
			config.addDataSourceProperty("prepStmtCacheSize", "250");
			config.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
			
			// Creating a HikariDataSource from a config starts the pool, so wrong settings or an
			// unreachable server can throw here.
			HikariDataSource hds = new HikariDataSource(config);
			
			HanCharset charset = HanCharset.parse(dsInfo.charset);
			HanDataSource hhds = new HanDataSource(hds, charset, name);
			
			return hhds;
			
		} catch(Exception e) {
			mainlogger().error(String.format("{%s}-getHanHikariDsInternal error: setJdbcClass=[%s], dsInfo=[%s]"
					, name, setJdbcClass, dsInfo.toString()));
			throw e;
		}
	}
	
	
	
	
	
	
	/**
	 * Shuts down and clears only the pools that exist, so repeated calls do nothing further and
	 * both fields end null.
	 */
	private void releaseHikariCP() {
		if(agntDs != null) {
			agntDs.shutdown();
			agntDs = null;
		}
		if(stdDs != null) {
			stdDs.shutdown();
			stdDs = null;
		}
	}
	
	
	
	/**
	 * Stores product and driver details in the shared fields; when the std pool is tested after
	 * the agent pool, its values overwrite them. readyToLog is set as soon as the metadata is
	 * read, before the query, so it stays true even if the query then fails. The query runs with a
	 * 10-second timeout, and the finally block closes the statement and connection on every path.
	 */
	private void testHanDataSource(HanDataSource hds) throws Exception {
		String name = hds.name;
		HanConnection hconn = null;
		Statement stmt = null;
		
		try {
			hconn = hds.getHanConnection();
			DatabaseMetaData dmd = hconn.dbConn.getMetaData();
			
			dbProdName = dmd.getDatabaseProductName();
			dbProdVer = dmd.getDatabaseProductVersion();
			driverName = dmd.getDriverName();
			driverVer = dmd.getDriverVersion();
			readyToLog = true;
			
			LineBuffer buf = new LineBuffer();
			try {
				buf.append("{" + name + "}-").append("DB Product Name=[")
				.append(dbProdName).append("]");
			} catch(Throwable th) {
				buf.append("](N/A)");
			}
			try {buf.append(", DB Product Version=[").append(dbProdVer).append("]");
			} catch(Throwable th) {
				buf.append("](N/A)");
			}
			try {buf.append(", Driver Name=[").append(driverName).append("]");
			} catch(Throwable th) {
				buf.append("](N/A)");
			}
			try {buf.append(", Driver Version=[").append(driverVer).append("]");
			} catch(Throwable th) {
				buf.append("](N/A)");
			}
			LgUtil.sslogger().info(buf.toString());
			
			stmt = hconn.createStatement();
			String query = getQueryForTest();
			LgUtil.dglogger().debug(String.format("{%s}-DB Test Query : [%s]", name, query));
			
			stmt.setQueryTimeout(10);
			stmt.executeQuery(query);
			
			LgUtil.sslogger().info(String.format("{%s}-DB test success.", name));
		} catch(Exception e) {
			LgUtil.sslogger().error(String.format("{%s}-DB test fail!", name));
			throw e;
		} finally {
			CmnUtil.closeObj(stmt);
			CmnUtil.closeObj(hconn);
		}
	}
	
	
	
	
	/**
	 * If this select on the send table fails, the whole test fails, so that table must be readable
	 * through the pool's login.
	 */
	private String getQueryForTest() {
		String smsSendTable = DbObjUtil.getSendTable(1);
		return "select * from " + smsSendTable + " where MSG_ID = 0 ";
	}

	

	
	
	public String getDbProdName() {
		return dbProdName;
	}
	
	
	public String getDbProdVer() {
		return dbProdVer;
	}
	
	public String getDriverName() {
		return driverName;
	}
	
	public String getDriverVer() {
		return driverVer;
	}
	
	
	public boolean isReadyToLog() {
		return readyToLog;
	}
	
	
	static class DsInfo {
		String name = null;
		String dbType = null;
		String dsClass = null;
		String jdbcClass = null;
		String jdbcUrl = null;
		String dbServer = null;
		String dbPort = null;
		String dbName = null;
		String dbUser = null;
		String dbPasswd = null;
		int dbPoolSize;
		String charset = null;
		
		boolean useJdbc4;
		
		
		public DsInfo(String name) {
			this.name = name;
		}
		
		/**
		 * Omits dbUser and dbPasswd; this is the text printed in the connection error logs.
		 */
		@Override
		public String toString() {
			return String.format("name=[%s], dbType=[%s], dsClass=[%s], jdbcClass=[%s]"
					+ ", jdbcUrl=[%s], dbServer=[%s], dbPort=[%s], dbName=[%s]"
					+ ", charset=[%s], dbPoolSize=[%d], useJdbc4=[%s]"
					, name, dbType, dsClass, jdbcClass
					, jdbcUrl, dbServer, dbPort, dbName
					, charset, dbPoolSize, useJdbc4? "Y" : "N"
				);
		}
	}
	
	

}
