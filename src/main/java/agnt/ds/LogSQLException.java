/*
 * Wraps an SQLException raised on a HanPreparedStatement, keeping its SQL state, error code and
 * the exception itself as cause, and adds the statement's text to the message.
 */
package agnt.ds;

import agnt.cmn.LineBuffer;
import agnt.ds.han.HanPreparedStatement;

import java.sql.SQLException;

public class LogSQLException extends SQLException {
	
	private HanPreparedStatement hpstmt = null;
	
	private static final long serialVersionUID = 4445703476057578220L;
	
	public LogSQLException(SQLException sqle, HanPreparedStatement hpstmt) {
		super("", sqle.getSQLState(), sqle.getErrorCode());
		this.initCause(sqle);
		this.hpstmt = hpstmt;
	}

	
	
	
	
	@Override
	public String getMessage() {
		LineBuffer buf = new LineBuffer();
		buf.appendln(super.getMessage())
		.append(hpstmt);
		return buf.toString();
	}
	
	
	/**
	 * Throwable.toString already includes getMessage, so the statement text appears here too,
	 * followed by the cause.
	 */
	@Override
	public String toString() {
		LineBuffer buf = new LineBuffer();
		buf.append(super.toString());
		Throwable t = getCause();
		if(t != null) {
			buf.append(" {cause: ").append(t.toString()).append("}");
		}
		return buf.toString();
	}
	
}
