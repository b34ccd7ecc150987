package ext.inst;

/**
 * Constants only; implementing classes can use these names without the InstConst prefix.
 */
public interface InstConst {

	/**
	 * Input Text value
	 */
	public static final int PROP_INPUT_TYPE_NONE   		= 0;
	public static final int PROP_INPUT_TYPE_TEXT   		= 1;
	public static final int PROP_INPUT_TYPE_SELECT 		= 2;
	public static final int PROP_INPUT_TYPE_YN     		= 3;
	
	/**
	 * Input properties value
	 */
	public static final int SUB_PROP_SAVE_NONE  	  	= 1;
	/**
	 * Unlike the input types, save codes start at 1, so none equals 0.
	 */
	public static final int SUB_PROP_SAVE_BY_VAL  	 	= 2;
	public static final int SUB_PROP_SAVE_FORCE   	 	= 3;
	
	/**
	 * Etc. values
	 */
	public static final String EXIT_TOKEN				= "exit";
	
	/**
	 * install Query 수행 제한 시간
	 */
	public static final int INST_QUERY_TIMEOUT_SEC = 20;

}
