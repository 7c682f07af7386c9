/*
 * Robolectric tests of group g1 as seen by coach 1001: its member list, its do-not-disturb switch,
 * and searching its messages by keyword and by member. Each test begins with members(), which logs
 * in, opens the group chat and taps its header into GroupMembActivity. Messages are pushed into
 * the IM client with receive() before a search runs, so results come from the client's history.
 * The tests expect exactly five members in a fixed order, and every opened screen is picked up
 * through started() or a Robolectric intent.
 */
package com.alvolio.build.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;

import com.alvolio.build.R;
import com.alvolio.build.model.DateEntity;
import com.alvolio.build.ui.msg.ConversationActivity;
import com.alvolio.build.ui.msg.GroupMembActivity;
import com.alvolio.build.ui.msg.MemberRecordActivity;
import com.alvolio.build.ui.msg.SearchChatActivity;
import com.alvolio.build.ui.msg.SearchGroupActivity;
import com.alvolio.build.ui.msg.SelectDateActivity;
import com.alvolio.build.view.CalendarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Group members, do-not-disturb, and the search in a group's messages by keyword and by member. */
public class GroupChatTest extends ImTest {

    /** The member screen of group g1, opened from its chat. */
    private GroupMembActivity members() throws Exception {
        // The IM must be connected before startGroupChat, or no chat intent is produced for chat()
        // to pick up.
        coach();
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), "g1", "春季一班家长群");
        // chat() takes the next started activity, so it must follow startGroupChat with no other
        // launch in between.
        View group = chat().findViewById(R.id.ll_group);
        settle();
        tap(group);
        // The header tap is expected to have launched GroupMembActivity. It is fetched only after
        // the tap, then settled so its member list is loaded.
        GroupMembActivity members = started(GroupMembActivity.class);
        settle();
        return members;
    }

    @Test
    public void membersAreListedAndDoNotDisturbIsSetInTheIm() throws Exception {
        GroupMembActivity a = members();
        // startsWith is used because the switch and other views follow the five names in the decor
        // view's text.
        assertTrue(screen(a.getWindow().getDecorView()).startsWith("群成员(5)\n王建国\n李晓梅\n刘子涵\n陈一诺\n赵欣怡\n"));
        Switch dnd = a.findViewById(R.id.toggle_ban);
        // A fresh store starts the group at NOTIFY, so the switch shows off.
        assertFalse(dnd.isChecked());
        dnd.performClick();
        // The click writes straight through to RongIMClient, which is read back here rather than
        // from the view.
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                RongIMClient.getInstance().getNotificationStatus(Conversation.ConversationType.GROUP, "g1"));
        // A second members() builds a new screen, and its switch shows checked only if it reads
        // the status back from the IM rather than keeping it in the first screen.
        assertTrue(members().<Switch>findViewById(R.id.toggle_ban).isChecked());
        // The switch of the first screen is clicked again, so the status flips back to NOTIFY.
        dnd.performClick();
        assertEquals(Conversation.ConversationNotificationStatus.NOTIFY,
                RongIMClient.getInstance().getNotificationStatus(Conversation.ConversationType.GROUP, "g1"));
    }

    @Test
    public void keywordSearchShowsMatchesAndOpensTheChatAtOne() throws Exception {
        GroupMembActivity a = members();
        // Two of the three texts contain 绘本, so exactly two results are expected.
        receive(Conversation.ConversationType.GROUP, "g1", "2001", "刘子涵", "绘本读完了");
        receive(Conversation.ConversationType.GROUP, "g1", "2002", "陈一诺", "明天还读绘本吗");
        receive(Conversation.ConversationType.GROUP, "g1", "2003", "赵欣怡", "好的");
        // Thirty newer non-matching messages put the matches well behind the latest ones, so the
        // search and the chat opened from it must reach older history.
        for (int i = 0; i < 30; i++) {
            receive(Conversation.ConversationType.GROUP, "g1", "2003", "赵欣怡", "打卡" + i);
        }
        tap(a.findViewById(R.id.tv_seatch));
        SearchChatActivity search = started(SearchChatActivity.class);
        EditText box = search.findViewById(R.id.search);
        box.setText("绘本");
        // Setting text does not move focus in Robolectric, so the box is made the current focus
        // before the IME search action fires.
        shadowOf(search).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        assertEquals(2, results.getAdapter().getItemCount());
        String shown = screen(results);
        // Newest match first: 陈一诺's text was received after 刘子涵's. Each result is a name, one
        // non-empty line whose text isn't fixed, and the message.
        assertTrue(shown, shown.matches("陈一诺\n[^\n]+\n明天还读绘本吗\n刘子涵\n[^\n]+\n绘本读完了\n"));

        click(results, "绘本读完了");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("g1", chat.getData().getQueryParameter("targetId"));
        // The chat is launched through a uri whose last segment is the conversation type and whose
        // targetId query names the group.
        assertEquals("group", chat.getData().getLastPathSegment());
        // indexMessageTime must equal the sent time of that exact message in the IM history, which
        // is how the chat is told where to open.
        assertEquals(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "g1").stream()
                        .filter(m -> ((TextMessage) m.getContent()).getContent().equals("绘本读完了")).findFirst().get().getSentTime(),
                chat.getLongExtra("indexMessageTime", 0));
        // The intent is built into a ConversationActivity by hand, because Robolectric records
        // launches without starting them.
        View rows = org.robolectric.Robolectric.buildActivity(ConversationActivity.class, chat).setup().get().findViewById(R.id.rc_list);
        settle();
        assertTrue(screen(rows), screen(rows).contains("绘本读完了"));

        // The first cancel only clears the box and brings back the tip. The second one finishes
        // the screen, so the order of the two taps matters.
        tap(search.findViewById(R.id.tv_cancel));
        assertEquals("", box.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_tip).getVisibility());
        tap(search.findViewById(R.id.tv_cancel));
        assertTrue(search.isFinishing());
    }

    @Test
    public void memberSearchFiltersMembersAndListsTheirMessagesUpToAPickedDay() throws Exception {
        GroupMembActivity a = members();
        // Messages from two members, so the member record can be checked to hold one and not the
        // other.
        receive(Conversation.ConversationType.GROUP, "g1", "2003", "赵欣怡", "今天打卡了");
        receive(Conversation.ConversationType.GROUP, "g1", "2002", "陈一诺", "我也打卡了");
        tap(a.findViewById(R.id.tv_seatch));
        tap(started(SearchChatActivity.class).findViewById(R.id.group_search));
        SearchGroupActivity group = started(SearchGroupActivity.class);
        settle();
        RecyclerView list = group.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        // Members are grouped under the first letter of their name's pinyin (C 陈, L 李 刘, W 王). The
        // letter headers are not adapter items, since the count stays 5.
        assertTrue(screen(list).startsWith("C\n陈一诺\nL\n李晓梅\n刘子涵\nW\n王建国\n"));
        EditText filter = group.findViewById(R.id.search);
        // Pinyin input finds 赵欣怡 alone; the next filter matches by Chinese character.
        filter.setText("zhao");
        assertEquals(1, list.getAdapter().getItemCount());
        filter.setText("刘");
        assertEquals(1, list.getAdapter().getItemCount());
        filter.setText("");
        // Jumping to Z lays out 赵欣怡's row, since click() only searches rows that are attached
        // children of the list.
        group.onLetterSelected("Z");
        settle();
        click(list, "赵欣怡");
        MemberRecordActivity record = started(MemberRecordActivity.class);
        settle();
        RecyclerView messages = record.findViewById(R.id.recycler_view);
        assertTrue(screen(messages).contains("赵欣怡"));
        assertTrue(screen(messages).contains("今天打卡了"));
        assertFalse(screen(messages).contains("我也打卡了"));

        // The title bar's right text opens the date picker for a result.
        record.findViewById(R.id.title_bar).findViewById(R.id.tool_right_txt).performClick();
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        SelectDateActivity dates = org.robolectric.Robolectric.buildActivity(SelectDateActivity.class, pick).setup().get();
        // Midnight of yesterday, in local time, is the value a day cell holds in
        // DateEntity.million. Any other time of day would not match in clickDay.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, -1);
        clickDay(dates.findViewById(R.id.cv_date_select), day.getTimeInMillis());
        // The picker is given 400 ms of main-looper time before its result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, shadowOf(dates).getResultCode());
        // The result is handed back by hand because the two activities were built separately.
        shadowOf(record).receiveResult(pick, 1, shadowOf(dates).getResultIntent());
        settle();
        // Both messages were sent today, so a limit of yesterday leaves none and the empty-state
        // text shows.
        assertEquals("暂无消息记录\n", screen(messages));
    }

    /** Taps the calendar cell of a day. */
    private static void clickDay(CalendarView calendar, long day) {
        // Walks each month grid's cells for the first in-month cell whose millis equal the given
        // day, and clicks it.
        ViewGroup months = calendar.findViewById(R.id.ll_date_root);
        for (int i = 0; i < months.getChildCount(); i++) {
            GridView grid = months.getChildAt(i).findViewById(R.id.gv_grid);
            for (int p = 0; p < grid.getCount(); p++) {
                DateEntity date = (DateEntity) grid.getItemAtPosition(p);
                // Only cells flagged isMonth count, so a cell outside its grid's month is never
                // clicked.
                if (date.isMonth && date.million == day) {
                    // The child at p is passed as the clicked view, which assumes the grid lays
                    // out its cells from position 0.
                    grid.performItemClick(grid.getChildAt(p), p, p);
                    return;
                }
            }
        }
        // A day with no visible in-month cell fails the test with its millis.
        throw new AssertionError("no day " + day);
    }
}
