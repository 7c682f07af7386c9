/*
 * Shows video upload progress on the grid row at the callback's index, from the byte counts passed
 * to UploadCallback.onProgress. It runs on the UI thread, hides the retry text and shows the
 * circular bar; when that row has no view holder the update is dropped.
 */
package com.alvolio.build.ui.msg;

import android.view.View;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.view.CustomCircleProgressBar;

class ProgressTask implements Runnable {
    final UploadCallback uploadCallback;
    final long bytesDone;
    final long totalBytes;

    ProgressTask(UploadCallback uploadCallback, long bytesDone, long totalBytes) {
        this.uploadCallback = uploadCallback;
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        LogUtils.d("上传视频 onProgress:" + this.bytesDone + ", totalBytes:" + this.totalBytes);
        if (this.uploadCallback.activity.rv_pic_content.findViewHolderForAdapterPosition(this.uploadCallback.index) != null) {
            BaseViewHolder holder = (BaseViewHolder) this.uploadCallback.activity.rv_pic_content.findViewHolderForAdapterPosition(this.uploadCallback.index);
            if (holder == null) {
                return;
            }
            CustomCircleProgressBar progressBar = (CustomCircleProgressBar) holder.getView(R.id.upload_progress);
            if (progressBar == null) {
                return;
            }
            // The bar shows the bytes already sent. With 1000 total and 250 sent, it shows 250 of
            // 1000. An unknown length (0 or less) shows 0 of 100.
            if (this.totalBytes > 0) {
                progressBar.setMaxProgress((int) this.totalBytes);
                progressBar.setProgress((int) this.bytesDone);
            } else {
                progressBar.setMaxProgress(100);
                progressBar.setProgress(0);
            }
            ((TextView) holder.getView(R.id.tv_upload)).setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
