/*
 * Turns a voice-message send row into a call scenario object (MstgObj) for each receiver.
 * isEnormousEach decides whether each receiver needs its own message. It does so when a replace
 * marker in the content depends on the receiver, or when the confirmation prompt would differ
 * between mobile and other numbers. setAddedInfo builds a VmsInfo from the row's columns and picks
 * a builder by subtype: 30 is TTS text, 31 is voice files, 32 is a scenario file, 33 is server
 * URLs. The builder's result goes on each message bundle, or on the single message. init must run
 * first, because every file lookup resolves names against vmsDir, which init sets.
 */
package agnt.dt.rm;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.StringUtil;
import agnt.dt.DtUtil;
import agnt.dt.ScnUtil;
import agnt.dt.VmsInfo;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.SendMessageBundleE;
import agnt.dt.vo.msp.SendMessageE;
import agnt.dt.vo.scn.MstgNode;
import agnt.dt.vo.scn.MstgObj;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RowMapperV extends ARowMapper {
  /**
   * Directory that scenario and voice file names from ATTACH_FILE are resolved against; null until
   * init, in which case lookups resolve against the working directory.
   */
  private String vmsDir = null;

  public RowMapperV(int messageType) {
    super(messageType);
  }

  @Override
  public void init() {
    AgntConfig config = CfgUtil.getConfig();
    vmsDir = config.getVmsFileDir();
    super.init();
  }

  @Override
  protected int getMessageSubtype(SendRow sendRow, Attachments attachments) {
    return 6;
  }

  @Override
  protected String getAttachData(SendRow sendRow) {
    return null;
  }

  @Override
  protected String getAttachSepRegEx() {
    return null;
  }

  @Override
  protected void setAttachment(Attachment attachment, String tOneContent,
      SendRow sendRow) {
  }

  @Override
  protected boolean isEnormousEach(SendRow sendRow, Receivers receivers) {
    int msgSubtype = getMsgSubtype(sendRow);
    int mentType = DtUtil.getMentTypeInt(sendRow.get("MENT_TYPE"));
    boolean hasReplaceInDestInfo = hasReplaceInDestInfo(receivers);

    // 시나리오, 즉 mstg 파일로 전송을 요청하는 경우
    // replace 의 대상은 header,body,tail 메시지가 아니라 파일 전체.
    if (msgSubtype == 32) {
      // 대치자가 없으면 대량건으로 만들 필요없음.
      if (!hasReplaceInDestInfo) {
        return false;
      }
      // 시나리오 파일에 대치자가 있으면 대량건이 된다.
      return hasReplaceInMstgFile(sendRow);
    }

    // mentType 이 3,4 이면서 모바일 번호와 일반 번호가 섞여 있는 경우 대량 처리.
    if (mentType == 3 || mentType == 4) {
      if (hasDifferInReceivers(receivers)) {
        return true;
      }
    }
    if (!hasReplaceInDestInfo) {
      return false;
    }

    // 머리말 또는 tts 메시지에 $TEXT$ 대치자가 존재하는 경우
    if (mentType == 1 || mentType == 2) {
      if (hasReplaceInHeaderMsg(sendRow)) {
        return true;
      }
    }
    // The TTS body is checked for $TEXT$ only when TTS replace is enabled, since otherwise
    // makeMstgObjWithReplace30 sends TTS_MSG unchanged.
    if (AgntOption.isUseTtsMsgReplace()) {
      if (msgSubtype == 30) {
        if (hasReplaceInTtsMsg(sendRow)) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean hasReplaceInHeaderMsg(SendRow sendRow) {
    boolean ret = false;
    String hdrmsg = sendRow.get("HEADER_MSG");
    if (hdrmsg != null) {
      ret = (hdrmsg.indexOf("$TEXT$") != -1);
    }
    return ret;
  }

  private boolean hasReplaceInTtsMsg(SendRow sendRow) {
    boolean ret = false;
    String ttsmsg = sendRow.get("TTS_MSG");
    if (ttsmsg != null) {
      ret = (ttsmsg.indexOf("$TEXT$") != -1);
    }
    return ret;
  }

  /**
   * Returns true as soon as any line of the scenario file contains $TEXT$. A missing file, a name
   * outside vmsDir, or any read error all give false, so the request is not split.
   */
  private boolean hasReplaceInMstgFile(SendRow sendRow) {
    String mstgFile = sendRow.get("ATTACH_FILE");
    if (mstgFile != null) {
      File f;
      try {
        f = getVmsFile(mstgFile);
      } catch (IOException e) {
        return false;
      }
      if (f.exists()) {
        BufferedReader br = null;
        try {
          br = CmnUtil.getTextFileReader(f);
          String line;
          while ((line = br.readLine()) != null) {
            if (line.indexOf("$TEXT$") != -1) {
              return true;
            }
          }
        } catch (Exception ignore) {
        } finally {
          CmnUtil.closeObj(br);
        }
      }
    }
    return false;
  }

  /**
   * Resolves name under vmsDir and rejects it unless its canonical path equals the base or lies
   * under it. Example: vmsDir "/vms" with name "../etc/x" becomes "/etc/x", which lacks the
   * "/vms/" prefix, so an IOException is thrown. A null vmsDir uses "." as base, and an empty one
   * uses the root separator.
   */
  private File getVmsFile(String name) throws IOException {
    File f = new File(vmsDir, name);
    File base = (vmsDir == null) ? new File(".") : new File(vmsDir.isEmpty() ? File.separator : vmsDir);
    String basePath = base.getCanonicalPath();
    String filePath = f.getCanonicalPath();
    // The separator is appended so that a sibling such as "/vms2/a" does not pass as lying under
    // "/vms".
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
      throw new IOException("file is out of vms directory: " + name);
    }
    return f;
  }

  /**
   * True only when both kinds are present. With two mobile numbers and one other it returns true;
   * with all mobile, or an empty list, it returns false.
   */
  private boolean hasDifferInReceivers(Receivers receivers) {
    int normalCnt = 0;
    int mobileCnt = 0;
    for (Receiver receiver : receivers.list()) {
      if (CmnUtil.isMobile(receiver.getReceiveNumber())) {
        mobileCnt++;
      } else {
        normalCnt++;
      }
    }
    if (normalCnt > 0 && mobileCnt > 0) {
      return true;
    }
    return false;
  }

  @Override
  protected String getContent(SendRow sendRow, Receiver receiver) {
    return null;
  }

  @Override
  protected void setAddedInfo(SendMessage2ReqE sndMsgReq, SendRow sendRow) throws Exception {
    int msgSubtype = getMsgSubtype(sendRow);
    int mentType = DtUtil.getMentTypeInt(sendRow.get("MENT_TYPE"));
    int voiceType = DtUtil.getVoiceTypeInt(sendRow.get("VOICE_TYPE"));
    int replyType = DtUtil.getReplyTypeInt(sendRow.get("REPLY_TYPE"));
    int replyCount = StringUtil.toInt(sendRow.get("REPLY_COUNT"), 0);
    int counselorDtmf = StringUtil.toInt(sendRow.get("COUNSELOR_DTMF"), 0);
    String counselorNumber = sendRow.get("COUNSELOR_NUMBER");
    int relistenCount = StringUtil.toInt(sendRow.get("RELISTEN_COUNT"), 0);

    VmsInfo vmsInfo = new VmsInfo(msgSubtype, mentType, voiceType, replyType, replyCount, counselorDtmf, counselorNumber, relistenCount);

    MstgObj mstgObj = null;
    // 대량건이면 각 sendMessageBundle 마다
    // 해당 수신자로 replace 된 MstgObj 가 설정된다.
    if (sndMsgReq.isEnormous()) {
      for (SendMessageBundleE msgBndl : sndMsgReq.getMessageBundleMap().values()) {
        mstgObj = makeMstgObjWithReplace(vmsInfo, sendRow, msgBndl.getReceiver());
        msgBndl.setMstgObj(mstgObj);
      }
    } else { 
      SendMessageE msg = sndMsgReq.getMessage();
      mstgObj = makeMstgObjWithReplace(vmsInfo, sendRow, msg.getFirstReceiver());
      msg.setMstgObj(mstgObj);
    }

    // messageSubtype 이 32 인 경우 시나리오의 replyCnt 를 sendMessageRequest 의 replyCountOfScenario 로 설정
    if (msgSubtype == 32) {
      if (mstgObj != null) {
        sndMsgReq.setReplyCountOfScenario(mstgObj.getReplyCnt());
      }
    }
  }

  // mstgObj 로 변환, replace 처리.
  private MstgObj makeMstgObjWithReplace(VmsInfo vmsInfo, SendRow sendRow, Receiver receiver) throws Exception {
    MstgObj ret = null;
    String[] attaches = getAttaches(sendRow);
    int msgSubtype = vmsInfo.getMsgSubtype();

    if (msgSubtype == 30) {
      ret = makeMstgObjWithReplace30(vmsInfo, sendRow, receiver, attaches);
    } else if (msgSubtype == 31) {
      ret = makeMstgObjWithReplace31(vmsInfo, sendRow, receiver, attaches);
    } else if (msgSubtype == 32) {
      ret = makeMstgObjWithReplace32(vmsInfo, sendRow, receiver, attaches);
    } else if (msgSubtype == 33) {
      ret = makeMstgObjWithReplace33(vmsInfo, sendRow, receiver, attaches);
    }

    return ret;
  }

  /**
   * ATTACH_FILE holds a pipe-separated list. For example, "a.wav|b.wav" gives two entries. A null
   * or empty value gives null, which the 31 and 33 builders treat as no body and the 32 builder
   * rejects.
   */
  private String[] getAttaches(SendRow sendRow) {
    String attachData = sendRow.get("ATTACH_FILE");
    if (StringUtil.isNullOrEmpty(attachData)) {
      return null;
    }
    String[] ret = attachData.split("\\|");
    return ret;
  }

  /**
   * One body prompt: its content (TTS text, voice file name or URL) together with the ment type
   * code the scenario node uses for it. Builders here use 1 for URLs, 2 for TTS and 3 for voice
   * files.
   */
  class MentParam {
    String mstgMentInfo = null;
    int mstgMentType = 0;
    public MentParam(String mstgMentInfo, int mstgMentType) {
      this.mstgMentInfo = mstgMentInfo;
      this.mstgMentType = mstgMentType;
    }
  }

  /**
   * Passes a null header, so the header text is replaced per receiver inside the full builder.
   */
  private MstgObj makeMstgObjWithReplaceExceptMstgFile(VmsInfo vmsInfo, SendRow sendRow, Receiver receiver, List<MentParam> bodyMentParam) throws Exception {
    return makeMstgObjWithReplaceExceptMstgFile(vmsInfo, sendRow, receiver, bodyMentParam, null);
  }

  // 시나리오 파일을 제외한 멘트를 mstg 구조로 변환한다.
  // vmsInfo.mentType 에 따라 머리말, 본문, 꼬리말 노드를 구성하고,
  // 상담원 번호가 있으면 마지막에 상담원 연결 노드를 추가한다.
  // headerMsg 가 null 이면 HEADER_MSG 를 receiver 로 replace 하여 사용한다.
  private MstgObj makeMstgObjWithReplaceExceptMstgFile(VmsInfo vmsInfo, SendRow sendRow, Receiver receiver, List<MentParam> bodyMentParam, String headerMsg) throws Exception {
    // Node numbers run from 1 in the order nodes are added. Example: mentType 2, no reply, one
    // body prompt, counselor DTMF 9. The header is node 1, the body node 2 and the tail node 3.
    // The counselor prompt is node 4 with next info "9^5", and the transfer is node 5.
    MstgObj ret = new MstgObj(vmsInfo.getVoiceType());
    int nodeNum = 0;
    String headermsg = (headerMsg!=null)?headerMsg:receiver.getReplacedText(sendRow.get("HEADER_MSG"));
    // headerMsg, tailMsg 멘트타입 결정.
    int headermsgMstgMentType = (DtUtil.isServerUrl(headermsg)?1:2);
    String tailmsg = sendRow.get("TAIL_MSG");
    // The tail is always treated as a URL type; only mentType 2 and 3 add it.
    int tailmsgMstgMentType = 1;
    
    boolean counselor = !StringUtil.isNullOrEmpty(vmsInfo.getCounselorNumber());
    MstgNode mstgNode = null;

    if (vmsInfo.getMentType() == 0) { // 본문만
      nodeNum = appendBodyNode(ret, vmsInfo, nodeNum, bodyMentParam);
    } else if (vmsInfo.getMentType() == 1) { // 머리말 본문
      nodeNum++;
      mstgNode = ScnUtil.makeNodeType2(nodeNum, headermsgMstgMentType, headermsg, "1234567890*#", null);
      ret.addMstgNode(mstgNode);
      nodeNum = appendBodyNode(ret, vmsInfo, nodeNum, bodyMentParam);
    } else if (vmsInfo.getMentType() == 2) { // 머리말 본문 꼬리말
      nodeNum++;
      mstgNode = ScnUtil.makeNodeType2(nodeNum, headermsgMstgMentType, headermsg, "1234567890*#", null);
      ret.addMstgNode(mstgNode);
      nodeNum = appendBodyNode(ret, vmsInfo, nodeNum, bodyMentParam);
    } else if (vmsInfo.getMentType() == 3) { // 본문 이전에 확인멘트 추가(모바일인 경우만)
      if (CmnUtil.isMobile(receiver.getReceiveNumber())) {
        nodeNum++;
        // Fixed TTS prompt that accepts any key, inserted only for mobile receivers.
        mstgNode = ScnUtil.makeNodeType2(nodeNum, 2, 
            "\uba54\uc2dc\uc9c0\uac00 \ub3c4\ucc29\ud588\uc2b5\ub2c8\ub2e4. \uba54\uc2dc\uc9c0\ub97c \uccad\ucde8\ud558\uc2dc\ub824\uba74 \uc544\ubb34 \ubc84\ud2bc\uc774\ub098 \ub20c\ub7ec\uc8fc\uc138\uc694.", "1234567890*#", null);
        ret.addMstgNode(mstgNode);
      }
      nodeNum = appendBodyNode(ret, vmsInfo, nodeNum, bodyMentParam);
    } else if (vmsInfo.getMentType() == 4) { // 본문 이전에 확인멘트 추가(모바일인 경우만)
      if (CmnUtil.isMobile(receiver.getReceiveNumber())) {
        if (CmnUtil.isMobile(receiver.getReceiveNumber())) {
          nodeNum++;
          mstgNode = ScnUtil.makeNodeType2(nodeNum, 2, 
              "\uba54\uc2dc\uc9c0\uac00 \ub3c4\ucc29\ud588\uc2b5\ub2c8\ub2e4. \uba54\uc2dc\uc9c0\ub97c \uccad\ucde8\ud558\uc2dc\ub824\uba74 \uc544\ubb34 \ubc84\ud2bc\uc774\ub098 \ub20c\ub7ec\uc8fc\uc138\uc694.", "1234567890*#", null);
          ret.addMstgNode(mstgNode);
        }
      }
      nodeNum = appendBodyNode(ret, vmsInfo, nodeNum, bodyMentParam);
    }

    if (vmsInfo.getMentType() == 2 || vmsInfo.getMentType() == 3) {
      nodeNum++;
      mstgNode = ScnUtil.makeNodeType1(nodeNum, tailmsgMstgMentType, tailmsg, null);
      ret.addMstgNode(mstgNode);
    } 
    
    if (counselor) {
      // The DTMF digit is both spoken in the prompt and used as the only accepted key. Its
      // next-node info, "digit^n", points to the transfer node added right after.
      String counselorDtmf = String.valueOf(vmsInfo.getCounselorDtmf());

      String counselorMsg = new StringBuilder("\uc0c1\ub2f4\uc6d0\uacfc \uc5f0\uacb0\ud558\ub824\uba74 ").append(counselorDtmf).append(" \ubc88\uc744 \ub20c\ub7ec\uc8fc\uc138\uc694.").toString();
      String nextNodeInfoPrefix = counselorDtmf + "^";
      
      nodeNum++;
      mstgNode = ScnUtil.makeNodeType2(nodeNum, 2, counselorMsg, counselorDtmf, nextNodeInfoPrefix+(nodeNum+1));
      ret.addMstgNode(mstgNode);
      
      // transfer 처리
      nodeNum++;
      mstgNode = ScnUtil.makeNodeType5(nodeNum, vmsInfo.getCounselorNumber());
      ret.addMstgNode(mstgNode);
    }

    return ret;
  }

  private int appendBodyNode(MstgObj mstgObj, VmsInfo vmsInfo, int nodeNum, List<MentParam> bodyMentParam) {
    MstgNode mstgNode = null;
    // With reply enabled, each body prompt becomes two nodes: an input node that collects DTMF
    // keys for the reply count, marked reply sequence 1, and a fixed acknowledgement played
    // afterwards. An empty list adds no nodes. The returned number is the last node used, so
    // callers continue numbering from it.
    boolean reply = (vmsInfo.getReplyType() == 1);
    for (MentParam param : bodyMentParam) {
      if (reply) {
        nodeNum++;
        mstgNode = ScnUtil.makeNodeType2(nodeNum, param.mstgMentType, param.mstgMentInfo, ScnUtil.getDtmfToGet(vmsInfo.getReplyCount()), null);
        mstgNode.setReplySeq(1);
        mstgObj.addMstgNode(mstgNode);
        nodeNum++;
        mstgNode = ScnUtil.makeNodeType1(nodeNum, 2, "\uc785\ub825\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", null);
        mstgObj.addMstgNode(mstgNode);
      } else {
        nodeNum++;
        mstgNode = ScnUtil.makeNodeType1(nodeNum, param.mstgMentType, param.mstgMentInfo, null);
        mstgObj.addMstgNode(mstgNode);
      }
    }
    return nodeNum;
  }
  
  private MstgObj makeMstgObjWithReplace30(VmsInfo vmsInfo, SendRow sendRow, Receiver receiver, String[] attaches) throws Exception {
    //  tts 본문타입은 tts로 한다.
    List<MentParam> mentParam = new ArrayList<MentParam>();
    
    String headermsg = null;
    // headerMsg value 를 결정해준다.
    if (AgntOption.isUseTtsMsgReplace()) {
      int mentType = vmsInfo.getMentType();
      // 멘트타입이 머리말 멘트가 있는 경우만 replace 할때 headerMsg 를 고려.
      if (mentType == 1 || mentType == 2) {
        headermsg = receiver.getReplacedTextContinuous(sendRow.get("HEADER_MSG"));
      }
    }
    
    String ttsmsg = null;
    // ttsmsg value 를 결정해준다.
    // tts 메시지 replace 옵션을 사용하면 replace 를 continuous 로 한다.
    if (AgntOption.isUseTtsMsgReplace()) {
      ttsmsg = receiver.getReplacedTextContinuous(sendRow.get("TTS_MSG"));
    } else {
      ttsmsg = sendRow.get("TTS_MSG");
    }
    int ttsmsgMstgMentType = 2;
    mentParam.add(new MentParam(ttsmsg, ttsmsgMstgMentType));
    // Exactly one body node is produced, from TTS_MSG, which is replaced only when the option is
    // on.
    return makeMstgObjWithReplaceExceptMstgFile(vmsInfo, sendRow, receiver, mentParam, headermsg);
  }

  private MstgObj makeMstgObjWithReplace31(VmsInfo vmsInfo, SendRow sendRow, Receiver receiver, String[] attaches) throws Exception {
    // voice-file 멘트타입 저장.
    int voicefileMstgMentType = 3;
    List<MentParam> mentParam = new ArrayList<MentParam>();
    // Empty entries are skipped. getVmsFile throws for a name outside vmsDir before the existence
    // check, so such a name fails the whole message.
    if (attaches != null)
      for (String voicefile: attaches) {
        if (!StringUtil.isNullOrEmpty(voicefile)) {
          // 해당 파일의 존재 여부 체크.
          getVmsFile(voicefile);
          CmnUtil.checkFileExist(vmsDir, voicefile);
          mentParam.add(new MentParam(voicefile, voicefileMstgMentType));
        }
      }
    return makeMstgObjWithReplaceExceptMstgFile(vmsInfo, sendRow, receiver, mentParam);
  }

  // messageSubtype 이 32 인 경우 mstg 를 파일 Replace 처리하여 읽는다.
  private MstgObj makeMstgObjWithReplace32(VmsInfo vmsInfo, SendRow sendRow, Receiver receiver, String[] attaches) throws Exception {
    // The scenario is required; only the first attached name is used.
    if (attaches == null || attaches.length == 0) {
      throw new Exception("ATTACH_FILE is not set!(1)");
    }

    MstgObj ret = new MstgObj(vmsInfo.getVoiceType());
    String mstgFile = attaches[0];
    if (!StringUtil.isNullOrEmpty(mstgFile)) {
      File f = getVmsFile(mstgFile);
      CmnUtil.checkFileExist(f);
      BufferedReader br = null;
      try {
        br = CmnUtil.getTextFileReader(f);
        // check 하여 Replace 한다.
        // 가장 앞 라인은 total 노드 수이다.
        String line = br.readLine();
        // The first line's first pipe field is the node count. At most that many following lines
        // are read, and reading stops early at end of file; for example, a header of "3|..."
        // followed by five lines yields three nodes.
        String totNodeCntStr = line.split("\\|")[0];
        int totNodeCnt = Integer.parseInt(totNodeCntStr);
        int curNode = 0;
        
        MstgNode mstgNode = null;
        int replySeq = 0;
        int nodeType = 0;
        
        while (++curNode<=totNodeCnt && (line=br.readLine())!=null) {
          line = line.trim();
          // 한 노드씩 replace 처리.
          // replace 를 continuous 로 한다.
          line = receiver.getReplacedTextContinuous(line);
          mstgNode = makeMstgNode(line, true);
          
          nodeType = mstgNode.getNodeType();
          // Repliable nodes are numbered 1, 2, 3 in file order, independently of their node
          // numbers.
          if (ScnUtil.isRepliable(nodeType)) {
            ++replySeq;
            mstgNode.setReplySeq(replySeq);
          }
          ret.addMstgNode(mstgNode);
        }
      } finally {
        CmnUtil.closeObj(br);
      }
    } else {
      throw new Exception("ATTACH_FILE is not set!(2)");
    }
    return ret;
  }

  /**
   * Parses "num|type|mentType|ment|..." where the remaining fields depend on type: 1 holds bargein
   * and next, 2 DTMF keys and next, 3 terminate mode, max size, terminator and next, 4 next only,
   * 5 counselor number and next. An unknown type returns null. A parse or index error is logged
   * with the fields read so far, nodeNum staying 0 if the first field failed, and then rethrown.
   */
  private MstgNode makeMstgNode(String line, boolean mstg32) throws Exception {
    MstgNode ret = null;
    String[] sary = null;
    int nodeNum = 0;
    try {
      sary = line.split("\\|");
      nodeNum = Integer.parseInt(sary[0].trim());
      int nodeType = Integer.parseInt(sary[1].trim());
      int mentType = Integer.parseInt(sary[2].trim());
      ret = new MstgNode(nodeNum, mstg32);
      ret.setNodeType(nodeType);
      ret.setMentType(mentType);
      if (nodeType==1) {
        ret.setMent(sary[3].trim(), mentType);
        ret.setBargein(Integer.parseInt(sary[4].trim()));
        ret.setNextNodeInfo(sary[5].trim());
      } else if (nodeType==2) {
        ret.setMent(sary[3].trim(), mentType);
        ret.setDtmfToGet(sary[4].trim());
        ret.setNextNodeInfo(sary[5].trim());
      } else if (nodeType==3) {
        // Unlike the other types, the ment of type 3 keeps its surrounding whitespace.
        ret.setMent(sary[3], mentType);
        ret.setTerminateMode(Integer.parseInt(sary[4].trim()));
        ret.setDtmfMaxSize(Integer.parseInt(sary[5].trim()));
        ret.setDtmfTerminator(sary[6].trim());
        ret.setNextNodeInfo(sary[7].trim());
      } else if (nodeType==4) {
        ret.setMent(sary[3].trim(), mentType);
        ret.setNextNodeInfo(sary[4].trim());
      } else if (nodeType==5) {
        ret.setMent(sary[3].trim(), mentType);
        ret.setCounselorNumber(sary[4].trim());
        ret.setNextNodeInfo(sary[5].trim());
      } else {
        return null;
      }
    } catch(Exception e) {
      LgUtil.sslogger().error(e.toString() + ",\nnodeNum=" + nodeNum + ", \nsary=" + StringUtil.arrayToString(sary));
      throw e;
    }
    return ret;
  }

  private MstgObj makeMstgObjWithReplace33(VmsInfo vmsInfo, SendRow sendRow, Receiver receiver, String[] attaches) throws Exception {
    // server-url 멘트타입 저장.
    int serverurlMstgMentType = 1;
    List<MentParam> mentParam = new ArrayList<MentParam>();
    // URLs are used as given, with no file or directory check, and empty entries are skipped.
    if (attaches != null)
      for (String serverurl: attaches) {
        if (!StringUtil.isNullOrEmpty(serverurl)) {
          mentParam.add(new MentParam(serverurl, serverurlMstgMentType));
        }
      }
    return makeMstgObjWithReplaceExceptMstgFile(vmsInfo, sendRow, receiver, mentParam);
  }

  @Override
  public String getMessageForDuplCheck(SendRow sendRow) {
    // Both fields are joined by string concatenation, so a missing column appears as "null"; TTS
    // "hi" with no file gives "hi-null".
    String message = sendRow.get("TTS_MSG") + "-" + sendRow.get("ATTACH_FILE");
    return message;
  }

}
