/*
 * Downloads a video from a fixed URL into the app's download directory with PRDownloader, naming
 * the file from the current time in milliseconds plus ".mp4". It shows toasts when the download
 * starts, succeeds or fails. After a successful download it broadcasts a media-scanner intent for
 * the saved file so the system indexes it.
 */
package com.alvolio.build.video;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;

import com.alvolio.build.config.App;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.UriUtils;
import com.alvolio.build.utils.ToastUtils;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener {

    private String downloadUrl;

    public DownloadClickListener(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        // Debounces repeated taps, so a burst of clicks starts only one download.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showToast(App.j(), "下载地址为空");
            return;
        }
        // The name is captured once here and reused in the completion callback to rebuild the
        // path, so the scan targets the same file that was written.
        String name = System.currentTimeMillis() + ".mp4";

        DownloadRequest download = PRDownloader.download(downloadUrl, UriUtils.getDownloadDir(App.j()),
                name)
                .build();

        download.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                ToastUtils.showToast(App.j(), "开始下载视频");
            }
        });
        download.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {

            }

        });
        download.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                ToastUtils.showToast(App.j(), "下载成功");
                // 下载成功通知系统扫描文件
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The directory and name are joined by plain string concatenation, so this path
                // matches the written file only if getDownloadDir returns a path ending in a
                // separator.
                Uri uri = Uri.fromFile(new File(UriUtils.getDownloadDir(App.j())
                        + name));
                intent.setData(uri);
                App.j().sendBroadcast(intent);
            }

            @Override
            public void onError(Error error) {
                ToastUtils.showToast(App.j(), "下载错误，请稍后重试");
            }
        });
    }
}
