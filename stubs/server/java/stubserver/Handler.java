// Replacement server (stand-in for the app's real back end): one endpoint or page; returns the reply's data.
package stubserver;

public interface Handler {
    /**
     * API routes: return the envelope's `data` (JSONObject/JSONArray, Map or List; null = no data),
     * or throw {@link Fail} for a business error. Page routes: return the HTML text.
     */
    Object handle(Req req) throws Exception;
}
