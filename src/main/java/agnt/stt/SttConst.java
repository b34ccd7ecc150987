/*
 * Empty constants interface for the statistics package.
 */
package agnt.stt;

public interface SttConst {

}
