/*
 * Checks the student page opened with a USER_ID extra. It covers the header, the class and week
 * pickers that reload the task list, tasks that refuse to open, and the call, message and
 * call-history buttons. open builds the activity and returns only once the task list has an
 * adapter. popup taps a picker field and returns the list inside the popup it shows, and click
 * then selects a row of that list.
 */
package com.alvolio.build.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.ui.studentdetail.PhoneHistoryActivity;
import com.alvolio.build.ui.studentdetail.StudentInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The student page: header, class and week pickers with their tasks, call history, call and message. */
public class StudentInfoTest extends ContactTestBase {

    @Before
    public void login() throws Exception {
        loginAs("13800000001", "abc123");
    }

    @Test
    public void showsTheStudentAndTheTasksOfTheCurrentWeek() {
        StudentInfoActivity info = open("2001");
        assertEquals("刘子涵", text(info, R.id.tv_user_name));
        assertEquals("春季一班", text(info, R.id.tv_class_group));
        // The current week is preselected when the page opens.
        assertEquals("第2周", text(info, R.id.tv_week));
        assertEquals("音乐律动\n已提交\n", rows(info.findViewById(R.id.recycle_content)));
    }

    @Test
    public void weekPickerLoadsThatWeeksTasksAndATaskOpensItsLesson() {
        StudentInfoActivity info = open("2001");
        RecyclerView weeks = popup(info, R.id.tv_week);
        // The current week's row has an extra label and a check mark, so it flattens to four lines
        // instead of one.
        assertEquals("第1周\n第2周\n当前周\n✓\n第3周\n第4周\n", rows(weeks));
        click(weeks, "第1周", 0);
        RecyclerView tasks = info.findViewById(R.id.recycle_content);
        until("week 1", () -> rows(tasks).contains("亲子阅读第一课"));
        assertEquals("第1周", text(info, R.id.tv_week));
        assertEquals("亲子阅读第一课\n已完成\n", rows(tasks));
        click(tasks, "亲子阅读第一课", 0);
        Intent lesson = next();
        // The task row opens the lesson detail screen, and the JOB_DETAIL extra carries that row's
        // job.
        assertEquals(".ui.lessondetail.LessonDetailActivity", screenOf(lesson));
        assertEquals("uj1", ((JobModel) lesson.getSerializableExtra("JOB_DETAIL")).getJobId());
        RecyclerView classes = popup(info, R.id.tv_class_group);
        assertEquals("春季一班\n开营中\n✓\n", rows(classes));
        click(classes, "春季一班", 0);
        assertEquals("第1周", text(info, R.id.tv_week));
        click(popup(info, R.id.tv_week), "第3周", 0);
        // Week 3 has no tasks, so the list shows the empty-state row rather than no rows at all.
        until("week 3", () -> rows(tasks).contains("没有发现学习任务"));
    }

    @Test
    public void taskNotOpenedOrWhileTheFloatWindowShowsStaysClosed() {
        // Student 2003's only task is not open yet, so tapping it shows a toast instead of opening
        // the lesson.
        StudentInfoActivity info = open("2003");
        RecyclerView tasks = info.findViewById(R.id.recycle_content);
        assertEquals("音乐律动\n未开启\n", rows(tasks));
        click(tasks, "音乐律动", 0);
        assertEquals("任务未开启", ShadowToast.getTextOfLatestToast());
        // With the float window showing, the call button only toasts. The null check below
        // confirms that neither tap started an activity.
        FloatWindowManager.getInstance().show(info, "call1");
        tap(info.findViewById(R.id.tv_call));
        assertEquals("正在直播中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info.getApplication()).getNextStartedActivity());
    }

    @Test
    public void callMessageAndCallHistory() {
        StudentInfoActivity info = open("2001");
        tap(info.findViewById(R.id.tv_call));
        Intent call = next();
        assertEquals(".ui.studentdetail.MultiConnActivity", screenOf(call));
        assertEquals("2001", call.getStringExtra("USER_ID"));
        // The default of 0 makes a missing SHOW_TYPE extra fail this check.
        assertEquals(1, call.getIntExtra("SHOW_TYPE", 0));
        tap(info.findViewById(R.id.tv_msg));
        // The message button opens a conversation URI built from the student id and name.
        assertEquals("rong://com.alvolio.build/conversation/private?targetId=2001&title=刘子涵", screenOf(next()));
        tap(info.findViewById(R.id.iv_phone_history));
        PhoneHistoryActivity history = started(PhoneHistoryActivity.class);
        RecyclerView calls = history.findViewById(R.id.recycle_history);
        until("calls", () -> calls.getAdapter() != null);
        // Rows come grouped under a day heading, newest day first. Each row holds the
        // participants, the time of day and the call outcome.
        assertEquals("2026年12月15日\n刘子涵/陈一诺\n下午 16:30\n用户拒接\n"
                + "2026年12月14日\n刘子涵\n上午 10:00\n去电15分钟\n", rows(calls));
    }

    private static StudentInfoActivity open(String studentId) {
        Intent intent = new Intent().putExtra("USER_ID", studentId);
        StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class, intent).setup().get();
        // Callers get the activity only after the task list has an adapter, so they can read its
        // rows at once.
        until("student", () -> ((RecyclerView) info.findViewById(R.id.recycle_content)).getAdapter() != null);
        return info;
    }

    private static RecyclerView popup(StudentInfoActivity info, int picker) {
        tap(info.findViewById(picker));
        // The popup's content view holds the selectable rows under rv_list.
        return latestPopup().getContentView().findViewById(R.id.rv_list);
    }

    private static String text(StudentInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }
}
