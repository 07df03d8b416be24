// Stand-in for the okhttputils library (com.zhy:okhttputils). A built request: execute() sends it
// asynchronously with the shared OkHttpClient and reports the result on Android's main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {

    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Unlike okhttputils, whose callbacks also get onBefore before the request is sent and onAfter
     * after each result, this stub calls only onError or onResponse.
     */
    public <T> void execute(final Callback<T> callback) {
        Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    // okhttputils decides success through the callback's overridable
                    // validateReponse; here it is fixed to a 2xx status check.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    result = callback == null ? null : callback.parseBody(text);
                } catch (Exception e) {
                    deliverError(callback, call, e);
                    return;
                } finally {
                    response.close();
                }
                deliverResponse(callback, result);
            }
        });
    }

    private static void deliverError(final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    private static <T> void deliverResponse(final Callback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        // Runs on the main thread outside any try block: exceptions from onResponse propagate.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, ID);
            }
        });
    }
}
