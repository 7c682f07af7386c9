/*
 * Checks the detail screen of a clock-in task, opened from the list or directly by clockId. It
 * covers the header with today's date, a media tile opened in the picture viewer, members split by
 * tabs into clocked-in and not, a member's own entry, and the day arrows. The daily task k1 is
 * shown by day, while the one-off task k4 shows its single time and hides the day chooser.
 */
package com.alvolio.build.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.ui.msg.ClockDetailActivity;
import com.alvolio.build.ui.msg.ClockListActivity;
import com.alvolio.build.ui.msg.UserClockDetailActivity;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.utils.PrefKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The detail of a clock-in task: its text and media, the members in two tabs, a member's entry. */
public class ClockDetailTest extends ClockScreens {

    /**
     * Today's date is formatted with the same pattern the screen shows, so the header match
     * follows the test machine's clock.
     */
    @Test
    public void dailyClockShowsTodayAndItsPicture() throws Exception {
        ClockListActivity list = openList();
        tap(list, "每日阅读打卡");
        ClockDetailActivity detail = started(ClockDetailActivity.class);
        until("detail", () -> shows(detail, "已打卡"));
        String shown = screen(detail.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("群打卡\n编辑\n王建国\n每日 08:00\n每日阅读打卡\n每天陪宝宝阅读15分钟，拍照打卡。\n"
                + new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + "\n已打卡"));

        // Tapping the first media tile opens the viewer with that picture's URL and without the
        // right toolbar, and the image then loads as a bitmap.
        tile(detail, 0).findViewById(R.id.iv_img).performClick();
        PictureDetailsActivity picture = started(PictureDetailsActivity.class);
        assertTrue(picture.getIntent().getStringExtra(PrefKey.IMG_URL.name()).endsWith("/files/image/avatar.png"));
        assertFalse(picture.findViewById(R.id.tool_right_lay).isShown());
        ImageView image = picture.findViewById(R.id.image);
        until("picture", () -> image.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * A one-off task shows one clocked-in member and two missing ones. A clocked-in member opens
     * their entry, while a missing member on the second tab opens nothing.
     */
    @Test
    public void onceClockListsMembersAndOpensAnEntry() throws Exception {
        ClockDetailActivity detail = open("k4");
        until("members", () -> shows(detail, "已打卡1"));
        assertFalse(detail.findViewById(R.id.rl_choose_time).isShown());
        assertTrue(shows(detail, "2026-12-12 10:00"));
        assertTrue(shows(detail, "未打卡2"));

        tap(detail, "陈一诺");
        UserClockDetailActivity entry = started(UserClockDetailActivity.class);
        String shown = screen(entry.getWindow().getDecorView());
        assertTrue(shown, shown.contains("陈一诺\n2026-12-12 15:20\n做了一只纸船"));

        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Selecting a tab posts work to the main looper, and idling runs that work before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(detail, "刘子涵") && shows(detail, "赵欣怡") && !shows(detail, "陈一诺"));
        tap(detail, "刘子涵");
        assertEquals(null, nextStarted());
    }

    /**
     * Today is the last day of the daily task, so the right arrow shows a last-day toast and keeps
     * the date. The left arrow steps back one day, 86400000 ms.
     */
    @Test
    public void dayArrowsStopAtTheLastDay() throws Exception {
        ClockDetailActivity detail = open("k1");
        until("members", () -> shows(detail, "已打卡"));
        TextView day = detail.findViewById(R.id.tv_clock_time);
        String today = day.getText().toString();
        detail.findViewById(R.id.iv_right).performClick();
        assertEquals("已到打卡最后日期", ShadowToast.getTextOfLatestToast());
        assertEquals(today, day.getText().toString());

        detail.findViewById(R.id.iv_left).performClick();
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() - 86400000L)),
                day.getText().toString());
    }

    /**
     * Logs in and starts the detail screen directly with the clockId extra, skipping the list.
     */
    private ClockDetailActivity open(String clockId) throws Exception {
        loginAs("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockDetailActivity.class).putExtra("clockId", clockId);
        return Robolectric.buildActivity(ClockDetailActivity.class, intent).setup().get();
    }
}
