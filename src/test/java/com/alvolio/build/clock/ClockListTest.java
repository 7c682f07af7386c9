/*
 * Checks the clock-in list of group g1: its three sections, opening tasks, swipe delete and the
 * add menu. The first menu entry opens creation for the group and the second opens the records.
 */
package com.alvolio.build.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvolio.build.R;
import com.alvolio.build.ui.msg.ClockDetailActivity;
import com.alvolio.build.ui.msg.ClockListActivity;
import com.alvolio.build.ui.msg.ClockRecordActivity;
import com.alvolio.build.ui.msg.CreateClockActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The clock-in list of a group: sections, opening a clock, swipe delete, the add menu. */
public class ClockListTest extends ClockScreens {

    /**
     * The whole screen text must show the running, not-started and closed sections in that order,
     * each with its task. The closed task opens with clockId k3 and no edit label, and the running
     * task opens with isClose false.
     */
    @Test
    public void listShowsSectionsAndOpensTheDetail() throws Exception {
        ClockListActivity list = openList();
        String shown = screen(list.getWindow().getDecorView());
        assertTrue(shown, shown.matches("(?s).*进行中\n.*每日阅读打卡\n2026-12-01 08:00 每日\n.*未开始\n"
                + "周末亲子运动\n2030-01-05 09:00 仅一次\n.*已关闭\n十一月早睡打卡\n.*"));

        tap(list, "十一月早睡打卡");
        ClockDetailActivity closed = started(ClockDetailActivity.class);
        assertEquals("k3", closed.getIntent().getStringExtra("clockId"));
        until("closed detail", () -> shows(closed, "晚上九点前入睡。"));
        assertFalse(shows(closed, "编辑"));

        tap(list, "每日阅读打卡");
        Intent open = nextStarted();
        assertEquals("k1", open.getStringExtra("clockId"));
        // isClose is read with a default of true, so only an extra explicitly set to false passes.
        assertFalse(open.getBooleanExtra("isClose", true));
    }

    /**
     * Deleting one's own task removes its row, shows the success toast, and it stays gone on
     * reload. Deleting another coach's task gives no toast, and the task is back on the next load.
     */
    @Test
    public void swipeDeleteRemovesOwnClocksOnTheServer() throws Exception {
        ClockListActivity list = openList();
        deleteRow(list, "周末亲子运动");
        until("row gone", () -> !shows(list, "周末亲子运动"));
        until("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // Another coach's clock leaves the row only until the next load: the server refuses it.
        ShadowToast.reset();
        deleteRow(list, "十一月早睡打卡");
        settle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ClockListActivity again = openList();
        assertFalse(shows(again, "周末亲子运动"));
        assertTrue(shows(again, "十一月早睡打卡"));
    }

    @Test
    public void menuOpensCreateAndRecords() throws Exception {
        ClockListActivity list = openList();
        list.findViewById(R.id.tool_right_img).performClick();
        pickPopup(list, 0);
        assertEquals("g1", started(CreateClockActivity.class).getIntent().getStringExtra("groupId"));

        list.findViewById(R.id.tool_right_img).performClick();
        pickPopup(list, 1);
        assertTrue(shows(started(ClockRecordActivity.class), "打卡记录"));
    }

    /**
     * Climbs from the title's view up to the HorizontalScrollView that forms the swipe row, then
     * taps that row's delete button. A title outside such a row would climb past the root and fail
     * the cast.
     */
    private static void deleteRow(ClockListActivity list, String title) {
        android.view.View row = find(list.getWindow().getDecorView(), title);
        while (!(row instanceof android.widget.HorizontalScrollView)) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.tv_delete).performClick();
    }
}
