/*
 * Fills an UploadRes from an XML reply, taking the trimmed text of the Path and Result children;
 * nothing further is done after receipt.
 */
package agnt.dt.vo.intrnl;

import agnt.dt.XmlUtil;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class UploadResE extends UploadRes {
    @Override
    public void initByXml(Element rootElem, SAXBuilder builder, int userIndex) throws Exception {
        // getChild looks only at direct children of rootElem, so a Path or Result element nested
        // deeper is not found.
        Element elem = rootElem.getChild("Path");
        String  elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setPath(elemVal);

        elem = rootElem.getChild("Result");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setResult(elemVal);
    }

    /**
     * 본 객체에 대하여 이후 처리를 수행한다
     */
    @Override
    public void processAfterRecv(int userIndex) throws Exception {
        // nothing to do
    }
}
