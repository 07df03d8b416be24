// Replacement server (stand-in for the app's real back end): how an endpoint treats the `token` param.
package stubserver;

public enum Auth {
    /** The token is not looked at; Req.user is null. */
    NONE,
    /** Empty or unknown token = anonymous (Req.user null); a known token gives its user. */
    OPTIONAL,
    /** Missing or unknown token is answered with code 40020. */
    REQUIRED
}
