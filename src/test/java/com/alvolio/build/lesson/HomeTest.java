/*
 * Exercises the main activity's home tab, whose pager holds homework, live and lesson-plan pages,
 * and the stand-alone correction and lesson-plan activities. page builds the main activity on its
 * first call and returns a page's list once it has an adapter, so main and pager are null until a
 * test calls page. A filter is chosen by tapping a header field and picking a popup row, and each
 * test waits for the expected rows after the reload. The 1400dp-tall configuration gives the lists
 * room to lay out many rows at once.
 */
package com.alvolio.build.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.model.PlanModel;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseAdapter;
import com.alvolio.build.ui.lessondetail.LessonDetailActivity;
import com.alvolio.build.ui.lessondetail.LessonReplyActivity;
import com.alvolio.build.ui.main.LessonPlanActivity;
import com.alvolio.build.ui.main.LessonPlanFragment;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.main.WorkCorrectActivity;
import com.alvolio.build.ui.main.fragments.HomeworkFragment;
import com.alvolio.build.ui.main.fragments.LiveFragment;
import com.alvolio.build.ui.main.fragments.MainHomeWordFragment;
import com.alvolio.build.utils.PrefKey;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home tab and its homework and lesson-plan pages, and their stand-alone twins. */
@Config(qualifiers = "w360dp-h1400dp")
public class HomeTest extends LessonBase {
    /**
     * Stays null until page first runs, and is then reused for the rest of the test.
     */
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void login() throws Exception {
        loginAs("13800000001", "abc123");
    }

    private RecyclerView page(int index) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            pager = main.findViewById(R.id.vp_pager);
        }
        // The adapter's fragment for that index is already created, so its view holds the list.
        RecyclerView list = ((MainHomeWordFragment.FrgPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rv_content);
        until("rows", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void homeTabShowsTheUserAndThreePages() {
        page(0);
        TextView name = main.findViewById(R.id.tv_user_name);
        until("header", () -> name.getText().toString().equals("王建国"));
        MainHomeWordFragment.FrgPagerAdapter adapter = (MainHomeWordFragment.FrgPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof HomeworkFragment);
        assertTrue(adapter.getItem(1) instanceof LiveFragment);
        assertTrue(adapter.getItem(2) instanceof LessonPlanFragment);
        assertEquals("课程教案", adapter.getPageTitle(2));
        View create = main.findViewById(R.id.tv_create_live);
        // The create-live button shows only while page 1 is current.
        assertEquals(View.GONE, create.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, create.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, create.getVisibility());
    }

    @Test
    public void homeworkFiltersByStateClassAndWeek() {
        RecyclerView list = page(0);
        assertEquals("陈一诺丨音乐律动 2026-12-15 21:05:00\n刘子涵丨音乐律动 2026-12-15 19:40:00\n"
                + "孙浩宇丨认识颜色 2026-12-15 18:00:00\n刘子涵丨亲子阅读第一课 2026-12-08 20:15:00\n", rows(list));
        tap(main.findViewById(R.id.tv_class_week));
        // The week filter needs a class first, so it only toasts here.
        assertEquals("请先选择班组", ShadowToast.getTextOfLatestToast());
        tap(main.findViewById(R.id.tv_type));
        pick("已批改");
        until("corrected", () -> rows(list).equals("刘子涵丨亲子阅读第一课 2026-12-08 20:15:00\n"));
        tap(main.findViewById(R.id.tv_type));
        pick("未批改");
        until("uncorrected", () -> rows(list).split("\n").length == 3);
        tap(main.findViewById(R.id.tv_class));
        pick("春季一班");
        until("class", () -> rows(list).split("\n").length == 2);
        tap(main.findViewById(R.id.tv_class_week));
        pick("第1周");
        // The chosen class has no uncorrected homework in week 1, so the list empties.
        until("week", () -> rows(list).isEmpty());
        assertEquals("第1周", ((TextView) main.findViewById(R.id.tv_class_week)).getText().toString());
        tap(main.findViewById(R.id.tv_class));
        pick("全部");
        until("all classes", () -> rows(list).split("\n").length == 3);
        // Going back to all classes resets the week label to its placeholder and restores the
        // three uncorrected rows.
        assertEquals("筛选周", ((TextView) main.findViewById(R.id.tv_class_week)).getText().toString());
    }

    @Test
    public void homeworkLoadsMorePagesAndARowOpensItsReplies() throws Exception {
        // The fixture is changed before page 0 loads, adding ten copies of the first job with new
        // ids, for 14 jobs in all.
        JsonArray userJobs = store().getAsJsonArray("userJobs");
        for (int i = 0; i < 10; i++) {
            JsonObject row = userJobs.get(0).getAsJsonObject().deepCopy();
            row.addProperty("id", "more" + i);
            userJobs.add(row);
        }
        RecyclerView list = page(0);
        BaseAdapter<?> adapter = (BaseAdapter<?>) list.getAdapter();
        assertEquals(10, adapter.getDataCount());
        list.fling(0, 20000);
        // The first load holds 10 rows, and flinging to the end loads the other 4, for 14.
        until("page 2", () -> adapter.getDataCount() == 14);
        list.scrollToPosition(0);
        tapRow(list, "孙浩宇");
        LessonReplyActivity reply = started(LessonReplyActivity.class);
        assertEquals("uj5", ((JobModel) reply.getIntent().getSerializableExtra(PrefKey.JOB_DETAIL.name())).getJobId());
        // Index 2 is the row just opened, and opening it set its read status to 1.
        assertEquals(1, ((JobModel) adapter.getData().get(2)).getReadStatus());
    }

    @Test
    public void lessonPlansFilterByClassAndWeekAndARowOpensTheLesson() {
        RecyclerView list = page(2);
        until("plans", () -> rows(list).equals("亲子阅读第一课\n音乐律动\n认识颜色\n"));
        View root = ((MainHomeWordFragment.FrgPagerAdapter) pager.getAdapter()).getItem(2).getView();
        TextView klass = root.findViewById(R.id.tv_class);
        until("classes", () -> klass.getText().toString().equals("春季一班"));
        tap(klass);
        pick("春季一班");
        until("class 1", () -> rows(list).equals("亲子阅读第一课\n音乐律动\n"));
        // Choosing a class resets the week filter to week 1.
        assertEquals("第1周", ((TextView) root.findViewById(R.id.tv_class_week)).getText().toString());
        tap(root.findViewById(R.id.tv_class_week));
        pick("第2周");
        until("week 2", () -> rows(list).equals("音乐律动\n"));
        tap(root.findViewById(R.id.tv_class));
        pick("春季二班");
        until("class 2", () -> rows(list).equals("认识颜色\n"));
        tapRow(list, "认识颜色");
        LessonDetailActivity detail = started(LessonDetailActivity.class);
        assertEquals("j3", ((PlanModel) detail.getIntent().getSerializableExtra(PrefKey.PLAN_DETAIL.name())).getJobId());
    }

    @Test
    public void rowsOpenNothingWhileALiveRuns() {
        RecyclerView homework = page(0), plans = page(2);
        until("rows", () -> !rows(homework).isEmpty() && !rows(plans).isEmpty());
        // The float window manager is a singleton, so the finally block hides the window for the
        // tests that follow.
        FloatWindowManager.getInstance().show(main, model(LiveRoomDetailContent.class, "name:'春季一班家长课堂'"));
        try {
            tapRow(homework, "孙浩宇");
            assertEquals("正在直播中", ShadowToast.getTextOfLatestToast());
            // Resetting makes the next check read the toast from the second tap, not the one left
            // over from the first.
            ShadowToast.reset();
            tapRow(plans, "音乐律动");
            assertEquals("正在直播中", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).peekNextStartedActivity());
        } finally {
            FloatWindowManager.getInstance().hide(main);
        }
    }

    @Test
    public void workCorrectAndLessonPlanScreensOpenByIntent() {
        WorkCorrectActivity correct = Robolectric.buildActivity(WorkCorrectActivity.class).setup().get();
        RecyclerView jobs = correct.findViewById(R.id.rv_content);
        // The correction screen lists the same four jobs, each row showing the lesson and the
        // student.
        until("jobs", () -> rows(jobs).split("\n").length == 4);
        tapRow(jobs, "亲子阅读第一课 刘子涵");
        assertEquals("uj1", ((JobModel) started(LessonReplyActivity.class).getIntent().getSerializableExtra(PrefKey.JOB_DETAIL.name())).getJobId());
        LessonPlanActivity plans = Robolectric.buildActivity(LessonPlanActivity.class).setup().get();
        RecyclerView list = plans.findViewById(R.id.rv_content);
        until("plans", () -> rows(list).contains("音乐律动"));
        tapRow(list, "音乐律动");
        assertEquals("j2", ((PlanModel) started(LessonDetailActivity.class).getIntent().getSerializableExtra(PrefKey.PLAN_DETAIL.name())).getJobId());
    }
}
