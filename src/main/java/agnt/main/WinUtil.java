/*
 * Resolves the Windows service name for this agent instance and checks, starts or stops that
 * service through the Sigar Win32 service API. Every public operation derives the name from the
 * configuration through getWindowServiceName. Start and stop both go through doWindowService,
 * which first confirms that the service is registered by scanning the installed service names, and
 * only then opens a handle and acts on it.
 */
package agnt.main;

import agnt.cfg.AgntConfig;
import agnt.cmn.GblCnst;
import agnt.lg.LgUtil;

import java.util.List;

import org.hyperic.sigar.win32.Service;
import org.hyperic.sigar.win32.Win32Exception;

/**
 * 윈도우즈 서비스 관련 유틸리티 클래스 입니다.
 * 
 */
public class WinUtil {

	/**
	 * 윈도우 서비스 이름 반환 함수
	 * @param config 에이전트 환경 설정 클래스
	 */
	public static String getWindowServiceName(AgntConfig config) {

		String ret = GblCnst.WINDOW_SERVICE_NAME;

		String multiNum = config.getMultiNum();

		// A configured multi-instance number gives each instance its own service name, so a number
		// of 2 yields the base name followed by -2, while null keeps the bare base name.
		if (multiNum != null) {
			ret = ret + "-" + multiNum;
		}

		return ret;
	}

	public static void checkWindowService(AgntConfig config) throws Exception {

		String serviceName = getWindowServiceName(config);

		Service service = new Service(serviceName);

		LgUtil.dglogger().debug("ServiceName=[" + serviceName + "], Status=[" + service.getStatusString() + "]");

		service.close();
	}

	public static boolean existWindowService(AgntConfig config) {

		// Off Windows the service enumeration is never attempted and the answer is false.
		if (GblCnst.IS_WINDOWS) {
			// do nothing
		} else {
			return false;
		}

		String serviceName = getWindowServiceName(config);

		try {

			List<?> services = Service.getServiceNames();

			for (int i = 0; i < services.size(); i++) {
				String name = (String) services.get(i);

				// Matching ignores case, so a service registered with different letter case still
				// counts as present.
				if (name.equalsIgnoreCase(serviceName)) {
					LgUtil.dglogger().debug("--> '" + serviceName + "' service is exist!");

					return true;
				}
			}

		} catch (Exception e) {
			// Enumeration failures are only logged, after which the method reports false instead
			// of throwing.
			LgUtil.dglogger().error("", e);
		}

		return false;
	}

	public static boolean startWindowService(AgntConfig config) throws Exception {
		return doWindowService(config, "start");
	}

	public static boolean stopWindowService(AgntConfig config) throws Exception {
		return doWindowService(config, "stop");
	}

	private static boolean doWindowService(AgntConfig config, String svcCmd) throws Exception {

		boolean ret = false;

		String serviceName = getWindowServiceName(config);

		boolean existWinSvc = existWindowService(config);

		// An unregistered service ends the call with false before any Service handle is
		// constructed.
		if (existWinSvc) {
			// do nothing
		} else {
			LgUtil.dglogger().debug("doWindowService: unknown serviceName: [" + serviceName + "]");
			return ret;
		}

		try {
			Service service = new Service(serviceName);

			if ("start".equals(svcCmd)) {
				LgUtil.dglogger().debug("--> starting '" + serviceName + "' service...");
				service.start();
				LgUtil.dglogger().debug("--> start '" + serviceName + "' service ok!");
				ret = true;

			} else if ("stop".equals(svcCmd)) {
				LgUtil.dglogger().debug("--> stopping '" + serviceName + "' service...");

				service.stop();

				LgUtil.dglogger().debug("--> stop '" + serviceName + "' service ok!");
				ret = true;

			} else {
				LgUtil.dglogger().debug("doWindowService: unknown svcCmd: [" + svcCmd + "]");
			}

		} catch (Win32Exception we) {
			// Win32 failures inside this block reach the caller as a SecurityException that keeps
			// the original as its cause.
			throw new SecurityException("doWindowService", we);
		}

		return ret;
	}
}
