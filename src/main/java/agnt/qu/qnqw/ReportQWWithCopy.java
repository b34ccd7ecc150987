/*
 * Extends ReportQW, passing the message type up to the parent and overriding item processing so it
 * returns zero without reading the list.
 */
package agnt.qu.qnqw;

import agnt.dt.vo.base.TranData;

import java.util.List;

public class ReportQWWithCopy extends ReportQW {
	public ReportQWWithCopy(int messageType) {
		super(messageType);
	}

	@Override
	protected int processItems(List<TranData> itemList) throws Exception {
		return 0;
	}
}
