/*
 * Handles a failed video upload on the UI thread. It clears the activity's uploadCall and
 * uploading fields, and unless the call was cancelled it toasts and turns the grid row at the
 * callback's index into a retry control. RetryClickListener restarts the upload with the same file
 * path through uploadVideo.
 */
package com.alvolio.build.ui.msg;

import android.view.View;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CustomCircleProgressBar;

import java.io.IOException;

import okhttp3.Call;

class FailureTask implements Runnable {
    final UploadCallback uploadCallback;
    final IOException exception;
    final Call call;

    FailureTask(UploadCallback uploadCallback, IOException e, Call call) {
        this.uploadCallback = uploadCallback;
        this.exception = e;
        this.call = call;
    }

    @Override
    public void run() {
        LogUtils.d("上传视频 onFailure:" + this.exception.getMessage());
        // Cleared even for a cancelled call, so submitEdit is no longer blocked after the upload
        // stops.
        this.uploadCallback.activity.uploadCall = null;
        this.uploadCallback.activity.uploading = false;
        if (!this.call.isCanceled()) {
            ToastUtils.show(App.getContext(), "上传失败，请重试");
            // When that row has no laid-out view holder, only the toast is shown.
            if (this.uploadCallback.activity.rv_pic_content.findViewHolderForAdapterPosition(this.uploadCallback.index) != null) {
                BaseViewHolder holder = (BaseViewHolder) this.uploadCallback.activity.rv_pic_content.findViewHolderForAdapterPosition(this.uploadCallback.index);
                if (holder == null) {
                    return;
                }
                CustomCircleProgressBar progressBar = (CustomCircleProgressBar) holder.getView(R.id.upload_progress);
                if (progressBar == null) {
                    return;
                }
                TextView textView = (TextView) holder.getView(R.id.tv_upload);
                if (textView == null) {
                    return;
                }
                textView.setVisibility(View.VISIBLE);
                // The listener keeps this task, which gives it the callback and its file path.
                textView.setOnClickListener(new RetryClickListener(this));
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    static class RetryClickListener implements View.OnClickListener {
        final FailureTask failureTask;

        RetryClickListener(FailureTask failureTask) {
            this.failureTask = failureTask;
        }

        @Override
        public void onClick(View v) {
            UploadCallback uploadCallback = this.failureTask.uploadCallback;
            uploadCallback.activity.uploadVideo(uploadCallback.filePath);
        }
    }
}
