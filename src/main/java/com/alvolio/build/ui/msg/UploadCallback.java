/*
 * Receives progress, failure and reply events for one video upload and hands each to the UI thread
 * as a ProgressTask, FailureTask or ResponseTask, which share this callback's activity, row index
 * and file path.
 */
package com.alvolio.build.ui.msg;

import com.alvolio.build.net.ProgressCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class UploadCallback implements ProgressCallback {
    final ClockEditActivity activity;
    final int index;
    final String filePath;

    UploadCallback(ClockEditActivity activity, int index, String filePath) {
        this.activity = activity;
        this.index = index;
        this.filePath = filePath;
    }

    @Override
    public void onProgress(final long bytesDone, final long totalBytes) {
        this.activity.runOnUiThread(new ProgressTask(this, bytesDone, totalBytes));
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        this.activity.runOnUiThread(new FailureTask(this, e, call));
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // The ResponseTask is built before it is posted, so its body read happens on the thread
        // that delivers the reply.
        this.activity.runOnUiThread(new ResponseTask(this, response));
    }
}
