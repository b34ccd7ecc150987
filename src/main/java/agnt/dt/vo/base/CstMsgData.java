/*
 * Holds one CstMsg, created lazily, and exposes its fields through null-safe accessors. Getters
 * return fixed defaults (0, "N", null or 99) when no CstMsg is held or the held one is the other
 * variant. Setters first call validateCstMsg, which creates an attach variant for ServerJobReq or
 * ServerJobRes subclasses and a message variant otherwise, then write through. Message-only fields
 * are dropped on an attach variant, and the attach id reads 0 on a message variant.
 */
package agnt.dt.vo.base;

import agnt.dt.DtUtil;
import agnt.dt.vo.sub.CstMsg;
import agnt.dt.vo.sub.CstMsgForAttach;
import agnt.dt.vo.sub.CstMsgForMsg;

public abstract class CstMsgData {

    /**
     * Null until a setter, initByCstMsg or setCstMsg fills it; setCstMsg(null) empties it again,
     * after which every getter returns its default.
     */
    private CstMsg cstMsg = null;

    public CstMsgData() {
    }

    public CstMsg getCstMsg() {
        return cstMsg;
    }

    /**
     * Returns null both when nothing is held and when the held CstMsg is the attach variant, so
     * callers must check.
     */
    public CstMsgForMsg getCstMsgForMsg() {
        if (cstMsg instanceof CstMsgForMsg) {
            return (CstMsgForMsg) cstMsg;
        } else {
            return null;
        }
    }

    public CstMsgForAttach getCstMsgForAttach() {
        if (cstMsg instanceof CstMsgForAttach) {
            return (CstMsgForAttach) cstMsg;
        } else {
            return null;
        }
    }

    public final void setCstMsg(CstMsg cstMsg) {
        this.cstMsg = cstMsg;
    }

    public final boolean hasCstMsg() {
        return cstMsg != null;
    }

    // server job requests and responses carry attach info, everything else message info
    private final CstMsg createCstMsg() {
        if (this instanceof ServerJobReq || this instanceof ServerJobRes) {
            return new CstMsgForAttach();
        } else {
            return new CstMsgForMsg();
        }
    }

    /**
     * Creates the variant only when none is held, so a CstMsg given earlier through setCstMsg is
     * kept even if its variant differs from what createCstMsg would choose.
     */
    private void validateCstMsg() {
        if (!hasCstMsg()) {
            cstMsg = createCstMsg();
        }
    }

    /**
     * Makes sure a CstMsg exists, then lets that CstMsg copy from the other one.
     */
    public final void initByCstMsg(CstMsg another) {
        validateCstMsg();
        cstMsg.initByCstMsg(another);
    }
    
    public final int getMessageType() {
        if (hasCstMsg()) {
            return cstMsg.getMessageType();
        } else {
            return 0;
        }
    }

    public final String getMessageTypeChar() {
        if (hasCstMsg()) {
            return cstMsg.getMessageTypeChar();
        } else {
            return "N";
        }
    }

    public final void setMessageType(int messageType) {
        validateCstMsg();
        cstMsg.setMessageType(messageType);
    }

    /**
     * Converts the text with DtUtil.getMessageTypeInt and then takes the int path, so both setters
     * end in the same create-and-set step.
     */
    public final void setMessageType(String messageTypeStr) {
        int messageType = DtUtil.getMessageTypeInt(messageTypeStr);
        setMessageType(messageType);
    }

    public final String getMsgId() {
        if (hasCstMsg()) {
            return cstMsg.getMsgId();
        } else {
            return null;
        }
    }

    public String getMsgIdForLog() {
        if (hasCstMsg()) {
            return cstMsg.getMsgIdForLog();
        } else {
            return null;
        }
    }

    public final void setMsgId(String msgId) {
        validateCstMsg();
        cstMsg.setMsgId(msgId);
    }

    public final String getCustomMessageId() {
        if (hasCstMsg()) {
            return cstMsg.getCustomMessageId();
        } else {
            return null;
        }
    }

    /**
     * Not a plain field write: the held CstMsg is initialised through
     * initByCustomMessageIdFromServer.
     */
    public final void setCustomMessageId(String customMessageId) {
        validateCstMsg();
        cstMsg.initByCustomMessageIdFromServer(customMessageId);
    }

    public final String getMsgInfo() {
        if (hasCstMsg()) {
            return cstMsg.getMsgInfo();
        } else {
            return null;
        }
    }
    
    /**
     * 99 is returned whenever no message variant is held, whether nothing is held or the attach
     * variant is.
     */
    public final int getMsgSubtype() {
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            return cmm.getMsgSubtype();
        } else {
            return 99;
        }
    }
    
    /**
     * On a ServerJobReq or ServerJobRes with no CstMsg yet, validateCstMsg creates the attach
     * variant, so getCstMsgForMsg gives null and the value is dropped without error.
     */
    public final void setMsgSubtype(int msgSubtype) {
        validateCstMsg();
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            cmm.setMsgSubtype(msgSubtype);
        }
    }

    public final int getDestCount() {
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            return cmm.getDestCount();
        } else {
            return 0;
        }
    }
    
    public final void setDestCount(int destCount) {
        validateCstMsg();
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            cmm.setDestCount(destCount);
        }
    }

    public final String getSendDate() {
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            return cmm.getSendDate();
        } else {
            return null;
        }
    }

    public final String getSendDate10() {
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            return cmm.getSendDate10();
        } else {
            return null;
        }
    }

    public final void setSendDate(String sendDate) {
        validateCstMsg();
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            cmm.setSendDate(sendDate);
        }
    }
    
    public final String getStdId() {
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            return cmm.getStdId();
        } else {
            return null;
        }
    }
    
    public final void setStdId(String stdId) {
        validateCstMsg();
        CstMsgForMsg cmm = getCstMsgForMsg();
        if (cmm != null) {
            cmm.setStdId(stdId);
        }
    }

    /**
     * 0 unless the attach variant is held.
     */
    public final int getAttachId() {
        CstMsgForAttach cma = getCstMsgForAttach();
        if (cma != null) {
            return cma.getAttachId();
        } else {
            return 0;
        }
    }


    /**
     * A missing CstMsg prints as "{null}".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{").append(cstMsg).append("}");
        return sb.toString();
    }
}
