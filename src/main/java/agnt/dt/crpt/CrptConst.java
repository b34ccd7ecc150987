/*
 * Names the library-path property and the './lib' entry that CrptInfo adds.
 */
package agnt.dt.crpt;

public interface CrptConst {
	String KEY_LIB_PATH = "java.library.path";
	String VAL_LIB_PATH = "./lib";
}
