/*
 * Records a short camera video with sound, lets the user replay it and returns its file path to
 * the caller. surfaceCreated opens a preview camera on the SurfaceView. The take button starts a
 * MediaRecorder on that camera with a 120-second countdown, and the stop button or the end of the
 * countdown stops recording and frees the camera. Playback then runs a MediaPlayer on the same
 * surface, with a seek bar refreshed each second; refresh reopens the camera for a new take, and
 * send puts the path in the result intent and closes the screen. Camera, recorder and player are
 * fields shared across these steps and are freed in onDestroy.
 */
package com.alvolio.build.ui.lessondetail;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.CameraHelper;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class TakeVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.sf_content)
    SurfaceView sf_content;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_take_video)
    ImageView iv_take_video;
    @BindView(R.id.iv_recording)
    ImageView iv_recording;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_current)
    TextView tv_current;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.iv_switch_camera)
    ImageView iv_switch_camera;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    @BindView(R.id.rl_recording)
    RelativeLayout rl_recording;
    @BindView(R.id.rl_complete)
    RelativeLayout rl_complete;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_function)
    LinearLayout ll_function;


    private boolean isRecording = false; // 标记录制状态
    private boolean isPlaying = false; // 标记播放状态

    /**
     * Seconds left on screen. It is reset to 120 for each take and decreased once per
     * countdownTask tick.
     */
    private int countdownSeconds = 120; // 2 min

    /**
     * Also passed to MediaRecorder.setMaxDuration in milliseconds: 120 × 1000 = 120000.
     */
    private int maxDurationSeconds = 120; // 2 min

    private long recordStartTime = 0;
    private long recordStopTime = 0;
    /**
     * Starts true even though the camera opens only in surfaceCreated. openCamera and the release
     * paths keep it in step with camera.
     */
    private boolean isCameraOpen = true; //相机是否打开
    /**
     * onDestroy checks this so that stop is called only on a recorder that was started.
     */
    private boolean isRecorderStarted = false; // 是否已经开始录像
    private boolean isPlaybackStarted = false; // 是否已经开始重播
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private String recordDir;
    private String videoPath;
    private MediaRecorder recorder;


    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK; // 默认后置摄像头
    /**
     * Rotation returned by CameraHelper when the camera opens, reused as the recorder's
     * orientation hint.
     */
    private int cameraOrientation = 0;
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The first tick runs one second after recording starts and shows 119 as "01:59". Once
            // the count drops below zero, about 121 seconds in, recording stops through
            // initActivity instead of being rescheduled.
            countdownSeconds--;
            if (countdownSeconds < 0) {

                initActivity();

            } else {
                int min = countdownSeconds / 60;
                int sec = countdownSeconds % 60;
                // Minutes always get a leading zero, and seconds get one only below 10; for
                // example, 65 shows as "01:05".
                tv_time.setText("0" + min + ":" + (sec > 9 ? sec : "0" + sec));
                handler.postDelayed(this, 1000);
            }
        }
    };

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                handler.removeCallbacks(progressTask);
                return;
            }
            // Reposts itself only while isPlaying. Once playback completes or stops, the flag is
            // false and the loop ends without another post.
            if (isPlaying) {
                int current = mediaPlayer.getCurrentPosition();
                if (current > mediaPlayer.getDuration()) {
                    handler.removeCallbacks(progressTask);
                } else {
                    // Position is in milliseconds, matching the seek bar maximum set from
                    // getDuration.
                    tv_current.setText(formatTime(current));
                    seekBar.setProgress(current);
                    handler.postDelayed(this, 1000);
                }
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_video;
    }

    @Override
    protected void initData() {
        // A first player is created here so that startPlayback has an existing player to release
        // before it creates its own.
        mediaPlayer = new MediaPlayer();
        surfaceHolder = sf_content.getHolder();
        // Opening the camera waits for surfaceCreated, because the preview needs a ready surface.
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();
    }

    @OnClick({R.id.iv_back, R.id.iv_take_video, R.id.iv_recording, R.id.iv_play, R.id.tv_send, R.id.iv_switch_camera, R.id
            .iv_refresh})
    public void onClick(View view) {
        // Taps that ClickThrottle reports as too fast are dropped before any action.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaves without setting a result.
                ActivityManager2.getInstance().removeActivity(this);
                break;
            case R.id.iv_take_video:
                bindAudioService();
                break;
            case R.id.iv_recording:
                initActivity();
                break;
            case R.id.iv_play:
                startPlayback();
                break;
            case R.id.tv_send:
                if (mediaPlayer != null) {
                    stopPlayback();
                    mediaPlayer.release();
                }
                Intent intent = new Intent();
                // The caller reads the recording's file path from the "path" extra.
                intent.putExtra("path", videoPath);
                setResult(RESULT_OK, intent);

                ActivityManager2.getInstance().removeActivity(this);

                break;
            case R.id.iv_switch_camera:
                // Toggles between the back and front cameras, then reopens on the same surface;
                // openCamera first releases the current camera.
                cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                openCamera(surfaceHolder);
                break;
            case R.id.iv_refresh:
                // Discards the take: stops and frees the player, reopens the preview and brings
                // back the recording controls.
                if (mediaPlayer != null) {
                    stopPlayback();
                    mediaPlayer.release();
                }
                openCamera(surfaceHolder);
                ll_function.setVisibility(View.VISIBLE);
                rl_complete.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    private void bindAudioService() {
        // 读秒
        countdownSeconds = 120;
        // Allows one recording at a time. initActivity clears the flag, and so does a failed
        // start.
        if (!isRecording) {
            isRecording = true;
            ll_function.setVisibility(View.GONE);
            rl_recording.setVisibility(View.VISIBLE);
            handler.postDelayed(countdownTask, 1000);
            isRecorderStarted = true;
            recorder = new MediaRecorder();
            recorder.reset(); //重置录频
            // Uses the camera that openCamera left unlocked, so the recorder can take it over from
            // the preview.
            recorder.setCamera(camera);// 设置摄像头
            // MediaRecorder requires the sources before the output format, and the format before
            // the encoders, so these setters must keep this order.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // 摄像头录制
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); // 输出文件格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 音频编码
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); // 视频编码
            // 1280×720 at 30 frames per second; 3 × 1024 × 1024 is 3145728 bits per second.
            recorder.setVideoSize(1280, 720);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(3 * 1024 * 1024); // 比特率
            // The front camera gets the complementary angle, so an orientation of 270 gives a hint
            // of 90. The back camera uses its orientation as is.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                recorder.setOrientationHint(360 - cameraOrientation);
            } else {
                recorder.setOrientationHint(cameraOrientation);
            }
            recorder.setMaxDuration(maxDurationSeconds * 1000);

            // Files go into a VideoRecorder folder at the root of external storage, created if
            // absent; mkdir creates only that last folder.
            videoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "VideoRecorder";
            if (videoPath != null) {
                File dir = new File(videoPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                recordDir = dir.getAbsolutePath();
                videoPath = dir.getAbsolutePath() + "/" + buildFileName() + ".mp4";
                Logger.error("文件路径:" + videoPath);
                recorder.setOutputFile(videoPath);
                // If prepare or start fails, the error is logged, the recorder is released and
                // the screen goes back to the preview.
                try {
                    recorder.prepare();
                    recorder.start();
                    // The start time is kept so that initActivity can enforce a minimum length.
                    recordStartTime = System.currentTimeMillis();
                } catch (IOException e) {
                    Logger.error("IOException:" + e.getMessage());
                    e.printStackTrace();
                    recorder.release();
                    isRecorderStarted = false;
                    isRecording = false;
                    handler.removeCallbacks(countdownTask);
                    rl_recording.setVisibility(View.GONE);
                    ll_function.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Stops a running recording, switches to the completed panel and frees the recorder and
     * camera. It does nothing when isRecording is false.
     */
    private void initActivity() {
        if (isRecording) {
            isRecording = false;
            rl_recording.setVisibility(View.GONE);
            rl_complete.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            handler.removeCallbacks(countdownTask);

            recordStopTime = System.currentTimeMillis();

            // Keeps at least 1100 ms between start and stop by sleeping for the rest. For example,
            // a stop 400 ms after start sleeps 700 ms, so the recorder has data before stop is
            // called.
            if (recordStopTime - recordStartTime < 1100) {
                try {
                    Thread.sleep(recordStartTime + 1100 - recordStopTime);
                } catch (InterruptedException e) {
                    Logger.error("InterruptedException:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            // 停止录制
            recorder.stop();
            // 释放音频录制对象
            recorder.reset(); // 清除recorder配置
            recorder.release(); //释放底层资源
            isRecorderStarted = false;
            // 回收摄像头
            camera.lock();
            // The preceding lock takes the camera back from the recorder so it can be stopped and
            // released. Nothing reopens it here; a new take goes through refresh.
            camera.stopPreview();
            camera.release();
            camera = null;
            isCameraOpen = false;
            isPlaying = false;
            // The play button appears so the user can review the take.
            iv_play.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 开始播放
     */
    private void startPlayback() {
        iv_play.setVisibility(View.GONE);
        // Frees the preview camera first, because playback draws on the same surface.
        if (isCameraOpen) {
            Logger.error("回收摄像头资源");
            // 回收摄像头
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            isCameraOpen = false;
        }
        isPlaybackStarted = true;
        isPlaying = true;

        try {
            // Frees the earlier player; an IllegalStateException from release is only printed.
            mediaPlayer.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // create returns a player bound to the new file; the released one above is replaced.
        mediaPlayer = MediaPlayer.create(this, Uri.parse(videoPath));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        //播放完成
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                iv_play.setVisibility(View.VISIBLE);
            }
        });

        try {
            // Exceptions from prepare are only printed, and start runs regardless.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 开始播放
        mediaPlayer.start();
        ll_progress.setVisibility(View.VISIBLE);
        // 设置视频时间和进度条
        int duration = mediaPlayer.getDuration();
        tv_total_time.setText(formatTime(duration));

        seekBar.setMax(duration);
        seekBar.setProgress(0);
        //设置进度条改变事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last position the user chose, updated only when the bar moves at least
            // 1000 ms from it. From 0, a move to 2500 stores 2500, but a later move to 2900 keeps
            // 2500.
            int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (Math.abs(progress - lastProgress) >= 1000) {
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When the thumb is released, playback jumps to the stored position.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(lastProgress);
                }
            }
        });

        // The first progress update comes one second after start.
        handler.postDelayed(progressTask, 1000);

    }

    private String formatTime(int time) {

        // Zero or negative values are returned unformatted, so 0 gives "0".
        if(time<=0){
            return time + "";
        }

        // For example, 125000 ms becomes 125 s, which gives "02:05".
        int secondTime = time / 1000; // 取秒数
        //如果60秒显示例如5:06情况，秒需要显示两位
        int min = secondTime / 60;
        int sec = secondTime % 60;

        return "0" + min + ":" + (sec > 9 ? sec : "0" + sec);
    }

    private void stopPlayback() {
        // Only a playing player is stopped, and the progress loop is cancelled with it.
        if (isPlaying) {
            mediaPlayer.stop();
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * Joins year, month, day, 12-hour clock hour, minute and second with no separators or padding.
     * The +1 is needed because Calendar months count from 0.
     */
    private String buildFileName() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int minute = calendar.get(Calendar.MINUTE);
        return "" + year + (month + 1) + day + calendar.get(Calendar.HOUR) + minute + calendar.get(Calendar.SECOND);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Frees any camera already held, as when switching cameras or refreshing, before
            // opening the new one.
            if (camera != null) {
                camera.lock();
                camera.stopPreview();
                camera.release();
                camera = null;
                isCameraOpen = false;
            }
            camera = Camera.open(cameraFacing);
            camera.setPreviewDisplay(holder);
            cameraOrientation = CameraHelper.getInstance().setCameraDisplayOrientation(TakeVideoActivity.this, cameraFacing, camera);
            configureCamera(camera);
            camera.startPreview();
            camera.cancelAutoFocus();
            // unlock hands the camera over so that MediaRecorder.setCamera can use it while
            // recording.
            camera.unlock();
            isCameraOpen = true;
        } catch (IOException ex) {
            ex.printStackTrace();
            // A failure to set the preview display closes the screen.
            ActivityManager2.getInstance().removeActivity(this);
        }
    }

    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Continuous picture focus is used only when the device lists it.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        CameraHelper helper = CameraHelper.getInstance();
        // CameraHelper picks a preview size against a 450 dp target converted to pixels; the
        // picture size is then chosen from that preview's height.
        Camera.Size size = helper.getPreviewSize(parameters.getSupportedPreviewSizes(), DensityUtils.dp2px(App.getAppContext(), 450.0F));
        parameters.setPreviewSize(size.width, size.height);
        Logger.info("previewSize.width:" + size.width + ", previewSize.height:" + size.height);
        size = helper.getPictureSize(parameters.getSupportedPictureSizes(), size.height);
        parameters.setPictureSize(size.width, size.height);
        Logger.info("pictrueSize.width:" + size.width + ", pictrueSize.height:" + size.height);
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the countdown stops here; the recorder and camera are left for onDestroy.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            // stop is called only on a recorder that reached start; release always follows.
            if (isRecorderStarted) {
                recorder.stop();
            }
            recorder.release();
            isRecorderStarted = false;
        }
        if (camera != null) {
            // lock comes first because the camera may still be unlocked for the recorder.
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            isCameraOpen = false;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {

    }
}
