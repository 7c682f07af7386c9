/*
 * Robolectric tests of the reply thread of a student's job, driven through the thread's start
 * method with a job id, an optional video path and a source type. They send a text reply and an
 * album picture, check that the list shows the newest reply first and that the store records each
 * one, and open the picture viewer from a row. One test shows the lesson link closing the thread,
 * and another an upload of a pending video that first fails while the file is missing, guards the
 * back key, then succeeds on retry.
 */
package com.alvolio.build.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alvolio.build.R;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.ui.lessondetail.LessonReplyActivity;
import com.alvolio.build.ui.pic.PictureListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The reply thread of a student's job: text, picture and video replies. */
@Config(qualifiers = "w360dp-h1400dp")
public class LessonReplyTest extends LessonBase {

    @Before
    public void login() throws Exception {
        loginAs("13800000001", "abc123");
    }

    /**
     * A null videoPath opens the thread with no video to upload.
     */
    private static LessonReplyActivity open(String userJobId, String videoPath, int sourceType) {
        LessonReplyActivity.start(host(), model(JobModel.class, "jobId:'" + userJobId + "',jobName:'亲子阅读第一课'"), videoPath, sourceType);
        return started(LessonReplyActivity.class);
    }

    @Test
    public void theThreadShowsRepliesAndSendsTextAndPictures() throws Exception {
        LessonReplyActivity thread = open("uj1", null, 3);
        RecyclerView list = thread.findViewById(R.id.rv_content);
        // Two seeded replies, the later one first.
        until("thread", () -> rows(list).equals("王建国 2026-12-09 09:30:00 读得很好，继续保持！\n刘子涵 2026-12-08 20:15:00 我们读完了，宝宝很喜欢毛毛虫！\n"));
        // The screen's text begins with the reply count, 2 here and 3 after sending.
        assertTrue(screen(thread.getWindow().getDecorView()).startsWith("留言(2)"));
        ((EditText) thread.findViewById(R.id.et_input)).setText("  下周继续  ");
        thread.findViewById(R.id.btn_send).performClick();
        // The pattern allows one space before the text, so the leading spaces must have been
        // trimmed; rows trims only the row's ends. Date and time are whatever the server stamped.
        until("text reply", () -> rows(list).split("\n")[0].matches("王建国 \\S+ \\S+ 下周继续"));
        assertTrue(screen(thread.getWindow().getDecorView()).startsWith("留言(3)"));
        // The box is emptied after a successful send.
        assertEquals("", ((EditText) thread.findViewById(R.id.et_input)).getText().toString());

        // All three permissions are granted so "+" opens its menu straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        tap(thread.findViewById(R.id.iv_func));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_upload_pic).performClick();
        // The file may be written after the tap, as the pick result is only delivered below.
        File picture = new File(thread.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult album = forResult(thread);
        shadowOf(thread).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Type 23 at position 0: the picture reply is now the newest row.
        until("picture reply", () -> list.getAdapter().getItemViewType(0) == 23);
        // Index 3: two seeded replies, the text reply, then the picture.
        assertEquals(23, replies("uj1").get(3).getAsJsonObject().get("replyType").getAsInt());
        // Lays out the new row before its image is tapped.
        frame();
        list.getChildAt(0).findViewById(R.id.iv_img).performClick();
        PictureListActivity viewer = started(PictureListActivity.class);
        // The thread holds a single picture, so the viewer counts 1 of 1.
        assertEquals("查看大图(1/1)", viewer.title_bar_tv.getText().toString());
    }

    @Test
    public void theLessonLinkClosesAThreadOpenedFromTheLesson() {
        // Source type 4 makes the lesson link finish the thread instead of starting the lesson
        // page.
        LessonReplyActivity thread = open("uj1", null, 4);
        tap(thread.findViewById(R.id.ll_tv_change));
        assertTrue(thread.isFinishing());
    }

    @Test
    public void aVideoReplyUploadsAndAFailedUploadCanBeRetried() throws Exception {
        // The file is not written until after the first attempt, which is why that attempt ends
        // with the fail mark.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.mp4");
        LessonReplyActivity thread = open("uj4", video.getPath(), 2);
        RecyclerView list = thread.findViewById(R.id.rv_content);
        // The pending video row, type 24, is added on top of uj4's one seeded reply.
        until("video row", () -> list.getChildCount() == 2 && list.getAdapter().getItemViewType(0) == 24);
        View fail = list.getChildAt(0).findViewById(R.id.iv_fail);
        until("failed upload", () -> fail.getVisibility() == View.VISIBLE);
        // While the video is not uploaded, back asks first; the negative button keeps the screen
        // open.
        thread.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screen(dialog.getWindow().getDecorView()).contains("视频上传中，退出页面将终止上传"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(thread.isFinishing());

        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("video-bytes".getBytes(StandardCharsets.UTF_8));
        }
        // Tapping the fail mark retries the upload, now with the file in place.
        fail.performClick();
        until("uploaded", () -> replies("uj4").size() == 2);
        JsonObject reply = replies("uj4").get(1).getAsJsonObject();
        assertEquals(24, reply.get("replyType").getAsInt());
        // The stored content is a URL that serves back the exact bytes written to the file.
        try (InputStream in = new URL(reply.get("replyContent").getAsString()).openStream()) {
            assertEquals("video-bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Both fail mark and progress hide once the upload is done, and back then finishes with no
        // dialog.
        until("done", () -> fail.getVisibility() == View.GONE && list.getChildAt(0).findViewById(R.id.upload_progress).getVisibility() == View.GONE);
        thread.onBackPressed();
        assertTrue(thread.isFinishing());
    }
}
