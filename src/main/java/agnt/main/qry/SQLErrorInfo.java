/*
 * Holds an SQL state and an error code, defaulting to null and 0, and prints both in brackets.
 */
package agnt.main.qry;

class SQLErrorInfo
{
	public String sqlState = null;
	public int errorCode = 0;


	@Override
	public String toString()
	{
		return new StringBuilder("sqlState=[").append(sqlState)
											.append("], errorCode=[").append(errorCode)
											.append("]").toString();
	}
}
