/*
 * Decides by field name whether a value is protected, and passes values for protected fields
 * through PrivacySecurer: decrypt on reading, encrypt on writing. The protected names come from
 * the set given at construction, but USER_ID never counts as protected. Separately, checkJars puts
 * each .jar file in ./privacy on the system class loader's path, so that later class lookups can
 * find classes inside those jars.
 */
package agnt.secu;

import agnt.lg.LgUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;

import secure.PrivacySecurer;

public class SecureFieldHelper {
	private Set<String> secureFieldSet = null;

	public SecureFieldHelper(Set<String> modifiers) {
		secureFieldSet = modifiers;
	}

	public boolean isSecureField(String field) {
		// USER_ID is rejected before the set is checked, so its value always passes through
		// unchanged, even when the set lists it.
		if("USER_ID".equals(field)) return false;
		// A null or empty set makes every field non-secure.
		if (secureFieldSet != null && secureFieldSet.size() > 0
				&& secureFieldSet.contains(field)) {
			return true;
		} else {
			return false;
		}
	}

	public String getSecureFieldValue(String value, String field)
			throws Exception {
		if (isSecureField(field)) {
			// For a non-secure field, the input is returned as it was given.
			value = PrivacySecurer.decrypt(value);
		}
		return value;
	}

	public String getValueForSecureField(String value, String field)
			throws Exception {
		if (isSecureField(field)) {
			value = PrivacySecurer.encrypt(value);
		}
		return value;
	}
	
	/**
	 * A relative path is resolved against the process working directory.
	 */
	private final static String jarDir = "./privacy";
	
	@SuppressWarnings("rawtypes")
	private static final Class[] parameters =
	  new Class[]{URL.class};
	
	public static void checkJars() {
		try {
			File dfile = new File(jarDir);
			
			LgUtil.dglogger().debug("(checkJars: dfile="+dfile.getAbsolutePath()+")");
			
			File[] files = dfile.listFiles(new FilenameFilter(){
				@Override
				public boolean accept(File dir, String name) {
					// The suffix check is case-sensitive, so a file named X.JAR is skipped.
					return name.endsWith(".jar");
				}
			});
			
			// If the directory is missing, listFiles returns null and the loop throws; the catch
			// below logs that exception instead of passing it on.
			for(File f : files) {
				LgUtil.dglogger().debug("checkJars: f="+f);
				
				addFile(f);
			}
		}catch(Exception e) {
			LgUtil.dglogger().error("checkJars", e);
		}
	}
	
	private static void addFile(File f) throws IOException {
		addURL(f.toURI().toURL());
	}
	
	// Adds the URL to the system class loader via reflection
	private static void addURL(URL u) throws IOException
	  {
	    URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
	    Class<URLClassLoader> sysclass = URLClassLoader.class;
	    try {
	      Method method = sysclass.getDeclaredMethod("addURL",parameters);
	      // URLClassLoader.addURL is protected, so reflective access is switched on before it is
	      // invoked.
	      method.setAccessible(true);
	      method.invoke(sysloader,new Object[]{ u });
	    } catch (Throwable t) {
	      LgUtil.dglogger().error("addURL", t);
	      // checkJars catches this exception, so one jar that fails to load ends the loop for the
	      // files after it.
	      throw new IOException("Error, could not add URL to system classloader");
	    }
	  }
}
