/*
 * OkHttp Callback that can also receive progress reports; RequestSender.upload hands it to
 * MultipartRequest along with the call.
 */
package com.alvolio.build.net;

import okhttp3.Callback;

public interface ProgressCallback extends Callback {
    void onProgress(long progress, long total);
}
