/*
 * Drives one student's service-record screens against the fixture data. It checks the list text,
 * the add form's gating and length limit, the detail and edit round trip, and that another coach's
 * record has no edit button. The @Before logs in and hosts the record fragment for student 2001,
 * keeping its RecyclerView in list. The add and edit tests never reopen that fragment: its rows
 * changing after their screens save is the proof that the save reached it.
 */
package com.alvolio.build.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.model.ServiceItemModel;
import com.alvolio.build.ui.studentdetail.ServiceAddActivity;
import com.alvolio.build.ui.studentdetail.ServiceDetailActivity;
import com.alvolio.build.ui.studentdetail.ServiceEditActivity;
import com.alvolio.build.ui.studentdetail.fragments.ServiceRecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service records: the list, adding one, its detail and the author's edit. */
public class ServiceRecordTest extends ContactTestBase {
    /**
     * The hosted fragment's list, not the add or edit screen's, so a reload after a save shows up
     * here.
     */
    private RecyclerView list;

    @Before
    public void showRecords() throws Exception {
        loginAs("13800000001", "abc123");
        ServiceRecordFragment records = host(ServiceRecordFragment.newInstance("2001"));
        list = records.getView().findViewById(R.id.recycle_content);
        // Tests read list only after this condition holds, that is, once the fragment has attached
        // an adapter.
        until("records", () -> list.getAdapter() != null);
    }

    @Test
    public void listShowsTheStudentsRecordsNewestFirst() {
        // Each record flattens to the author, the day and the point, and the later record comes
        // first.
        assertEquals("王建国\n2026-12-10\n电话回访，了解宝宝阅读情况\n李晓梅\n2026-12-02\n入营沟通\n", rows(list));
    }

    @Test
    public void addedRecordReloadsTheList() {
        ServiceAddActivity add = Robolectric.buildActivity(ServiceAddActivity.class, new Intent().putExtra("USER_ID", "2001")).setup().get();
        TextView confirm = add.findViewById(R.id.tv_confirm);
        ((EditText) add.findViewById(R.id.et_point)).setText("宝宝本周主动翻书");
        // Confirm stays disabled with a point typed, because the class time is still empty.
        assertFalse(confirm.isEnabled());
        add.findViewById(R.id.tv_class_choose).performClick();
        // The time field opens a date picker first and a time picker after it, so they are
        // confirmed in that order.
        pick(DatePickerDialog.class);
        pick(TimePickerDialog.class);
        // Confirming both pickers fills the field as year-month-day hour:minute, which the regex
        // checks digit by digit.
        assertTrue(((TextView) add.findViewById(R.id.tv_class_choose)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(confirm.isEnabled());
        tap(confirm);
        // The new point shows up in the fragment's list, and the add screen finishes after the
        // save.
        until("reload", () -> rows(list).contains("宝宝本周主动翻书"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void recordOver500CharactersIsRefused() {
        ServiceAddActivity add = Robolectric.buildActivity(ServiceAddActivity.class, new Intent().putExtra("USER_ID", "2001")).setup().get();
        ((TextView) add.findViewById(R.id.tv_class_choose)).setText("2026-12-20 10:00");
        EditText point = add.findViewById(R.id.et_point);
        point.setText("a");
        // new char[501] holds 501 NUL characters, and replace turns each into the same character,
        // giving 501 characters, one over the limit the toast reports.
        point.setText(new String(new char[501]).replace('\0', '字'));
        assertEquals("不可超过五百字", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.tv_confirm));
        // The save is still attempted, is refused with a failure toast, and leaves the screen open
        // with nothing added to the list.
        until("refused", () -> "新增服务记录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertFalse(rows(list).contains("字字"));
    }

    @Test
    public void authorEditsTheRecordAndDetailAndListReload() {
        click(list, "电话回访", 0);
        ServiceDetailActivity detail = started(ServiceDetailActivity.class);
        until("detail", () -> screen(detail.getWindow().getDecorView()).contains("电话回访"));
        assertEquals("服务记录详情\n日期\n2026-12-10\n本周观察与记录\n电话回访，了解宝宝阅读情况\n跟进记录\n宝宝近期睡眠较好\n服务目标\n已完成入营测评\n"
                + "目标完成情况\n作业完成积极\n备注\n下周再次跟进\n", screen(detail.getWindow().getDecorView()));
        // The toolbar's right image opens the edit screen, passing it the student id under
        // USER_ID.
        detail.findViewById(R.id.tool_right_img).performClick();
        ServiceEditActivity edit = started(ServiceEditActivity.class);
        assertEquals("2001", edit.getIntent().getStringExtra("USER_ID"));
        EditText point = edit.findViewById(R.id.et_point);
        assertEquals("电话回访，了解宝宝阅读情况", point.getText().toString());
        assertEquals("下周再次跟进", ((EditText) edit.findViewById(R.id.et_remark)).getText().toString());
        point.setText("上门回访，宝宝能自己翻书");
        ((EditText) edit.findViewById(R.id.et_remark)).setText("");
        tap(edit.findViewById(R.id.tv_confirm));
        until("saved", () -> "修改服务记录成功".equals(ShadowToast.getTextOfLatestToast()));
        // The open detail screen reloads in place after the edit saves, and the fragment's list
        // reloads too.
        until("detail reload", () -> screen(detail.getWindow().getDecorView()).contains("上门回访，宝宝能自己翻书\n"));
        assertTrue(screen(detail.getWindow().getDecorView()).endsWith("备注\n未填写\n"));
        until("list reload", () -> rows(list).contains("上门回访"));
    }

    @Test
    public void recordOfAnotherCoachCannotBeEdited() {
        click(list, "入营沟通", 0);
        Intent intent = next();
        assertEquals("2001", intent.getStringExtra("stuId"));
        // The row's intent carries the student id and the serialized record, so the detail
        // activity can be built straight from it.
        assertEquals("s2", ((ServiceItemModel) intent.getSerializableExtra("data")).getId());
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        until("detail", () -> screen(detail.getWindow().getDecorView()).contains("入营沟通"));
        // The edit button is hidden for a record written by another coach.
        assertFalse(detail.findViewById(R.id.tool_right_img).isShown());
    }

    /** the user sets the picker shown last */
    private static void pick(Class<? extends Dialog> type) {
        // Only the newest dialog is examined, so callers must pick in the order the pickers open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog));
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
