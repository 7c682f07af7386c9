package com.alvolio.build.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.build.AppTest;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.request.CallDetailRequest;
import com.alvolio.build.model.request.CallOperationRequest;
import com.alvolio.build.model.request.CallStartRequest;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.ui.studentdetail.MultiCallActivity;
import com.alvolio.build.ui.studentdetail.MultiConnActivity;
import com.alvolio.build.ui.studentdetail.VideoCallManager;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** Helpers of the call tests: the call screen opens with the overlay permission the host grants. */
abstract class CallBase extends AppTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * The host grants the overlay permission and has a ringtone, as a phone does; the app's IM is
     * connected as coach 1001, the user the call tests log in as.
     */
    @Before
    public void host() {
        connectIm("1001@token");
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void endCall() {
        VideoCallManager.getInstance().release();
        FloatWindowManager.getInstance().hide(app);
    }

    /** The logged-in user starts a call with these users on the API, as MultiConnActivity does. */
    RecordIdModel startCall(String userIds) {
        CallStartRequest request = new CallStartRequest();
        request.setCallUserIds(userIds);
        return ask(request).getData();
    }

    RecordIdModel detail(String callId) {
        CallDetailRequest request = new CallDetailRequest();
        request.setCallId(callId);
        return ask(request).getData();
    }

    /** The logged-in user answers (1), declines (0) or hangs up (2) on the API. */
    void operate(String callId, int status) {
        CallOperationRequest request = new CallOperationRequest();
        request.setCallId(callId);
        request.setStatus(status);
        assertEquals(1, ask(request).getStatus());
    }


    /** The call screen MultiConnActivity opens for a started call, once it has joined the channel. */
    MultiCallActivity callScreen(RecordIdModel call) {
        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), true);
        Intent intent = new Intent(app, MultiCallActivity.class);
        intent.putExtra(PrefKey.CALL_TYPE.name(), 1);
        intent.putExtra(PrefKey.CALL_INFO.name(), call);
        MultiCallActivity screen = Robolectric.buildActivity(MultiCallActivity.class, intent).setup().get();
        until("joined", () -> RtcEngineManager.getInstance().getEngine().isAudioPublished());
        settle();
        return screen;
    }

    /** Coach 1002's app calls these users; this app is logged in as coach 1001. */
    RecordIdModel callFromLi(String userIds) throws Exception {
        loginAs("13800000001", "abc123");
        CallStartRequest request = new CallStartRequest();
        request.setCallUserIds(userIds);
        return detail(askAs("13800000002", request).get("callId").getAsString());
    }

    /** The call screen App opens for the CallStart that the IM server pushes. */
    MultiCallActivity ringing(RecordIdModel call) {
        until("incoming", () -> nextStarted() != null);
        assertEquals(2, nextStarted().getIntExtra(PrefKey.CALL_TYPE.name(), 0));
        assertEquals(call.getCallId(), ((RecordIdModel) nextStarted().getSerializableExtra(PrefKey.CALL_INFO.name())).getCallId());
        return started(MultiCallActivity.class);
    }

    /** Another coach's app answers (1), declines (0) or hangs up (2). */
    void operateAs(String phone, String callId, int status) throws Exception {
        CallOperationRequest request = new CallOperationRequest();
        request.setCallId(callId);
        request.setStatus(status);
        askAs(phone, request);
    }

    /** The IM server delivers a SYSTEM message to the logged-in app. */
    void deliver(MessageContent content) {
        connectIm("token");
        RongIMClient.getInstance().deliverIncoming(Message.obtain("system", Conversation.ConversationType.SYSTEM, content));
    }

    static byte[] json(String callId) {
        return ("{\"callId\":\"" + callId + "\"}").getBytes();
    }

    /** Searches the contacts of MultiConnActivity for a name and ticks it. */
    static void pick(MultiConnActivity conn, String name) {
        RecyclerView list = conn.findViewById(R.id.recycler_view);
        until("contacts", () -> list.getChildCount() > 0);
        ((EditText) conn.findViewById(R.id.search)).setText(name);
        settle();
        ((CheckBox) row(list, name).findViewById(R.id.cb_select)).performClick();
        ((EditText) conn.findViewById(R.id.search)).setText("");
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in\n" + screen(list));
    }

    /** The float window the app shows over other apps, or null. */
    View floatWindow() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View view : views) {
            if (view instanceof TextView && "通话中".contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        return null;
    }


    Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
