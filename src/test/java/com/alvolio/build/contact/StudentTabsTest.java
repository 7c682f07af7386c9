/*
 * Hosts the study-task and family-profile fragments directly and checks what they list. The task
 * tab loads the current week with a count footer, and its week picker comes from the popup the
 * week field opens. A task opens its lesson unless a float window is showing. The profile tab is
 * built from a Bundle, and its rows are compared only up to the family-question line, with the
 * child details checked one field at a time.
 */
package com.alvolio.build.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.ui.studentdetail.fragments.StudentDocFragment;
import com.alvolio.build.ui.studentdetail.fragments.StudyTaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The student tabs that no screen hosts yet: study tasks and the family profile. */
public class StudentTabsTest extends ContactTestBase {

    @Before
    public void login() throws Exception {
        loginAs("13800000001", "abc123");
    }

    @Test
    public void studyTasksByWeekOpenTheirLesson() {
        StudyTaskFragment tab = host(StudyTaskFragment.newInstance("2001"));
        RecyclerView tasks = tab.getView().findViewById(R.id.recycle_content);
        until("tasks", () -> tasks.getAdapter() != null);
        assertEquals("春季一班", ((TextView) tab.getView().findViewById(R.id.tv_class_group)).getText().toString());
        assertEquals("第2周", ((TextView) tab.getView().findViewById(R.id.tv_week)).getText().toString());
        // Each task row shows the task name and a time, and a footer gives the task count.
        assertEquals("音乐律动\n2026-12-15 19:40:00\n— 共1个学习任务 —\n", rows(tasks));
        tap(tab.getView().findViewById(R.id.tv_week));
        RecyclerView weeks = latestPopup().getContentView().findViewById(R.id.rv_list);
        click(weeks, "第1周", 0);
        until("week 1", () -> rows(tasks).contains("亲子阅读第一课"));
        assertEquals("亲子阅读第一课\n2026-12-08 20:15:00\n— 共1个学习任务 —\n", rows(tasks));
        click(tasks, "亲子阅读第一课", 0);
        Intent lesson = next();
        assertEquals(".ui.lessondetail.LessonDetailActivity", screenOf(lesson));
        assertEquals("uj1", ((JobModel) lesson.getSerializableExtra("JOB_DETAIL")).getJobId());
        // An empty live-room content is enough to show the float window, after which the same row
        // only toasts.
        FloatWindowManager.getInstance().show(tab.getActivity(), new LiveRoomDetailContent());
        click(tasks, "亲子阅读第一课", 0);
        assertEquals("正在直播中", ShadowToast.getTextOfLatestToast());
        // next above took the first click's lesson intent, so null here means the second click
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void profileShowsParentFamilyQuestionsAndChildren() {
        StudentDocFragment tab = host(doc("2001"));
        RecyclerView doc = tab.getView().findViewById(R.id.rc_content);
        until("profile", () -> doc.getAdapter() != null);
        assertEquals("姓名\n刘芳\n称谓\n妈妈\n出生日期\n1990-05-12\n学历\n本科\n职业\n教师\n所在地区\n浙江省杭州市西湖区\n"
                + "家庭类型\n核心家庭\n子女数量\n1\n父母缺位\n否\n老人同住\n否\n"
                + "学习问题\n注意力不集中\n成长问题\n语言发展较慢怎么办\n家庭问题\n如何培养阅读习惯\n", upTo(rows(doc), "家庭问题"));
        String child = screen(tab.getView().findViewById(R.id.ll_childs));
        for (String shown : new String[]{"刘子涵", "2025-03-08", "男", "顺产", "7个月", "12个月", "母乳喂养", "每天少于1小时", "规律"}) {
            // Each value must end a line in the child section, which is a stricter check than
            // appearing anywhere.
            assertTrue(shown, child.contains(shown + "\n"));
        }
    }

    @Test
    public void profileNotFilledInSaysSo() {
        StudentDocFragment tab = host(doc("2002"));
        RecyclerView doc = tab.getView().findViewById(R.id.rc_content);
        until("profile", () -> doc.getAdapter() != null);
        // A profile that was never filled in shows a toast, yet the labels still appear with no
        // values between them.
        assertEquals("学员尚未填写档案", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(doc).startsWith("姓名\n称谓\n出生日期\n学历\n"));
    }

    /** the profile tab as a host makes it: it has no newInstance of its own */
    private static StudentDocFragment doc(String studentId) {
        StudentDocFragment tab = new StudentDocFragment();
        Bundle args = new Bundle();
        // The fragment reads the student id from its arguments under the key studentId.
        args.putString("studentId", studentId);
        tab.setArguments(args);
        return tab;
    }

    /** the text up to the line after the label */
    private static String upTo(String text, String label) {
        // Example: for the text "a\nb\nc\n" and the label "a", at is 0, the search starts at 2 and
        // finds '\n' at 3, so the result is "a\nb\n".
        int at = text.indexOf(label + "\n");
        return text.substring(0, text.indexOf('\n', at + label.length() + 1) + 1);
    }
}
