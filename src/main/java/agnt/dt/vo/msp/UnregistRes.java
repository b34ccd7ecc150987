/*
 * Builds the reply to an unregister request: the constructor sets its method name, and the XML
 * body holds only the Result element.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.SendData;

public class UnregistRes extends SendData {
	
	public UnregistRes() {
		setMethod("res_unregist");
	}

	@Override
	protected void generateXmlBody(LineBuffer buf, int userIndex) throws Exception {
		XmlUtil.describeElement(buf, "Result", getResult(), null, false);
	}

}
