/*
 * Base callback for OkHttpUtils JSON requests that turns each response body into the subclass's
 * declared type T using Gson. T is read from the subclass's generic superclass when the callback
 * is built, and again on every parse. If the parsed result is a ResponseBase with status 4001,
 * parsing also logs the user out and returns the app to the login screen before handing the result
 * on. An optional ProgressDialog is shown in onBefore and dismissed and dropped in onAfter, and
 * the tag field is what RequestSender uses to tag the request.
 */
package com.alvolio.build.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.ui.login.LoginActivity;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.ui.studentdetail.VideoCallManager;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.zhy.http.okhttp.callback.Callback;

import io.rong.imkit.RongIM;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public abstract class ResponseCallback<T> extends Callback<T> {

    /**
     * Created only when progress display is requested, and set back to null after the first
     * onAfter.
     */
    public ProgressDialog progressDialog;
    public Type responseType;

    protected Context context;
    private boolean showProgress;
    private boolean cancelable;
    /**
     * Read by RequestSender.sendRequest as the request tag, and also used as the log label while
     * parsing.
     */
    public String tag;

    public Context getContext() {
        return this.context;
    }

    /**
     * Defaults to an empty tag, a cancelable dialog, and no progress display.
     */
    public ResponseCallback(Context context) {
        this(context, "", true, false);
    }

    public ResponseCallback(Context context, String tag) {
        this(context, tag, true, false);
    }

    /**
     * initState runs last, so a subclass without a type argument fails right here with a
     * RuntimeException.
     */
    public ResponseCallback(Context context, String tag, boolean cancelable, boolean isShow) {
        this.context = context;
        this.tag = tag;
        this.cancelable = cancelable;
        this.showProgress = isShow;
        initState();
    }

    private void initState() {
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(cancelable);
        }
        responseType = resolveResponseType(getClass());
    }

    // 取子类声明的泛型参数类型
    static Type resolveResponseType(Class<?> subclass) {
        // Only the direct superclass is examined. For new ResponseCallback<UserModel>(ctx){...} it
        // is ResponseCallback<UserModel>, and UserModel is returned. A raw anonymous subclass, or
        // a subclass of a non-generic subclass, sees a plain Class and throws.
        Type superclass = subclass.getGenericSuperclass();

        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        ParameterizedType parameter = (ParameterizedType) superclass;
        // canonicalize converts the Type into Gson's own form so it can be passed to fromJson.
        return $Gson$Types.canonicalize(parameter.getActualTypeArguments()[0]);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) {

        try {
            // An OkHttp body can be read only once, so it is read here into one string that both
            // the log and the parser use.
            String responseStr = response.body().string();
            Logger.error(tag + ", false parseNetworkResponse", "" + responseStr);
            // Resolved again for each response; the result is the same type that initState found.
            responseType = resolveResponseType(getClass());
            T responseBase = new Gson().fromJson(responseStr, responseType);
            // Only ResponseBase results are checked for status 4001; results of any other type
            // pass through untouched.
            if (responseBase instanceof ResponseBase) {
                if (((ResponseBase) responseBase).getStatus() == 4001){
                    // 状态码4001时强制注销并跳转登录页
                    if (!LoginActivity.class.getSimpleName().equals(ActivityManager2.getInstance().getCurrentActivityName())) {
                        RongIM.getInstance().logout();
                        PreferenceUtils.remove(context, PrefKey.IS_LOGIN.name());
                        PreferenceUtils.remove(App.getAppContext(), PrefKey.RONG_TOKEN.name());
                        Intent intent = new Intent(context,LoginActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the launch work even when context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        AudioPlayer2.get().cancel();
                        VideoCallManager.getInstance().release();
                        FloatWindowManager.getInstance().hide(App.getAppContext());
                        ActivityManager2.getInstance().removeOtherActivities(LoginActivity.class);
                    }
                }
            }
            // The parsed object is returned even after a 4001 logout, so the caller still receives
            // it.
            return responseBase;
        } catch (Exception e) {
            // Any failure, whether bad JSON or an error during the 4001 cleanup, is logged and
            // becomes a null result, so callers must handle null.
            e.printStackTrace();
            Logger.error(tag, "parseNetworkResponse 出错了," + e.getMessage());
        }
        return null;
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // The dialog appears only if it was created in initState and has not yet been dropped by
        // onAfter.
        if (showProgress && progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Because the dialog is dismissed and nulled after each request, reusing the same callback
        // for a later request shows no dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
