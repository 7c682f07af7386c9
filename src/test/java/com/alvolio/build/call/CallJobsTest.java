/*
 * Drives the call feature end to end under Robolectric, with one test for each user job: starting
 * a call from a student's screen, adding a person to a running call, the in-call controls, leaving
 * and returning through the float window or the contacts tab, answering an incoming call, and the
 * call history. Each test logs in or has a call placed to the user, taps real views, and waits
 * with until or settle for asynchronous work. It then checks three things together: what the
 * screen shows, the RtcEngineManager engine state, and the call record read back with detail. The
 * IS_ALIED preference is true while a call rings or runs and false once it ends.
 */
package com.alvolio.build.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.model.request.CallVoiceSetRequest;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.ui.live.message.CallAudio;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.studentdetail.MultiCallActivity;
import com.alvolio.build.ui.studentdetail.MultiConnActivity;
import com.alvolio.build.ui.studentdetail.PhoneHistoryActivity;
import com.alvolio.build.ui.studentdetail.StudentInfoActivity;
import com.alvolio.build.ui.studentdetail.VideoCallManager;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alivc.rtc.AliRtcEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** One test a job: start a call, add people, the call screen, incoming calls, call history. */
public class CallJobsTest extends CallBase {

    /**
     * Opens the student screen for the given parent user id, passed under PrefKey.USER_ID, and
     * settles pending work so its views are filled before a test taps them.
     */
    private StudentInfoActivity student(String parentUserId) {
        Intent intent = new Intent(app, StudentInfoActivity.class);
        intent.putExtra(PrefKey.USER_ID.name(), parentUserId);
        StudentInfoActivity student = Robolectric.buildActivity(StudentInfoActivity.class, intent).setup().get();
        settle();
        return student;
    }

    /**
     * Calling from the student screen opens the contact picker, and picking one more contact
     * raises the confirm count to three. That count covers the user, the callee and the pick.
     */
    @Test
    public void startACallWithAPickedContact() throws Exception {
        loginAs("13800000001", "abc123");
        tap(student("2001").findViewById(R.id.tv_call));
        MultiConnActivity conn = started(MultiConnActivity.class);
        // Waits until both header avatars have loaded as bitmaps, so the picker has its data
        // before a contact is picked.
        until("avatars", () -> ((ImageView) conn.findViewById(R.id.user_one)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) conn.findViewById(R.id.user_two)).getDrawable() instanceof BitmapDrawable);
        pick(conn, "陈一诺");
        assertEquals("确定(3)", ((TextView) conn.findViewById(R.id.tv_group)).getText().toString());
        tap(conn.findViewById(R.id.tv_group));
        // Confirming starts the call screen asynchronously, so the test waits for the next started
        // intent before taking it.
        until("call screen", () -> nextStarted() != null);
        MultiCallActivity call = started(MultiCallActivity.class);
        // Published local audio shows the user has joined the channel; only then are the finished
        // picker and the set busy flag checked.
        until("joined", () -> RtcEngineManager.getInstance().getEngine().isAudioPublished());
        settle();
        assertTrue(conn.isFinishing());
        assertTrue((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), false));
        String shown = screen(call.getWindow().getDecorView());
        // The grid starts with the waiting label and then lists all three participants, the caller
        // last; startsWith allows more text after them.
        assertTrue(shown, shown.startsWith("等待接听\n刘子涵\n陈一诺\n王建国\n"));
        // On the server the new call has status 0 while it rings, coach 1001 as owner, and only
        // the two called people in its user list.
        RecordIdModel onServer = detail(VideoCallManager.getInstance().getCallId());
        assertEquals(0, onServer.getCallStatus());
        assertEquals("1001", onServer.getCoachId());
        assertEquals(2, onServer.getCallUserList().size());
    }

    /**
     * The add button opens the picker for the running call. The picker finishes once the server
     * accepts, and the server list grows from two callees to three. The add button hides when the
     * grid holds four, the limit CallRulesTest shows in the picker.
     */
    @Test
    public void addAPersonToTheRunningCall() throws Exception {
        loginAs("13800000001", "abc123");
        MultiCallActivity call = callScreen(startCall("2001,2002"));
        View add = call.findViewById(R.id.iv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        tap(add);
        MultiConnActivity conn = started(MultiConnActivity.class);
        pick(conn, "赵欣怡");
        tap(conn.findViewById(R.id.tv_group));
        until("added", () -> conn.isFinishing());
        String callId = VideoCallManager.getInstance().getCallId();
        assertEquals(3, detail(callId).getCallUserList().size());
        // The new person reaches the grid asynchronously, so the screen text is polled rather than
        // checked once.
        until("four in the grid", () -> screen(call.getWindow().getDecorView()).contains("赵欣怡"));
        assertEquals(View.GONE, add.getVisibility());
    }

    /**
     * Walks the call screen's controls in a fixed order, each step starting from the state the
     * previous one left: mute, speaker, camera and switch, remote mute, remote join, the running
     * timer, then hang-up.
     */
    @Test
    public void callScreenMutesSpeaksShowsTheCameraAndHangsUp() throws Exception {
        loginAs("13800000001", "abc123");
        RecordIdModel started = startCall("1002");
        MultiCallActivity call = callScreen(started);
        AliRtcEngine engine = RtcEngineManager.getInstance().getEngine();
        RecyclerView grid = call.findViewById(R.id.rv_video_grid);
        // The user's own row carries a voice mark that mirrors the local mute: selected means
        // muted.
        View myMark = row(grid, "王建国").findViewById(R.id.iv_user_voice);

        tap(call.findViewById(R.id.btn_mute));
        assertTrue(engine.isMicMuted());
        assertTrue(myMark.isSelected());
        settle();
        // Muting is also reported to the server, where coachAudioStatus becomes 1; settle lets
        // that request finish first.
        assertEquals(1, detail(started.getCallId()).getCoachAudioStatus());

        // The speaker starts on, so one tap turns it off.
        assertTrue(engine.isSpeakerOn());
        tap(call.findViewById(R.id.btn_handsfree));
        assertFalse(engine.isSpeakerOn());

        View switchCamera = call.findViewById(R.id.iv_switch_camera);
        // The switch camera button shows only while the own camera is on, and it hides again when
        // the camera is turned off.
        assertEquals(View.GONE, switchCamera.getVisibility());
        tap(call.findViewById(R.id.btn_open_camera));
        until("camera published", engine::isCameraPublished);
        assertTrue(engine.isPreviewing());
        assertEquals(View.VISIBLE, switchCamera.getVisibility());
        int facing = engine.getPreCameraType();
        tap(switchCamera);
        // Camera types are taken as 0 and 1, so 1 - facing is the other side: 0 before the tap
        // must read 1 after it.
        assertEquals(1 - facing, engine.getPreCameraType());
        tap(call.findViewById(R.id.btn_open_camera));
        assertFalse(engine.isPreviewing());
        assertEquals(View.GONE, switchCamera.getVisibility());

        // A mute message for another call id must not touch this call's grid, so the callee's mark
        // stays unselected.
        deliver(new CallAudio(("{\"callId\":\"other\",\"userId\":\"1002\",\"audioStatus\":1}").getBytes()));
        settle();
        assertFalse(row(grid, "李晓梅").findViewById(R.id.iv_user_voice).isSelected());
        // The same mute, sent through the server from the callee's account for this call id, does
        // mark the callee's row.
        CallVoiceSetRequest mute = new CallVoiceSetRequest();
        mute.setCallId(started.getCallId());
        mute.setStatus(1);
        askAs("13800000002", mute);
        settle();
        assertTrue(row(grid, "李晓梅").findViewById(R.id.iv_user_voice).isSelected());

        // The loading mark stays until the engine reports the remote user online;
        // deliverRemoteUser raises that event with mic audio and no video.
        View loading = row(grid, "李晓梅").findViewById(R.id.iv_connect_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        engine.deliverRemoteUser("1002", "李晓梅", true, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        settle();
        assertEquals(View.GONE, loading.getVisibility());
        TextView title = call.findViewById(R.id.tv_title);
        // Once someone has joined, the title turns into a running time starting with 00:0, and the
        // connected toast has been shown.
        until("running time", () -> title.getText().toString().startsWith("00:0"));
        assertEquals("已接通", ShadowToast.getTextOfLatestToast());

        // Hanging up shows the hung-up toast, finishes the screen, clears the busy flag, leaves
        // the channel and sets the server status to 1.
        tap(call.findViewById(R.id.btn_hang_up));
        until("hung up", () -> "已挂断".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call.isFinishing());
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), false));
        // Passing a message to assertNull makes a failure report that the engine is still in the
        // channel, instead of a bare false.
        assertNull(RtcEngineManager.getInstance().getEngine().isInCall() ? "still in the channel" : null);
        assertEquals(1, detail(started.getCallId()).getCallStatus());
    }

    /**
     * Back minimises the call into a float window, and tapping that window reopens the call screen
     * with CALL_TYPE 3 and removes the window. The same return works from the tip on the main
     * screen's third tab, which reports two people in the voice call.
     */
    @Test
    public void minimisedCallReturnsFromTheFloatWindowAndTheContactsTip() throws Exception {
        loginAs("13800000001", "abc123");
        RecordIdModel started = startCall("2001");
        MultiCallActivity call = callScreen(started);
        tap(call.findViewById(R.id.iv_back));
        assertTrue(call.isFinishing());
        View window = floatWindow();
        assertNotNull(window);
        window.performClick();
        Intent back = nextStarted();
        // Reading CALL_TYPE with a default of 0 means only an extra actually set to 3 passes.
        assertEquals(3, back.getIntExtra(PrefKey.CALL_TYPE.name(), 0));
        MultiCallActivity again = started(MultiCallActivity.class);
        assertNull(floatWindow());
        assertTrue(screen(again.getWindow().getDecorView()).contains("刘子涵\n王建国\n"));

        tap(again.findViewById(R.id.iv_back));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(2).performClick();
        // The tip is looked up again on each poll, because it can be absent until the third tab
        // has loaded; it must also be shown.
        until("call tip", () -> main.findViewById(R.id.tv_call_tip) != null && main.findViewById(R.id.tv_call_tip).isShown());
        TextView tip = main.findViewById(R.id.tv_call_tip);
        assertEquals("2人正在语音通话", tip.getText().toString());
        tap(tip);
        assertEquals(3, nextStarted().getIntExtra(PrefKey.CALL_TYPE.name(), 0));
        started(MultiCallActivity.class);
        assertNull(floatWindow());
    }

    /**
     * A call placed to this user from another account rings. The screen shows the caller and that
     * one more person takes part, and the busy flag is set before answering.
     */
    @Test
    public void incomingCallRingsIsAnsweredAndEnds() throws Exception {
        RecordIdModel started = callFromLi("1001,2001");
        MultiCallActivity call = ringing(started);
        String shown = screen(call.getWindow().getDecorView());
        assertTrue(shown, shown.contains("李晓梅\n还有1人参与聊天\n"));
        assertTrue((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), false));

        // Answering joins the channel. Afterwards the local entry for user 1001 and the first
        // server entry, which is 1001 as listed first, both have status 1.
        tap(call.findViewById(R.id.civ_hang_on));
        until("joined", () -> RtcEngineManager.getInstance().getEngine().isAudioPublished());
        settle();
        assertEquals(1, VideoCallManager.getInstance().getCallUser("1001").getCallStatus());
        RecordIdModel onServer = detail(started.getCallId());
        assertEquals(1, onServer.getCallUserList().get(0).getCallStatus());

        // Operation 2 from the caller's account ends the call. The callee's screen closes with the
        // call-ended toast and the busy flag is cleared.
        operateAs("13800000002", started.getCallId(), 2);
        settle();
        assertTrue(call.isFinishing());
        assertEquals("语音通话已经结束", ShadowToast.getTextOfLatestToast());
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), false));
    }

    /**
     * The history for parent 2001 lists two calls, newest first. Each row is compared as whole
     * screen text, so any change to a label or its order fails the test.
     */
    @Test
    public void callHistoryListsTheCallsWithAParent() throws Exception {
        loginAs("13800000001", "abc123");
        tap(student("2001").findViewById(R.id.iv_phone_history));
        PhoneHistoryActivity history = started(PhoneHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycle_history);
        // The list fills after a request, so the test polls until exactly two rows exist.
        until("history", () -> list.getChildCount() == 2);
        assertEquals("2026年12月15日\n刘子涵/陈一诺\n下午 16:30\n用户拒接\n", screen(list.getChildAt(0)));
        assertEquals("2026年12月14日\n刘子涵\n上午 10:00\n去电15分钟\n", screen(list.getChildAt(1)));
    }
}
