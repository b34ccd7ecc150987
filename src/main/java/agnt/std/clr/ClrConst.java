/*
 * Clear-mode codes matched against the configured clear mode: none, all, and success-only.
 */
package agnt.std.clr;

public interface ClrConst {
	
	public static final String CLR_MODE_NONE = "N";
	
	public static final String CLR_MODE_ALL = "A";
	
	public static final String CLR_MODE_SUCC_ONLY = "S";
	
}
