package agnt.dt;

import agnt.cmn.LineBuffer;
import agnt.dt.vo.scn.Connect;
import agnt.dt.vo.scn.Dtmf;
import agnt.dt.vo.scn.InvalidKey;
import agnt.dt.vo.scn.Line;
import agnt.dt.vo.scn.MstgNode;
import agnt.dt.vo.scn.MstgObj;
import agnt.dt.vo.scn.MultiDtmf;
import agnt.dt.vo.scn.Next;
import agnt.dt.vo.scn.NoDtmf;
import agnt.dt.vo.scn.Record;
import agnt.dt.vo.scn.Scenario;
import agnt.dt.vo.scn.SingleDtmf;
import agnt.dt.vo.scn.Timeout;

import java.util.Map;

/**
 * 시나리오관련 유틸리티
 * 
 */
public class ScnUtil
{
    private static final int DEFAULT_RECORD_DURATION_SEC = 180; //3분
    private static final String DEFAULT_RECORD_STOP = "*#";
    private static final int DEFAULT_CONNECT_DELAY_SEC = 20; //20초
    
    private static final Line[] EMPTY_LINE_ARRAY = new Line[0];
    
    /** no instance */
    private ScnUtil()
    {
    }

    /**
     * @param replyCount 응답 허용 수 (1부터 시작)
     * @return 입력받은 응답의 최대 허용 수 만큼 [입력받을 수 있는 DTMF 문자열]을 생성해서 리턴.<br>
     *         0 이하라면 응답이 없다고 판단, 빈 스트링을 리턴한다.
     */
    public static String getDtmfToGet(int replyCount)
    {
        if(replyCount < 1)
        {
            return "";
        }
        LineBuffer buf = new LineBuffer();
        for(int i = 1; i <= replyCount; i++)
        {
            buf.append(i);
        }
        return buf.toString();
    }
    
    /**
     * @param mstgNodeType
     * @return 사용자가 입력을 할 수 있다면 true, 아니라면 false
     */
    public static boolean isRepliable(int mstgNodeType)
    {
        if(mstgNodeType > 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * node 생성 - 안내 (Play)
     */
    public static MstgNode makeNodeType1(int nodeNum, int mentType, String ment, String nextNodeInfo)
    {
        MstgNode ret = new MstgNode(nodeNum);
        ret.setNodeType(1);
        ret.setMentType(mentType);
        ret.setMent(ment, mentType);
        ret.setBargein(1);
        ret.setNextNodeInfo(nextNodeInfo);
        return ret;
    }

    /** 
     * node 생성 - 답 구하기 (Get) 
     */
    public static MstgNode makeNodeType2(int nodeNum, int mentType, String ment, String dtmfToGet, String nextNodeInfo)
    {
        MstgNode ret = new MstgNode(nodeNum);
        ret.setNodeType(2);
        ret.setMentType(mentType);
        ret.setMent(ment, mentType);
        ret.setDtmfToGet(dtmfToGet);
        ret.setNextNodeInfo(nextNodeInfo);
        return ret;
    }
    
    /**
     * node  생성 - 녹음  (Record)
     */
    public static MstgNode makeNodeType4(int nodeNum, String nextNodeInfo)
    {
        MstgNode ret = new MstgNode(nodeNum);
        ret.setNodeType(4);
        ret.setMentType(0);
        ret.setMent("NULL", ret.getMentType());
        ret.setNextNodeInfo(nextNodeInfo);
        return ret;
    }
    
    /**
     * node  생성 - 상담사 연결 (Connect)
     */
    public static MstgNode makeNodeType5(int nodeNum, String counselorNumber)
    {
        MstgNode ret = new MstgNode(nodeNum);
        ret.setNodeType(5);
        ret.setMentType(0);
        ret.setMent("NULL", ret.getMentType());
        ret.setCounselorNumber(counselorNumber);
        ret.setNextNodeInfo(-1); //실제로 사용되지 않는다. 이니셜
        return ret;
    }

    /**
     * 시나리오 생성
     * 노드마다 line 을 만들고, dtmf 입력 오류 처리용 line 을 추가한다.
     * @param mstgObj
     * @return mstgObj 가 null 이면 null
     */
    public static Scenario makeScenario(MstgObj mstgObj)
    {
        if(mstgObj == null)
        {
            return null;
        }
        
        Scenario ret = new Scenario();
        Line line = null;
        
        for(MstgNode node : mstgObj.getMap().values())
        {
            line = makeLine(node);
            ret.addLine(line);
        }
        addErrorDtmf2(ret);
        
        return ret;
    }
    
    /**
     * line 하나에 대한 생성 
     * 
     * @param node
     * @return node 가 null 이면 null
     */
    private static Line makeLine(MstgNode node)
    {
        if(node == null)
        {
            return null;
        }
        
        int nodeType = node.getNodeType();
        String ctype = node.getCtype();
        
        Line ret = new Line(node.getNodeNum());
        ret.setPath( node.getMentFinalUrl());
        
        if(ctype!=null)
        {
            ret.setCtype(ctype);
            ret.setType(2);
        }
        else
        {   //undef
            ret.setType(3);
        }

         //Node Type = [1:Play, 2:Get/입력, 3:다중 DTMF 입력, 4:녹음, 5:상담원연결]
         //1. Play
        if(nodeType == 1)
        {

            ret.setNext(new Next(node.getNextNodeNum()));
        }
         //2.Get
        else if(nodeType == 2)
        {
            SingleDtmf sdtmf = new SingleDtmf(node.getDtmfToGet());
            
            for(Map.Entry<String, Integer> entry : node.getNextNodeInfo().entrySet())
            {
                String dtmfKey = entry.getKey();
                int nextNodeNum = entry.getValue();

                // '@' 키는 line 자체의 다음 노드
                if("@".equals(dtmfKey))
                {
                    ret.setNext(new Next(nextNodeNum));
                }
                else
                {
                    sdtmf.addNext(new Next(dtmfKey, nextNodeNum));
                }

            }
          
            ret.setDtmf(sdtmf);
            
        }
      //3. 다중 DTMF 입력
        else if(nodeType == 3)
        {
            MultiDtmf mdtmf = new MultiDtmf(node.getDtmfMaxSize(), "1234567890*#");
            if(node.getTerminateMode()==0){// "종결자 있음"이면
                mdtmf.setFinish(node.getDtmfTerminator());   //finish key
            }
            
            ret.setNext(new Next(node.getNextNodeNum()));
            ret.setDtmf(mdtmf);
        }
      //4. Record
        else if(nodeType == 4)
        {
            //녹음 설정 (녹음시간 설정)
            Record record = new Record(DEFAULT_RECORD_DURATION_SEC, DEFAULT_RECORD_STOP);
            record.setNext(new Next(node.getNextNodeNum()));
            ret.setRecord(record);
        }
      //5. Connect
        else if(nodeType == 5)
        {
            //상담원 연결
            Connect connect = new Connect(node.getCounselorNumber());
            connect.setDelaySec(DEFAULT_CONNECT_DELAY_SEC);

            ret.setConnect(connect);
        
        }
       
        return ret;
        
    }
    
    /**
     * dtmf 를 가진 line 마다 에러 line 과 타임아웃 line 을 추가한다.
     * 
     * <br>
     * <br> 비즈니스 알람 파일 : "/TCSMSG/default/vms/vms_default_message_use_error.pcm"    
     * <br> DTMF 미수신 파일 : "/TCSMSG/default/vms/vms_default_message_failinput.pcm"    
     * <br> DTMF 타임아웃 파일 : "/TCSMSG/default/vms/vms_default_message_timeoutinput.pcm"
     * 
     * @param scenario 이미 생성된 시나리오
     */
    static void addErrorDtmf(Scenario scenario)
    {
        if(scenario == null)
        {
            return;
        }
        Line[] lines = scenario.getMap().values().toArray(EMPTY_LINE_ARRAY); //concurrent modify exception 회피용
        for(Line line : lines)
        {
            int curOrder = line.getOrder();
            Dtmf dtmf = line.getDtmf();
            if(dtmf != null) // MULTI or SINGLE
            {
            	int lastOrder = scenario.lineSize() + 1;  
                dtmf.setError(lastOrder);
                
                // error : 안내 후 현재 line 으로 돌아간다
                Line nline = new Line(lastOrder);
                nline.setType(3);
                nline.setCtype("forError");
                nline.setPath("/TCSMSG/default/vms/vms_default_message_failinput.pcm");
                nline.setNext(new Next(curOrder));
                scenario.addLine(nline);
               
                // timeout
                lastOrder = scenario.lineSize() + 1;  
                Timeout ntimeout = new Timeout();
                ntimeout.setPath("/TCSMSG/default/vms/vms_default_message_timeoutinput.pcm");
               
                ntimeout.setNext(new Next(lastOrder));
                dtmf.setTimeout(ntimeout);
               
                nline = new Line(lastOrder);
                nline.setType(3);
                nline.setCtype("forTimeout");
                nline.setPath("/TCSMSG/default/vms/vms_default_message_use_error.pcm");               
                scenario.addLine(nline);


            }
           
        }
    }
    
    /** 
     * 중단 안내 line 을 하나 추가하고, dtmf 를 가진 모든 line 의
     * invalid key, no dtmf, timeout, error 가 그 line 으로 가도록 한다.
     * 
     * <br>
     * <br> 비즈니스 알람 파일 : "/TCSMSG/default/vms/vms_default_message_use_error.pcm"    
     * <br> DTMF 미수신 파일 : "/TCSMSG/default/vms/vms_default_message_failinput.pcm"    
     * <br> DTMF 타임아웃 파일 : "/TCSMSG/default/vms/vms_default_message_timeoutinput.pcm"
     * @param scenario 이미 생성된 시나리오
     */
    private static void addErrorDtmf2(Scenario scenario)
    {
        if(scenario == null)
        {
            return;
        }
        
        String errorFilePath = "/TCSMSG/default/vms/vms_default_message_use_error.pcm";
        
        
        Line[] lines;
     
        int abortNodeNum = scenario.lineSize()+1;

        Line nline = new Line(abortNodeNum);
     
        nline.setType(3);
        nline.setCtype("forAbort");
        nline.setPath(errorFilePath);
     
        scenario.addLine(nline);
    
        lines = scenario.getMap().values().toArray(EMPTY_LINE_ARRAY);
        for(Line line : lines)
        {        
            Dtmf dtmf = line.getDtmf();
            if(dtmf == null) // MULTI or SINGLE
            {
                  continue;
            }
            
         
            InvalidKey ninvalidkey = new InvalidKey();
            ninvalidkey.setPath("/TCSMSG/default/vms/vms_default_message_failinput.pcm");
            ninvalidkey.setNext(new Next(abortNodeNum));
            dtmf.setInvalidKey(ninvalidkey);
            
            
            NoDtmf nnodtmf = new NoDtmf();
            nnodtmf.setPath("/TCSMSG/default/vms/vms_default_message_failinput.pcm");
            nnodtmf.setNext(new Next(abortNodeNum));
            dtmf.setNoDtmf(nnodtmf);
           
            Timeout ntimeout = new Timeout();
            ntimeout.setPath("/TCSMSG/default/vms/vms_default_message_timeoutinput.pcm");
            ntimeout.setNext(new Next(abortNodeNum));
            dtmf.setTimeout(ntimeout);


            dtmf.setError(abortNodeNum);
            
        }
        
    }
    
}
