/*
 * Robolectric test of recording a video reply, from the thread's "+" menu to the stored reply.
 * Shadow cameras and a shadow media player supply the host's hardware: two cameras to switch
 * between and a fixed clip length for replay. The test builds the recorder screen from the
 * captured request, feeds it the surface callback, records for one second, stops, replays, sends,
 * then writes the returned file itself and hands the result back to the thread, which uploads it.
 */
package com.alvolio.build.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.ui.lessondetail.LessonReplyActivity;
import com.alvolio.build.ui.lessondetail.TakeVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

/** Recording a video reply: the camera and recorder are the host's. */
public class TakeVideoTest extends LessonBase {

    /**
     * Registers a shadow camera with the given id and facing, at orientation 90.
     */
    private static void camera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void recordsSwitchesCameraReplaysAndSendsTheFileToTheThread() throws Exception {
        loginAs("13800000001", "abc123");
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Every clip reports 65000 ms, which the replay shows as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // uj6 starts with no replies, so the uploaded video is the first.
        LessonReplyActivity.start(host(), model(JobModel.class, "jobId:'uj6',jobName:'音乐律动'"), null, 2);
        LessonReplyActivity thread = started(LessonReplyActivity.class);
        tap(thread.findViewById(R.id.iv_func));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_upload_video).performClick();
        ShadowActivity.IntentForResult request = forResult(thread);
        // The recorder is built from the captured intent, as the start was only recorded.
        TakeVideoActivity take = Robolectric.buildActivity(TakeVideoActivity.class, request.intent).setup().get();
        SurfaceView surface = take.findViewById(R.id.sf_content);
        // Called by the test itself, since no real surface is created; it opens camera 0, the back
        // one.
        take.surfaceCreated(surface.getHolder());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        tap(take.findViewById(R.id.iv_switch_camera));
        // The switch opens the other camera, id 1, the front one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        tap(take.findViewById(R.id.iv_take_video));
        assertEquals(View.VISIBLE, take.findViewById(R.id.rl_recording).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of recording shows 01:59, so the timer counts down from two minutes.
        assertEquals("01:59", ((TextView) take.findViewById(R.id.tv_time)).getText().toString());
        tap(take.findViewById(R.id.iv_recording));
        assertEquals(View.VISIBLE, take.findViewById(R.id.rl_complete).getVisibility());
        tap(take.findViewById(R.id.iv_play));
        // 65000 ms is 1 minute 5 seconds, shown as 01:05; the play button hides while playing.
        assertEquals("01:05", ((TextView) take.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals(View.GONE, take.findViewById(R.id.iv_play).getVisibility());

        tap(take.findViewById(R.id.tv_send));
        assertTrue(take.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        String path = shadowOf(take).getResultIntent().getStringExtra("path");
        // The path ends in a VideoRecorder folder and a numeric .mp4 name.
        assertTrue(path, path.matches(".*/VideoRecorder/\\d+\\.mp4"));
        // The test writes the file so the upload has bytes to send.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(thread).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(take).getResultIntent());
        until("video reply", () -> replies("uj6").size() == 1);
        // Type 24 is what the store records for a video reply.
        assertEquals(24, replies("uj6").get(0).getAsJsonObject().get("replyType").getAsInt());
    }
}
