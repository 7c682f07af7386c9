// Stand-in for PRDownloader's DownloadRequest. start downloads over OkHttp on a worker thread into
// dirPath/fileName and reports on the main thread. Nothing pauses it, so the pause listener is
// never called.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * start returns nothing here, whereas PRDownloader's start returns the download id used to pause,
 * resume or cancel the download.
 */
public class DownloadRequest {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener startListener;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    /**
     * The listener is dropped, unlike PRDownloader, which calls it when the download is paused.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public void start(final OnDownloadListener listener) {
        if (startListener != null) {
            startListener.onStartOrResume();
        }
        HTTP.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(dirPath);
                    dir.mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(new File(dir, fileName));
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    finish(listener, null);
                } catch (IOException e) {
                    finish(listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void finish(final OnDownloadListener listener, final Exception error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onDownloadComplete();
                } else {
                    // The cause is dropped here, whereas PRDownloader's Error tells a server error
                    // from a connection error.
                    listener.onError(new Error());
                }
            }
        });
    }
}
