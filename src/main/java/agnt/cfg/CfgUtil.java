package agnt.cfg;

import agnt.cmn.GblCnst;
import agnt.cmn.MsgTypeMap;

public class CfgUtil {

	private static volatile AgntConfig config = null;

	private CfgUtil() {
	}

	/** 마지막으로 읽은 설정, 읽기 전에는 null */
	public static AgntConfig getConfig() {
		return config;
	}

	static void setConfig(AgntConfig newConfig) {
		config = newConfig;
	}

	public static String getSpId(int userIndex) {
		if (userIndex < 0 || userIndex >= GblCnst.CATEGORY_USER.length)
			return null;
		return config.getServiceProviderId(userIndex);
	}

	/** 메시지 유형(1 SMS, 2 VMS, 3 FMS, 4 MMS)별 발송 사용 여부 */
	public static MsgTypeMap<Boolean> getUseMsgs() {
		MsgTypeMap<Boolean> ret = MsgTypeMap.create();
		ret.put(1, config.isUseSms());
		ret.put(2, config.isUseVms());
		ret.put(3, config.isUseFms());
		ret.put(4, config.isUseMms());
		return ret;
	}
}
