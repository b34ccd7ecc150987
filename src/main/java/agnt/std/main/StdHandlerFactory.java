/*
 * Picks the product handler for the configured std type and keeps it in a static field, so later
 * calls return the same instance. An unmatched type, including "new" and "mapo", leaves the field
 * null, so every call repeats the lookup and returns null.
 */
package agnt.std.main;

import agnt.cfg.CfgUtil;
import agnt.std.prod.dw.DwHandler;
import agnt.std.prod.dwksd.DwKsdHandler;
import agnt.std.prod.emma.EmmaHandler;
import agnt.std.prod.imo.ImoHandler;
import agnt.std.prod.jrobot.JrobotHandler;
import agnt.std.prod.ss.SsHandler;

public class StdHandlerFactory {

	private static StdHandler handler = null;

	public static StdHandler getStdHandler() {
		if (handler == null) {
			String stdType = CfgUtil.getConfig().getStdType();
			if ("emma".equals(stdType)) {
				handler = new EmmaHandler();
			} else if ("imo".equals(stdType)) {
				handler = new ImoHandler();
			} else if ("jrobot".equals(stdType)) {
				handler = new JrobotHandler();
			} else if ("dw".equals(stdType)) {
				handler = new DwHandler();
			} else if ("dwksd".equals(stdType)) {
				handler = new DwKsdHandler();
			} else if ("ss".equals(stdType)) {
				handler = new SsHandler();
			}
		}
		return handler;
	}

}
