/*
 * Exercises the live settings screens as a logged-in seed user and checks both what they show and
 * what the server holds afterwards. Each test logs in first. It then opens the settings, either
 * from the user's own list of lives or directly with the LIVE_ID and SHOW_TYPE extras. From there
 * it edits through the child screens: the date and time pickers, the word editor, the
 * invited-class list and the class chooser. Changes are confirmed by reloading, either by handing
 * a result back to the list, pausing and resuming the settings, or rebuilding a screen with its
 * own intent.
 */
package com.alvolio.build.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.ui.live.choose.StudentChooseActivity;
import com.alvolio.build.ui.live.room.OnLineMemberActivity;
import com.alvolio.build.ui.live.setting.InvisitListActivity;
import com.alvolio.build.ui.live.setting.LiveSetWordActivity;
import com.alvolio.build.ui.live.setting.LiveSettingActivity;
import com.alvolio.build.ui.main.MyLiveActivity;
import com.alvolio.build.utils.PrefKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A live's settings: time, close, name and notice, mute, invited classes, coaches, online members. */
public class LiveSettingTest extends LiveTest {

    /**
     * Reads a view's text by casting it to TextView, so an id that names another kind of view
     * fails with a ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A live that has not started shows the close button and hides the mute row, unlike the live
     * opened with show type 2 in the next test.
     */
    @Test
    public void settingsOfALiveNotStartedChangeTheTimeAndCloseTheRoom() throws Exception {
        loginAs("13800000001", "abc123");
        MyLiveActivity mine = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        RecyclerView lives = mine.findViewById(R.id.rv_content);
        // The list fills in from the server after setup, so the row is awaited before it is
        // tapped.
        until("mine", () -> rows(lives).contains("周末亲子游戏"));
        // Taps the row's change button, which opens the settings for that live.
        tap(row(lives, "周末亲子游戏").findViewById(R.id.tv_change_live));
        LiveSettingActivity setting = started(LiveSettingActivity.class);
        until("settings", () -> text(setting, R.id.tv_room_name).equals("周末亲子游戏"));
        assertEquals("春季二班", text(setting, R.id.tv_student));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_close).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.rl_ban).getVisibility());

        tap(setting.findViewById(R.id.ll_time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 1 is February and this date shows as
        // 2027-02-03.
        date.updateDate(2027, 1, 3);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 show zero-padded as 09:05, which completes the awaited text
        // 2027-02-03 09:05.
        time.updateTime(9, 5);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        until("time", () -> text(setting, R.id.tv_time).equals("2027-02-03 09:05"));
        // Hands the settings' result back to the list with request code 0 and no data; the next
        // wait checks that the list reloads and shows the new time.
        shadowOf(mine).receiveResult(new Intent(mine, LiveSettingActivity.class), 0, null);
        until("moved", () -> rows(lives).contains("2027-02-03 09:05"));

        // Closing the room finishes the settings screen, and the same handed-back result then
        // makes the list drop the live.
        tap(setting.findViewById(R.id.tv_close));
        until("closed", setting::isFinishing);
        shadowOf(mine).receiveResult(new Intent(mine, LiveSettingActivity.class), 0, null);
        until("gone", () -> !rows(lives).contains("周末亲子游戏"));
    }

    @Test
    public void nameAndNoticeAreEditedWithinTheirLimitsAndTheRoomMuted() throws Exception {
        loginAs("13800000001", "abc123");
        ActivityController<LiveSettingActivity> controller = Robolectric.buildActivity(LiveSettingActivity.class,
                new Intent().putExtra(PrefKey.LIVE_ID.name(), "l1").putExtra(PrefKey.SHOW_TYPE.name(), 2)).setup();
        LiveSettingActivity setting = controller.get();
        until("settings", () -> text(setting, R.id.tv_notice_content).equals("欢迎各位家长"));
        assertEquals("李晓梅", text(setting, R.id.tv_coach));
        // With show type 2 the time row is hidden, while the mute row stays in use later in this
        // test.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_time).getVisibility());

        tap(setting.findViewById(R.id.ll_room_name));
        LiveSetWordActivity name = started(LiveSetWordActivity.class);
        EditText title = name.findViewById(R.id.et_title);
        assertEquals("春季一班家长课堂", title.getText().toString());
        // The cursor is moved to the end so the appended text lands after the current name.
        title.setSelection(title.length());
        title.getText().append("一二三四五六七八九");
        // The original name has 8 characters and 9 more are appended, but only 8 of them are kept,
        // so the field holds at most 16 characters.
        assertEquals("春季一班家长课堂一二三四五六七八", title.getText().toString());
        tap(name.findViewById(R.id.iv_clear));
        // Clearing empties the field, and the clear button then hides itself.
        assertEquals(View.GONE, name.findViewById(R.id.iv_clear).getVisibility());
        // A name made only of spaces counts as empty: a toast refuses it and the editor stays
        // open.
        title.setText("   ");
        tap(name.findViewById(R.id.tv_save));
        assertEquals("直播间名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        title.setText("家长课堂（改）");
        tap(name.findViewById(R.id.tv_save));
        until("saved", name::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        tap(setting.findViewById(R.id.ll_notice));
        // The same editor screen serves the notice and shows its own title for it.
        LiveSetWordActivity notice = started(LiveSetWordActivity.class);
        assertEquals("房间公告", text(notice, R.id.tv_title));
        ((EditText) notice.findViewById(R.id.et_notice)).setText("今晚八点准时开始");
        tap(notice.findViewById(R.id.tv_save));
        until("notice saved", notice::isFinishing);

        tap(setting.findViewById(R.id.toggle_ban));
        // The mute toggle is let to reach the server before the screen is paused and resumed;
        // resuming reloads every field from the server.
        settle();
        controller.pause().resume();
        until("reloaded", () -> text(setting, R.id.tv_notice_content).equals("今晚八点准时开始"));
        assertEquals("家长课堂（改）", text(setting, R.id.tv_room_name));
        assertTrue(((Switch) setting.findViewById(R.id.toggle_ban)).isChecked());
        // Muting is stored on the server as lock status 1.
        assertEquals(1, detail("l1").getLockStatus());
    }

    @Test
    public void invitedClassesSwipeDeleteAndInviteMore() throws Exception {
        loginAs("13800000001", "abc123");
        LiveSettingActivity setting = Robolectric.buildActivity(LiveSettingActivity.class,
                new Intent().putExtra(PrefKey.LIVE_ID.name(), "l1").putExtra(PrefKey.SHOW_TYPE.name(), 2)).setup().get();
        tap(setting.findViewById(R.id.ll_student));
        InvisitListActivity invited = started(InvisitListActivity.class);
        RecyclerView list = invited.findViewById(R.id.recycler_view);
        until("invited", () -> rows(list).contains("春季一班"));
        // Tapping a class row shows its groups, which the next step relies on to find the group
        // row.
        tap(row(list, "春季一班"));
        tap(row(list, "一班A组").findViewById(R.id.tv_delete));
        // The deleted group leaves the list at once, before any reload.
        assertFalse(rows(list).contains("一班A组"));
        settle();
        // A fresh screen built from the same intent shows that the deletion reached the server and
        // that the other group is kept.
        InvisitListActivity again = Robolectric.buildActivity(InvisitListActivity.class, invited.getIntent()).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        until("reloaded", () -> rows(list2).contains("春季一班"));
        tap(row(list2, "春季一班"));
        assertTrue(rows(list2).contains("一班B组") && !rows(list2).contains("一班A组"));

        tap(again.findViewById(R.id.iv_invisit));
        StudentChooseActivity choose = started(StudentChooseActivity.class);
        RecyclerView stages = choose.findViewById(R.id.rv_content);
        until("stages", () -> rows(stages).contains("启蒙阶段"));
        // A stage is picked with its check icon, not by tapping the row.
        tap(row(stages, "启蒙阶段").findViewById(R.id.iv_choosed));
        tap(choose.findViewById(R.id.tv_complete));
        // Hands the chooser's result back to the invited list, which then shows the newly invited
        // class.
        LiveCreateTest.returnResult(again, choose);
        until("more", () -> rows(list2).contains("春季二班"));
    }

    @Test
    public void onlineMembersByClassWithCountsAndSearch() throws Exception {
        loginAs("13800000001", "abc123");
        OnLineMemberActivity online = Robolectric.buildActivity(OnLineMemberActivity.class,
                new Intent().putExtra(PrefKey.LIVE_ID.name(), "l1")).setup().get();
        RecyclerView list = online.findViewById(R.id.recycler_view);
        until("members", () -> rows(list).contains("春季一班"));
        // Passes the rows as the assertion message, so a failure prints everything the list
        // showed.
        assertTrue(rows(list), rows(list).contains("— 2人参与直播，1人缺席 —"));
        ((EditText) online.findViewById(R.id.search)).setText("陈");
        assertFalse(rows(list).contains("刘子涵"));
    }
}
