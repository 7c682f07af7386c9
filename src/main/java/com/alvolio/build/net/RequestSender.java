/*
 * Sends the app's HTTP traffic through one lazily created shared instance. API calls go from send
 * to buildUrl to sendRequest, which serializes the request to JSON with Gson, signs it using the
 * stored user key, and posts it through OkHttpUtils to a ResponseCallback. Upload posts a
 * multipart video through this class's own OkHttpClient, which is created on the first upload, and
 * returns the resulting Call. Download fetches a file through OkHttpUtils. Because the two paths
 * run on different clients, uploads are cancelled with cancelByTag and OkHttpUtils requests with
 * cancelRequest.
 */
package com.alvolio.build.net;

import android.text.TextUtils;
import android.util.Log;

import com.alvolio.build.config.App;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.utils.GsonUtil;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestSender {

    /**
     * The base address comes from the coach.api.base system property, falling back to the built-in
     * default. Request paths are appended with no separator added, so a getUrl of /login yields
     * BASE_URL followed directly by /login.
     */
    private static final String BASE_URL = System.getProperty("coach.api.base", "http://api.example/constructCoachApi");
    private App app;
    private OkHttpClient client;

    private static RequestSender instance;
    private List<String> tags;

    /**
     * Reached only through getInstance, so the app argument is stored once, when the instance is
     * first created.
     */
    private RequestSender(App app) {
        this.app = app;
        tags = new ArrayList<>();
    }

    /**
     * Returns the shared instance. Once it exists, the app passed on later calls is ignored.
     */
    public static RequestSender getInstance(App app) {
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender(app);
                }
            }
        }
        return instance;
    }

    /**
     * Joins BASE_URL and the request's own path, logging the full address before returning it.
     */
    private String buildUrl(RequestBase request) {
        Logger.error("--- path ---", BASE_URL + request.getUrl());
        return BASE_URL + request.getUrl();
    }

    /**
     * Entry point for API paths relative to BASE_URL. Callers that already have a complete URL can
     * call sendRequest directly.
     */
    public void send(RequestBase request, ResponseCallback callback) {
        sendRequest(buildUrl(request), request, callback);
    }

    public void sendRequest(String url, RequestBase request, ResponseCallback callback) {
        // The same JSON string is both signed and sent as the body, so the signature always covers
        // exactly what is posted.
        String param = GsonUtil.getInstance().toJson2(request);
        // For example, with JSON {"a":1} and a stored key abc, the text passed to SignUtils.sign
        // is {"a":1},key=abc, and its result goes into the sign query parameter.
        String key = "key="+PreferenceUtils.get(App.getAppContext(), PrefKey.USER_KEY.name(),"");
        // A null or empty callback.tag becomes an empty tag, which is the tag cancelRequest would
        // need. The connect timeout of 6000 is in milliseconds, that is 6 seconds.
        OkHttpUtils.postString().url(url + "?sign=" + SignUtils.sign(param + "," + key))
                .content(param)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .tag(TextUtils.isEmpty(callback.tag) ? "" : callback.tag)
                .build()
                .connTimeOut(6000)
                .execute(callback);

    }

    /**
     * 上传视频文件，通过回调通知上传进度
     * @param require
     */
    public Call upload(final RequestBase require, File file, final ProgressCallback callBack) {
        // Any exception while building or enqueueing the request is logged and swallowed, and the
        // method then returns null instead of a Call, so callers must check for null.
        try {
            MultipartRequest.Builder builder = new MultipartRequest.Builder();
            builder.setType(MultipartBody.FORM);
            // The file is always sent as video/mp4 under the form field file, using the file's own
            // name.
            RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
            MultipartRequest multipartRequest= builder.build();
            // The same callBack is handed to MultipartRequest for progress and, further down, to
            // enqueue for the final success or failure.
            multipartRequest.setProgressCallback(callBack);
            // 这个request里面包含了RequestBody
            Request request = new Request.Builder().url(BASE_URL + require.getUrl()).tag("upLoadFile").post(multipartRequest).build();
            // The client is created on the first upload and reused afterwards; cancelByTag does
            // nothing until it exists. Uploads carry the tag upLoadFile, which is the value to
            // pass to cancelByTag.
            if (client == null) {
                client = new OkHttpClient();
            }
            // newBuilder shares the base client's dispatcher, so these calls appear in
            // client.dispatcher() for cancelByTag, while the 300-second write timeout applies only
            // to this derived client.
            Call call = client.newBuilder().writeTimeout(300, TimeUnit.SECONDS).build().newCall(request);
            call.enqueue(callBack);
            // The returned Call lets the caller cancel this one upload directly, without going
            // through tags.
            return call;
        } catch (Exception e) {
            Log.e("upLoadFile 出错：", e.toString());
        }
        return null;
    }

    /**
     * 根据TAG取消请求
     * @param tag
     */
    public void cancelByTag(String tag) {
        // An empty or null tag, or a client that no upload has created yet, ends the method at
        // once.
        if (TextUtils.isEmpty(tag) || null == client) {
            return;
        }
        //取消执行中的请求
        for (Call call : client.dispatcher().runningCalls()) {
            // Cancelling a running OkHttp call makes its callback receive onFailure instead of a
            // response.
            if (TextUtils.equals(tag, (String) call.request().tag())) {
                call.cancel();
            }
        }
        //取消队列中的请求
        for (Call call : client.dispatcher().queuedCalls()) {
            // A cancelled queued call never runs its request and fails instead.
            if (TextUtils.equals(tag, (String) call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 下载文件，超时时间为5分钟
     * @param url
     * @param tag
     * @param fileCallBack
     */
    public void download(String url, String tag, FileCallBack fileCallBack) {
        // This request runs on the OkHttpUtils client, so it is cancelled through cancelRequest
        // with the same tag, not through cancelByTag. Each timeout is 5 * 60 * 1000 = 300000 ms.
        OkHttpUtils
                .get()
                .url(url)
                .tag(tag)
                .build()
                .connTimeOut(5 * 60 * 1000)
                .readTimeOut(5 * 60 * 1000)
                .writeTimeout(5 * 60 * 1000)
                .execute(fileCallBack);
    }

    /**
     * 根据TAG取消请求
     * @param tag
     */
    public void cancelRequest(String tag) {
        // Reaches only requests made through OkHttpUtils, which covers sendRequest and download.
        // Uploads on this class's own client are not affected.
        OkHttpUtils.getInstance().cancelTag(tag);
        Logger.error(tag, "http请求取消了...");
    }
}
