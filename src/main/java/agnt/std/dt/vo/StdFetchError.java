/*
 * Records a row that failed while being fetched as a std_fetch_error. It keeps the row's send date
 * and the causing exception, and presets the result code to invalid data.
 */
package agnt.std.dt.vo;

import agnt.main.RsltCode;
import agnt.std.dt.base.StdTableData;

public class StdFetchError extends StdTableData {
    private Exception exception = null;

    public StdFetchError(int messageType, String stdId, String sendDate, Exception e) {
        super(messageType, stdId);
        setMethod("std_fetch_error");
        this.exception = e;
        setSendDate(sendDate);
        // The result is stored as the decimal text of the code, not as the int.
        setResult(String.valueOf(RsltCode.AGENT_ERROR_INVALID_DATA));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(super.toString());
        sb.append(", exception=");
        sb.append(exception);
        sb.append("]");
        return sb.toString();
    }
}
