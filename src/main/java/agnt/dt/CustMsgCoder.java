/*
 * Converts message fields to and from compact string forms and back, all through static methods
 * with no shared state. Message IDs, send dates and destination counts pass through NumUtil's
 * decimal and tht conversions, subtype codes map to single letters, and user IDs go through
 * Base64Coder. The message ID, send date and user ID encoders turn null or empty input into an
 * empty string, while their decoders return null for it. So an empty value does not come back as
 * an empty string after a round trip.
 */
package agnt.dt;

import agnt.cmn.Base64Coder;
import agnt.cmn.NumUtil;
import agnt.cmn.StringUtil;

public class CustMsgCoder {

    /**
     * The private constructor stops instantiation; every method is static.
     */
    private CustMsgCoder() {
    }
    
    public static String encodeMsgId(String msgId) {
        String ret = null;
        if (!StringUtil.isNullOrEmpty(msgId)) {
            ret = NumUtil.decStrToTht(msgId);
        }
        else {
            ret = "";
        }
        return ret;
    }

    /**
     * Null or empty input gives null, not the empty string that encodeMsgId produces for the same
     * case.
     */
    public static String decodeMsgId(String msgIdE) {
        String ret = null;
        if (!StringUtil.isNullOrEmpty(msgIdE)) {
            ret = NumUtil.thtToDecStr(msgIdE);
        }
        return ret;
    }

    /**
     * Every int yields a letter, and unknown codes collapse to "x". For example, 55 encodes to "x"
     * and then decodes to AGNT_MSG_SUBTYPE_OTHERS (99), so unknown codes do not round-trip.
     */
    public static String encodeMsgSubtype(int msgSubtype) {
        String ret = null;
        ret = msgSubtypeToChar(msgSubtype);
        return ret;
    }

    /**
     * Null or empty input skips the lookup and falls back to AGNT_MSG_SUBTYPE_OTHERS.
     */
    public static int decodeMsgSubtype(String msgSubtypeE) {
        int ret = DtConst.AGNT_MSG_SUBTYPE_OTHERS;
        if (!StringUtil.isNullOrEmpty(msgSubtypeE)) {
            ret = charToMsgSubtype(msgSubtypeE);
        }
        return ret;
    }

    /*
     * = code list ======================================
     * 20		: DtConst.AGNT_MSG_SUBTYPE_FMS_LOCAL_FILE
     */
    private static String msgSubtypeToChar(int msgSubtype) {
        String ret = null;
        // VMS codes 30 to 33 map to "a" to "d", FMS codes 20 and 21 to "h" and "i", and 99 to "x".
        // charToMsgSubtype must hold the exact reverse mapping.
        if (msgSubtype == DtConst.AGNT_MSG_SUBTYPE_VMS_TTS) {
            ret = "a";
        }
        else if (msgSubtype == DtConst.AGNT_MSG_SUBTYPE_VMS_VOICE_FILE) {
            ret = "b";
        }
        else if (msgSubtype == DtConst.AGNT_MSG_SUBTYPE_VMS_MULTI_STAGE) {
            ret = "c";
        }
        else if (msgSubtype == DtConst.AGNT_MSG_SUBTYPE_VMS_SERVER_FILE) {
            ret = "d";
        }
        else if (msgSubtype == DtConst.AGNT_MSG_SUBTYPE_FMS_LOCAL_FILE) {
            ret = "h";
        }
        else if (msgSubtype == DtConst.AGNT_MSG_SUBTYPE_FMS_SERVER_FILE) {
            ret = "i";
        }
        else if (msgSubtype == DtConst.AGNT_MSG_SUBTYPE_OTHERS) {
            ret = "x";
        }
        else {
        	// true default: DtConst.AGNT_MSG_SUBTYPE_OTHERS
        	ret = "x";
        }
        return ret;
    }

    /*
     * = code list ======================================
     * 20		: DtConst.AGNT_MSG_SUBTYPE_FMS_LOCAL_FILE
     */
    private static int charToMsgSubtype(String msgSubtypeE) {
        // Starting from OTHERS means any letter not listed, any longer string and any other case
        // ("A") decodes to 99, because equals is exact.
        int ret = DtConst.AGNT_MSG_SUBTYPE_OTHERS;
        if ("a".equals(msgSubtypeE)) {
            ret = DtConst.AGNT_MSG_SUBTYPE_VMS_TTS;
        }
        else if ("b".equals(msgSubtypeE)) {
            ret = DtConst.AGNT_MSG_SUBTYPE_VMS_VOICE_FILE;
        }
        else if ("c".equals(msgSubtypeE)) {
            ret = DtConst.AGNT_MSG_SUBTYPE_VMS_MULTI_STAGE;
        }
        else if ("d".equals(msgSubtypeE)) {
            ret = DtConst.AGNT_MSG_SUBTYPE_VMS_SERVER_FILE;
        }
        else if ("h".equals(msgSubtypeE)) {
            ret = DtConst.AGNT_MSG_SUBTYPE_FMS_LOCAL_FILE;
        }
        else if ("i".equals(msgSubtypeE)) {
            ret = DtConst.AGNT_MSG_SUBTYPE_FMS_SERVER_FILE;
        }
        else if ("x".equals(msgSubtypeE)) {
            ret = DtConst.AGNT_MSG_SUBTYPE_OTHERS;
        }
        return ret;
    }

    /**
     * No null check is needed because the input is a primitive int.
     */
    public static String encodeDestCount(int destCount) {
        String ret = null;
        ret = NumUtil.decToTht(destCount);
        return ret;
    }

    public static int decodeDestCount(String destCountE) {
        int ret = 0;
        if (!StringUtil.isNullOrEmpty(destCountE)) {
            // The cast narrows the converted value to int. Null or empty input gives 0 rather than
            // an error.
            ret = (int) NumUtil.thtToDec(destCountE);
        }
        return ret;
    }

    public static String encodeSendDate(String sendDateOverYyyymmddhh) {
        String ret = null;
        // The input must be at least ten characters in yyyymmddhh form. Characters 2 to 9 keep
        // yymmddhh and drop the century, and anything after the hour, such as minutes, is ignored.
        // Shorter input yields "".
        if (!StringUtil.isNullOrEmpty(sendDateOverYyyymmddhh)
                && sendDateOverYyyymmddhh.length() >= 10) {
            String sendDate = sendDateOverYyyymmddhh.substring(2, 10);
            ret = NumUtil.decStrToTht(sendDate);
        }
        else {
            ret = "";
        }
        return ret;
    }

    public static String decodeSendDate(String sendDateYymmddhhE) {
        String ret = null;
        if (!StringUtil.isNullOrEmpty(sendDateYymmddhhE)) {
            // The century is restored as a fixed "20" in place of the two characters
            // encodeSendDate dropped. A value whose century was anything else comes back changed.
            ret = new StringBuilder("20").append(NumUtil.thtToDecStr(sendDateYymmddhhE)).toString();
        }
        return ret;
    }

    public static String encodeUserId(String userId) {
        String ret = null;
        if (!StringUtil.isNullOrEmpty(userId)) {
            ret = Base64Coder.encodeToString(userId);
        }
        else {
            ret = "";
        }
        return ret;
    }

    public static String decodeUserId(String userIdE) {
        String ret = null;
        if (!StringUtil.isNullOrEmpty(userIdE)) {
            // Null or empty input gives null instead of an empty string.
            ret = Base64Coder.decodeToString(userIdE);
        }
        return ret;
    }
}
