/*
 * Abstract base for convert responses that fixes the method name to res_convert and holds the
 * Path, FileSize and PageCount values as strings. toString appends them after the superclass
 * fields.
 */
package agnt.dt.vo.msp;

import agnt.dt.vo.base.ServerJobRes;

/**
 * [convert/res_convert common object]
 */
abstract class ConvertRes extends ServerJobRes {
    private String path = null;       // <Path>...</Path>
    /**
     * Size and page count stay raw strings; no numeric parsing or range check happens in this
     * class.
     */
    private String fileSize = null;   // <FileSize>...</FileSize>
    private String pageCount = null;  // <PageCount>...</PageCount>

    /**
     * The package-private constructor limits subclasses to this package.
     */
    ConvertRes() {
        setMethod("res_convert");
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String toString() {
        // A field that was never set prints as "null" here.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", path=");
        builder.append(this.path);
        builder.append(", fileSize=");
        builder.append(this.fileSize);
        builder.append(", pageCount=");
        builder.append(this.pageCount);
        builder.append("]");
        return builder.toString();
    }
}
