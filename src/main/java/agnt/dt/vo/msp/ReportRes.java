/*
 * Builds the reply to a report, tagged "res_report", whose XML body holds just Result and then
 * JobID.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.SendData;

public class ReportRes extends SendData {

	public ReportRes() {
		super();

		setMethod("res_report");
	}

	@Override
	protected void generateXmlBody(LineBuffer buf,
			int userIndex) throws Exception {

		// Both values come from inherited getters.
		XmlUtil.describeElement(buf, "Result", getResult(), null, false);
		
		XmlUtil.describeElement(buf, "JobID", getJobId(), null, false);

	}
}
