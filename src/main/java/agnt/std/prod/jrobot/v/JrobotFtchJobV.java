/*
 * Fetch job built with code 2 that rewrites the MSG_SUBTYPE of each SendRow given to
 * modifySendRow, mapping 1, 2, 3 and 4 onto 30, 31, 32 and 33.
 */
package agnt.std.prod.jrobot.v;

import agnt.cmn.StringUtil;
import agnt.dt.vo.base.SendRow;
import agnt.std.prod.jrobot.base.JrobotFtchJob;

public class JrobotFtchJobV extends JrobotFtchJob {

	public JrobotFtchJobV() {
		super(2);
	}
	
	protected void modifySendRow(SendRow sendRow) {
		String jrobotMsgSubtype = sendRow.get("MSG_SUBTYPE");
		String mcsMsgSubtype = convertMsgSubtype(jrobotMsgSubtype);
		sendRow.put("MSG_SUBTYPE" , mcsMsgSubtype);
	}
	
	private String convertMsgSubtype( String jrobotMsgSubtype ) {
		String ret = null;
		if( "1".equals(jrobotMsgSubtype) ) {
			ret = StringUtil.toString(30);
		}else if( "2".equals(jrobotMsgSubtype) ) {
			ret = StringUtil.toString(31);
		}else if( "3".equals(jrobotMsgSubtype) ) {
			ret = StringUtil.toString(32);
		}else if( "4".equals(jrobotMsgSubtype) ) {
			ret = StringUtil.toString(33);
		}
		// Any other value, null included, yields null, which then replaces the row's MSG_SUBTYPE.
		return ret;
	}

}
