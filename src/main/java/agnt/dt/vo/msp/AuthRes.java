/*
 * Abstract base for auth responses that fixes the method name to res_auth and keeps the Time value
 * as text. Being package-private, it can only be extended within agnt.dt.vo.msp.
 */
package agnt.dt.vo.msp;

import agnt.dt.vo.base.RecvData;

/**
 * [auth/res_auth common object]
 */
abstract class AuthRes extends RecvData {
    private String time = null;  // <Time>...</Time>

    AuthRes() {
        setMethod("res_auth");
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Appends time after the superclass fields.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", time=");
        builder.append(this.time);
        builder.append("]");
        return builder.toString();
    }
}
