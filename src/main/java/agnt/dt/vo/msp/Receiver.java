/*
 * Holds one recipient of a message-server send: a phone number cleaned through
 * DtUtil.validatePhoneNumber, a name, a sequence number, a duplicate flag and an optional list of
 * replacement texts. The list feeds two substitution methods for the $TEXT$ marker. The continuous
 * variant keeps its position in curRecvMsgIdx, so successive calls on the same instance resume
 * where the previous call stopped.
 */
package agnt.dt.vo.msp;

import agnt.cmn.StringUtil;
import agnt.dt.DtUtil;
import agnt.dt.vo.sub.ReplaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * [메시지 서버로부터 전송되는 데이터에 설정된, 수신자 정보를 처리하기 위한 객체]
 * 
 */
public class Receiver
{
   /** 수신자 number */
   private String receiveNumber = null;

   /** 수신자 name */
   private String receiveName = null;

   /** 수신자 순번, 실제 전송되는 순번. 1부터 시작함. */
   private int seqNo = 0;

   /** 중복여부 */
   private boolean duplMsg = false;
   
   /** 본문치환메시지 */
   private List<String> replaceMessageList = null;

   /**
    * getReplacedTextContinuous() 실행되서 마지막으로 참조된
    * replaceMessageList의 index값. 0에서부터 시작.
    */
   private int curRecvMsgIdx = 0;

   /** constructor */
   public Receiver() { }

   /** get/set */

   public String getReceiveNumber() { return receiveNumber; }
   /**
    * The stored value is whatever validatePhoneNumber returns for the input, which need not be the
    * raw argument.
    */
   public void setReceiveNumber(String receiveNumber)
   {
      // 번호 유효성 검사
      this.receiveNumber = DtUtil.validatePhoneNumber(receiveNumber,
                              null, true);
   }

   public String getReceiveName() { return receiveName; }
   public void setReceiveName(String receiveName)
   {
      this.receiveName = receiveName;
   }
   
   public int getSeqNo() { return seqNo; }
   public void setSeqNo(int seqNo)
   {
      this.seqNo = seqNo;
   }

   public boolean isDuplMsg() { return duplMsg; }
   public void setDuplMsg(boolean duplMsg) { this.duplMsg = duplMsg; }

   public List<String> getReplaceMessageList() { return replaceMessageList; }

   /**
    * The list is created lazily, so getReplaceMessageList returns null until the first add.
    * Entries keep insertion order.
    */
   public void addReplaceMessage(String replaceMessage)
   {
      if (this.replaceMessageList == null)
         this.replaceMessageList = new ArrayList<String>();
      this.replaceMessageList.add(replaceMessage);
   }

   /**
    * This substitution keeps no state: curRecvMsgIdx is neither read nor changed. The marker is
    * passed with its dollar signs backslash-escaped.
    */
   public String getReplacedText(String text)
   {
      return StringUtil.replace(text, "\\$TEXT\\$",
                  this.replaceMessageList);
   }
   /**
    * Starts from curRecvMsgIdx and stores the returned curIdx back, so the next call resumes from
    * the index this one ended on.
    */
   public String getReplacedTextContinuous(String text)
   {
      ReplaceInfo rinfo = DtUtil.replaceContinuous(text, "\\$TEXT\\$",
                  this.replaceMessageList, this.curRecvMsgIdx);
      this.curRecvMsgIdx = rinfo.curIdx;
      return rinfo.result;
   }

   /**
    * [필수 필드를 갖고 있는지 확인함.]
    */
   public boolean validate()
   {
      // A null or empty name or number fails. seqNo, duplMsg and the replacement list are not
      // checked.
      if (this.receiveName == null || this.receiveName.length() == 0
         || this.receiveNumber == null || this.receiveNumber.length() == 0)
      {
         return false;
      }
      return true;
   }

   /** 문자열 변환 */
   public String toString()
   {
      // seqNo and duplMsg are left out of this output.
      String LINE_END = System.getProperty("line.separator");
      String INDENT = "  ";

      StringBuilder retValue = new StringBuilder();

      retValue.append("Receiver (").append( INDENT )
         .append("receiveNumber=[").append( this.receiveNumber ).append("]")
         .append( LINE_END )
         .append( INDENT )
         .append("receiveName=[").append( this.receiveName ).append("]")
         .append( LINE_END )
         .append( INDENT )
         .append("replaceMessageList=[").append( this.replaceMessageList )
         .append("]")
         .append( LINE_END )
         .append( INDENT )
         .append("curRecvMsgIdx=[").append( this.curRecvMsgIdx ).append("]")
         .append( LINE_END )
         .append(")");

      return retValue.toString();
   }
}
