/*
 * Unchecked exception with an optional message and cause, built through the three matching
 * RuntimeException constructors.
 */
package ext.inst;

public class ConfigureInterruptedException extends RuntimeException {

    public ConfigureInterruptedException() {
        super();
    }

    public ConfigureInterruptedException(String msg) {
        super(msg);
    }

    public ConfigureInterruptedException(String msg, Throwable t) {
        super(msg, t);
    }

}
