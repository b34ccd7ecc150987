package agnt.png;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.cmn.UserIndexMap;
import agnt.dt.DataFactory;
import agnt.dt.vo.msp.PingReq;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;
import agnt.main.rtn.SchedJobMngr;
import agnt.ui.UiHelper;

import org.quartz.SchedulerException;

/**
 * 사용자별 Ping 요청 전송 및 유효성 검사를 위한 관리자.
 */
public class PngMngr extends SchedJobMngr
{
	private static PngMngr singleton		= new PngMngr();
	
	public static PngMngr getInstance()
	{
		return singleton;
	}
	
	private PngMngr()
	{
		super("pngMngr");
	}
	
	@Override
	protected boolean prepareJobMngr() throws Exception
	{		
		preparePing();
		return true;
	}
	
	@Override
	protected void startInternal() throws Exception
	{
		if(GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix+".startInternal");
		startPing();
		afterStart(true);
	}
	
	@Override
	protected void pauseInternal() throws Exception
	{
		if(GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix+".pauseInternal");
		resetAll();
		afterPause(true);
	}
	
	@Override
	protected void scheduling() throws SchedulerException
	{
		scheduleRepeatJob(PngJob.class, PngJob.class.getSimpleName(), pingPeriodSec, pingPeriodSec);
	}
	
	/* 구현 부분 */
	// 핑 전송 주기 (초)
	private int pingPeriodSec								= 0;	
	// 핑 응답 최대 허용 횟수, 해당 횟수에 도달하면 세션 종료함. (0 이하는 무제한)
	private int expiredPingLimit							= 0;
	// 유저별 핑 응답 확인용 플래그
	private UserIndexMap<Boolean> checkeds					= UserIndexMap.createWithValue(true);	
	private UserIndexMap<Integer> expireCnts				= UserIndexMap.createWithValue(0);
	
	private void preparePing()
	{
		AgntConfig config = CfgUtil.getConfig();

		config = CfgUtil.getConfig();
		pingPeriodSec = config.getPingPeriodSec();
		expiredPingLimit = config.getExpiredPingLimit();
	}
	
	private void startPing()
	{
		// 핑 처리 정보 출력
		LineBuffer buf = new LineBuffer();
		buf.append("Ping period = ").append(pingPeriodSec).append("secs");
		buf.append(" (Expiration limits : ");
		if(expiredPingLimit > 0)
			buf.append(expiredPingLimit).append("times)");
		else
			buf.append("0-Unlimited)");
		UiHelper.writeMainView(buf.toString());
	}
	
	
	/**
	 * 핑 전송 및 응답 확인을 위한 Job 처리.
	 */
	public void doJobValidatePing()
	{
		int userIndex;
		// 가입자별 핑 응답 확인
		for(int i=0; i<GblCnst.USER_INDEXES.length; i++)		
		{
			userIndex = GblCnst.USER_INDEXES[i];
			if(MngrInfo.getSsMngr().isCompleted(userIndex))
				checkPing(userIndex);
		}
	}
	
	
	/**
	 * 대상 가입자에 대한 핑 전송 및 응답 확인.
	 */
	private void checkPing(int userIndex)
	{
		try
		{
			if(!checkeds.get(userIndex))
			{
				expireCnts.put(userIndex, expireCnts.get(userIndex)+1);
				LgUtil.sslogger().info(logPrefix(userIndex)+": Ping response latency expired.."+"("+expireCnts.get(Integer.valueOf(userIndex))+"/"+expiredPingLimit+")");
				if(expiredPingLimit > 0 && expireCnts.get(userIndex) >= expiredPingLimit)
				{
					// 재접속 처리.
					int delaySec = CmnUtil.getRandomRetryDelaySec(32);
					LgUtil.sslogger().info(logPrefix(userIndex)+": Ping response latency expired, reconnecting...(delay="+delaySec+")");
					MngrInfo.getSsMngr().closeSession(userIndex, delaySec);
					// 재접속 중에 핑 카운터가 증가되지 않도록 초기화.
					reset(userIndex);
				}
				else
				{
					sendPing(userIndex);
					mainlogger().debug(logPrefix(userIndex) + ": ping sended.");
				}
			}
			else
			{
				sendPing(userIndex);
				mainlogger().debug(logPrefix(userIndex) + ": ping sended.");
			}
		}
		catch(Throwable th)
		{
			// 여기서 발생한 error는 일단 계속 진행시킴.
			LgUtil.sslogger().error(logPrefix(userIndex)+".checkPing", th);
		}
	}
	
	
	/**
	 * 대상 가입자에 대한 핑 전송.
	 */
	private void sendPing(int userIndex)
	{
		PingReq pingReq = makePingRequest();
		try
		{
			MngrInfo.getQuMngr().getSendUgntQ(userIndex).offer(pingReq);
			checkeds.put(userIndex, false);
		}
		catch(Exception e)
		{
			// 큐 붙이는 과정에서 exception이 발생하면 log만 남기고 계속 진행시킴.
			LgUtil.sslogger().error(logPrefix(userIndex)+".sendPing", e);
		}
	}
	
	
	/**
	 * 핑 전송 요청 데이터 생성.
	 */
	private PingReq makePingRequest()
	{
		PingReq ret = DataFactory.getPingReqObj();
		ret.setResult(String.valueOf(0));
		return ret;
	}
	
	
	/**
	 * 대상 가입자에 대한 초기화 처리.
	 */
	public void reset(int userIndex)
	{
		checkeds.put(userIndex, true);
		expireCnts.put(userIndex, 0);
	}
	
	
	
	/**
	 * 전체 초기화 처리.
	 */
	private void resetAll()
	{
		for(int i=0; i<GblCnst.USER_INDEXES.length; i++)
			reset(GblCnst.USER_INDEXES[i]);
	}
}
