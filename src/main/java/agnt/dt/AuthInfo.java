package agnt.dt;

/**
 * [regist ticket made from the auth file: offset (AuthKey) and token (AuthTicket)]
 */
public class AuthInfo {
    private int index = 0;
    private String token = null;

    public AuthInfo() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
