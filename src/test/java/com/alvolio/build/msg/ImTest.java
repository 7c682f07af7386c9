package com.alvolio.build.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvolio.build.AppTest;
import com.alvolio.build.R;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.view.MainBottomTabGroupView;
import com.alvolio.build.ui.msg.ConversationActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** Helpers of the messages tests: a logged-in coach on the IM, incoming messages, rows and chats. */
abstract class ImTest extends AppTest {

    /** Runs what the last clicks posted: ButterKnife's click debouncer re-enables itself so, for the next test too. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs coach 1001 in and connects the IM with the token the API stand-in hands out. */
    void coach() throws Exception {
        loginAs("13800000001", "abc123");
        connectIm("1001@token");
    }

    /** The main screen of coach 1001 on a tab, once the IM has connected. */
    MainActivity main(int tab) throws Exception {
        loginAs("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("IM", () -> !((String) PreferenceUtils.get(main, PrefKey.RONG_TOKEN.name(), "")).isEmpty());
        ((MainBottomTabGroupView) main.findViewById(R.id.tab_group)).getChildAt(tab).performClick();
        settle();
        return main;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A text from a parent's app, which carries the sender's user info. */
    static void receive(Conversation.ConversationType type, String target, String sender, String name, String text) {
        TextMessage content = TextMessage.obtain(text);
        content.setUserInfo(new UserInfo(sender, name, Uri.parse("")));
        Message m = Message.obtain(target, type, content);
        m.setSenderUserId(sender);
        RongIMClient.getInstance().deliverIncoming(m);
    }

    /** The chat screen the app asked for through its rong:// uri. */
    static ConversationActivity chat() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /** The text of the last toast shown. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }


    /** Clicks the row of a list that shows the text. */
    static void click(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (screen(row).contains(text)) {
                if (list instanceof ListView) {
                    ((ListView) list).performItemClick(row, ((ListView) list).getPositionForView(row), 0);
                } else {
                    row.performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + screen(list));
    }
}
