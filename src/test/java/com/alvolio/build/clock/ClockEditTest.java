/*
 * Checks the clock edit screen, opened from a detail screen or directly by clockId. Saving a new
 * title and picture makes both the detail and the list reload, and closing after the confirm
 * dialog finishes both screens. A video upload blocks saving until it ends, and server refusals
 * show a toast. Taps go through slowClick because the screen accepts at most one tap in 0.8 s.
 */
package com.alvolio.build.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alvolio.build.R;
import com.alvolio.build.dialog.ConfirmDialog;
import com.alvolio.build.ui.msg.ClockDetailActivity;
import com.alvolio.build.ui.msg.ClockEditActivity;
import com.alvolio.build.ui.msg.ClockListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing a clock-in task (texts, uploads) and closing it, from its detail screen. */
public class ClockEditTest extends ClockScreens {

    /**
     * After the save finishes the editor, both screens that led to it must fetch again, which
     * shows in the new title appearing on each.
     */
    @Test
    public void editSavesTextAndPictureAndBothScreensReload() throws Exception {
        ClockListActivity list = openList();
        ClockDetailActivity detail = detailOf(list);
        ClockEditActivity edit = editOf(detail);
        ((EditText) edit.findViewById(R.id.et_title)).setText("每日亲子阅读");
        pick(edit, 0, "c.jpg");
        until("picture", () -> tiles(edit) == 3);
        slowClick(edit, R.id.tool_right_txt);
        until("saved", edit::isFinishing);
        until("detail reloaded", () -> shows(detail, "每日亲子阅读") && tiles(detail) == 2);
        until("list reloaded", () -> shows(list, "每日亲子阅读"));
    }

    @Test
    public void closeAfterConfirmMovesTheClockToClosed() throws Exception {
        ClockListActivity list = openList();
        ClockDetailActivity detail = detailOf(list);
        ClockEditActivity edit = editOf(detail);
        slowClick(edit, R.id.tv_close);
        settle();
        // The confirm dialog is found among the editor's fragments, and its right button confirms
        // the close.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog) {
                assertTrue(screen(f.getView()).startsWith("关闭打卡后将无法再次开启"));
                f.getView().findViewById(R.id.dialog_btn_right).performClick();
            }
        }
        until("closed", () -> "关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        // Closing also finishes the detail screen, and the list reloads with the task under its
        // closed section.
        assertTrue(edit.isFinishing() && detail.isFinishing());
        until("list reloaded", () -> screen(list.getWindow().getDecorView()).contains("已关闭\n每日阅读打卡"));
    }

    @Test
    public void videoUploadMustEndBeforeSaving() throws Exception {
        loginAs("13800000001", "abc123");
        ClockEditActivity edit = open("k2");
        until("loaded", () -> tiles(edit) == 1);
        // Holding the api object's lock keeps back any server work that locks it too, so the save
        // tap comes while the video upload is still running.
        synchronized (api) {
            pick(edit, 4, "v.mp4");
            slowClick(edit, R.id.tool_right_txt);
            assertEquals("视频正在上传中，请稍等", ShadowToast.getTextOfLatestToast());
        }
        // After the lock is released, settle lets the upload finish so the next save goes through.
        settle();
        slowClick(edit, R.id.tool_right_txt);
        until("saved", edit::isFinishing);

        // Reopening shows the saved video as one tile with a play mark.
        ClockEditActivity again = open("k2");
        until("reloaded", () -> tiles(again) == 1 && tile(again, 0).findViewById(R.id.iv_play).isShown());
        // saved again without a new upload, the clock keeps its video
        slowClick(again, R.id.tool_right_txt);
        until("saved again", again::isFinishing);
        ClockEditActivity third = open("k2");
        until("video kept", () -> tiles(third) == 1 && tile(third, 0).findViewById(R.id.iv_play).isShown());
    }

    /**
     * The missing task k99 closes the editor with the request-failed toast, and the closed task k3
     * loads but its save is refused.
     */
    @Test
    public void serverRefusalsAreShown() throws Exception {
        loginAs("13800000001", "abc123");
        ClockEditActivity missing = open("k99");
        until("refused", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(missing.isFinishing());

        ClockEditActivity closed = open("k3");
        until("loaded", () -> "十一月早睡打卡".equals(((EditText) closed.findViewById(R.id.et_title)).getText().toString()));
        slowClick(closed, R.id.tool_right_txt);
        until("refused", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the daily task from the list and waits until its members show, so the detail has
     * loaded.
     */
    private ClockDetailActivity detailOf(ClockListActivity list) {
        tap(list, "每日阅读打卡");
        ClockDetailActivity detail = started(ClockDetailActivity.class);
        until("detail", () -> shows(detail, "已打卡"));
        return detail;
    }

    /**
     * Opens the editor from the detail's edit label and waits for its two existing tiles.
     */
    private ClockEditActivity editOf(ClockDetailActivity detail) {
        tap(detail, "编辑");
        ClockEditActivity edit = started(ClockEditActivity.class);
        until("loaded", () -> tiles(edit) == 2);
        return edit;
    }

    private ClockEditActivity open(String clockId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockEditActivity.class).putExtra("clockId", clockId);
        return Robolectric.buildActivity(ClockEditActivity.class, intent).setup().get();
    }

    /** The edit screen takes one tap in 0.8 s. */
    private static void slowClick(ClockEditActivity edit, int id) throws InterruptedException {
        // Sleeping first keeps two taps in one test at least 0.8 s apart, so the second one is not
        // dropped.
        Thread.sleep(800);
        click(edit, id);
    }
}
