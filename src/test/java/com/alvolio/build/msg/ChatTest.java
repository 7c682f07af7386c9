/*
 * Exercises the messaging screens on the ImTest base: the conversation list with unread counts, a
 * group chat opened from contacts, sticker and GIF sending and collecting, and voice input gated
 * by the IS_ALIED preference. groupChat opens a group chat directly through RongIM. last reads the
 * newest stored message of a conversation, so sent messages are checked in client history as well
 * as on screen.
 */
package com.alvolio.build.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvolio.build.R;
import com.alvolio.build.ui.live.message.EmojoMessage;
import com.alvolio.build.ui.live.message.EmotionMessage;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.main.fragments.ContactFragment;
import com.alvolio.build.ui.main.fragments.MsgFragment;
import com.alvolio.build.ui.msg.ConversationActivity;
import com.alvolio.build.ui.msg.GroupHistoryActivity;
import com.alvolio.build.ui.msg.GroupMembActivity;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The messages tab and the chat screen. */
public class ChatTest extends ImTest {

    /** A group chat opened the way the app's screens open one. */
    private ConversationActivity groupChat(String id, String title) throws Exception {
        coach();
        // Opens the chat through RongIM's startGroupChat as the app does; chat() returns the
        // resulting ConversationActivity, and settle() runs before it is used.
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), id, title);
        ConversationActivity chat = chat();
        settle();
        return chat;
    }

    private static Message last(Conversation.ConversationType type, String target) {
        // The last element of the history is treated as the newest message; an empty history makes
        // get(-1) throw.
        List<Message> all = RongIMClient.getInstance().getHistoryMessages(type, target);
        return all.get(all.size() - 1);
    }

    @Test
    public void conversationListShowsChatsWithUnreadCountsAndOpensThem() throws Exception {
        MainActivity main = main(1);
        receive(Conversation.ConversationType.PRIVATE, "2005", "2005", "周梓萱", "今天的作业做完了");
        receive(Conversation.ConversationType.GROUP, "g2", "2004", "孙浩宇", "老师好");
        receive(Conversation.ConversationType.GROUP, "g2", "2005", "周梓萱", "收到通知");
        settle();
        View list = fragment(main, MsgFragment.class).getView();
        String shown = screen(list);
        // The group, whose message arrived later, must be listed above the private chat.
        assertTrue(shown, shown.indexOf("收到通知\n") < shown.indexOf("周梓萱\n今天的作业做完了\n"));
        // Each row shows its latest message, one time line, then the unread count: 2 for the
        // group's two messages and 1 for the private chat.
        assertTrue(shown, shown.matches("(?s).*收到通知\n[^\n]*\n2\n.*今天的作业做完了\n[^\n]*\n1\n.*"));

        click((ListView) list.findViewById(R.id.rc_list), "今天的作业做完了");
        ConversationActivity chat = chat();
        settle();
        assertEquals("周梓萱", ((android.widget.TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_group).getVisibility());
        // Opening the private chat resets conversation 2005's unread count to 0; a private chat
        // also hides the group header.
        assertEquals(0, RongIMClient.getInstance().getConversationList().stream()
                .filter(c -> c.getTargetId().equals("2005")).findFirst().get().getUnreadMessageCount());

        list.findViewById(R.id.tv_assist).performClick();
        started(GroupHistoryActivity.class);
    }

    @Test
    public void groupChatFromContactsShowsItsNameSendsTextAndOpensMembers() throws Exception {
        MainActivity main = main(2);
        click((RecyclerView) fragment(main, ContactFragment.class).getView().findViewById(R.id.recycler_view), "春季一班家长群");
        ConversationActivity chat = chat();
        settle();
        // The window text starts with the group's name, the chat title.
        assertTrue(screen(chat.getWindow().getDecorView()).startsWith("春季一班家长群\n"));

        EditText box = chat.findViewById(R.id.rc_edit_text);
        box.setText("   ");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        box.setText("请按时完成作业");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        settle();
        Message sent = last(Conversation.ConversationType.GROUP, "g1");
        assertEquals("请按时完成作业", ((TextMessage) sent.getContent()).getContent());
        assertEquals("1001", sent.getSenderUserId());
        // The whitespace-only send leaves no blank text message in g1, so blank input is dropped
        // rather than sent.
        assertFalse(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "g1").stream()
                .anyMatch(m -> m.getContent() instanceof TextMessage && ((TextMessage) m.getContent()).getContent().trim().isEmpty()));
        // The list ends with the sender's display name, a time and the sent text.
        assertTrue(screen(chat.findViewById(R.id.rc_list)).matches("(?s).*王建国 [^\n]+\n请按时完成作业\n"));

        // The group header passes the group id under GROUP_LIST and the title under GROUP_TITLE.
        tap(chat.findViewById(R.id.ll_group));
        GroupMembActivity members = started(GroupMembActivity.class);
        assertEquals("g1", members.getIntent().getStringExtra(PrefKey.GROUP_LIST.name()));
        assertEquals("春季一班家长群", members.getIntent().getStringExtra(PrefKey.GROUP_TITLE.name()));
    }

    @Test
    public void stickersAndGifsAreSentAndCollectedOnce() throws Exception {
        ConversationActivity chat = groupChat("g3", "建构师交流群");
        // After the emoticon toggle the keyboard shows; one label is sent as an EmojoMessage, the
        // other as an EmotionMessage with id dt_clap.
        View keyboard = chat.findViewById(R.id.dt_keyboard);
        chat.findViewById(R.id.rc_emoticon_toggle).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        click((android.view.ViewGroup) keyboard, "[微笑]");
        assertTrue(last(Conversation.ConversationType.GROUP, "g3").getContent() instanceof EmojoMessage);
        click((android.view.ViewGroup) keyboard, "[鼓掌]");
        Message gif = last(Conversation.ConversationType.GROUP, "g3");
        assertEquals("dt_clap", ((EmotionMessage) gif.getContent()).getId());
        settle();
        assertTrue(screen(chat.findViewById(R.id.rc_list)).contains("[微笑]"));

        ListView rows = chat.findViewById(R.id.rc_list);
        for (String toast : new String[]{"收藏成功", "已收藏"}) {
            // The row at getCount() - 2 is long-pressed in both rounds, then the first menu item
            // and the confirm button are chosen; the first round toasts a success and the second a
            // refusal, so the item is collected once.
            int row = rows.getCount() - 2;
            rows.getOnItemLongClickListener().onItemLongClick(rows, null, row, row);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(toast, toast());
        }
    }

    /**
     * With IS_ALIED true, the voice toggle toasts and the audio button stays hidden; a fresh chat
     * opened after setting it false swaps the text box for the audio button.
     */
    @Test
    public void voiceInputIsRefusedDuringALiveOrCall() throws Exception {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), PrefKey.IS_ALIED.name(), true);
        ConversationActivity chat = groupChat("g3", "建构师交流群");
        chat.findViewById(R.id.rc_voice_toggle).performClick();
        assertEquals("直播或电话中无法发送语音，请结束后重新进入消息页", toast());
        assertEquals(View.GONE, chat.findViewById(R.id.rc_audio_input_toggle).getVisibility());

        PreferenceUtils.put(RuntimeEnvironment.getApplication(), PrefKey.IS_ALIED.name(), false);
        ConversationActivity free = groupChat("g3", "建构师交流群");
        free.findViewById(R.id.rc_voice_toggle).performClick();
        assertEquals(View.VISIBLE, free.findViewById(R.id.rc_audio_input_toggle).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.rc_edit_text).getVisibility());
    }
}
