// Stand-in for the okhttputils library (com.zhy:okhttputils). Callback that receives the response
// body as a String.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseBody(String body) {
        return body;
    }

    @Override
    public abstract void onError(Call call, Exception e, int id);

    @Override
    public abstract void onResponse(String response, int id);
}
