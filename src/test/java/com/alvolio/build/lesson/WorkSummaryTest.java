/*
 * Robolectric test of the work summary screen over a pinned date with two seeded calls, one today
 * and one on the first of the year. It checks the week's figures and ranking, switches the ranking
 * by average and count, picks the year period from a dialog, then opens the full ranking and walks
 * its three tabs.
 */
package com.alvolio.build.lesson;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.ui.main.MoreSummaryActivity;
import com.alvolio.build.ui.main.WorkSummaryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The work summary: figures of a period, its ranking tabs and the full ranking. */
public class WorkSummaryTest extends LessonBase {

    /**
     * Each call runs from 08:00 to 08:minutes, so minutes must have two digits; 15 and 30 give
     * 08:15:00 and 08:30:00.
     */
    private static JsonObject call(String coachId, LocalDate day, int minutes) {
        JsonObject call = new JsonObject();
        call.addProperty("coachId", coachId);
        call.addProperty("result", 1);
        call.addProperty("startTime", day + " 08:00:00");
        call.addProperty("answerTime", day + " 08:00:00");
        call.addProperty("endTime", day + " 08:" + minutes + ":00");
        return call;
    }

    @Test
    public void theSummaryShowsThePeriodChosenAndItsRankings() throws Exception {
        // A Wednesday in June: the week and the year start on different days.
        LocalDate today = LocalDate.of(2026, 6, 17), newYear = today.withDayOfYear(1);
        // Pins the server's date, so "this week" and "this year" are fixed.
        api.today = today;
        loginAs("13800000001", "abc123");
        JsonArray calls = new JsonArray();
        calls.add(call("1001", today, 15));
        calls.add(call("1002", newYear, 30));
        // Added after login, so the summary's requests read these two calls.
        store().add("calls", calls);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkSummaryActivity.class)
                .putExtra("chooseTime", 1).putExtra("tv_choose_time", "本周");
        WorkSummaryActivity summary = Robolectric.buildActivity(WorkSummaryActivity.class, intent).setup().get();
        TextView total = summary.findViewById(R.id.tv_total_time);
        LinearLayout rank = summary.findViewById(R.id.ll_rank);
        // Only today's 15-minute call falls in the week: 15 / 60 = 0.25 hours.
        until("summary", () -> total.getText().toString().equals("0.25"));
        assertEquals("15", ((TextView) summary.findViewById(R.id.tv_average)).getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_good)).getText().toString());
        assertEquals("1\n王建国\n0.25小时\n", screen(rank.getChildAt(0)));
        // The average tab shows the same call in minutes.
        tap(summary.findViewById(R.id.ll_average_time));
        assertEquals("1\n王建国\n15分钟\n", screen(rank.getChildAt(0)));

        tap(summary.findViewById(R.id.tv_choose_time));
        AlertDialog periods = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 2 of the dialog is the year.
        periods.getListView().performItemClick(null, 2, 2);
        TextView period = summary.findViewById(R.id.tv_choose_time);
        assertEquals("本年", period.getText().toString());
        // The year holds both calls, and three coaches rank, one with none; the 30-minute call now
        // ranks first.
        until("year", () -> rank.getChildCount() == 3 && screen(rank.getChildAt(0)).equals("1\n李晓梅\n30分钟\n"));
        tap(summary.findViewById(R.id.ll_good));
        // Both coaches have one call each, so the tie sets who is second.
        assertEquals("2\n李晓梅\n1次\n", screen(rank.getChildAt(1)));

        tap(summary.findViewById(R.id.tv_check_more));
        MoreSummaryActivity more = started(MoreSummaryActivity.class);
        RecyclerView list = more.findViewById(R.id.rv_content);
        // By hours: 30 minutes is 0.50, 15 is 0.25, no calls is 0.00.
        assertEquals("1 李晓梅 0.50小时\n2 王建国 0.25小时\n3 张伟 0.00小时\n", rows(list));
        TabLayout tabs = more.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        assertEquals("1 李晓梅 30分钟\n2 王建国 15分钟\n3 张伟 0分钟\n", rows(list));
        tabs.getTabAt(2).select();
        // The count tab orders the tie as the summary's count tab did.
        assertEquals("1 王建国 1次\n2 李晓梅 1次\n3 张伟 0次\n", rows(list));
    }
}
