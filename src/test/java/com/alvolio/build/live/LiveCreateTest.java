/*
 * Walks the create-live form from start to finish. MyLiveActivity starts LiveCreateActivity, which
 * starts the name screen, date and time pickers, the student chooser and the coach chooser in
 * turn; each result is fed back with returnResult. The create button stays disabled until classes
 * are picked. A finished create returns code 1011, which the test passes on to MyLiveActivity so
 * the new live shows in its list. The second test checks that the name is required and that
 * leaving the student chooser by back discards its picks.
 */
package com.alvolio.build.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.ui.live.choose.ChooseTeacherActivity;
import com.alvolio.build.ui.live.choose.StudentChooseActivity;
import com.alvolio.build.ui.live.create.LiveCreateActivity;
import com.alvolio.build.ui.live.create.LiveNameActivity;
import com.alvolio.build.ui.main.MyLiveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a live: name, time, invited classes and coaches, the form check, the new live in the list. */
public class LiveCreateTest extends LiveTest {

    @Test
    public void createFromMyLivesWithNameTimeClassesAndCoaches() throws Exception {
        loginAs("13800000001", "abc123");
        MyLiveActivity mine = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        RecyclerView lives = mine.findViewById(R.id.rv_content);
        until("mine", () -> rows(lives).contains("周末亲子游戏"));
        // The toolbar's right image starts the create screen.
        tap(mine.findViewById(R.id.tool_right_img));
        LiveCreateActivity create = started(LiveCreateActivity.class);
        TextView button = create.findViewById(R.id.btn_create_live);

        tap(create.findViewById(R.id.ll_name));
        LiveNameActivity name = started(LiveNameActivity.class);
        ((EditText) name.findViewById(R.id.et_title)).setText("  亲子阅读分享会 ");
        tap(name.findViewById(R.id.tv_save));
        returnResult(create, name);
        // Leading and trailing spaces of the typed name are trimmed before it is shown.
        assertEquals("亲子阅读分享会", ((TextView) create.findViewById(R.id.tv_room_name)).getText().toString());

        tap(create.findViewById(R.id.ll_time));
        // Tapping the time row opens a date picker whose confirm opens a time picker; updateDate
        // takes a zero-based month, so 0 is shown as 01.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 0, 8);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2027-01-08 19:30", ((TextView) create.findViewById(R.id.tv_live_time)).getText().toString());
        // A name and a time alone do not enable creating; classes are still needed.
        assertFalse("no classes yet", button.isEnabled());

        tap(create.findViewById(R.id.ll_student));
        StudentChooseActivity students = started(StudentChooseActivity.class);
        RecyclerView stages = students.findViewById(R.id.rv_content);
        until("stages", () -> rows(stages).contains("启蒙阶段"));
        // The stage's own check mark picks every class in it, here both spring classes.
        tap(row(stages, "启蒙阶段").findViewById(R.id.iv_choosed));
        tap(students.findViewById(R.id.tv_complete));
        returnResult(create, students);
        // Class names are joined with the separator and have no trailing one, unlike the coach
        // line below, which ends with it.
        assertEquals("春季一班、春季二班", ((TextView) create.findViewById(R.id.tv_invite)).getText().toString());
        assertTrue(button.isEnabled());

        tap(create.findViewById(R.id.ll_teacher));
        ChooseTeacherActivity teachers = started(ChooseTeacherActivity.class);
        RecyclerView coaches = teachers.findViewById(R.id.recycler_view);
        until("coaches", () -> rows(coaches).contains("张伟"));
        tap(row(coaches, "李晓梅").findViewById(R.id.cb_select));
        tap(teachers.findViewById(R.id.tv_complete));
        returnResult(create, teachers);
        assertEquals("李晓梅、", ((TextView) create.findViewById(R.id.tv_teacher)).getText().toString());

        tap(button);
        until("created", () -> create.isFinishing());
        assertEquals(1011, shadowOf(create).getResultCode());
        // The create screen's result is not delivered to mine by itself, so it is passed on by
        // hand; mine then reloads and shows the new live with its time.
        shadowOf(mine).receiveResult(new Intent(mine, LiveCreateActivity.class), 1011, null);
        until("new live", () -> rows(lives).contains("亲子阅读分享会"));
        assertTrue(rows(lives).contains("2027-01-08 19:30"));
    }

    @Test
    public void nameIsRequiredAndPicksLeftByBackAreDropped() throws Exception {
        loginAs("13800000001", "abc123");
        LiveCreateActivity create = Robolectric.buildActivity(LiveCreateActivity.class).setup().get();
        tap(create.findViewById(R.id.ll_name));
        LiveNameActivity name = started(LiveNameActivity.class);
        // Saving an empty name toasts and keeps the name screen open.
        tap(name.findViewById(R.id.tv_save));
        assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        tap(create.findViewById(R.id.ll_student));
        StudentChooseActivity students = started(StudentChooseActivity.class);
        RecyclerView stages = students.findViewById(R.id.rv_content);
        until("stages", () -> rows(stages).contains("启蒙阶段"));
        tap(row(stages, "启蒙阶段").findViewById(R.id.iv_choosed));
        // Back from the chooser drops the stage just picked, so the invite line stays empty and
        // create stays disabled.
        tap(students.findViewById(R.id.iv_back));
        returnResult(create, students);
        assertEquals("", ((TextView) create.findViewById(R.id.tv_invite)).getText().toString());
        assertFalse(create.findViewById(R.id.btn_create_live).isEnabled());
    }

    /** hands the result the finished screen set to the screen that started it */
    static void returnResult(Activity caller, Activity done) {
        // Waits for the started screen to finish, so that its result code and intent are set
        // before they are read.
        until(done.getClass().getSimpleName() + " done", done::isFinishing);
        // receiveResult delivers them to the caller's onActivityResult as if the started screen
        // had returned; the caller must have started done for a result.
        shadowOf(caller).receiveResult(new Intent(caller, done.getClass()), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
}
