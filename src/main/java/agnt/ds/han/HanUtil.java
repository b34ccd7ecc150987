/*
 * Re-encodes strings between Java and a database charset pair. convert turns a string into bytes
 * with one charset and rebuilds it with another, and convertForSet and convertForGet apply convert
 * in opposite directions using a HanCharset's names and default flags. testHangul tries every pair
 * from charsets and logs each result.
 */
package agnt.ds.han;

import agnt.cmn.GblCnst;
import agnt.cmn.StringUtil;
import agnt.lg.LgUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class HanUtil
{
	
	/**
	 * testHangul builds every ordered pair of these names, 11 × 11 = 121 HanCharset instances.
	 */
	public static String charsets[] = { 
		"",
		GblCnst.VM_ENC, 
		GblCnst.OS_ENC, 
		"UTF-8", 
		"MS949", 
		"EUC_KR",
		"Cp1252",
		"KSC5601",
		"ISO8859_1",
		"ASCII",
		"Cp949"
	};

	private HanUtil() { }
	
	public static String convert (String str, String enc, boolean dfltEnc, String dec, boolean dfltDec) throws Exception
	{
		String ret = null;
		
		byte[] bytes;
		if (dfltEnc)
		{
			// A default side uses the platform default charset; a non-default name the JVM does
			// not know makes getBytes or new String throw UnsupportedEncodingException.
			bytes = str.getBytes();
		}
		else
		{
			bytes = str.getBytes(enc);
		}
		
		
		if (dfltDec)
		{
			ret = new String(bytes);
		}
		else
		{
			ret = new String(bytes, dec);
		}
		
		
		
		return ret;
	}
	
	//convert javaStr to db
	public static String convertForSet(String javaStr, HanCharset dbCharset, Logger log)
	{
		if (StringUtil.isNullOrEmpty(javaStr))
			return javaStr;
		
		// With enc MS949 and dec ISO8859_1, the Java string is encoded as MS949 bytes and those
		// bytes are read back as ISO8859_1 text.
		if (dbCharset.isDefaultAll())
			return javaStr;
		
		String ret = null;
		try
		{
			ret = convert(javaStr, dbCharset.getDbEnc(), dbCharset.isDefaultEnc(), 
					dbCharset.getDbDec(), dbCharset.isDefaultDec());
		}
		catch (Exception e)
		{
			// On failure the input is returned unchanged, and a warning is logged only when log is
			// non-null.
			if (log != null)
			{
				log.warn("(convertToDb)" + e.toString());
			}
			
			ret = javaStr;
		}
		
		return ret;
	}
	
	//convert dbStr to java
	public static String convertForGet(String dbStr, HanCharset dbCharset, Logger log)
	{
		if (StringUtil.isNullOrEmpty(dbStr))
			return dbStr;
		
		if (dbCharset.isDefaultAll())
			return dbStr;
		
		String ret = null;
		try
		{
			// The roles are swapped here: bytes are taken with dbDec and decoded with dbEnc, so
			// the MS949/ISO8859_1 example above comes back as the original string.
			ret = convert(dbStr, dbCharset.getDbDec(), dbCharset.isDefaultDec(), 
					dbCharset.getDbEnc(), dbCharset.isDefaultEnc());
		}
		catch (Exception e)
		{
			if (log != null)
			{
				log.warn("(convertFromDb)" + e.toString());
			}
			
			ret = dbStr;
		}
		
		return ret;
	}
	
	public static void testHangul (String hangul)
	{
		List<HanCharset> list = new ArrayList<HanCharset>();
		
		for (int i=0; i<charsets.length; i++)
		{
			for (int j=0; j<charsets.length; j++)
			{
				HanCharset set = new HanCharset(charsets[i], charsets[j]);
				list.add(set);
			}
		}
		
		LgUtil.dglogger().debug("origin: [" + hangul + "]");
		for (HanCharset set : list)
		{
			String dec = convertForSet(hangul, set, LgUtil.dglogger());
			LgUtil.dglogger().debug("[" + set.getDbEnc() + "|" + set.getDbDec() + "]: [" + dec + "]");
		}
	}
	
}
