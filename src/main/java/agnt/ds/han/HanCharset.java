/*
 * Holds a database's pair of charset names, one for encoding and one for decoding, along with
 * flags that say whether each name is blank or matches GblCnst.VM_ENC ignoring case. parse builds
 * an instance from text such as "EUC_KR|ISO8859_1", and HanUtil reads the names and flags to
 * decide whether and how to convert.
 */
package agnt.ds.han;

import agnt.cmn.GblCnst;
import agnt.cmn.StringUtil;

//see HanDataSource

public class HanCharset
{
	private String dbEnc = null;
	private String dbDec = null;
	
	private boolean isDefaultEnc = false;

	private boolean isDefaultDec = false;
	
	public final static String DELIMITER = "|";
	public final static String REGEX_DELIMITER = "\\|"; //for String::split
	
	public HanCharset (String dbEnc, String dbDec)
	{
		this.dbEnc = dbEnc;
		this.dbDec = dbDec;
		
		// The flags are fixed at construction; a null or empty name counts as default, so convert
		// uses the no-argument getBytes or String constructor for that side.
		if (StringUtil.isNullOrEmpty(dbEnc))
			isDefaultEnc = true;
		else
			isDefaultEnc = (GblCnst.VM_ENC.equalsIgnoreCase(dbEnc));
		
		if (StringUtil.isNullOrEmpty(dbDec))
			isDefaultDec = true;
		else
			isDefaultDec = (GblCnst.VM_ENC.equalsIgnoreCase(dbDec));
	}
	
	public String getDbEnc ()
	{
		return dbEnc;
	}
	
	public String getDbDec ()
	{
		return dbDec;
	}
	
	public boolean isDefaultEnc ()
	{
		return isDefaultEnc;
	}
	
	public boolean isDefaultDec ()
	{
		return isDefaultDec;
	}
	
	public boolean isDefaultAll ()
	{
		if (isDefaultEnc && isDefaultDec)
			return true;
		else
			return false;
	}
	
	//format: "<enc>|<dec>"
	public static HanCharset parse (String dbCharset)
	{
		String dbEnc = null;
		String dbDec = null;
		
		if (!StringUtil.isNullOrEmpty(dbCharset))
		{
			String[] sary = dbCharset.split(REGEX_DELIMITER);
			
			// Text with no delimiter, such as "MS949", sets only dbEnc; dbDec stays null and so
			// counts as default.
			if (sary.length > 0)
				dbEnc = sary[0].trim();
			
			if (sary.length > 1)
				dbDec = sary[1].trim();
		}
		
		return new HanCharset(dbEnc, dbDec);
	}
	
	public String toString ()
	{
		StringBuilder retValue = new StringBuilder();
		
		retValue.append("HanCharset (")
			.append("dbEnc=[").append(dbEnc).append("], ")
			.append("dbDec=[").append(dbDec).append("]")
			.append(")");
		
		return retValue.toString();
	}
}
