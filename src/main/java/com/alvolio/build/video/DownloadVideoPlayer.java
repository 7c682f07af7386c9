/*
 * Video player that adds a download button to the standard layout and uses separate layouts for
 * normal and fullscreen modes. The visibility flag and click listener have to be set on the
 * instance before the UI is refreshed. Each UI transition (normal state, returning from
 * fullscreen, entering fullscreen) looks the button up again and reapplies both, because the view
 * on screen may come from a different inflated layout.
 */
package com.alvolio.build.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvolio.build.R;
import com.alvolio.build.utils.LogUtils;

public class DownloadVideoPlayer extends StandardLayoutVideo {


    DownloadClickListener downloadClickListener;
    ImageView iv_download;
    boolean isDownload;

    public void setDownloadClickListener(DownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }


    public DownloadVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    public DownloadVideoPlayer(Context context) {
        super(context);
    }

    public DownloadVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        // Fullscreen instances inflate the landscape layout; otherwise the normal layout is used.
        if (mIfCurrentIsFullscreen) {
            return R.layout.layout_video_download_land;
        }
        return R.layout.layout_video_download_normal;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        iv_download = findViewById(R.id.iv_download);

    }


    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();

        // The button can be null when the current layout does not contain it.
        if (iv_download != null) {

            LogUtils.log("第一次设置");
            iv_download.setVisibility(isDownload ? VISIBLE : GONE);
            iv_download.setOnClickListener(downloadClickListener);
        }

    }

    @Override
    protected void backToNormal() {
        super.backToNormal();
        // This is looked up again because entering fullscreen left the field pointing at the
        // fullscreen copy's button.
        iv_download = findViewById(R.id.iv_download);

        if (iv_download == null) {
            return;
        }

        iv_download.setVisibility(isDownload ? VISIBLE : GONE);
        iv_download.setOnClickListener(downloadClickListener);
        LogUtils.log("backToNormal:");

    }

    @Override
    public DownloadVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        // The fullscreen player is a separate instance; its button is configured from this
        // instance's isDownload flag and listener, and the field now refers to that copy's button.
        DownloadVideoPlayer speedVideoPlayer = (DownloadVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        iv_download = speedVideoPlayer.findViewById(R.id.iv_download);
        if (iv_download == null) {
            return speedVideoPlayer;
        }
        iv_download.setVisibility(isDownload ? VISIBLE : GONE);
        iv_download.setOnClickListener(downloadClickListener);
        return speedVideoPlayer;
    }

    /**
     * Takes effect only at the next UI transition; a button already on screen is not updated.
     */
    public void setDownload(boolean download) {
        isDownload = download;
    }


}
