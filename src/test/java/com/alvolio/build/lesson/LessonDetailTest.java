/*
 * Robolectric tests that drive the lesson page and the screens it leads to through their public
 * start methods and the app's test API, checking both the views and the records in the API's
 * store. Each test logs in first, starts a screen from a bare host activity, then waits with until
 * for the server's answers before reading rows or tapping. Started activities are not launched by
 * Robolectric, so the tests take them off the started list, or build them from the captured
 * intent, and hand results back with receiveResult. The tall-screen qualifier lets the list lay
 * out enough rows for the tests to read them by child index.
 */
package com.alvolio.build.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.model.PlanModel;
import com.alvolio.build.ui.lessondetail.LessonDetailActivity;
import com.alvolio.build.ui.lessondetail.LessonReplyActivity;
import com.alvolio.build.ui.lessondetail.TakeVideoActivity;
import com.alvolio.build.ui.pic.PictureListActivity;
import com.alvolio.build.utils.CameraFileHolder;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.video.StandardLayoutVideo;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The lesson page: a plan's or a student's job's tasks, a text reply, and "+" (album, camera, video). */
@Config(qualifiers = "w360dp-h1400dp")
public class LessonDetailTest extends LessonBase {
    /**
     * The order matters: the denial passed to onRequestPermissionsResult below is the first entry,
     * the camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Runs before each test, so every screen here opens as a logged-in user.
     */
    @Before
    public void login() throws Exception {
        loginAs("13800000001", "abc123");
    }

    /**
     * Every call here passes enter type 2; the wait on the adapter is the test's sign that the
     * tasks have loaded.
     */
    private static LessonDetailActivity open(PlanModel plan, JobModel job, int enterType) {
        LessonDetailActivity.start(host(), plan, job, enterType);
        LessonDetailActivity detail = started(LessonDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.rv_content);
        until("tasks", () -> list.getAdapter() != null);
        return detail;
    }

    @Test
    public void aPlanShowsItsTasksByKindWithoutInput() {
        LessonDetailActivity detail = open(model(PlanModel.class, "jobId:'j2',jobName:'音乐律动',classId:'c1',weekNum:2"), null, 2);
        RecyclerView list = detail.findViewById(R.id.rv_content);
        // rows skips header and footer types, so this lists three data rows, the last with no
        // text; child 2 must then hold the video player.
        assertEquals("李晓梅 2026-12-14 跟着音乐一起拍手，感受节奏。\n节奏练习 00:00 00:01\n\n", rows(list));
        assertTrue(list.getChildAt(2).findViewById(R.id.detail_player) instanceof StandardLayoutVideo);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_input).getVisibility());
        assertEquals("音乐律动", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Opened the same way as uj2 in the "+" test, whose input bar turns visible, so whether
        // the bar shows depends on the job and not on the enter type.
        LessonDetailActivity quiet = open(null, model(JobModel.class, "jobId:'uj3',jobName:'亲子阅读第一课'"), 2);
        assertEquals(View.GONE, quiet.findViewById(R.id.ll_input).getVisibility());
    }

    @Test
    public void aTappedPictureOpensTheViewerThereAndSwipes() throws Exception {
        // A task of content type 3 with an image URL, added to the store's first job before the
        // page loads it.
        JsonObject picture = new JsonObject();
        picture.addProperty("jobContentType", 3);
        picture.addProperty("jobContent", api.baseUrl() + "/files/image/second.png");
        ((JsonObject) store().getAsJsonArray("jobs").get(0)).getAsJsonArray("tasks").add(picture);
        // The viewer below counts two pictures, so the job j1 loads must already hold one picture
        // before the added one.
        LessonDetailActivity detail = open(model(PlanModel.class, "jobId:'j1',jobName:'亲子阅读第一课'"), null, 2);
        RecyclerView list = detail.findViewById(R.id.rv_content);
        // Lays out the rows before child 2 is read.
        frame();
        list.getChildAt(2).findViewById(R.id.iv_img).performClick();
        PictureListActivity viewer = started(PictureListActivity.class);
        TextView title = viewer.findViewById(R.id.title_bar_tv);
        // The title counts from 1 while the pager index counts from 0: item 1 shows 2 of 2, and
        // after moving to item 0 it shows 1 of 2.
        assertEquals("查看大图(2/2)", title.getText().toString());
        assertEquals(1, viewer.mViewPager.getCurrentItem());
        viewer.mViewPager.setCurrentItem(0);
        assertEquals("查看大图(1/2)", title.getText().toString());
    }

    @Test
    public void aTextReplyIsSentAndTheThreadReloads() throws Exception {
        JobModel job = model(JobModel.class, "jobId:'uj4',jobName:'音乐律动'");
        // Source type 3 makes the lesson link start the lesson page for a result; LessonReplyTest
        // shows type 4 closing the thread instead.
        LessonReplyActivity.start(host(), job, null, 3);
        LessonReplyActivity thread = started(LessonReplyActivity.class);
        RecyclerView replies = thread.findViewById(R.id.rv_content);
        until("thread", () -> rows(replies).contains("宝宝跟着拍手很开心"));
        tap(thread.findViewById(R.id.ll_tv_change));
        ShadowActivity.IntentForResult request = forResult(thread);
        assertEquals(2000, request.requestCode);
        // The captured intent is built into a real activity, since the start was only recorded.
        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, request.intent).setup().get();
        TextView count = detail.findViewById(R.id.tv_change);
        // The count reading 1 is taken as the sign that the job's data has arrived.
        until("job", () -> count.getText().toString().equals("1"));
        ((EditText) detail.findViewById(R.id.et_input)).setText("拍得很有节奏");
        // With text in the box the "+" button is expected hidden, leaving send as the action.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_func).getVisibility());
        detail.findViewById(R.id.btn_send).performClick();
        // Sending finishes the page with RESULT_OK; the reply is stored at index 1, after the
        // job's one seeded reply.
        until("sent", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("拍得很有节奏", replies("uj4").get(1).getAsJsonObject().get("replyContent").getAsString());
        // Handing the result back makes the thread reload; the new reply is newest, so its
        // sender's name heads the rows.
        shadowOf(thread).receiveResult(request.intent, Activity.RESULT_OK, null);
        until("reloaded", () -> rows(replies).startsWith("王建国"));
        assertTrue(rows(replies).contains("拍得很有节奏"));
    }

    @Test
    public void plusAsksForPermissionsThenSendsAlbumAndCameraPicturesAndHandsOnAVideo() throws Exception {
        JobModel job = model(JobModel.class, "jobId:'uj2',jobName:'音乐律动'");
        LessonDetailActivity detail = open(null, job, 2);
        // The input bar shows only after the job loads, and "+" sits in it.
        until("input", () -> detail.findViewById(R.id.ll_input).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.iv_func));
        // Without granted permissions the tap requests them with request code 0 instead of opening
        // the menu.
        assertEquals(0, shadowOf(detail).getLastRequestedPermission().requestCode);
        // 0 is PERMISSION_GRANTED, so only the camera is denied, which is enough for the toast.
        detail.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("为保证功能完整，请允许相关权限", ShadowToast.getTextOfLatestToast());
        // Granted now, so the next "+" tap opens its popup, which menu asserts is showing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);

        File picture = new File(detail.getCacheDir(), "album.png");
        // A real PNG, so the upload has a readable image to send.
        png(picture);
        menu(detail, R.id.tv_upload_pic);
        ShadowActivity.IntentForResult album = forResult(detail);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Answers the pick request with the file's Uri as the chosen picture.
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The job held one reply, so two means the picture was stored.
        until("album reply", () -> replies("uj2").size() == 2);
        assertEquals(23, replies("uj2").get(1).getAsJsonObject().get("replyType").getAsInt());
        // After the upload the page opens the thread, passing the job under the JOB_DETAIL key;
        // startedSoon waits for that start and takes it off the list.
        assertEquals("uj2", ((JobModel) startedSoon(LessonReplyActivity.class).getIntent().getSerializableExtra(PrefKey.JOB_DETAIL.name())).getJobId());

        menu(detail, R.id.tv_take_pic);
        ShadowActivity.IntentForResult camera = forResult(detail);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The file is written after the camera entry is tapped, at the path CameraFileHolder now
        // holds; the result below carries no data, so the page must read that file.
        png(CameraFileHolder.cameraFile);
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        until("camera reply", () -> replies("uj2").size() == 3);
        // Taken off the list so the peek after the video result sees the next start.
        startedSoon(LessonReplyActivity.class);

        menu(detail, R.id.tv_upload_video);
        ShadowActivity.IntentForResult video = forResult(detail);
        assertEquals(TakeVideoActivity.class.getName(), video.intent.getComponent().getClassName());
        // The video entry starts TakeVideoActivity with request code 3.
        assertEquals(3, video.requestCode);
        shadowOf(detail).receiveResult(video.intent, Activity.RESULT_OK, new Intent().putExtra("path", "/videos/reply.mp4"));
        // The page passes the returned path on as video_path at once, with no wait, and uploads
        // nothing itself; the thread started here does that.
        assertEquals("/videos/reply.mp4", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("video_path"));
        started(LessonReplyActivity.class);
    }

    @Test
    public void aLessonOrThreadTheServerDoesNotKnowShowsAFailure() {
        LessonDetailActivity.start(host(), null, model(JobModel.class, "jobId:'gone'"), 2);
        started(LessonDetailActivity.class);
        until("failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the second wait cannot pass on the first screen's toast.
        ShadowToast.reset();
        LessonReplyActivity.start(host(), model(JobModel.class, "jobId:'gone'"), null, 2);
        started(LessonReplyActivity.class);
        // The thread shows the same failure toast for the unknown job.
        until("failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens "+" and taps one of its entries. */
    private static void menu(LessonDetailActivity detail, int entry) {
        tap(detail.findViewById(R.id.iv_func));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if the tap raised a permission request instead of the menu.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
    }

    private static void png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap compressed to PNG; PNG is lossless, so the quality 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
