/*
 * Shared default counts and millisecond delays for the standard-table queues.
 */
package agnt.std.qu;

public interface StdQuConst {
    public static final int DEFAULT_STD_HANDLE_SIZE          = 1000;
    public static final int DEFAULT_STD_IDLE_DELAY_MSEC      = 1000;
    public static final int DEFAULT_STD_TMLOG_THRESHOLD_MSEC = 20;
}
