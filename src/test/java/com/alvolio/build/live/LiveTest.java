package com.alvolio.build.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvolio.build.AppTest;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.ui.live.message.ChatroomNotice;
import com.alvolio.build.model.request.ConnectSpeakStatusRequest;
import com.alvolio.build.model.request.LiveEndRequest;
import com.alvolio.build.model.request.LiveRoomDetailRequest;
import com.alvolio.build.model.request.LiveSettingRequest;
import com.alvolio.build.model.request.UserSpeakStatusOpRequest;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.time.Duration;

import okhttp3.Call;

/** Helpers of the live-room tests: taps past the app's fast-click throttle, rows of a list. */
public abstract class LiveTest extends AppTest {
    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshRoomState() {
        // the managers are static: drop the room an earlier test left held or joined
        FloatWindowManager.getInstance().hide(app);
        RongIMClient.getInstance().logout();
    }

    /** logs in as the seed user and connects to the IM server, as the main screen does */
    public void enter(String phone, String userId) throws Exception {
        loginAs(phone, "abc123");
        connectIm(userId + "@token");
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** lets the main looper's clock run on, for work the app posts with a delay */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** a chatroom message of the live room, delivered as the IM server would */
    public static void deliver(String room, String from, MessageContent content) {
        Message message = Message.obtain(room, Conversation.ConversationType.CHATROOM, content);
        message.setSenderUserId(from);
        RongIMClient.getInstance().deliverIncoming(message);
        settle();
    }

    /**
     * a hundred chat messages, the last a notice, then one more: the oldest goes, the others move
     * up a row and each still shows in its own layout
     */
    public static void chatPastAHundred(String room, RecyclerView chat) {
        for (int i = 1; i < 100; i++) {
            RongIMClient.getInstance().deliverIncoming(Message.obtain(room, Conversation.ConversationType.CHATROOM, TextMessage.obtain("第" + i + "条")));
        }
        deliver(room, "", msg(ChatroomNotice.class, "{\"msg\":\"请家长准备好积木\",\"sendCount\":1}"));
        rows(chat);
        deliver(room, "2001", TextMessage.obtain("老师好"));
        String shown = rows(chat);
        assertTrue(shown, shown.contains("请家长准备好积木") && shown.endsWith("老师好\n") && !shown.contains("第1条\n"));
        assertEquals(100, chat.getAdapter().getItemCount());
    }

    /** the host's app (of the seed user with this phone) accepts a user's application to the mic */
    public void accept(String phone, String live, String userId) throws Exception {
        UserSpeakStatusOpRequest request = new UserSpeakStatusOpRequest();
        request.setId(live);
        request.setSpeakUserId(userId);
        request.setUserStatus(2);
        askAs(phone, request);
        settle();
    }

    /** the host's app opens (1) or closes (0) linking to the mic */
    public void linking(String phone, String live, int speakStatus) throws Exception {
        ConnectSpeakStatusRequest request = new ConnectSpeakStatusRequest();
        request.setId(live);
        request.setSpeakStatus(speakStatus);
        askAs(phone, request);
        settle();
    }

    /** the host's app mutes all (1) or lets all speak (0), as the live's settings do */
    public void lock(String phone, String live, int lockStatus) throws Exception {
        LiveSettingRequest request = new LiveSettingRequest();
        request.setId(live);
        request.setLockStatus(lockStatus);
        askAs(phone, request);
        settle();
    }

    /** the host's app ends the live */
    public void end(String phone, String live) throws Exception {
        LiveEndRequest request = new LiveEndRequest();
        request.setId(live);
        askAs(phone, request);
        settle();
    }

    /** a live message as its JSON arrives from the IM server */
    public static <T extends MessageContent> T msg(Class<T> type, String json) {
        try {
            return type.getConstructor(byte[].class).newInstance((Object) json.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** the live as the server now has it */
    public static LiveRoomDetailContent detail(String id) {
        final LiveRoomDetailContent[] out = {null};
        LiveRoomDetailRequest request = new LiveRoomDetailRequest();
        request.setUserId((String) PreferenceUtils.get(RuntimeEnvironment.getApplication(), PrefKey.USER_ID.name(), ""));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<LiveRoomDetailContent>>(App.getInstance(), "t") {
            @Override
            public void onResponse(ResultObjectResponse<LiveRoomDetailContent> response, int i) {
                out[0] = response.getData();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
        until("detail", () -> out[0] != null);
        return out[0];
    }


    /** the fragment of the type that the manager holds */
    public static <T> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** the texts of all rows of a list, laid out tall enough to show them */
    public static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return screen(list);
    }

    /** the row of a list that shows the text */
    public static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + screen(list));
    }
}
