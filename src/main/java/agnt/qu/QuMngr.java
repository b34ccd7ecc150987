/*
 * Creates, registers and drives the agent's queues through one eagerly built instance. Preparation
 * first builds single etc-send, receive, attach and download queues. It then builds send, request,
 * report and arrive queues per message type, urgent-send and read queues per user index, and std
 * table queues when the configured std type enables them. Each queue is recorded by name in allQs
 * and, if workable, also in allWorkableQs; start, stop, pause and health checks loop over that
 * workable map. AgntOption.isUse1QForDb picks the single-table or per-table variant of report,
 * arrive and std queues, and the offer methods read that flag again on every call.
 */
package agnt.qu;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.cmn.MsgTypeMap;
import agnt.cmn.UserIndexMap;
import agnt.dt.vo.base.TranData;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.main.AgntOption;
import agnt.main.rtn.JobMngr;
import agnt.main.rtn.Statable;
import agnt.qu.base.ItemQueue;
import agnt.qu.base.WorkableItemQueue;
import agnt.qu.qnqw.Arrive1Q;
import agnt.qu.qnqw.ArriveQ;
import agnt.qu.qnqw.AttachQ;
import agnt.qu.qnqw.DownloadQ;
import agnt.qu.qnqw.ReadQ;
import agnt.qu.qnqw.RecvQ;
import agnt.qu.qnqw.Report1Q;
import agnt.qu.qnqw.ReportQ;
import agnt.qu.qnqw.RequestQ;
import agnt.qu.qnqw.SendEtcQ;
import agnt.qu.qnqw.SendQ;
import agnt.qu.qnqw.SendUgntQ;
import agnt.std.dt.base.StdTableData;
import agnt.std.main.StdHandler;
import agnt.std.main.StdHandlerFactory;
import agnt.std.main.StdUtil;
import agnt.std.qu.StdTable1Q;
import agnt.std.qu.StdTableQ;

import java.util.HashMap;
import java.util.Map;

/**
 * 큐 관리를 위한 최상위 매니저 객체.
 */
public class QuMngr extends JobMngr
{
	/**
	 * Built at class load; the private constructor leaves getInstance as the only way to reach a
	 * QuMngr.
	 */
	private static QuMngr singleton		= new QuMngr();
	
	public static QuMngr getInstance()
	{
		return singleton;
	}
	
	private QuMngr()
	{
		super("quMngr");
	}
	
	@Override
	protected boolean prepareJobMngr() throws Exception
	{
		// Queues are built here, not in the constructor, so configuration is read only when the
		// manager is prepared.
		prepareQueues();
		return true;
	}
	
	@Override
	protected void startInternal() throws Exception
	{
		if(GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix+".startInternal");
		// afterStart(true) is reached only after the loop has called start on every workable
		// queue.
		startQueues();
		afterStart(true);
	}
	
	@Override
	protected void stopInternal() throws Exception
	{
		if(GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix+".stopInternal");
		// afterStop runs only after stop(true) has been called on each workable queue.
		stopQueues();
		afterStop(true);
	}
	
	@Override
	protected void pauseInternal() throws Exception
	{
		if(GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix+".pauseInternal");
		pauseQueues();
		afterPause(true);
	}
	
	
	/* 구현 부분 */
	private boolean useStd									= false;
	/**
	 * Filled for every message type, but these queues get no initQueue call here, unlike the
	 * request queues.
	 */
	private MsgTypeMap<SendQ> sendQs						= MsgTypeMap.create();
	// 기타 전송 처리를 위한 큐
	private SendEtcQ sendEtcQ								= null;
	// 수신메시지 처리를 위한 큐
	private RecvQ recvQ										= null;
	/**
	 * One urgent-send queue per entry in GblCnst.USER_INDEXES, also created without initQueue.
	 */
	private UserIndexMap<SendUgntQ> sendUgntQs				= UserIndexMap.create();
	private UserIndexMap<ReadQ> readQs						= UserIndexMap.create();
	private MsgTypeMap<RequestQ> reqQs						= MsgTypeMap.create();
	// 성공 메시지 리포트를 위한 큐 (테이블별 db 처리)
	private MsgTypeMap<ReportQ> rptQs						= MsgTypeMap.create();
	// 성공 메시지 리포트를 위한 큐 (단일 테이블 db 처리)
	private MsgTypeMap<Report1Q> rpt1Qs						= MsgTypeMap.create();
	// 수신메시지 리포트를 위한 큐 (테이블별 db 처리)
	private MsgTypeMap<ArriveQ> arrvQs						= MsgTypeMap.create();
	// 수신메시지 리포트를 위한 큐 (단일 테이블 db 처리)
	private MsgTypeMap<Arrive1Q> arrv1Qs					= MsgTypeMap.create();
	// 첨부파일 처리를 위한 큐	
	private AttachQ atchQ									= null;
	// 다운로드처리를 위한 큐	
	private DownloadQ dnQ									= null;
	
	/**
	 * Registry keyed by queue name; registering a second queue with the same name replaces the
	 * first in both maps.
	 */
	private Map<String, ItemQueue<?>> allQs					= new HashMap<String, ItemQueue<?>>();	
	/**
	 * Subset of allQs that the lifecycle loops and checkHealth iterate; plain ItemQueues are only
	 * counted by getLogString.
	 */
	private Map<String, WorkableItemQueue<?>> allWorkableQs	= new HashMap<String, WorkableItemQueue<?>>();
	
	// 첨부파일 처리를 위한 스레드 개수
	private int attachWorkerNum							= 1;
	
	/**
	 * Public, so queues built outside this class can also join the registry; a WorkableItemQueue
	 * is then started, stopped, paused and health-checked with the rest.
	 */
	public void registerQueue(ItemQueue<?> queue)
	{
		allQs.put(queue.getName(), queue);
		
		if(queue instanceof WorkableItemQueue)
			allWorkableQs.put(queue.getName(), (WorkableItemQueue<?>)queue);
	}
	
	
	private void prepareQueues()
	{
		AgntConfig config = CfgUtil.getConfig();
		// Read before AttachQ and DownloadQ are constructed, since both take it as their worker
		// count.
		attachWorkerNum = config.getAttachWorkerNum();
		
		// SendEtcQ is registered without an initQueue call, unlike the receive, attach and
		// download queues.
		sendEtcQ = new SendEtcQ();
		registerQueue(sendEtcQ);
		recvQ = new RecvQ();
		recvQ.initQueue();
		registerQueue(recvQ);
		atchQ = new AttachQ(attachWorkerNum);
		atchQ.initQueue();
		registerQueue(atchQ);
		dnQ = new DownloadQ(attachWorkerNum);
		dnQ.initQueue();
		registerQueue(dnQ);
		prepareQueuesByMessageType();
		prepareQueuesByUserIndex();
		
		// Std queues are prepared last and go into the same registry, so they join the start and
		// stop loops.
		useStd = StdUtil.isUseStd(config.getStdType());
		if(useStd)
			prepareStdQueues();
	}
	
	
	private void prepareQueuesByMessageType()
	{
		for(int messageType : GblCnst.MSGTYPES)		
		{
			SendQ sendQ = new SendQ(messageType);
			// 전송큐에 대한 초기화는 SsMngr에서 수행.
			sendQs.put(messageType, sendQ);
			registerQueue(sendQ);
			
			RequestQ reqQ = new RequestQ(messageType);
			reqQ.initQueue();
			reqQs.put(messageType, reqQ);
			registerQueue(reqQ);
			
			// Only one report variant is built per type, so with the flag true rptQs gets no
			// entries, and with it false rpt1Qs gets none.
			if(AgntOption.isUse1QForDb())
			{
				Report1Q rpt1Q = new Report1Q(messageType);
				rpt1Q.initQueue();
				rpt1Qs.put(messageType, rpt1Q);
				registerQueue(rpt1Q);
			}
			else
			{
				ReportQ rptQ = new ReportQ(messageType);
				rptQ.initQueue();
				rptQs.put(messageType, rptQ);
				registerQueue(rptQ);
			}
			
			// 수신메시지 리포트 큐는 메시지 타입 1, 3에만 생성
			if(messageType == 1 || messageType == 3)
			{
				if(AgntOption.isUse1QForDb())
				{
					Arrive1Q arrv1Q = new Arrive1Q(messageType);
					arrv1Q.initQueue();
					arrv1Qs.put(messageType, arrv1Q);
					registerQueue(arrv1Q);
				}
				else
				{
					ArriveQ arrvQ = new ArriveQ(messageType);
					arrvQ.initQueue();
					arrvQs.put(messageType, arrvQ);
					registerQueue(arrvQ);
				}
			}
		}
	}
	
	
	private void prepareQueuesByUserIndex()
	{
		// userIdx_XX 별 큐 생성
		for(int userIndex : GblCnst.USER_INDEXES)
		{
			SendUgntQ sendUgntQ = new SendUgntQ(userIndex);			
			sendUgntQs.put(userIndex, sendUgntQ);
			registerQueue(sendUgntQ);
			
			ReadQ readQ = new ReadQ(userIndex);
			readQ.initQueue();
			readQs.put(userIndex, readQ);
			registerQueue(readQ);
		}
	}
	
	
	private void startQueues()
	{
		// Iteration follows HashMap order, so queues start in no fixed sequence.
		for(WorkableItemQueue<?> queue : allWorkableQs.values())
			queue.start();
	}
	
	
	private void stopQueues()
	{
		for(WorkableItemQueue<?> queue : allWorkableQs.values())
			queue.stop(true);
	}
	
	
	private void pauseQueues()
	{
		// ReadQ instances are left unpaused while every other workable queue is paused.
		for(WorkableItemQueue<?> queue : allWorkableQs.values())
			if(!(queue instanceof ReadQ))
				queue.pause();
	}	
	
	
	public SendQ getSendQ(int messageType)
	{
		return sendQs.get(messageType);
	}
	
	
	public SendUgntQ getSendUgntQ(int userIndex)
	{
		return sendUgntQs.get(userIndex);
	}
	
	
	public SendEtcQ getSendEtcQ()
	{
		return sendEtcQ;
	}
	
	
	public ReadQ getReadQ(int userIndex)
	{
		return readQs.get(userIndex);
	}
	
	
	public RecvQ getRecvQ()
	{
		return recvQ;
	}
	
	
	public RequestQ getReqQ(int messageType)
	{
		return reqQs.get(messageType);
	}
	
	
	private ReportQ getRptQ(int messageType)
	{
		return rptQs.get(messageType);
	}
	
	
	private Report1Q getRpt1Q(int messageType)
	{
		return rpt1Qs.get(messageType);
	}
	
	
	/**
	 * The flag is read again on each call and is expected to match its value when queues were
	 * prepared. When the lookup gives null, false is returned; otherwise the queue's own offer
	 * result is returned.
	 */
	public boolean offerToRptQ(int messageType, TranData data)
	{
		if(AgntOption.isUse1QForDb())
		{
			Report1Q rpt1Q = getRpt1Q(messageType);
			if(rpt1Q == null)
				return false;
			return rpt1Q.offer(data);
		}
		else
		{
			ReportQ rptQ = getRptQ(messageType);
			if(rptQ == null)
				return false;
			return rptQ.offer(data);
		}
	}
	
	
	private ArriveQ getArrvQ(int messageType)
	{
		return arrvQs.get(messageType);
	}
	
	
	private Arrive1Q getArrv1Q(int messageType)
	{
		return arrv1Qs.get(messageType);
	}
	
	
	/**
	 * Only types 1 and 3 received arrive queues. For any type whose lookup gives null, false is
	 * returned without offering.
	 */
	public boolean offerToArrvQ(int messageType, ArriveMessageReqE data)
	{
		if(AgntOption.isUse1QForDb())
		{
			Arrive1Q arrv1Q = getArrv1Q(messageType);
			if(arrv1Q == null)
				return false;
			return arrv1Q.offer(data);
		}
		else
		{
			ArriveQ arrvQ = getArrvQ(messageType);
			if(arrvQ == null)
				return false;
			return arrvQ.offer(data);
		}
	}
	
	
	public AttachQ getAtchQ()
	{
		return atchQ;
	}
	
	
	public DownloadQ getDnQ()
	{
		return dnQ;
	}
	
	
	/**
	 * Sums sizes of only the report variant the flag selects, skipping types where hasValue is
	 * false; for example, queues holding 3 and 5 items give 8.
	 */
	public int getAllRptQSize()
	{
		int sum = 0;
		if(AgntOption.isUse1QForDb())
		{
			for(int messageType : GblCnst.MSGTYPES)
				if(rpt1Qs.hasValue(messageType))
					sum += rpt1Qs.get(messageType).size();
		}
		else
		{
			for(int messageType : GblCnst.MSGTYPES)
				if(rptQs.hasValue(messageType))
					sum += rptQs.get(messageType).size();
		}
		
		return sum;
	}
	
	
	@Override
	public void checkHealth()
	{
		for(WorkableItemQueue<?> queue : allWorkableQs.values())
		{
			// Status is rechecked before each queue, so once the manager leaves STARTED mid-loop
			// the remaining queues are skipped.
			if(getStatus() != Statable.Status.STARTED)
				break;
			queue.checkHealth();
		}
	}
	
	
	/**
	 * Lists "name=size" only for non-empty queues, in HashMap order; for example, A holding 2 and
	 * B holding 0 produce "A=2".
	 */
	public String getLogString()
	{
		LineBuffer buf = new LineBuffer();
		int size;
		boolean wrote = false;
		
		for(ItemQueue<?> queue : allQs.values())
		{
			size = queue.size();
			if(size > 0)
			{
				// wrote marks that a pair is already written, so ", " appears only between pairs,
				// never before the first.
				if(wrote)
					buf.append(", ");
				buf.append(queue.getName()).append("=").append(size);
				if(!wrote)
					wrote = true;
			}
		}
		
		return buf.toString();
	}
	
	
	// std 테이블 처리용 큐
	private MsgTypeMap<StdTableQ> stdTblQs	= null;
	/**
	 * Both std maps remain null until prepareStdQueues runs, which happens only when useStd is
	 * true.
	 */
	private MsgTypeMap<StdTable1Q> stdTbl1Qs	= null;
	
	private void prepareStdQueues()
	{
		stdTblQs = MsgTypeMap.create();
		stdTbl1Qs = MsgTypeMap.create();
		// The handler may return null for a message type; such types simply get no std queue.
		StdHandler handler = StdHandlerFactory.getStdHandler();
		
		for(int messageType : GblCnst.MSGTYPES)
		{
			if(AgntOption.isUse1QForDb())
			{
				StdTable1Q stdTbl1Q = handler.createTable1Q(messageType);
				if(stdTbl1Q != null)
				{
					stdTbl1Q.initQueue();
					stdTbl1Qs.put(messageType, stdTbl1Q);
					registerQueue(stdTbl1Q);
				}
			}
			else
			{
				StdTableQ stdTblQ = handler.createTableQ(messageType);
				if(stdTblQ != null)
				{
					stdTblQ.initQueue();
					stdTblQs.put(messageType, stdTblQ);
					registerQueue(stdTblQ);
				}
			}
		}
	}
	
	
	/**
	 * Dereferences stdTblQs directly, so it requires prepareStdQueues to have run.
	 */
	private StdTableQ getStdTblQ(int messageType)
	{
		return stdTblQs.get(messageType);
	}
	
	
	private StdTable1Q getStdTbl1Q(int messageType)
	{
		return stdTbl1Qs.get(messageType);
	}
	
	
	/**
	 * True only when the variant chosen by the flag holds a non-null queue for the type.
	 */
	public boolean isStdTblQNotNull(int messageType)
	{
		if(AgntOption.isUse1QForDb())
		{
			if(getStdTbl1Q(messageType) != null)
				return true;
			return false;
		}
		else
		{
			if(getStdTblQ(messageType) != null)
				return true;
			return false;
		}
	}
	
	
	/**
	 * Same shape as offerToRptQ: false when no std queue exists for the type, else the queue's
	 * offer result.
	 */
	public boolean offerToStdTblQ(int messageType, StdTableData data)
	{
		if(AgntOption.isUse1QForDb())
		{
			StdTable1Q stdTbl1Q = getStdTbl1Q(messageType);
			if(stdTbl1Q == null)
				return false;
			return stdTbl1Q.offer(data);
		}
		else
		{
			StdTableQ stdTblQ = getStdTblQ(messageType);
			if(stdTblQ == null)
				return false;
			return stdTblQ.offer(data);
		}
	}
}
