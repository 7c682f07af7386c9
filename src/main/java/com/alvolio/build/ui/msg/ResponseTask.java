/*
 * Handles the HTTP reply to a video upload. The constructor reads the video URL from the body and
 * closes the response; run() on the UI thread clears uploading and uploadCall, stores the URL in
 * uploadedVideoUrl for a 2xx reply, and updates the row at the callback's index, hiding the bar
 * and retry text on 2xx and showing the retry text otherwise. RetryClickListener starts the same
 * upload again.
 */
package com.alvolio.build.ui.msg;

import android.view.View;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.view.CustomCircleProgressBar;

import okhttp3.Response;

class ResponseTask implements Runnable {
    final UploadCallback uploadCallback;
    final Response response;
    /**
     * Read from the body where this task is built, on the upload's worker thread, because run()
     * is posted to the UI thread. Null for a reply outside 200–299.
     */
    final String videoUrl;

    ResponseTask(UploadCallback uploadCallback, Response response) {
        this.uploadCallback = uploadCallback;
        this.response = response;
        // The server status inside the body decides between a URL and "" in parseVideoUrl.
        this.videoUrl = response.code() >= 200 && response.code() < 300 ? uploadCallback.activity.parseVideoUrl(response) : null;
        // Closed right after reading; run() later uses only code(), which stays available after
        // the close.
        response.close();
    }

    @Override
    public void run() {
        LogUtils.d("上传视频 onResponse:" + this.response.code());
        // Cleared for every status code, so a failed reply also unblocks submitEdit.
        this.uploadCallback.activity.uploading = false;
        this.uploadCallback.activity.uploadCall = null;
        if (this.response.code() >= 200 && this.response.code() < 300) {
            // A 2xx reply whose body status is not 1 stores "", and a parse error stores null; in
            // both cases submitEdit's empty check ignores it and builds the list from picList.
            this.uploadCallback.activity.uploadedVideoUrl = this.videoUrl;
            LogUtils.d("视频地址：" + this.uploadCallback.activity.uploadedVideoUrl);
        }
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
            // Outside 200–299 the row offers a retry of the same file instead of hiding its
            // controls.
            if (this.response.code() < 200 || this.response.code() >= 300) {
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(new RetryClickListener(this));
                progressBar.setVisibility(View.GONE);
                return;
            }
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    static class RetryClickListener implements View.OnClickListener {
        final ResponseTask responseTask;

        RetryClickListener(ResponseTask responseTask) {
            this.responseTask = responseTask;
        }

        @Override
        public void onClick(View v) {
            UploadCallback uploadCallback = this.responseTask.uploadCallback;
            uploadCallback.activity.uploadVideo(uploadCallback.filePath);
        }
    }
}
