/*
 * Translates numeric result codes into the result strings of several named standards, with one
 * lookup table per standard. The single instance, built during class loading, fills every table
 * once in init and registers each table under one or more type names in a map of maps. After that,
 * the public getters only read. Each lookup tries the exact code and then falls back to the
 * table's entry stored under Integer.MAX_VALUE, so a code the table lacks still yields a string.
 * getStdResult adds one step for the "ss" standard: it appends the raw code to that standard's
 * unknown-result text.
 */
package agnt.main;

import java.util.HashMap;
import java.util.Map;

public final class RsltCodeMap implements RsltCode {
    /**
     * The instance is created during static initialization, so init runs at that point.
     * KEY_DEFAULT and SS_410_UNKNOWN are compile-time constants, so init can use them even though
     * they are declared further down.
     */
    private static RsltCodeMap singleton = new RsltCodeMap();
    public static RsltCodeMap getInstance() { return singleton; }

    /**
     * The constructor is private, so the instance from getInstance is the only one. Instance field
     * initializers run before this body, so every map already exists when init fills it.
     */
    private RsltCodeMap() {
        init();
    }

    /**
     * Keys are standard type names such as "new", "imo" and "ss", and values are the per-standard
     * tables below. Each alias points at the same map object as its main key, so a change to
     * newRsltMap shows under both "new" and "mapo".
     */
    private Map<String, Map<Integer, String>> mapOfRsltMap = new HashMap<>();

    /**
     * Each table maps a numeric result code to that standard's string. Every table holds an entry
     * under KEY_DEFAULT, which getMappedResult relies on as the fallback.
     */
    private Map<Integer, String> newRsltMap = new HashMap<>();
    private Map<Integer, String> newMmsRsltMap = new HashMap<>();
    private Map<Integer, String> imoRsltMap = new HashMap<>();
    private Map<Integer, String> emmaRsltMap = new HashMap<>();
    private Map<Integer, String> jrobotRsltMap = new HashMap<>();
    private Map<Integer, String> dwRsltMap = new HashMap<>();
    private Map<Integer, String> dwksdRsltMap = new HashMap<>();
    private Map<Integer, String> ssRsltMap = new HashMap<>();

    /**
     * This is the key of each table's fallback entry. An input code equal to Integer.MAX_VALUE
     * finds this same entry, so it cannot be told apart from an unmapped code.
     */
    private static final int KEY_DEFAULT = Integer.MAX_VALUE;

    /**
     * The ss fallback entry and getSsResult's equality check both use this text, and they must
     * share it for the code suffix to be added.
     */
    private static final String SS_410_UNKNOWN = "410|Unknown";
    /**
     * Fills every table, then registers the tables by name; the constructor ensures this finishes
     * before any lookup. Many codes share a result, e.g. 201, 204, 205, 408 and 487 all give "4"
     * in the SDK table.
     */
    private void init() {
        // SDK 표준 결과값.
        newRsltMap.put(0, "2");
        newRsltMap.put(9999, "3");
        newRsltMap.put(201, "4");
        newRsltMap.put(204, "4");
        newRsltMap.put(205, "4");
        newRsltMap.put(408, "4");
        newRsltMap.put(487, "4");
        newRsltMap.put(200, "5");
        newRsltMap.put(480, "5");
        newRsltMap.put(486, "5");
        newRsltMap.put(203, "6");
        newRsltMap.put(404, "6");
        newRsltMap.put(410, "6");
        newRsltMap.put(32, "23");
        newRsltMap.put(22, "24");
        newRsltMap.put(26, "32");
        newRsltMap.put(28, "33");
        newRsltMap.put(3, "36");
        newRsltMap.put(35, "36");
        newRsltMap.put(105, "36");
        newRsltMap.put(16, "38");
        newRsltMap.put(211, "38");
        newRsltMap.put(108, "47");
        newRsltMap.put(206, "49");
        newRsltMap.put(207, "51");
        newRsltMap.put(6, "54");
        newRsltMap.put(8, "55");
        newRsltMap.put(10, "55");
        newRsltMap.put(4, "57");
        newRsltMap.put(101, "58");
        newRsltMap.put(109, "59");
        newRsltMap.put(104, "60");
        newRsltMap.put(102, "61");
        newRsltMap.put(13, "62");
        newRsltMap.put(33, "63");
        newRsltMap.put(34, "64");
        newRsltMap.put(100, "65");
        // Any code not listed above, e.g. 7, gives "3", the same string as code 9999.
        newRsltMap.put(KEY_DEFAULT, "3");

        // mms 표준 결과값.
        newMmsRsltMap.put(0, "0");
        newMmsRsltMap.put(1, "1");
        newMmsRsltMap.put(3, "3");
        newMmsRsltMap.put(2100, "3"); // 2100,application fatal error
        newMmsRsltMap.put(2007, "3"); // 2007, access denied
        newMmsRsltMap.put(105, "3"); // 105, request data error
        newMmsRsltMap.put(3430, "3"); // 3430, system internal error
        newMmsRsltMap.put(4, "4");
        newMmsRsltMap.put(2101, "11");
        newMmsRsltMap.put(203, "12");
        newMmsRsltMap.put(204, "12");
        newMmsRsltMap.put(2103, "13");
        newMmsRsltMap.put(4007, "13");
        newMmsRsltMap.put(6072, "13");
        newMmsRsltMap.put(2104, "14");
        newMmsRsltMap.put(2154, "14");
        newMmsRsltMap.put(2152, "14");
        newMmsRsltMap.put(2155, "14");
        newMmsRsltMap.put(6000, "15");
        newMmsRsltMap.put(112, "17");
        newMmsRsltMap.put(4300, "18");
        newMmsRsltMap.put(4301, "18");
        newMmsRsltMap.put(4302, "18");
        newMmsRsltMap.put(4303, "18");
        newMmsRsltMap.put(9000, "97");
        newMmsRsltMap.put(9001, "97");
        newMmsRsltMap.put(4005, "97");
        newMmsRsltMap.put(4006, "97");
        newMmsRsltMap.put(5403, "97");
        newMmsRsltMap.put(12, "98");
        // This is the fallback for the "new4" and "mapo4" types: unlisted codes give "99".
        newMmsRsltMap.put(KEY_DEFAULT, "99");

        // imo 표준 결과값.
        imoRsltMap.put(0, "6");
        imoRsltMap.put(1, "1");
        imoRsltMap.put(2, "2");
        imoRsltMap.put(3, "3");
        imoRsltMap.put(4, "4");
        imoRsltMap.put(5, "2");
        imoRsltMap.put(6, "2");
        imoRsltMap.put(7, "2");
        imoRsltMap.put(8, "2");
        imoRsltMap.put(9, "2");
        imoRsltMap.put(10, "2");
        imoRsltMap.put(11, "2");
        imoRsltMap.put(12, "3");
        imoRsltMap.put(14, "4");
        imoRsltMap.put(23, "3");
        imoRsltMap.put(28, "12");
        imoRsltMap.put(29, "2");
        imoRsltMap.put(34, "3");
        imoRsltMap.put(35, "31");
        imoRsltMap.put(36, "2");
        imoRsltMap.put(100, "3");
        imoRsltMap.put(101, "32");
        imoRsltMap.put(102, "32");
        imoRsltMap.put(103, "32");
        imoRsltMap.put(104, "32");
        imoRsltMap.put(105, "3");				// request data error
        imoRsltMap.put(106, "3");				// virtual : not found
        imoRsltMap.put(107, "32");
        imoRsltMap.put(108, "32");
        imoRsltMap.put(109, "32");
        imoRsltMap.put(111, "32");
        imoRsltMap.put(112, "33");
        imoRsltMap.put(200, "8");
        imoRsltMap.put(201, "8");
        imoRsltMap.put(202, "5");
        imoRsltMap.put(203, "7");
        imoRsltMap.put(204, "8");
        imoRsltMap.put(205, "9");
        imoRsltMap.put(206, "10");
        imoRsltMap.put(207, "11");
        imoRsltMap.put(208, "10");				// roaming
        imoRsltMap.put(209, "13");				// not exist domain
        imoRsltMap.put(212, "14");
        imoRsltMap.put(213, "14");
        imoRsltMap.put(216, "31");
        imoRsltMap.put(223, "12");
        imoRsltMap.put(224, "1");
        imoRsltMap.put(227, "31");
        imoRsltMap.put(228, "31");				// spam
        imoRsltMap.put(229, "32");
        imoRsltMap.put(230, "32");
        imoRsltMap.put(231, "32");
        imoRsltMap.put(232, "32");
        imoRsltMap.put(245, "8");
        imoRsltMap.put(246, "8");
        imoRsltMap.put(247, "32");
        imoRsltMap.put(249, "12");
        imoRsltMap.put(253, "8");
        imoRsltMap.put(254, "8");
        imoRsltMap.put(259, "13");
        imoRsltMap.put(260, "13");
        imoRsltMap.put(261, "13");
        imoRsltMap.put(262, "13");
        imoRsltMap.put(267, "99");
        imoRsltMap.put(400, "3");
        imoRsltMap.put(404, "5");
        imoRsltMap.put(408, "7");
        imoRsltMap.put(410, "7");
        imoRsltMap.put(500, "1");
        imoRsltMap.put(513, "3");				// GW Fail
        imoRsltMap.put(1007, "2");
        imoRsltMap.put(1012, "2");
        imoRsltMap.put(1013, "2");
        imoRsltMap.put(1016, "2");
        imoRsltMap.put(1017, "2");
        imoRsltMap.put(1018, "2");
        imoRsltMap.put(2007, "3");		// NAT Denied
        imoRsltMap.put(2008, "3");		// Max Size Error
        imoRsltMap.put(2100, "3");
        imoRsltMap.put(2101, "3");
        imoRsltMap.put(2102, "3");
        imoRsltMap.put(2103, "8");
        imoRsltMap.put(2104, "3");
        imoRsltMap.put(2105, "3");
        imoRsltMap.put(2106, "31");
        imoRsltMap.put(2107, "31");
        imoRsltMap.put(2108, "3");
        imoRsltMap.put(2109, "3");
        imoRsltMap.put(2110, "31");
        imoRsltMap.put(2111, "31");
        imoRsltMap.put(2112, "3");
        imoRsltMap.put(2113, "3");
        imoRsltMap.put(2114, "3");
        imoRsltMap.put(2115, "3");
        imoRsltMap.put(2116, "3");
        imoRsltMap.put(2150, "3");
        imoRsltMap.put(2151, "3");
        imoRsltMap.put(2152, "3");
        imoRsltMap.put(2154, "3");
        imoRsltMap.put(2155, "3");
        imoRsltMap.put(2160, "3");
        imoRsltMap.put(2161, "3");
        imoRsltMap.put(2162, "3");
        imoRsltMap.put(3002, "1");
        imoRsltMap.put(3430, "3");
        imoRsltMap.put(3505, "3");
        imoRsltMap.put(4001, "8");
        imoRsltMap.put(4003, "3");
        imoRsltMap.put(4004, "3");
        imoRsltMap.put(4006, "8");
        imoRsltMap.put(4007, "8");
        imoRsltMap.put(4201, "3");
        imoRsltMap.put(4203, "3");
        imoRsltMap.put(4300, "7");
        imoRsltMap.put(4301, "7");
        imoRsltMap.put(4302, "7");
        imoRsltMap.put(4303, "7");
        imoRsltMap.put(4306, "32");
        imoRsltMap.put(4307, "7");
        imoRsltMap.put(4400, "32");
        imoRsltMap.put(4401, "32");
        imoRsltMap.put(4402, "32");
        imoRsltMap.put(4403, "32");
        imoRsltMap.put(4404, "32");
        imoRsltMap.put(5300, "8");				// recipient not found
        imoRsltMap.put(5310, "10");
        imoRsltMap.put(5320, "10");
        imoRsltMap.put(5403, "15");
        imoRsltMap.put(5409, "7");
        imoRsltMap.put(6014, "7");
        imoRsltMap.put(8004, "3");
        imoRsltMap.put(8005, "3");
        imoRsltMap.put(9999, "11");
        // The imo fallback "11" is the same value that code 9999 gives.
        imoRsltMap.put(KEY_DEFAULT, "11");

        // emma 표준 결과값.
        emmaRsltMap.put(0, "0");
        // emma results are single characters, letters included, rather than numbers.
        emmaRsltMap.put(3, "q");
        emmaRsltMap.put(16, "1");
        emmaRsltMap.put(202, "2");
        emmaRsltMap.put(203, "a");
        emmaRsltMap.put(204, "C");
        emmaRsltMap.put(205, "B");
        emmaRsltMap.put(206, "D");
        emmaRsltMap.put(207, "b");
        emmaRsltMap.put(208, "j");
        emmaRsltMap.put(KEY_DEFAULT, "d");

        // jrobot 표준 결과값.
        jrobotRsltMap.put(0, String.valueOf(2));
        // String.valueOf turns each int into its decimal text, so these entries hold the same kind
        // of string as the literal tables.
        jrobotRsltMap.put(3, String.valueOf(36));
        jrobotRsltMap.put(22, String.valueOf(24));
        jrobotRsltMap.put(26, String.valueOf(25));
        jrobotRsltMap.put(28, String.valueOf(33));
        jrobotRsltMap.put(33, String.valueOf(35));
        jrobotRsltMap.put(101, String.valueOf(44));
        jrobotRsltMap.put(108, String.valueOf(47));
        jrobotRsltMap.put(200, String.valueOf(5));
        jrobotRsltMap.put(203, String.valueOf(6));
        jrobotRsltMap.put(206, String.valueOf(49));
        jrobotRsltMap.put(207, String.valueOf(51));
        jrobotRsltMap.put(600, String.valueOf(40));
        jrobotRsltMap.put(9999, String.valueOf(3));
        jrobotRsltMap.put(16, String.valueOf(38));
        jrobotRsltMap.put(211, String.valueOf(38));
        jrobotRsltMap.put(201, String.valueOf(4));
        jrobotRsltMap.put(204, String.valueOf(4));
        jrobotRsltMap.put(205, String.valueOf(4));
        jrobotRsltMap.put(KEY_DEFAULT, String.valueOf(3));

        // dw 표준 결과값.
        dwRsltMap.put(0, "전송완료");
        // Values here are Korean text rather than codes. Code 0 and the listed codes get their own
        // text, and every other code gets the default text.
        dwRsltMap.put(3, "데이터오류");
        dwRsltMap.put(12, "데이터오류");
        dwRsltMap.put(21, "데이터오류");
        dwRsltMap.put(23, "데이터오류");
        dwRsltMap.put(34, "데이터오류");
        dwRsltMap.put(105, "데이터오류");
        dwRsltMap.put(106, "데이터오류");
        dwRsltMap.put(263, "데이터오류");
        dwRsltMap.put(KEY_DEFAULT, "기타에러");

        // dwksd 표준 결과값.
        dwksdRsltMap.put(0, "2");
        // dwksd only separates code 0, which gives "2", from every other code, which gives "1".
        dwksdRsltMap.put(KEY_DEFAULT, "1");

        // ss 표준 결과값.
        ssRsltMap.put(0, "100|Success");

        // ss values pack a numeric class and a label separated by "|", e.g. "300|Sys Fail", and
        // callers receive the whole string.
        ssRsltMap.put(1, "300|Sys Fail");
        ssRsltMap.put(253, "300|Sys Fail");
        ssRsltMap.put(254, "300|Sys Fail");
        ssRsltMap.put(9001, "300|Sys Fail");

        ssRsltMap.put(212, "300|Npdb Fail");
        ssRsltMap.put(213, "300|Npdb Fail");

        ssRsltMap.put(110, "300|Retry Max Fail");
        ssRsltMap.put(5403, "300|Retry Max Fail");

        ssRsltMap.put(3, "302|Format Error");
        ssRsltMap.put(2007, "302|Format Error");
        ssRsltMap.put(2100, "302|Format Error");
        ssRsltMap.put(3430, "302|Format Error");
        ssRsltMap.put(4004, "302|Format Error");
        ssRsltMap.put(5001, "302|Format Error");
        ssRsltMap.put(5003, "302|Format Error");

        ssRsltMap.put(201, "400|Expired");
        ssRsltMap.put(211, "400|Expired");

        ssRsltMap.put(101, "410|Spam");
        ssRsltMap.put(102, "410|Spam");
        ssRsltMap.put(103, "410|Spam");
        ssRsltMap.put(104, "410|Spam");
        ssRsltMap.put(109, "410|Spam");
        ssRsltMap.put(247, "410|Spam");
        ssRsltMap.put(4400, "410|Spam");
        ssRsltMap.put(4401, "410|Spam");
        ssRsltMap.put(4402, "410|Spam");
        ssRsltMap.put(4403, "410|Spam");
        ssRsltMap.put(4404, "410|Spam");

        ssRsltMap.put(226, "410|No Url");
        ssRsltMap.put(246, "410|No Url");

        ssRsltMap.put(8, "410|Invalid Phone");
        ssRsltMap.put(35, "410|Invalid Phone");
        ssRsltMap.put(202, "410|Invalid Phone");
        ssRsltMap.put(203, "410|Invalid Phone");
        ssRsltMap.put(210, "410|Invalid Phone");
        ssRsltMap.put(225, "410|Invalid Phone");
        ssRsltMap.put(253, "410|Invalid Phone");
        ssRsltMap.put(4307, "410|Invalid Phone");

        ssRsltMap.put(204, "410|Handset Off");

        ssRsltMap.put(232, "410|Handset Deny");
        ssRsltMap.put(245, "410|Handset Deny");

        ssRsltMap.put(206, "410|Handset Full");

        ssRsltMap.put(205, "410|Handset Shade");

        // This is the same key as KEY_DEFAULT, written out. Its value, SS_410_UNKNOWN, is the text
        // that getSsResult recognizes.
        ssRsltMap.put((Integer.MAX_VALUE), SS_410_UNKNOWN);

        // These name strings are the only stdType values that have a table; getMappedResult does
        // not check for any other name.
        mapOfRsltMap.put("new", newRsltMap);
        mapOfRsltMap.put("mapo", newRsltMap); // alias of "new"
        mapOfRsltMap.put("imo", imoRsltMap);
        mapOfRsltMap.put("emma", emmaRsltMap);
        mapOfRsltMap.put("jrobot", jrobotRsltMap);
        mapOfRsltMap.put("dw", dwRsltMap);
        mapOfRsltMap.put("dwksd", dwksdRsltMap);
        mapOfRsltMap.put("ss", ssRsltMap);
        mapOfRsltMap.put("new4", newMmsRsltMap);
        mapOfRsltMap.put("mapo4", newMmsRsltMap); // alias of new4
    }

    /**
     * Shortcut for the "new" table, e.g. 486 gives "5" and an unlisted 7 gives "3".
     */
    public String getSdkResult(int tcsResult) {
        return getMappedResult("new", tcsResult);
    }

    /**
     * Shortcut for the "new4" table, e.g. 2104 gives "14" and an unlisted 50 gives "99".
     */
    public String getSdkMmsResult2(int tcsResult) {
        return getMappedResult("new4", tcsResult);
    }

    /**
     * stdType must be one of the names registered in init; any other name makes getMappedResult
     * throw NullPointerException. Only "ss" results are processed further.
     */
    public String getStdResult(String stdType, int tcsResult) {
        String rsltStr = getMappedResult(stdType, tcsResult);
        
        if("ss".equals(stdType)) {
            // For example, ss code 999 maps to the fallback and comes back as "410|Unknown [999]",
            // while 204 returns "410|Handset Off" unchanged.
            return getSsResult(rsltStr, tcsResult);
        }
        else {
            return rsltStr;
        }
    }

    public String getStdResult(String stdType, String tcsResult) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text. It
        // accepts a leading sign, so "-1" parses and then falls to the default entry.
        return getStdResult(stdType, Integer.parseInt(tcsResult));
    }

    /**
     * Does at most two lookups: the exact code, then KEY_DEFAULT. Every registered table has a
     * default entry, so the result is never null for a registered type.
     */
    private String getMappedResult(String type, int tcsResult) {
        String ret = null;
        // get(type) returns null for an unregistered type, so the chained get throws
        // NullPointerException instead of returning null. The int is boxed to an Integer to serve
        // as the key.
        ret = mapOfRsltMap.get(type).get(tcsResult);
        if (ret == null)
            ret = mapOfRsltMap.get(type).get(KEY_DEFAULT);

        return ret;
    }

    private String getSsResult(String rsltStr, int tcsResult) {
        // The comparison is by content, so only the exact fallback text gets the suffix. A code
        // mapped explicitly to another "410|..." label passes through unchanged.
        if(SS_410_UNKNOWN.equals(rsltStr)) {
            return new StringBuilder(rsltStr).append(" [").append(tcsResult).append("]").toString();
        }
        else {
            return rsltStr;
        }
        
    }

}
