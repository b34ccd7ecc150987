/*
 * Reads the Result and Time elements directly under the root into the inherited fields. After
 * receipt it passes itself and the user index to afterAuth on the manager returned by
 * MngrInfo.getSsMngr.
 */
package agnt.dt.vo.msp;

import agnt.dt.XmlUtil;
import agnt.main.MngrInfo;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class AuthResE extends AuthRes {
    @Override
    public void initByXml(Element rootElem, SAXBuilder builder, int userIndex) throws Exception {
        Element elem = rootElem.getChild("Result");
        String  elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setResult(elemVal);

        elem = rootElem.getChild("Time");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setTime(elemVal);
    }

    @Override
    public void processAfterRecv(int userIndex) throws Exception {
        MngrInfo.getSsMngr().afterAuth(this, userIndex);
    }
}
