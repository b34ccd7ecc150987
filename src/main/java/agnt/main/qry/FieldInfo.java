/*
 * Read-only description of one table column: its name, whether it is NOT NULL, an optional default
 * value as text, and a JDBC type code from java.sql.Types.
 */
package agnt.main.qry;

import java.sql.Types;

public class FieldInfo {

	private String fieldName = null;
	private boolean isNotNull = false;
	private String defaultVal = null;
	/**
	 * VARCHAR is only the field initialiser, because the constructor always overwrites it.
	 */
	private int type = Types.VARCHAR;

	public FieldInfo(String fieldName, boolean isNotNull, String defaultVal, int type) {
		super();
		this.fieldName = fieldName;
		this.isNotNull = isNotNull;
		this.defaultVal = defaultVal;
		this.type = type;
	}

	public String getFieldName() {
		return fieldName;
	}

	public boolean isNotNull() {
		return isNotNull;
	}

	public String getDefaultVal() {
		return defaultVal;
	}

	public int getType() {
		return type;
	}
}
