/*
 * Replies to an arrive-message request under the method name "res_arrive_message". It writes
 * Result and then JobID from the inherited fields.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.SendData;

/**
 * <code>
 * <Result>처리결과</Result>
 * <JobID>Job ID</JobID>
 * </code>
 */
public class ArriveMessageRes extends SendData {
    public ArriveMessageRes() {
        this.setMethod("res_arrive_message");
    }

    @Override
    protected void generateXmlBody(LineBuffer buf, int userIndex) throws Exception {
        XmlUtil.describeElement(buf, "Result", this.getResult(), null, false);
        XmlUtil.describeElement(buf, "JobID", this.getJobId(), null, false);
    }
}
