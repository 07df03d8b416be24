// Replacement server (stand-in for the app's real back end): a business error, answered as {code, msg} with HTTP 200.
package stubserver;

public class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final String code;
    public final Object data;

    public Fail(String code, String msg) {
        this(code, msg, null);
    }

    public Fail(String code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    /** A generic business error (code "10000") whose msg the app toasts. */
    public Fail(String msg) {
        this("10000", msg, null);
    }

    /** The session is gone: the app clears its cache and opens the login screen. */
    public static Fail relogin() {
        return new Fail("40020", "登录已失效,请重新登录");
    }
}
