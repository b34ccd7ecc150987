package agnt.dt.vo.msp;

import agnt.dt.rm.ARowMapper;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.intrnl.DuplMsgData;
import agnt.ftch.FtchMngr;
import agnt.main.MngrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * [다건의 Receiver를 저장하는 객체]
 * 
 */
public class Receivers
{
   /** Receiver 초기 가변 목록 */
   private List<Receiver> initList = new ArrayList<Receiver>();

   /** 유효 Receiver 가변 목록 */
   private List<Receiver> vldList = null;
   
   /** 중복 Receiver 가변 목록 */
   private List<Receiver> duplList = null;

   /** 목록 체크를 한번이라도 했는지 여부 */
   private boolean checked = false;

   /** 예약 발송시 부여된 dest_info. null 값도 허용함. */
   private String destInfo = null;

   /** constructor */
   public Receivers() { }

   /** get/set */

   public String getDestInfo() { return this.destInfo; }
   public void setDestInfo(String destInfo) { this.destInfo = destInfo; }

   /**
    * [Receiver 추가]
    */
   public void addReceiver(Receiver rcvr)
   {
      this.initList.add(rcvr);

      // set sequence No - 이것은 메시지 서버가 설정하는 seqNo는 아니며
      // 실제 네트워크상으로 전송되는 seqNo
      rcvr.setSeqNo(this.initList.size());
   }

   /**
    * [Receiver에 대한 중복 메시지 여부를 검사함]
    */
   public void checkDuplMsg(ARowMapper rowMapper, SendRow sendRow)
   {
      FtchMngr ftchMngr  = MngrInfo.getFtchMngr();
      String message = rowMapper.getMessageForDuplCheck(sendRow);

      for (Receiver receiver : this.initList)
      {
         DuplMsgData dupleMsgData = new DuplMsgData(
                            receiver.getReceiveNumber(), message);

         boolean dupleMsgInfo = ftchMngr.isDuplMsg(dupleMsgData);
         receiver.setDuplMsg(dupleMsgInfo);

         if (dupleMsgInfo)
         {
            if (this.duplList == null)
               this.duplList = new ArrayList<Receiver>();
            this.duplList.add(receiver);
         }
         else
         {
            if (this.vldList == null)
               this.vldList = new ArrayList<Receiver>();
            this.vldList.add(receiver);
         }
      }
      updateSeqNos();
      this.initList.clear();
      this.checked = true;
   }
   
   /**
    * [유효목록과 중복목록의 중복여부와 상관없이, 처리 순번을 다시 갱신함]
    */
   private void updateSeqNos()
   {
      int seqNo = 1;
      if (validSize() > 0)
      {
         for (Receiver receiver : this.vldList)
         {  receiver.setSeqNo(seqNo++); }
      }
      if (duplSize() > 0)
      {
         for (Receiver receiver : this.duplList)
         {  receiver.setSeqNo(seqNo++); }
      }
   }

   /** [유효 목록 수 리턴] */
   public int validSize()
   {
      return this.vldList != null ? this.vldList.size() : 0;
   }

   /** [중복 목록 수 리턴] */
   public int duplSize()
   {
      return this.duplList != null ? this.duplList.size() : 0;
   }

   /** [중복된 Receiver가 존재하는지 여부 리턴] */
   public boolean isExistDuplMsg()
   {
      if (duplSize() > 0) return true;
      return false;
   }

   /** [유효한 Receiver가 존재하는지 여부 리턴] */
   public boolean isExistValidMsg()
   {
      if (validSize() > 0) return true;
      return false;
   }

   /**
    * [Receiver 목록 수 리턴]
    */
   public int size()
   {
      return this.initList.size() + validSize() + duplSize();
   }

   /**
    * [첫 번째 Receiver 얻음]
    */
   public Receiver getFirst()
   {
      if (this.initList.size() > 0)
         return this.initList.get(0);
      else if (validSize() > 0)
         return this.vldList.get(0);
      else if (duplSize() > 0)
         return this.duplList.get(0);
      else
         return null;
   }

   /**
    * [리스트 얻음]
    */
   public List<Receiver> list()
   {
      List<Receiver> temp = new ArrayList<Receiver>();
      if (this.initList.size() > 0) temp.addAll(this.initList);
      if (validSize() > 0) temp.addAll(this.vldList);
      if (duplSize() > 0) temp.addAll(this.duplList);
      return temp;
   }

   /**
    * [유효목록을 리턴함. checked인 경우 vldList를, 그렇지 않은 경우 initList를
    * 리턴함]
    */
   public List<Receiver> validList()
   {
      if (this.checked)
         return this.vldList;
      else
         return this.initList;
   }

   /**
    * [중복목록]
    */
   public List<Receiver> duplList()
   {
      return this.duplList;
   }

   //========================================================

}
