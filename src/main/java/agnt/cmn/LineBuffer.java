/*
 * Wraps a StringBuilder for building multi-line text. Each append returns this so calls chain, and
 * the appendln forms add GblCnst.LINE_END after the value.
 */
package agnt.cmn;

public class LineBuffer {
    
    private StringBuilder buf = null;
    
    public LineBuffer(){
        buf = new StringBuilder();
    }
    
    public LineBuffer append(String s) {
        buf.append(s);
        return this;
    }
    
    public LineBuffer append(Object o) {
    	buf.append(o);
    	return this;
    }
    
    public LineBuffer appendln(String s) {
        buf.append(s).append(GblCnst.LINE_END);
        return this;
    }
    
    public LineBuffer appendln(Object o) {
    	buf.append(o).append(GblCnst.LINE_END);
    	return this;
    }
    
    public LineBuffer appendln() {
        buf.append(GblCnst.LINE_END);
        return this;
    }
    
    public String toString() {
        return buf.toString();
    }
    
    /**
     * Truncating to a shorter length drops trailing text, such as a final line end; clear() is the
     * same as setLength(0).
     */
    public void setLength(int newLength) {
    	buf.setLength(newLength);
    }
    
    public int length() {
    	return buf.length();
    }
    
    public void clear() {
    	buf.setLength(0);
    }
}
