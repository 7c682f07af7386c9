// Stand-in for okhttputils' RequestCall: runs the request on the shared client, parses on the
// worker thread and reports the result and onAfter on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeout(long ms) {
        writeTimeOut = ms;
        return this;
    }

    /**
     * A null callback throws here, where okhttputils substitutes a default callback that does
     * nothing.
     */
    public void execute(final Callback callback) {
        OkHttpClient client = OkHttpUtils.getInstance().client;
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        // Every id handed to the callback is 0 in this stub, whereas okhttputils passes the id set
        // on the request builder.
        callback.onBefore(request, 0);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliver(callback, call, null, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        deliver(callback, call, null, new IOException("response code " + response.code()));
                    } else {
                        deliver(callback, call, callback.parseNetworkResponse(response, 0), null);
                    }
                } catch (Exception e) {
                    deliver(callback, call, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Callback callback, final Call call, final Object result, final Exception error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(call, error, 0);
                } else {
                    callback.onResponse(result, 0);
                }
                callback.onAfter(0);
            }
        });
    }
}
