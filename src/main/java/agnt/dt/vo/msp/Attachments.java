/*
 * Groups attachments on top of SeqOrderMap and adds helpers that collect each attachment's file or
 * storage URL. The values are taken from the underlying map in that map's iteration order. Both
 * helpers return null, not an empty list, when the collection is empty. The list holds a null
 * entry for any attachment that has no file or URL.
 */
package agnt.dt.vo.msp;

import agnt.cmn.SeqOrderMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Attachments extends SeqOrderMap<Attachment> {

    public Attachments() {
    }

    public List<File> getFiles() {
        List<File> ret = null;

        if (this.size() > 0) {
            ret = new ArrayList<File>();
            for (Attachment attachment : this.getMap().values()) {
                ret.add(attachment.getFile());
            }
            return ret;
        }

        return ret;
    }

    public List<String> getStrgUrls() {
        List<String> ret = null;

        if (this.size() > 0) {
            ret = new ArrayList<String>();
            for (Attachment attachment : this.getMap().values()) {
                ret.add(attachment.getStrgUrl());
            }
            return ret;
        }

        return ret;
    }

    @Override
    public String toString() {
        String LINE_END = System.getProperty("line.separator");

        StringBuilder retValue = new StringBuilder();
        // The parent's text is wrapped, and the closing parenthesis goes on a new line.
        retValue.append("Attachments (").append(super.toString()).append(LINE_END).append(")");

        return retValue.toString();
    }
}
