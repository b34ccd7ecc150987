/*
 * Picks a row mapper by testing the message type against the SMS, VMS, FMS and MMS predicates in
 * that order, with the first match winning. It calls init on the chosen mapper and returns null
 * when none matches.
 */
package agnt.dt.rm;

import agnt.dt.DtUtil;

public class RowMapperFactory {
	public static ARowMapper createRowMapper(int messageType) {
		ARowMapper ret = null;
		if (DtUtil.isSmsMessage(messageType) == true) {
			ret = new RowMapperS(messageType);
		}
		else if (DtUtil.isVmsMessage(messageType) == true) {
			ret = new RowMapperV(messageType);
		}
		else if (DtUtil.isFmsMessage(messageType) == true) {
			ret = new RowMapperF(messageType);
		}
		else if (DtUtil.isMmsMessage(messageType) == true) {
			ret = new RowMapperM(messageType);
		}
		if (ret != null) {
			ret.init();
		}
		return ret;
	}

}
