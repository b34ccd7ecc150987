package agnt.std.prod.imo.s;

import agnt.dt.vo.base.SendRow;
import agnt.std.ftch.BaseStdFtchJob;

// TYPE 이 1 이면 메세지의 첫 공백 앞부분을 CALLBACK_URL 로 분리하고,
// 나머지를 SMS_MSG 로 설정한다.
public class ImoFtchJobS extends BaseStdFtchJob {
	
	public ImoFtchJobS() {
		super(1);
	}

	@Override
	protected void modifySendRow(SendRow sendRow) {
		
		String msgType = sendRow.get("TYPE");
		
		if ("1".equals(msgType) == true) {
			
			String msgval = sendRow.get("SMS_MSG");
			
			String[] msgary = msgval.split("\\p{Space}", 2);
			
			if (msgary.length == 2) {
				sendRow.put("CALLBACK_URL", msgary[0]);
				sendRow.put("SMS_MSG", msgary[1]);
			}
		}
	}
}
