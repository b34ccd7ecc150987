/*
 * Entry point that starts the agent behind a command listener on the health port and answers text
 * commands sent to it. main calls prepare, optionally checks the pid file, and quits when another
 * instance already answers on the port. Otherwise startAgent opens the listener, starts AgentMain,
 * then begins listening. Whatever happens, the finally block forces the listener shut down.
 */
package agnt.main;

import agnt.cfg.AgntConfig;
import agnt.cmn.CmnUtil;
import agnt.cmn.CommandListener;

import ext.ExtInfo;
import ext.ExtUtil;
import ext.StateResponse;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketException;

import org.slf4j.Logger;

public class AgentExe extends CommandListener
{
	/**
	 * Returns false when the extension setup says not to continue; otherwise the listen port and
	 * the config field come from the loaded configuration.
	 */
	public boolean prepare() throws IOException
	{
		boolean continuing = ExtInfo.getInstance().prepare();
		if (!continuing) return false;
		
		AgntConfig config = ExtUtil.getConfig();
		setListenPort(config.getHealthPort());
		
		this.config = config;
		return true;
	}
	
	@Override
	protected Logger mylogger()
	{
		return ExtUtil.dglogger();
	}

	/**
	 * The listener is initialised before the agent starts so the agent can be handed this instance
	 * for stopping it later.
	 */
	public void startAgent() throws Exception
	{
		initListener();
		
		ExtUtil.dglogger().debug(logPrefix + ".startAgent-1");

		AgentMain agent = MngrInfo.getAgent();
		agent.setCommandListener(this);
		agent.start();
		
		ExtUtil.dglogger().debug(logPrefix + ".startAgent-2");

		startListener();
	}

	/**
	 * shutdown stops the agent on another thread and waits 200 ms so the reported state can
	 * already reflect it. echo returns an empty response. Any exception is logged and null is
	 * returned.
	 */
	@Override
	protected StateResponse processCommandInternal(String command)
	{
		AgentMain agent = MngrInfo.getAgent();

		StateResponse response = null;
		try
		{
			if ("shutdown".equals(command))
			{
				agent.stopAsync();
				CmnUtil.delay(200);
				response = MainUtil.getStateResponse(agent.getAgentState());
			}
			else if ("status".equals(command))
			{
				response = MainUtil.getStateResponse(agent.getAgentState());
			}
			else if ("startup".equals(command))
			{
				// 에이젼트가 띄어진 상태에서는 명령을 받을수 없으므로 상태만 보고한다.
				response = MainUtil.getStateResponse(agent.getAgentState());
			}
			else if ("echo".equals(command))
			{
				response = new StateResponse(null, (String) null);
			}
			else
			{
				response = new StateResponse("unsupported command: [" + command + "]");
			}
		}
		catch (Exception e)
		{
			ExtUtil.dglogger().error(logPrefix + ".processCommand", e);
		}

		return response;
	}

	@Override
	protected void doAfterShutdown()
	{
		// 모든 매니저를 stop한다.
		MngrInfo.stopAllMngrs();
	}
	
	public static void main(String[] args) throws Exception
	{
		AgentExe ae = new AgentExe();
				
		boolean continuing = ae.prepare();
		if (!continuing)
		{
			ExtUtil.sslogger().info("--> Fail to preparing Agent.");
			return;
		}
		
		ExtUtil.dglogger().debug("================================================");

		// The pid check result is only logged; it never stops startup.
		if (AgntOption.isUseCheckPidFile())
		{
			MainUtil.registerPidAdjuster();
			boolean checkRslt = MainUtil.checkPidFile();
			if (!checkRslt)
			{
				ExtUtil.dglogger().debug("[checkPidFile] Agent is ALREADY running.");
			}
			else
			{
				ExtUtil.dglogger().debug("[checkPidFile] clear!");
			}			
		}
		
		boolean isAlreadyRunning = ae.isAlreadyRunning(ExtUtil.sslogger());
		if (isAlreadyRunning)
		{
			ExtUtil.sslogger().info("--> Agent is ALREADY running.[1] (" + ae.getListenPort() + ")");
			return;
		}

		try
		{
			ae.startAgent();
		}
		catch (BindException be)
		{
			// A bind failure means the port is taken, which is read as another agent already
			// running.
			ExtUtil.sslogger().info("--> Agent is ALREADY running.[2] (" + ae.getListenPort() + ")");
		}
		catch (SocketException se)
		{
			// A socket error while a stop was requested is expected and only logged at debug
			// level.
			boolean stopping = ae.isStopping();
			if (stopping) ExtUtil.sslogger().debug("AgentExe stopped.");
			else ExtUtil.sslogger().error("AgentExe", se);
		}				
		catch (Exception e)
		{
			ExtUtil.sslogger().error("AgentExe", e);
		}
		finally
		{
			ae.shutdownForcely();
		}

		ExtUtil.dglogger().debug("================================================");
	}
}
