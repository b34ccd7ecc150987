/*
 * Runs the monitor as a standalone process that takes commands on the configured monitor port.
 * main prepares the shared extension info and reads the port, then quits if a monitor already
 * answers there. Otherwise it registers itself with the monitor from MngrInfo, starts that
 * monitor, and starts listening. A "shutdown" command stops the monitor, and any other text gets
 * an unsupported-command reply. prepare must run before startMonitor so the listen port is set.
 */
package ext.mn;

import agnt.cfg.AgntConfig;
import agnt.cmn.CommandListener;
import agnt.main.MainConst;
import agnt.main.MngrInfo;

import ext.ExtInfo;
import ext.ExtUtil;
import ext.StateResponse;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketException;

import org.slf4j.Logger;

public class MonitorExe extends CommandListener {
	/**
	 * Returns false, with no port set, when ExtInfo preparation fails.
	 */
	public boolean prepare() throws IOException {
		if(ExtInfo.getInstance().prepare() == false) {
			return false;
		}

		AgntConfig config = ExtUtil.getConfig();
		setListenPort(config.getMonitorPort());
		this.config = config;

		return true;
	}

	@Override
	protected Logger mylogger() {
		return ExtUtil.mnlogger();
	}
	
	/**
	 * The monitor gets this listener before it starts, so that stopping the monitor can also stop
	 * this listener.
	 */
	public void startMonitor() throws Exception {
		initListener();
	
		MonitorMain monitor = MngrInfo.getMonitor();
		monitor.setCommandListener(this);
		monitor.start();

		startListener();
	}

	@Override
	protected StateResponse processCommandInternal(String command) {
		MonitorMain monitor = MngrInfo.getMonitor();

		StateResponse response = null;
		try {
			if("shutdown".equals(command)) {
				monitor.stop();

				response = new StateResponse(MainConst.AgentState.STOPPED, "Monitor stopped");
			} else {
				response = new StateResponse("unsupported command: ["+command+"]");
			}
		} catch(Exception e) {
			ExtUtil.mnlogger().error(logPrefix+".processCommand" , e);

			response = new StateResponse(e.getMessage());
		}

		return response;
	}

	public static void main(String[] args) throws Exception {
		MonitorExe me = new MonitorExe();
		if(!me.prepare()) {
			ExtUtil.mnlogger().info("--> Fail to preparing Monitor.");
			return;
		}

		ExtUtil.mnlogger().debug("================================================");

		// This first check happens before binding. The BindException case below covers a port
		// taken after the check, and the [1] and [2] tags in the log tell the two apart.
		if(me.isAlreadyRunning(ExtUtil.mnlogger())) {
			ExtUtil.mnlogger().info("--> Monitor is ALREADY running.[1] ("+me.getListenPort()+")");

			return;
		}

		try {
			me.startMonitor();
		} catch(BindException be) {
			ExtUtil.mnlogger().info("--> Monitor is ALREADY running.[2] ("+me.getListenPort()+")");
		} catch(SocketException se) {
			// A socket error during an ordered stop is expected and only logged at debug level.
			if(me.isStopping()) {
				ExtUtil.mnlogger().debug("MonitorExe stopped.");
			} else {
				ExtUtil.mnlogger().error("MonitorExe" , se);
			}
		} catch(Exception e) {
			ExtUtil.mnlogger().error("MonitorExe" , e);
		} finally {
			// Runs on every exit from the try, including after a bind failure.
			me.shutdownForcely();
		}

		ExtUtil.mnlogger().debug("================================================");
	}
}
