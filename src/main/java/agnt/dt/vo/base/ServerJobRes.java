/*
 * Received server job response; CstMsgData gives it an attach-variant CstMsg.
 */
package agnt.dt.vo.base;

public abstract class ServerJobRes extends RecvData {

}
