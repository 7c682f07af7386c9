/*
 * Asks the server for version info, sending the installed version name and code, and turns the
 * answer into an update dialog or a callback. A valid reply with status above 0 shows the dialog,
 * and status 3 makes it a forced update. Any other outcome ends in onUpdateLater or onCheckFailed.
 * The dialog's buttons map to UpdateCallback: the left one exits or postpones, and the right one
 * opens the download URL or the app market depending on the device manufacturer. At most one
 * dialog is kept, since each show replaces the previous one.
 */
package com.alvolio.build.dialog.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.VersionInfoModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.VersionRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.KeyboardUtils2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

/**
 * 软件版本更新检测
 */
public class UpdateChecker {

    /**
     * Used for version lookup, the request callback, string resources, the fragment manager and
     * starting the market activity.
     */
    private FragmentActivity activity;//必要的Activity
    /**
     * The last dialog shown; showDialog dismisses it before creating a new one.
     */
    private Dialog2Btn dialog;
    public UpdateCallback callback;

    public UpdateChecker(FragmentActivity activity, UpdateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 获取版本最新信息
     */
    public void checkVersion(boolean pauseUpdate, boolean autoUpdate, boolean initiateScan) {
        // Both the version name and the integer version code go into the request.
        VersionRequest versionRequest = new VersionRequest();
        versionRequest.setVersion(KeyboardUtils2.getAppVersion(activity));
        versionRequest.setVersionInt(KeyboardUtils2.getAppVersionCode(activity));
        RequestSender.getInstance(App.getInstance()).send(versionRequest, new ResponseCallback<ResultObjectResponse<VersionInfoModel>>(activity, "获取版本更新信息") {
            @Override
            public void onResponse(ResultObjectResponse<VersionInfoModel> response, int id) {
                parseVersionResponse((ResultObjectResponse<VersionInfoModel>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A null exception logs an empty message; every request error ends in
                // onCheckFailed.
                Logger.error(tag, "发生错误..." + (e != null ? e.getMessage() : ""));
                callback.onCheckFailed();
            }

            public void parseVersionResponse(ResultObjectResponse<VersionInfoModel> response, int id) {
                // Only status 1 with non-null data counts as success; a null response, any other
                // status or missing data reports onCheckFailed.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    VersionInfoModel versionInfo = response.getData();
                    handleVersionInfo(versionInfo, pauseUpdate, autoUpdate);
                } else {
                    callback.onCheckFailed();
                }
            }
        });
    }

    /**
     * 处理服务器返回的最新版本信息
     */
    private void handleVersionInfo(final VersionInfoModel versionInfo, boolean pauseUpdate, boolean autoUpdate) {
        // For example, status 3 gives a forced dialog, status 1 or 2 gives an optional one, and 0
        // or below calls onUpdateLater.
        final boolean forceUpdate = versionInfo.getStatus() == 3;
        if (versionInfo.getStatus() > 0) { //有更新
            showUpdateDialog(versionInfo, forceUpdate);
        } else {
            callback.onUpdateLater();
        }
    }

    /**
     * 显示更新对话框
     */
    public void showUpdateDialog(final VersionInfoModel versionInfo, boolean forcedUpdate) {
        // Java concatenation writes a null version or content as the text "null".
        String message = "新版本:" + versionInfo.getVersion() + "\n" + versionInfo.getContent();

        if (forcedUpdate) {//是否强制更新
            // The trailing false is passed as preventBack, so onKey consumes the back key for this
            // dialog.
            showDialog("更新提示", message, activity.getResources().getString(R.string.return_desk),
                    activity.getString(R.string.update_now),
                    new Dialog2Btn.TwoButtonListener() {
                        @Override
                        public void onLeftClick(DialogFragment fragment) {
                            // The dialog is dismissed before the callback runs in every handler
                            // here.
                            fragment.dismiss();
                            if (callback != null) callback.onExit();
                        }

                        @Override
                        public void onRightClick(DialogFragment fragment) {
                            fragment.dismiss();
                            if (shouldUseDirectDownload()) {
                                callback.onOpenUrl(versionInfo.getAppUrl());
                            } else {
                                openMarket();
                                // onMarketFailed runs after openMarket whether or not the market
                                // opened; its argument is true here and false on the optional
                                // path.
                                callback.onMarketFailed(true);
                            }
                        }
                    }, false);
        } else {//不是强制更新
            showDialog("更新提示", message, activity.getString(R.string.update_later),
                    activity.getString(R.string.update_now),
                    new Dialog2Btn.TwoButtonListener() {
                        @Override
                        public void onLeftClick(DialogFragment fragment) {
                            fragment.dismiss();
                            if (callback != null) callback.onUpdateLater();//稍后升级
                        }

                        @Override
                        public void onRightClick(DialogFragment fragment) {
                            fragment.dismiss();
                            if (shouldUseDirectDownload()) {
                                callback.onOpenUrl(versionInfo.getAppUrl());
                            } else {
                                openMarket();
                                callback.onMarketFailed(false);
                            }
                        }
                    }, false);
        }
    }

    /**
     * 判断是否应该使用直接下载的方式
     * 小米/华为/vivo/OPPO 使用应用市场，其他使用App直接下载
     */
    private boolean shouldUseDirectDownload() {
        String director = "xiaomi,huawei,vivo,oppo";
        // A substring test on the lowercased manufacturer; for example, "xiaomi" is found, so the
        // result is false and the market is used, while "samsung" is not found, so the result is
        // true and the URL is opened.
        return !director.contains(Build.MANUFACTURER.toLowerCase());
    }

    /**
     * 打开应用市场下载App
     */
    private void openMarket() {
        // If no app handles the market: URI, startActivity throws, and the user gets a toast
        // instead of a crash.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK opens the market in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(activity, "未找到应用市场");
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框，先关闭已显示的对话框
     */
    private void showDialog(String title, String message, String leftText, String rightText,
                            Dialog2Btn.TwoButtonListener listener, boolean ignoreBack) {
        // Dismissing the old dialog first keeps at most one update dialog on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog2Btn();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButtonTexts(leftText, rightText);
        dialog.setListener(listener);
        dialog.setPreventBack(ignoreBack);
        // Goes through Dialog2Btn.show, so nothing is shown on a destroyed manager and a
        // state-loss commit is used after state is saved.
        dialog.show(activity.getSupportFragmentManager(), "");
    }
}
