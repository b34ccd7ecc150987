/*
 * Builds the SQL helper for one message type and initializes it before returning it.
 */
package agnt.main.qry;

import agnt.dt.DtUtil;
import agnt.data.sql.FaxSql;
import agnt.data.sql.MessageQueryBuilder;
import agnt.data.sql.MmsSql;
import agnt.data.sql.ReportDetailSql;
import agnt.data.sql.SmsSql;

public class QueryFactory
{
	
	public static MessageQueryBuilder createQueries(int messageType)
	{
		MessageQueryBuilder ret = null;
		// Checks run in the order SMS, VMS, FMS, MMS and the first match wins; VMS gets
		// ReportDetailSql, and an unmatched type returns null without init.
		if(DtUtil.isSmsMessage(messageType))
			 ret = new SmsSql();
		else if(DtUtil.isVmsMessage(messageType))
			ret = new ReportDetailSql();	 
		else if(DtUtil.isFmsMessage(messageType))
			ret = new FaxSql(); 
		else if(DtUtil.isMmsMessage(messageType))
			ret = new MmsSql(); 
			
		if(ret != null)
			ret.init();
		
		return ret;
	}
	
	
}
