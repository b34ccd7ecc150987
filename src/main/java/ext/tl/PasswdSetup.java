package ext.tl;

import agnt.cmn.CmnUtil;
import agnt.cmn.StringUtil;
import agnt.std.main.StdUtil;

import ext.ExtInfo;
import ext.ExtUtil;
import ext.inst.InstUtil;

import java.io.BufferedReader;

/**
 * Agent config에 설정된 DB user 및 SP user의 password를 변경하는 tool이다.
 */
public class PasswdSetup {
    
    private static final int NONE_INT = -1;

    /**
     * 일단 config 정보를 로드한다.
     * 
     * @return 준비 성공 여부
     */
    public boolean prepare() {
        if(!ExtInfo.getInstance().prepare()) {
            return false;
        }

        return true;
    }

    /**
     * Main menu
     * 
     * @throws Exception
     */
    public void doMain() throws Exception {
        boolean retry = false;

        do {
            retry = mainMenu();
        } while(retry);

    }

    /**
     * 메인 메뉴 구성 실행
     * 
     * @return 메뉴를 다시 보여줄지 여부
     * @throws Exception
     */
    private boolean mainMenu() throws Exception {
        int seq = 1;
        println("");
        println("=================================");
        println(" Agent Password Setup (v"+CmnUtil.getAgentVersion()+")");
        println("=================================");
        println("  "+(seq++)+") DB User Password");
        if(StdUtil.isUseStd(ExtUtil.getConfig().getStdType())) {
            println("  "+(seq++)+") Std DB User Password");
        }
        println("  "+(seq++)+") Northwind SP Password");
        if(ExtUtil.getConfig().isUseMultiMas()) 
            println("  "+(seq++)+") [SUB] Northwind SP Password");
        println("");
        println("  0) EXIT");
        println("=================================");

        int inputInt = NONE_INT;
        boolean invalid = false;
        String prompt = "Select Menu : ";
        do {
            inputInt = readInputInt(prompt, invalid);
            invalid = inputInt < 0 || inputInt > 4;
        } while(invalid);

        if(inputInt == 1) { // 1) DB User Password
            setupDbUserPasswd();
        } else if(inputInt == 2) { // 2) Std DB User Password
            if(StdUtil.isUseStd(ExtUtil.getConfig().getStdType())) {
                setupStdDbUserPasswd();
            } else {
                setupSpUserPasswd(0);
            }
        } else if(inputInt == 3) { // 3) SP Password
            if(StdUtil.isUseStd(ExtUtil.getConfig().getStdType())) {
                setupSpUserPasswd(0);
            } else {
                setupSpUserPasswd(1);
            }
        } else if(inputInt == 4) { // 4) [SUB] SP Password
            setupSpUserPasswd(1);
        } else if(inputInt == 0) {
            println("\nExit program.\n");
            return false;

        }

        return true;
    }

    /**
     * DB user의 신규 비밀번호를 입력받아 설정하고 config를 저장한다.
     */
    private void setupDbUserPasswd() {
        if(ExtUtil.getConfig().setDbPasswd(inputPasswd(), ExtUtil.getConfig().isUseConfigEncrypt())) {
            if(InstUtil.saveAndReload(ExtUtil.getConfig().getConfiguration())) {
                println("\n--> Password changed.");
            } else {
                println("\n--> Fail to change password!");
            }
        } else {
            println("\n--> Fail to set new password!");
        }
    }

    /**
     * Std DB user의 신규 비밀번호를 입력받아 설정하고 config를 저장한다.
     */
    private void setupStdDbUserPasswd() {
        if(ExtUtil.getConfig().setStdDbPasswd(inputPasswd(), ExtUtil.getConfig().isUseConfigEncrypt())) {
            if(InstUtil.saveAndReload(ExtUtil.getConfig().getConfiguration())) {
                println("\n--> Password changed.");
            } else {
                println("\n--> Fail to change password!");
            }
        } else {
            println("\n--> Fail to set new password!");
        }
    }
    
    /**
     * 서비스설정관리자(SP user)의 신규 비밀번호를 입력받아 설정하고 config를 저장한다.
     * 
     * @param userIndex : 서비스설정관리자 user index
     */
    private void setupSpUserPasswd(int userIndex) {
        if(ExtUtil.getConfig().setServiceProviderPw(userIndex,inputPasswd(),ExtUtil.getConfig().isUseConfigEncrypt())) {
            if(InstUtil.saveAndReload(ExtUtil.getConfig().getConfiguration())) {
                println("\n--> Password changed.");
            } else {
                println("\n--> Fail to change password!");
            }
        } else {
            println("\n--> Fail to set new password!");
        }
    }


    /**
     * 신규 비밀번호 입력하는 과정 검증
     * 
     * @return 확인된 비밀번호, 확인 실패시 null
     */
    private String inputPasswd() {
        String inputStr = null;
        boolean invalid = false;
        String passwd1 = null;
        String passwd2 = null;

        println("");
        String prompt = ">> Enter New Password : ";
        do {
            inputStr = readInputStr(prompt, invalid);
            invalid = (inputStr == null);
        } while(invalid);
        passwd1 = inputStr;

        prompt = ">> Confirm Password : ";
        invalid = false;
        do {
            inputStr = readInputStr(prompt, invalid);
            invalid = (inputStr == null);
        } while(invalid);
        passwd2 = inputStr;

        if(passwd1 != null && passwd2 != null && passwd1.equals(passwd2)) {
            return passwd1;
        } else {
            println("\n -> Fail to confirm! Retry from menu. \n");
            return null;
        }
    }

    /**
     * interactive mode에서 메시지를 출력할때 사용한다.
     * 
     * @param msg
     */
    static void println(String msg) {
        CmnUtil.getSystemOut().println(msg);
    }

    /**
     * interactive mode에서 메시지를 출력할때 사용한다.
     * 
     * @param msg
     */
    static void print(String msg) {
        CmnUtil.getSystemOut().print(msg);
    }

    /**
     * interactive mode에서 에러메시지를 출력할때 사용한다.
     * 
     * @param msg
     * @param t
     */
    static void error(String msg, Throwable t) {
        CmnUtil.getSystemOut().println(msg);
        if(t != null) t.printStackTrace(CmnUtil.getSystemOut());
    }

    /**
     * 지정된 메시지를 출력하고 메시지 입력완료후 입력된 스트링을 리턴한다.
     * 
     * @param prompt : 스트링 메시지
     * @param invalidPrevInput : 이전의 입력값이 유효하지 않을 경우 셋팅한다.
     * @return 입력Key값
     */
    private String readInputStr(String prompt, boolean invalidPrevInput) {
        String ret = null;

        print(prompt);
        try {
            BufferedReader br = new BufferedReader(
                    CmnUtil.getInputStreamReader(System.in));
            String line = StringUtil.trim(br.readLine());
            if(!StringUtil.isNullOrEmpty(line)) ret = line;
        } catch(Exception e) {
            e.printStackTrace(CmnUtil.getSystemOut());
            ExtUtil.inlogger().error("", e);
        }

        return ret;
    }

    /**
     * 지정된 메시지를 출력하고 메시지 입력완료후 입력된 키값을 리턴한다.
     * 
     * @param prompt : 스트링 메시지
     * @param invalidPrevInput : 이전의 입력값이 유효하지 않을 경우 셋팅한다.
     * @return 입력Key값
     */
    private int readInputInt(String prompt, boolean invalidPrevInput) {
        String in = readInputStr(prompt, invalidPrevInput);
        return StringUtil.toInt(in, NONE_INT);
    }

    public static void main(String[] args) throws Exception {
        PasswdSetup setup = new PasswdSetup();
        if(!setup.prepare()) {
            error("--> Fail to preparing PasswdSetup.", null);
            return;
        }

        try {
            setup.doMain();
        } catch(Exception e) {
            error("PasswdSetup", e);
        }
    }

}
