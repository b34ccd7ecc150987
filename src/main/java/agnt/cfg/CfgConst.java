package agnt.cfg;

import java.io.File;

import agnt.cmn.CmnConst;
import agnt.main.AgntOption;

public interface CfgConst {

	/** 설정 이름 */
	public static final String CONFIG_NAME = "agent";
	/** 설정 파일 이름 (./config/ 아래) */
	public static final String CONFIG_FILENAME = CONFIG_NAME + "_config.xml";

	/** 사용자 카테고리 : [0] 주, [1] 보조 (userIndex) */
	public static final String[] CATEGORY_USER = { "USER", "USER_SUB" };
	/** MAS 카테고리 : [masNum - 1] */
	public static final String[] CATEGORY_MAS = { "MAS1", "MAS2" };

	/** Agent 명령(health) 포트 */
	public static final int DEFAULT_HEALTH_PORT = AgntOption.AGNT_PORT;
	/** Monitor 포트 */
	public static final int DEFAULT_MONITOR_PORT = DEFAULT_HEALTH_PORT - 1;
	/** DB 최대 연결 수 */
	public static final int DEFAULT_DB_MAX_CONN = AgntOption.getMaxDbConn();

	/** Agent/Monitor 를 띄우는 java 실행 파일 */
	public static final String DEFAULT_JAVA_EXE = CmnConst.JAVA_BIN_DIR + File.separator + "java";

	/** 개인정보 암호화 필드 (쉼표로 구분) */
	public static final String DEFAULT_PRIVACY_SECURE_FIELD = "DEST_INFO";
}
