/*
 * Checks the rules behind the call screens one at a time: the four-person limit in the picker,
 * refusing a second call, the overlay permission, declining, ignoring incoming calls, calls that
 * have already ended, the CallAgain message and the timeouts. Most tests reach a state through the
 * CallBase helpers, then push one message, server operation or timer change. They then assert the
 * toast, whether the screen finished, the busy flag and the server record. Timers are shortened by
 * skipSeconds, which writes a counter field by reflection, or by idling the main looper.
 */
package com.alvolio.build.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.model.request.CallStartRequest;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.ui.live.message.CallAgain;
import com.alvolio.build.ui.live.message.CallStart;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.ui.studentdetail.MultiCallActivity;
import com.alvolio.build.ui.studentdetail.MultiConnActivity;
import com.alvolio.build.ui.studentdetail.PhoneHistoryActivity;
import com.alvolio.build.ui.studentdetail.VideoCallManager;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

/** The rules, branches and error paths the call jobs rest on. */
public class CallRulesTest extends CallBase {

    /**
     * Opens the contact picker directly, for a call to userId with SHOW_TYPE 1, without going
     * through the student screen.
     */
    private MultiConnActivity newCall(String userId) {
        Intent intent = new Intent(app, MultiConnActivity.class);
        intent.putExtra(PrefKey.USER_ID.name(), userId);
        intent.putExtra(PrefKey.SHOW_TYPE.name(), 1);
        return Robolectric.buildActivity(MultiConnActivity.class, intent).setup().get();
    }

    /**
     * Reads the confirm button, whose number counts the people in the call including the user.
     */
    private static String button(MultiConnActivity conn) {
        return ((TextView) conn.findViewById(R.id.tv_group)).getText().toString();
    }

    /**
     * Searching and tapping the callee leaves its box checked at a count of two, and two picks
     * bring the count to four. A fifth pick is refused with the four-person toast, the count stays
     * at four, and that contact stays unchecked.
     */
    @Test
    public void pickingKeepsTheCalleeAndAllowsFourPeopleAtMost() throws Exception {
        loginAs("13800000001", "abc123");
        MultiConnActivity conn = newCall("2001");
        RecyclerView list = conn.findViewById(R.id.recycler_view);
        until("contacts", () -> list.getChildCount() > 0);
        ((EditText) conn.findViewById(R.id.search)).setText("liu");
        settle();
        CheckBox callee = row(list, "刘子涵").findViewById(R.id.cb_select);
        callee.performClick();
        assertTrue(callee.isChecked());
        assertEquals("确定(2)", button(conn));
        pick(conn, "陈一诺");
        pick(conn, "赵欣怡");
        assertEquals("确定(4)", button(conn));
        pick(conn, "孙浩宇");
        assertEquals("最多支持四人通话", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(4)", button(conn));
        ((EditText) conn.findViewById(R.id.search)).setText("孙浩宇");
        settle();
        // Searching again rebinds the row, so the unchecked box shows the refusal reached the
        // stored selection and not only the view.
        assertFalse(((CheckBox) row(list, "孙浩宇").findViewById(R.id.cb_select)).isChecked());
    }

    /**
     * With a call already running on the server, confirming a new call is refused with the
     * in-a-call toast and the picker stays open.
     */
    @Test
    public void aNewCallIsRefusedWhileAnotherIsGoing() throws Exception {
        loginAs("13800000001", "abc123");
        startCall("2002");
        MultiConnActivity conn = newCall("2001");
        tap(conn.findViewById(R.id.tv_group));
        until("refused", () -> "您正在通话中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(conn.isFinishing());
        // The flag is read with a default of true, so this passes only if false was stored,
        // meaning the refused call never set it.
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), true));

        // Once the float window holds a call, confirming is refused at once with a different
        // toast, and no screen is started.
        FloatWindowManager.getInstance().show(app, "call101");
        tap(conn.findViewById(R.id.tv_group));
        assertEquals("正在电话中", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /**
     * Without overlay permission, the hang-up button shows the permission toast and opens the
     * overlay settings screen. Back then neither finishes the screen nor shows a float window, and
     * the engine stays in the channel.
     */
    @Test
    public void withoutTheOverlayPermissionTheCallCannotBeLeft() throws Exception {
        loginAs("13800000001", "abc123");
        MultiCallActivity call = callScreen(startCall("2001"));
        ShadowSettings.setCanDrawOverlays(false);
        tap(call.findViewById(R.id.btn_hang_up));
        assertEquals("请打开悬浮窗权限来接听电话", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        tap(call.findViewById(R.id.iv_back));
        assertFalse(call.isFinishing());
        assertNull(floatWindow());
        assertTrue(RtcEngineManager.getInstance().getEngine().isInCall());
    }

    /**
     * Declining an incoming call closes only this user's side: on the server the call stays at
     * status 0, while this user's entry becomes 2.
     */
    @Test
    public void declinedIncomingCallLeavesTheOthersTalking() throws Exception {
        RecordIdModel started = callFromLi("1001,2001");
        MultiCallActivity call = ringing(started);
        tap(call.findViewById(R.id.civ_hang_up));
        assertTrue(call.isFinishing());
        assertEquals("已挂断", ShadowToast.getTextOfLatestToast());
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), true));
        RecordIdModel onServer = detail(started.getCallId());
        assertEquals(0, onServer.getCallStatus());
        assertEquals(2, onServer.getCallUserList().get(0).getCallStatus());
    }

    /**
     * An incoming call must start no screen in three cases, checked in turn: when the busy flag is
     * already set, when the user is logged out, and when CallStart is delivered again after
     * operate with 0 on that call.
     */
    @Test
    public void incomingCallIsIgnoredWhenBusyLoggedOutOrOver() throws Exception {
        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), true);
        RecordIdModel started = callFromLi("1001");
        settle();
        assertNull(nextStarted());

        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), false);
        PreferenceUtils.put(app, PrefKey.IS_LOGIN.name(), false);
        CallStartRequest fromZhang = new CallStartRequest();
        fromZhang.setCallUserIds("1001");
        // While logged out, a call from a third account also starts nothing.
        askAs("13800000003", fromZhang);
        settle();
        assertNull(nextStarted());

        PreferenceUtils.put(app, PrefKey.IS_LOGIN.name(), true);
        operate(started.getCallId(), 0);
        deliver(new CallStart(json(started.getCallId())));
        settle();
        assertNull(nextStarted());
    }

    /**
     * Answering a call that the caller has already ended closes the screen with the call-over
     * toast and clears the busy flag. The engine is left out of the channel.
     */
    @Test
    public void answeringACallThatHasEndedClosesTheScreen() throws Exception {
        RecordIdModel started = callFromLi("1001,2001");
        MultiCallActivity call = ringing(started);
        // the IM connection drops, so the CallOver of Li's hang-up does not arrive
        RongIMClient.getInstance().logout();
        operateAs("13800000002", started.getCallId(), 2);
        tap(call.findViewById(R.id.civ_hang_on));
        until("closed", call::isFinishing);
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), true));
        assertFalse(RtcEngineManager.getInstance().getEngine().isInCall());
    }

    /**
     * A CallAgain with no call running shows nothing. After a call was placed while this user was
     * offline, the same message offers it in the float window, and tapping that opens the call
     * screen and answers it on the server.
     */
    @Test
    public void callAgainOffersARunningCallInTheFloatWindow() throws Exception {
        loginAs("13800000001", "abc123");
        deliver(new CallAgain("{}".getBytes()));
        settle();
        assertNull(floatWindow());

        // offline while Li calls: no CallStart arrives
        RongIMClient.getInstance().logout();
        RecordIdModel started = callFromLi("1001");
        deliver(new CallAgain("{}".getBytes()));
        until("float window", () -> floatWindow() != null);
        floatWindow().performClick();
        until("call screen", () -> nextStarted() != null);
        // Here CALL_TYPE is 1, while returning to a call the user already runs passes 3.
        assertEquals(1, nextStarted().getIntExtra(PrefKey.CALL_TYPE.name(), 0));
        started(MultiCallActivity.class);
        until("joined", () -> RtcEngineManager.getInstance().getEngine().isAudioPublished());
        settle();
        assertEquals(1, detail(started.getCallId()).getCallUserList().get(0).getCallStatus());
        assertNull(floatWindow());
    }

    /**
     * Both callees decline with operation 0 while the picker is open, which ends the call and
     * finishes its screen. Confirming a pick afterwards gets the call-over toast, and the picker
     * stays open.
     */
    @Test
    public void addingPeopleAfterTheCallEndedIsRefused() throws Exception {
        loginAs("13800000001", "abc123");
        RecordIdModel started = startCall("1002,1003");
        MultiCallActivity call = callScreen(started);
        tap(call.findViewById(R.id.iv_add));
        MultiConnActivity conn = started(MultiConnActivity.class);
        operateAs("13800000002", started.getCallId(), 0);
        operateAs("13800000003", started.getCallId(), 0);
        settle();
        assertTrue(call.isFinishing());
        pick(conn, "赵欣怡");
        tap(conn.findViewById(R.id.tv_group));
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(conn.isFinishing());
    }

    /**
     * The ringing counter is set to 53 of 55 seconds and the join wait to 58 of 60, so each test
     * waits only about two seconds. An unanswered incoming call ends as status 1 on the server.
     */
    @Test
    public void unansweredCallsEndByThemselves() throws Exception {
        RecordIdModel incoming = callFromLi("1001");
        MultiCallActivity ringing = ringing(incoming);
        skipSeconds(MultiCallActivity.class, ringing, "waitSeconds", 53);
        until("ringing stops after 55 s", ringing::isFinishing);
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), true));
        until("declined", () -> detail(incoming.getCallId()).getCallStatus() == 1);

        MultiCallActivity outgoing = callScreen(startCall("2001"));
        skipSeconds(VideoCallManager.class, VideoCallManager.getInstance(), "joinWaitSeconds", 58);
        // The outgoing call ends only when the screen has finished and the engine has left the
        // channel.
        until("nobody joined in 60 s", () -> outgoing.isFinishing() && !RtcEngineManager.getInstance().getEngine().isInCall());
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), true));
    }

    /**
     * A call to two people is not ended by the join timeout: once that counter has passed its end,
     * the screen stays open and the camera can still be published.
     */
    @Test
    public void aCoachsCallToSeveralStaysOpenAfterTheWaitAndTakesTheCamera() throws Exception {
        loginAs("13800000001", "abc123");
        MultiCallActivity call = callScreen(startCall("2001,2002"));
        skipSeconds(VideoCallManager.class, VideoCallManager.getInstance(), "joinWaitSeconds", 58);
        // A real three-second sleep, so a counter set to 58 would have passed 60 if it applied to
        // this call.
        Thread.sleep(3000);
        tap(call.findViewById(R.id.btn_open_camera));
        until("camera published", RtcEngineManager.getInstance().getEngine()::isCameraPublished);
        assertFalse(call.isFinishing());
    }

    /**
     * Idling the main looper for 59 s leaves the call ringing on the server, and one more second
     * ends it there and on screen. A new call can then start, and the callee's history shows the
     * call as not connected.
     */
    @Test
    public void aCallNobodyAnswersEndsOnTheServerAfterTheRingTime() throws Exception {
        loginAs("13800000001", "abc123");
        RecordIdModel started = startCall("2001");
        MultiCallActivity call = callScreen(started);
        // the server waits as long as the caller's app (60 s) and then ends the call for everyone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, detail(started.getCallId()).getCallStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertTrue(call.isFinishing());
        assertEquals(1, detail(started.getCallId()).getCallStatus());
        assertNotNull(startCall("2002"));
        Intent intent = new Intent(app, PhoneHistoryActivity.class).putExtra(PrefKey.USER_ID.name(), "2001");
        RecyclerView history = Robolectric.buildActivity(PhoneHistoryActivity.class, intent).setup().get().findViewById(R.id.recycle_history);
        until("not answered in the history", () -> screen(history).contains("未接通"));
    }

    /** Moves a running one-second timer of the app near its end, so the test need not wait. */
    private static void skipSeconds(Class<?> type, Object owner, String counter, int seconds) throws Exception {
        // getDeclaredField looks only at the given class, not its superclasses, and setAccessible
        // opens a private counter. A wrong name throws NoSuchFieldException and fails the test.
        Field field = type.getDeclaredField(counter);
        field.setAccessible(true);
        field.setInt(owner, seconds);
    }
}
