/*
 * Turns a JDBC DatabaseMetaData object into a readable multi-line text block, one "name=[value]"
 * line per property, for printing or logging in tests. The single static method queries a fixed
 * list of driver and database properties in turn and gathers the text in a LineBuffer. Each query
 * sits in its own try block, so a driver that refuses one property still yields every other line.
 * There is no shared state between calls, and the result depends only on what the given metadata
 * object returns.
 */
package ext.tl;

import agnt.cmn.CmnConst;
import agnt.cmn.LineBuffer;
import agnt.ds.DsConst;

import java.sql.DatabaseMetaData;

/**
 * Implements the two constant interfaces only to inherit their constants; LINE_END, which ends
 * every output line, is not declared here and comes through them.
 */
public class TestUtil implements CmnConst, DsConst {
    /**
     * Private so the class is never instantiated; toString is reached statically as
     * TestUtil.toString(dmd).
     */
    private TestUtil() {
    }

    /**
     * The output opens with "DB Meta {", has one two-space-indented line per property in the order
     * queried below, and closes with "}", each ending with LINE_END. A property whose getter
     * throws gives a line like "  getURL=[](N/A)" instead of its value. Nothing on dmd is changed
     * or closed here, so the caller keeps ownership of the object and its connection.
     */
    public static String toString(DatabaseMetaData dmd) {
        // A null argument gives the literal text "null" rather than an exception, so callers can
        // pass possibly missing metadata straight into a log line.
        if (dmd == null) {
            return "null";
        }
        // One buffer collects every line; its append calls are chained, so each append returns a
        // builder that accepts the next piece.
        LineBuffer buf = new LineBuffer();
        // The header goes in before any property is queried, so even if every getter fails the
        // result is still a well-formed block of N/A lines inside the braces.
        buf.append("DB Meta {").append(LINE_END);
        // Java evaluates the chain left to right, so "  getDatabaseProductName=[" is already in
        // the buffer when the getter runs. If the getter throws, the catch only has to close the
        // bracket, giving "  getDatabaseProductName=[](N/A)". Moving the getter call ahead of the
        // label appends would leave a failed property with no label at all.
        try {
            buf.append("  ").append("getDatabaseProductName=[").append(dmd.getDatabaseProductName()).append("]").append(LINE_END);
        } catch (Throwable th) {
            // Throwable is caught rather than just SQLException, so unchecked exceptions and
            // errors such as AbstractMethodError from a driver that lacks a method are absorbed as
            // well. The same catch repeats after every property, so one failure never stops the
            // later lines.
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getDatabaseProductVersion=[").append(dmd.getDatabaseProductVersion()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // The major and minor version numbers are printed as separate lines. A database at
            // 12.1, for example, gives "getDatabaseMajorVersion=[12]" and then
            // "getDatabaseMinorVersion=[1]"; the product-version string above carries the driver's
            // own, usually fuller, form.
            buf.append("  ").append("getDatabaseMajorVersion=[").append(dmd.getDatabaseMajorVersion()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getDatabaseMinorVersion=[").append(dmd.getDatabaseMinorVersion()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getDriverName=[").append(dmd.getDriverName()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getDriverVersion=[").append(dmd.getDriverVersion()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getDriverMajorVersion=[").append(dmd.getDriverMajorVersion()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getDriverMinorVersion=[").append(dmd.getDriverMinorVersion()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // These two lines report the JDBC specification version the driver claims, separately
            // from the driver's own version numbers above.
            buf.append("  ").append("getJDBCMajorVersion=[").append(dmd.getJDBCMajorVersion()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getJDBCMinorVersion=[").append(dmd.getJDBCMinorVersion()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // Boolean capability getters come out as their plain value inside the brackets, for
            // example "allTablesAreSelectable=[true]".
            buf.append("  ").append("allProceduresAreCallable=[").append(dmd.allProceduresAreCallable()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("allTablesAreSelectable=[").append(dmd.allTablesAreSelectable()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getCatalogTerm=[").append(dmd.getCatalogTerm()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getExtraNameCharacters=[").append(dmd.getExtraNameCharacters()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getIdentifierQuoteString=[").append(dmd.getIdentifierQuoteString()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // The getMax... lines print the raw int from the driver. Under the JDBC contract, 0
            // means no limit or an unknown limit, so a "[0]" here is not a real maximum of zero.
            buf.append("  ").append("getMaxBinaryLiteralLength=[").append(dmd.getMaxBinaryLiteralLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxCatalogNameLength=[").append(dmd.getMaxCatalogNameLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxCharLiteralLength=[").append(dmd.getMaxCharLiteralLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxColumnNameLength=[").append(dmd.getMaxColumnNameLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxColumnsInGroupBy=[").append(dmd.getMaxColumnsInGroupBy()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxColumnsInIndex=[").append(dmd.getMaxColumnsInIndex()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxColumnsInOrderBy=[").append(dmd.getMaxColumnsInOrderBy()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxColumnsInSelect=[").append(dmd.getMaxColumnsInSelect()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxColumnsInTable=[").append(dmd.getMaxColumnsInTable()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // getMaxConnections follows the same convention, so "[0]" means no known cap rather
            // than that no connection is allowed.
            buf.append("  ").append("getMaxConnections=[").append(dmd.getMaxConnections()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxCursorNameLength=[").append(dmd.getMaxCursorNameLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxIndexLength=[").append(dmd.getMaxIndexLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxProcedureNameLength=[").append(dmd.getMaxProcedureNameLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxRowSize=[").append(dmd.getMaxRowSize()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxSchemaNameLength=[").append(dmd.getMaxSchemaNameLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxStatementLength=[").append(dmd.getMaxStatementLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxStatements=[").append(dmd.getMaxStatements()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxTableNameLength=[").append(dmd.getMaxTableNameLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxTablesInSelect=[").append(dmd.getMaxTablesInSelect()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getMaxUserNameLength=[").append(dmd.getMaxUserNameLength()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // The function-list getters return comma-separated names as one string, so each of
            // these lines can be long and is printed whole, without wrapping.
            buf.append("  ").append("getNumericFunctions=[").append(dmd.getNumericFunctions()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getProcedureTerm=[").append(dmd.getProcedureTerm()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // Holdability is printed as the raw int constant from java.sql.ResultSet, not as its
            // name, so reading the line means mapping the number back to that constant.
            buf.append("  ").append("getResultSetHoldability=[").append(dmd.getResultSetHoldability()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getSchemaTerm=[").append(dmd.getSchemaTerm()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getSearchStringEscape=[").append(dmd.getSearchStringEscape()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getSQLKeywords=[").append(dmd.getSQLKeywords()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // The SQL state type is also a raw int code from DatabaseMetaData's constants, printed
            // as-is.
            buf.append("  ").append("getSQLStateType=[").append(dmd.getSQLStateType()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getStringFunctions=[").append(dmd.getStringFunctions()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getSystemFunctions=[").append(dmd.getSystemFunctions()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getTimeDateFunctions=[").append(dmd.getTimeDateFunctions()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // The connection URL and the user name go into the text unmasked, so anything the URL
            // itself contains appears in whatever log receives this block.
            buf.append("  ").append("getURL=[").append(dmd.getURL()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("getUserName=[").append(dmd.getUserName()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            // From here on the supports... lines report feature flags. Each one is queried
            // separately, so a driver that throws on one flag still reports all the others.
            buf.append("  ").append("supportsAlterTableWithAddColumn=[").append(dmd.supportsAlterTableWithAddColumn()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsAlterTableWithDropColumn=[").append(dmd.supportsAlterTableWithDropColumn()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsANSI92EntryLevelSQL=[").append(dmd.supportsANSI92EntryLevelSQL()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsANSI92FullSQL=[").append(dmd.supportsANSI92FullSQL()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsANSI92IntermediateSQL=[").append(dmd.supportsANSI92IntermediateSQL()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsBatchUpdates=[").append(dmd.supportsBatchUpdates()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsCoreSQLGrammar=[").append(dmd.supportsCoreSQLGrammar()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsCorrelatedSubqueries=[").append(dmd.supportsCorrelatedSubqueries()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsExtendedSQLGrammar=[").append(dmd.supportsExtendedSQLGrammar()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        try {
            buf.append("  ").append("supportsFullOuterJoins=[").append(dmd.supportsFullOuterJoins()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        // This is the last property queried; a new one needs the same label, getter and catch
        // pattern placed before the closing brace line so that it lands inside the block.
        try {
            buf.append("  ").append("supportsGetGeneratedKeys=[").append(dmd.supportsGetGeneratedKeys()).append("]").append(LINE_END);
        } catch (Throwable th) {
            buf.append("](N/A)").append(LINE_END);
        }
        // The closing brace is appended outside any try block, so it is always written once the
        // header has been.
        buf.append("}").append(LINE_END);
        // The buffered text is turned into one String, so the caller gets a snapshot that later
        // buffer use cannot change.
        return buf.toString();
    }
}
