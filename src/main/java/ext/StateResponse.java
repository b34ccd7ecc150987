/*
 * Holds an agent state, a message text and an optional exception as one serializable value. Both
 * constructors and setover turn a null state into NONE and a null text into an empty string. The
 * exception field is never set here, so callers assign it directly.
 */
package ext;

import agnt.main.MainConst;

import java.io.Serializable;

public class StateResponse implements Serializable {

    private static final long serialVersionUID = -4139649108249551483L;

    public MainConst.AgentState state = null;
    public String text = null;
    public Exception exception = null;


    public StateResponse(MainConst.AgentState state, String text) {
        this.state = state != null ? state : MainConst.AgentState.NONE;
        this.text = text != null ? text : "";
    }

    public StateResponse(String text) {
        this(null, text);
    }

    public void setover(MainConst.AgentState state, String text) {
        this.state = state != null ? state : MainConst.AgentState.NONE;
        this.text = text != null ? text : "";
    }

    @Override
    public String toString() {
        // Renders as NAME-(text){ex:exception}; for example, StateResponse(null, null) prints
        // NONE-(){ex:null}.
        return new StringBuilder(state.name()).append("-(").append(text).append(")")
                .append("{ex:").append(exception).append("}").toString();
    }
}
