/*
 * Drives the clock-in creation screen under Robolectric. Each test logs in as the shared test
 * account and opens CreateClockActivity, either from the list's toolbar menu or directly with a
 * group id. It fills the texts, time and repeat with fill, attaches media through the inherited
 * pick helper, and judges the result by the screen finishing, the list reloading or the latest
 * toast. The video tests pick inside a block synchronized on api so the upload is still pending
 * while they assert, then call settle once the block is left so it can complete.
 */
package com.alvolio.build.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alvolio.build.R;
import com.alvolio.build.ui.msg.ClockDetailActivity;
import com.alvolio.build.ui.msg.ClockListActivity;
import com.alvolio.build.ui.msg.CreateClockActivity;
import com.alvolio.build.utils.PrefKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a clock-in task: texts, time, repeat, pictures or a video from the picker, uploads. */
public class CreateClockTest extends ClockScreens {

    @Test
    public void createWithPicturesReloadsTheList() throws Exception {
        ClockListActivity list = openList();
        // The toolbar image on the list opens the bottom popup, and its first entry starts
        // CreateClockActivity.
        list.findViewById(R.id.tool_right_img).performClick();
        pickPopup(list, 0);
        CreateClockActivity create = started(CreateClockActivity.class);
        fill(create, "亲子手工打卡", "每天做一个小手工");
        // The grid starts with only the add tile, and pick always taps the last tile. The first
        // picture is requested with code 4 and the next with code 0, as pick asserts.
        pick(create, 4, "a.jpg");
        // Each picture adds one tile ahead of the add tile, so the count goes 1, 2, 3.
        until("first picture", () -> tiles(create) == 2);
        pick(create, 0, "b.jpg");
        until("second picture", () -> tiles(create) == 3);

        click(create, R.id.tool_right_txt);
        until("created", create::isFinishing);
        until("list reloaded", () -> shows(list, "亲子手工打卡"));
        // The new row shows the date and time chosen in fill, 2030-01-06 07:30, followed by the
        // repeat entry picked there.
        assertTrue(shows(list, "2030-01-06 07:30 每日"));
    }

    @Test
    public void videoIsUploadedBeforeSubmitAndPlaysFromTheDetail() throws Exception {
        CreateClockActivity create = open("g1");
        fill(create, "亲子手工视频", "拍一段视频");
        // The stand-in answers nothing while the test holds it, so the upload is still running.
        synchronized (api) {
            // A video takes the place of the add tile, so the grid stays at one tile rather than
            // growing to two.
            pick(create, 4, "v.mp4");
            assertEquals(1, tiles(create));
            click(create, R.id.tool_right_txt);
            // Submitting while the video upload is pending only shows this toast and leaves the
            // screen open.
            assertEquals("视频正在上传，请稍等", ShadowToast.getTextOfLatestToast());
        }
        // Once the lock is released, settle lets the upload reply arrive, and the second submit
        // then goes through.
        settle();
        click(create, R.id.tool_right_txt);
        until("created", create::isFinishing);

        ClockListActivity list = openList();
        tap(list, "亲子手工视频");
        ClockDetailActivity detail = started(ClockDetailActivity.class);
        // The detail grid holds one tile for the uploaded video.
        until("detail", () -> tiles(detail) == 1);
        View tile = tile(detail, 0);
        // The play overlay is what marks a video tile, as opposed to a picture tile.
        assertTrue(tile.findViewById(R.id.iv_play).isShown());
        tile.findViewById(R.id.iv_img).performClick();
        Intent video = nextStarted();
        // The player receives the uploaded file's address under LIVE_ID, of the form
        // /files/video/f<digits>.mp4, with auto_play set to true; VideoPreviewTest covers that
        // player.
        assertTrue(video.getStringExtra(PrefKey.LIVE_ID.name()).matches("http://.*/files/video/f\\d+\\.mp4"));
        assertTrue(video.getBooleanExtra("auto_play", false));
    }

    @Test
    public void deletingTheVideoBringsBackTheAddTile() throws Exception {
        CreateClockActivity create = open("g1");
        synchronized (api) {
            pick(create, 4, "v.mp4");
            assertEquals(1, tiles(create));
            // The delete happens while the upload is still unanswered.
            tile(create, 0).findViewById(R.id.iv_delete).performClick();
        }
        settle();
        // The upload is cancelled without a word.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Removing the video brings back the single add tile.
        assertEquals(1, tiles(create));
        // Code 4 is expected again, just as for the first item of an empty grid.
        pick(create, 4, "a.jpg");
        until("picture", () -> tiles(create) == 2);
    }

    @Test
    public void createFailsWithoutAGroup() throws Exception {
        // The groupId extra is put as null.
        CreateClockActivity create = open(null);
        fill(create, "无群打卡", "内容");
        click(create, R.id.tool_right_txt);
        // The refusal comes back asynchronously as a toast, and the screen stays open.
        until("refused", () -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
    }

    @Test
    public void pickerWaitsForTheStoragePermission() throws Exception {
        CreateClockActivity create = open("g1");
        // The only tile is the add tile. Without storage permission, tapping it asks for
        // permissions rather than opening the picker.
        tile(create, 0).findViewById(R.id.iv_img).performClick();
        String[] asked = shadowOf(create).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
        shadowOf(create).getNextStartedActivityForResult(); // the host's permission screen
        // With request code 1 and both permissions denied, the screen toasts and no picker is
        // started.
        create.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("为保证功能完整，请允许相关权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(create).getNextStartedActivityForResult());

        // Granting both permissions on the same request opens the GET_CONTENT picker straight
        // away.
        create.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(create).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Unlike openList, this does not wait for anything once the screen is set up.
     */
    private CreateClockActivity open(String groupId) throws Exception {
        loginAs("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateClockActivity.class).putExtra("groupId", groupId);
        return Robolectric.buildActivity(CreateClockActivity.class, intent).setup().get();
    }

    /** Shows the texts, picks 2030-01-06 07:30 and "每日"; the submit button waits for all four. */
    private static void fill(CreateClockActivity create, String title, String content) {
        View submit = create.findViewById(R.id.tool_right_txt);
        ((EditText) create.findViewById(R.id.et_title)).setText(title);
        ((EditText) create.findViewById(R.id.et_content)).setText(content);
        // The time row opens a date dialog first. DatePicker months count from 0, so month 0 is
        // January.
        click(create, R.id.rl_clock_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the date dialog's OK lets the time dialog appear, so getLatestDialog
        // returns it.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the time set but no repeat chosen, submit is still disabled.
        assertFalse(submit.isEnabled());
        click(create, R.id.rl_clock_repeat);
        // The first popup entry is the daily repeat, and choosing it enables submit.
        pickPopup(create, 0);
        assertTrue(submit.isEnabled());
    }
}
