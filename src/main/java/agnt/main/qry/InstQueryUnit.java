/*
 * Holds one installation statement for a database object: its name, flags marking it as table
 * creation or field-level, the statement text in a LineBuffer, and an optional test query.
 */
package agnt.main.qry;

import agnt.cmn.LineBuffer;

/**
 * Query Object 설치/삭제용 객체(Unit)
 * 
 * 
 */
public class InstQueryUnit {

	private String objectName = null;

	// 테이블 생성 쿼리 여부 (실행 실패 시 예외 전파)
	private boolean isTable = false;

	// 필드 단위 쿼리 여부
	private boolean isField = false;

	private LineBuffer queryBuffer = null;

	private String testQuery = null;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public boolean isTable() {
		return isTable;
	}

	public void setTable(boolean isTable) {
		this.isTable = isTable;
	}

	public boolean isField() {
		return isField;
	}

	public void setField(boolean isField) {
		this.isField = isField;
	}

	/**
	 * Returns an empty string rather than null when no query has been set.
	 */
	public String getQuery() {
		String ret = null;

		if (queryBuffer != null) {
			ret = queryBuffer.toString();
		} else {
			ret = "";
		}

		return ret;
	}

	public void setQueryBuffer(LineBuffer queryBuffer) {
		this.queryBuffer = queryBuffer;
	}

	/**
	 * Replaces any earlier buffer with a fresh one that holds the query followed by a line ending
	 * added by appendln.
	 */
	public void setQuery(String query) {
		queryBuffer = new LineBuffer();
		queryBuffer.appendln(query);
	}

	public String getTestQuery() {
		return testQuery;
	}

	public void setTestQuery(String testQuery) {
		this.testQuery = testQuery;
	}

	/**
	 * Builds a probe that selects the field where the key equals zero: field A, table T and key K
	 * give select A from T where K = 0. The values are inserted as given, without quoting.
	 */
	public void makeTestQuery(String field, String table, String keyField) {
		String query = String.format("select %s from %s where %s = 0", field, table, keyField);
		setTestQuery(query);
	}
}
