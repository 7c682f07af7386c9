/*
 * Non-cancelable dialog that downloads a file from a URL into the external Download directory,
 * showing progress from 0 to 100. setUrlAndCallback must be called before the view is created,
 * because onCreateView starts the request tagged "download" right away; without a URL the dialog
 * dismisses itself. On completion the listener gets the file path. The leave button cancels the
 * tagged request, deletes the partial file and reports onCancel.
 */
package com.alvolio.build.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownLoadDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private View rootView;
    private String url;
    /**
     * Fixed at construction, so the download and the cleanup on cancel refer to the same
     * timestamped file.
     */
    private String fileName = "示例应用_"+System.currentTimeMillis() + ".apk";

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.dialog_btn_leave)
    Button dialog_btn_leave;
    /**
     * Also gates the leave button: with no callback, taps are ignored.
     */
    private OnDownloadListener callback;

    public interface OnDownloadListener {
        /**
         * 下载完成
         *
         * @param filePath
         */
        void onDownloadFinished(String filePath);

        /**
         * 取消
         */
        void onCancel();
    }

    public void setUrlAndCallback(String url, OnDownloadListener callback1) {
        this.url = url;
        this.callback = callback1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_download, null);
        ButterKnife.bind(this, rootView);
        progress_bar.setMax(100);
        // No URL means nothing to fetch; the dialog closes but the view is still returned.
        if (url == null) {
            dismissAllowingStateLoss();
            return rootView;
        }


        // The "download" tag is what cancelRequest in onClick uses to stop this transfer.
        RequestSender.getInstance(App.getInstance()).download(url, "download", new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/", fileName) {
            @Override
            public void onResponse(Object response, int id) {
                handleFile((File) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged; the dialog stays open with the bar where it stopped.
                Logger.error("更新 onError:" + e.getMessage());
            }

            public void handleFile(File file, int id) {

                Logger.error("更新 onResponse:" + file.getAbsolutePath());
                if (callback != null) {
                    callback.onDownloadFinished(file.getAbsolutePath());
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                Logger.error("更新 inProgress, progress:" + progress + ", total:" + total);
                // progress arrives as a fraction; for example 0.374 becomes 37 on the 0–100 bar.
                progress_bar.setProgress((int) (100 * progress));
            }
        });


        // Back presses and outside taps do not close the dialog.
        setCancelable(false);
        return rootView;
    }

    @OnClick({R.id.dialog_btn_leave})
    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        // Taps that ClickThrottle reports as too fast are dropped.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_btn_leave:
                RequestSender.getInstance(App.getInstance()).cancelRequest("download");
                // Failures while removing the partial file are swallowed so the dialog still
                // closes and onCancel still fires.
                try {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/", fileName);
                    if (file.exists()) {
                        file.delete();
                    }

                } catch (Exception e) {

                }

                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing on a destroyed manager and swallows any exception from super.show, so the
        // call can do nothing without telling the caller.
        if (manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reports the back key as handled and passes every other key on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
