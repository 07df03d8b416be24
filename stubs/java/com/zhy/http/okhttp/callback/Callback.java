// Stand-in for the okhttputils library (com.zhy:okhttputils). Base of the result callbacks; both
// methods are called on Android's main thread, with id 0.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class Callback<T> {

    /** Converts a successful response body; runs on the network thread. */
    public abstract T parseBody(String body) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
