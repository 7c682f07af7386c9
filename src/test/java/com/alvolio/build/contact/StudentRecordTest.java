/*
 * Opens a student's order list and reflex test-result screens, passing the student id as USER_ID.
 * It checks order rows with their count footer, an empty order list, the result summary with one
 * progress bar per type, the two detail screens that the summary and a type title open, and the
 * zero result for a student with no test.
 */
package com.alvolio.build.contact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.ui.studentdetail.StudentOrderActivity;
import com.alvolio.build.ui.studentdetail.StudentTestResultActivity;
import com.alvolio.build.ui.studentdetail.TestResultDetailActivity;
import com.alvolio.build.ui.studentdetail.TestWordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A student's orders and reflex test results with their details. */
public class StudentRecordTest extends ContactTestBase {

    @Before
    public void login() throws Exception {
        loginAs("13800000001", "abc123");
    }

    @Test
    public void ordersOfTheStudentWithTheirCount() {
        StudentOrderActivity orders = open(StudentOrderActivity.class, "2001");
        RecyclerView list = orders.findViewById(R.id.rv_content);
        until("orders", () -> list.getAdapter() != null);
        // The last row is a footer with the order count.
        assertEquals("春季一班\n开营时间：2026-12-01\n教案：启蒙阶段标准课\n建构师：王建国\n购买产品：启蒙阶段\n"
                + "开单规划师：李晓梅(线上推广)\n开单时间：2026-11-25 10:20:00\n— 共1个订单 —\n", rows(list));
        StudentOrderActivity none = open(StudentOrderActivity.class, "2003");
        RecyclerView empty = none.findViewById(R.id.rv_content);
        until("no orders", () -> empty.getAdapter() != null);
        // A student with no orders gets an attached adapter but no rows at all, not even the
        // footer.
        assertEquals("", rows(empty));
    }

    @Test
    public void testResultsOpenTheAnswersAndTheTypeDetail() {
        StudentTestResultActivity result = open(StudentTestResultActivity.class, "2001");
        TextView summary = result.findViewById(R.id.tv_test);
        // The summary is empty until the result loads, so a non-empty text marks the load as done.
        until("result", () -> summary.length() > 0);
        assertEquals("已完成100%", summary.getText().toString());
        LinearLayout types = result.findViewById(R.id.ll_child_info);
        // Each type shows its name and the labels at the two ends of its scale.
        assertEquals("语言能力\n表达较少\n表达丰富\n动作发展\n动作迟缓\n动作协调\n", screen(types));
        // Child 1 is the second type's row, and its bar stands at 6 out of a maximum of 10.
        ProgressBar bar = types.getChildAt(1).findViewById(R.id.progressBar);
        assertEquals(6, bar.getProgress());
        assertEquals(10, bar.getMax());

        summary.performClick();
        TestResultDetailActivity answers = started(TestResultDetailActivity.class);
        until("answers", () -> screen(answers.findViewById(R.id.sw_question)).length() > 0);
        String shown = screen(answers.findViewById(R.id.sw_question));
        // Questions are numbered, each followed by its answer options.
        assertEquals("1.宝宝每天阅读多久？\n少于10分钟\n10到30分钟\n30分钟以上\n2.宝宝能否独立行走？\n能\n不能\n", shown);

        // Tapping the first type's title opens that type's word detail.
        types.getChildAt(0).findViewById(R.id.tv_test_title).performClick();
        TestWordDetailActivity word = started(TestWordDetailActivity.class);
        assertEquals("原始反射详情\n语言能力\n宝宝能听懂简单指令\n影响日常沟通\n", screen(word.getWindow().getDecorView()));
    }

    @Test
    public void studentWithoutATestShowsNothingDone() {
        StudentTestResultActivity result = open(StudentTestResultActivity.class, "2002");
        TextView summary = result.findViewById(R.id.tv_test);
        until("result", () -> summary.length() > 0);
        assertEquals("已完成0%", summary.getText().toString());
        // With no test, no type rows are added under ll_child_info.
        assertEquals(0, ((LinearLayout) result.findViewById(R.id.ll_child_info)).getChildCount());
    }

    /**
     * Builds any of these activities for one student and does not wait on its data; each caller
     * waits on its own condition.
     */
    private static <T extends Activity> T open(Class<T> type, String studentId) {
        return Robolectric.buildActivity(type, new Intent().putExtra("USER_ID", studentId)).setup().get();
    }
}
