/*
 * Shared constants for the session layer: the loopback address, the retry count and delay for
 * stopping a session, the default port and buffer sizes, a session terminator byte, and integer
 * keys for an urgent write, normal writes per message kind, and a read.
 */
package agnt.ss;

public interface SsConst {

	public static final String LOOPBACK_ADDR = "127.0.0.1";
	
	/**
	 * Used together with the delay below: 60 attempts spaced 500 ms apart.
	 */
	public static final int STOP_SESSION_RETRY_CNT = 60;
	
	public static final int STOP_SESSION_RETRY_DELAY_MSEC = 500;

    public static final int DEFAULT_PORT = 80;

	public static final int SAFE_BUF_MARGIN_SIZE = 5;
	
	public static final int DEFAULT_READ_BUF_SIZE = 8192;
	
	public static final int DEFAULT_WRITE_BUF_SIZE = 8192;
	
	public static final int MIN_BYTE_BUF_SIZE = 256;

	
	public static final byte SES_TERMINATOR = 0;
	
	
	/**
	 * Write keys run from 0 to 5 and the read key is 7, so 6 is not assigned here.
	 */
	public static final int SEC_KEY_WRITE_URGENT = 0;
	
	public static final int SEC_KEY_WRITE_NORM_ETC = 1;
	public static final int SEC_KEY_WRITE_NORM_SMS = 2;
	public static final int SEC_KEY_WRITE_NORM_VMS = 3;
	public static final int SEC_KEY_WRITE_NORM_FMS = 4;
	public static final int SEC_KEY_WRITE_NORM_MMS = 5;
	
	public static final int SEC_KEY_READ = 7; 
}
