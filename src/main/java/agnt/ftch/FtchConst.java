/*
 * Four compile-time int constants, usable by any implementing class without qualification.
 */
package agnt.ftch;

public interface FtchConst {
	public final static int DEFAULT_CHECK_PERIOD_SEC = 170;
	public final static int TASK_SKIP_LEADED_CNT_LIMIT = 120;
	public final static int MULTIPLE_CONST_FOR_WAIT = 3;
	public final static int MULTIPLE_CONST_FOR_WAIT_TABLEQ = 20;
}
