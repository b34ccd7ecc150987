/*
 * Authentication request sent under the method name "req_auth". generateXmlBody writes one
 * ServiceProviderID element from the value given to setServiceProviderId.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.SendData;

public class AuthReq extends SendData {
    private String serviceProviderId = null;

    public AuthReq() {
        setMethod("req_auth");
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    @Override
    protected void generateXmlBody(LineBuffer buf, int userIndex) throws Exception {
        // The id is passed as is, even when null. How a null value is written depends on
        // XmlUtil.describeElement.
        XmlUtil.describeElement(buf, "ServiceProviderID", this.getServiceProviderId(), null, false);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", serviceProviderId=");
        builder.append(this.serviceProviderId);
        builder.append("]");
        return builder.toString();
    }
}
