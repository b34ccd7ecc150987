/*
 * Fetch job built with code 3 that rewrites the MSG_SUBTYPE of each SendRow given to
 * modifySendRow: 21 becomes 20 and 22 becomes 21.
 */
package agnt.std.prod.jrobot.f;

import agnt.cmn.StringUtil;
import agnt.dt.vo.base.SendRow;
import agnt.std.prod.jrobot.base.JrobotFtchJob;

public class JrobotFtchJobF extends JrobotFtchJob {

	public JrobotFtchJobF() {
		super(3);
	}
	
	protected void modifySendRow(SendRow sendRow) {
		String jrobotMsgSubtype = sendRow.get("MSG_SUBTYPE");
		String mcsMsgSubtype = convertMsgSubtype(jrobotMsgSubtype);
		sendRow.put("MSG_SUBTYPE" , mcsMsgSubtype);
	}
	
	private String convertMsgSubtype( String jrobotMsgSubtype ) {
		String ret = null;
		if( "21".equals(jrobotMsgSubtype) ) {
			ret = StringUtil.toString(20);
		}else if( "22".equals(jrobotMsgSubtype) ) {
			ret = StringUtil.toString(21);
		}
		// Any other value, null included, yields null, which modifySendRow then stores as the
		// row's MSG_SUBTYPE.
		return ret;
	}

}
