/*
 * Received transaction data: subclasses fill themselves from an XML root element, then run
 * post-receive processing.
 */
package agnt.dt.vo.base;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public abstract class RecvData extends TranData {

    public abstract void initByXml(Element rootElement, SAXBuilder builder,
            int userIndex) throws Exception;

    public abstract void processAfterRecv(int userIndex) throws Exception;
}
