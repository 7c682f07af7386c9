/*
 * Runs LiveRoomActivity as host or audience against the RTC engine from RtcEngineManager, the
 * chatroom and the server, all driven through the LiveTest helpers; one test also covers
 * TecentLiveRoomActivity. The host tests start a live, chat, toggle mic linking, accept or end
 * speakers and end the live, checking the server's detail after each step. The audience tests
 * apply to speak, go on and off mic, and react to chatroom messages that change the screen. Each
 * room is opened through open(), which loads the live's detail and sets IS_ALIED, as the app does,
 * before building the activity.
 */
package com.alvolio.build.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.dialog.LiveCloseDialog;
import com.alvolio.build.model.request.ApplyConnectRequest;
import com.alvolio.build.model.request.LiveSettingRequest;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.ui.live.message.ChatroomShadeNo;
import com.alvolio.build.ui.live.message.ChatroomShadeYes;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.ui.live.message.ChatroomNum;
import com.alvolio.build.ui.live.room.LiveRoomActivity;
import com.alvolio.build.ui.live.room.TecentLiveRoomActivity;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.ui.live.setting.LiveMemberActivity;
import com.alvolio.build.ui.main.MyLiveActivity;
import com.alivc.rtc.AliRtcEngine;
import com.aliyun.player.AliPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import io.rong.message.TextMessage;

import java.util.Arrays;

/** The Ali room: the host starts, chats, opens mic linking and ends; the audience applies and speaks. */
public class LiveRoomTest extends LiveTest {

    @Test
    public void hostStartsChatsOpensLinkingAndEndsTheLive() throws Exception {
        enter("13800000001", "1001");
        MyLiveActivity mine = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        RecyclerView lives = mine.findViewById(R.id.rv_content);
        until("mine", () -> rows(lives).contains("周末亲子游戏"));
        // The host's own live opens its room straight from the list.
        tap(row(lives, "周末亲子游戏"));
        LiveRoomActivity room = started(LiveRoomActivity.class);
        later(300);
        View start = room.findViewById(R.id.btn_start_live);
        // Before starting only the start button shows; starting hides it and shows the end button
        // among the functions.
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(start);
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_function).findViewById(R.id.btn_end).getVisibility());
        // The server's detail reaches status 2 once the start request lands.
        until("started", () -> detail("l4").getLiveStatus() == 2);

        // The message icon opens the input row.
        tap(room.findViewById(R.id.iv_msg));
        ((EditText) room.findViewById(R.id.et_msg)).setText("大家好");
        tap(room.findViewById(R.id.btn_send));
        RecyclerView chat = room.findViewById(R.id.recycler_view);
        until("sent", () -> rows(chat).contains("大家好"));
        // A text from another user and a notice set through the settings request both land in the
        // same chat list.
        deliver("l4", "2001", TextMessage.obtain("老师好"));
        LiveSettingRequest notice = new LiveSettingRequest();
        notice.setId("l4");
        notice.setNotice("请家长准备好积木");
        ask(notice);
        // Two count messages arrive; the one carrying a sendUserId leaves the shown count at the
        // first one's 6.
        deliver("l4", "", msg(ChatroomNum.class, "{\"count\":6,\"sendCount\":1}"));
        deliver("l4", "", msg(ChatroomNum.class, "{\"count\":9,\"sendCount\":2,\"sendUserId\":\"2001\"}"));
        String shown = rows(chat);
        assertTrue(shown, shown.contains("老师好") && shown.contains("请家长准备好积木"));
        assertEquals("6", ((TextView) room.findViewById(R.id.tv_num)).getText().toString());

        // The count opens the member list, which is searched by romanised name and shows letter
        // headers.
        tap(room.findViewById(R.id.tv_num));
        LiveMemberActivity members = started(LiveMemberActivity.class);
        RecyclerView memberList = members.findViewById(R.id.recycler_view);
        until("members", () -> rows(memberList).contains("孙浩宇"));
        ((EditText) members.findViewById(R.id.search)).setText("zhou");
        assertEquals("Z\n周梓萱\n", rows(memberList));

        // The connect icon opens a popup whose switch turns mic linking on; it starts off for l4.
        tap(room.findViewById(R.id.iv_connect));
        Switch linking = latestPopup().getContentView().findViewById(R.id.toggle_ban);
        assertFalse(linking.isChecked());
        tap(linking);
        // The switch's change is confirmed by the server's speak status becoming 1.
        until("linking", () -> detail("l4").getSpeakStatus() == 1);

        // Ending asks first; confirming finishes the room and sets the live's status to 3.
        tap(room.findViewById(R.id.ll_function).findViewById(R.id.btn_end));
        LiveCloseDialog confirm = fragment(room.getSupportFragmentManager(), LiveCloseDialog.class);
        assertEquals("确定要结束直播？", ((TextView) confirm.getView().findViewById(R.id.dialog_title)).getText().toString());
        tap(confirm.getView().findViewById(R.id.dialog_btn_right));
        until("ended", room::isFinishing);
        assertEquals(3, detail("l4").getLiveStatus());
    }

    @Test
    public void hostAcceptsAnApplicantAndEndsASpeakerFromTheList() throws Exception {
        enter("13800000001", "1001");
        // l1 is already live with linking on, so the host sees the end button here and a checked
        // switch in the popup.
        LiveRoomActivity room = open("l1");
        later(300);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_function).findViewById(R.id.btn_end).getVisibility());
        tap(room.findViewById(R.id.iv_connect));
        View popup = latestPopup().getContentView();
        RecyclerView list = popup.findViewById(R.id.rv_select_list);
        assertTrue(((Switch) popup.findViewById(R.id.toggle_ban)).isChecked());
        // The popup list holds the waiting count, applicants with an accept action and current
        // speakers with an end action.
        assertTrue(rows(list), rows(list).contains("0人等待中") && rows(list).contains("陈一诺\n同意") && rows(list).contains("刘子涵\n结束"));
        // Accepting puts the applicant in a waiting state until the RTC engine reports that user
        // joined.
        tap(row(list, "陈一诺").findViewById(R.id.tv_status));
        until("accepted", () -> rows(list).contains("陈一诺\n等待"));
        // Delivering the remote user with mic and camera tracks makes that speaker appear in the
        // video grid.
        RtcEngineManager.getInstance().getEngine().deliverRemoteUser("2002", "陈一诺", true,
                AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        RecyclerView grid = room.findViewById(R.id.rv_video_grid);
        until("speaker shown", () -> rows(grid).contains("陈一诺"));
        // Ending a speaker drops them from the list.
        tap(row(list, "刘子涵").findViewById(R.id.tv_status));
        until("ended", () -> !rows(list).contains("刘子涵"));
        ApplyConnectRequest apply = new ApplyConnectRequest();
        apply.setId("l1");
        // An application from another account refreshes the open popup to one waiting, with the
        // new applicant listed.
        askAs("13800000002", apply);
        until("refreshed", () -> rows(list).contains("1人等待中") && rows(list).contains("李晓梅\n同意"));

        // Turning linking off asks to confirm; afterwards speak status is 0 and the accepted
        // speaker is gone from the list.
        tap(popup.findViewById(R.id.toggle_ban));
        LiveCloseDialog confirm = fragment(room.getSupportFragmentManager(), LiveCloseDialog.class);
        tap(confirm.getView().findViewById(R.id.dialog_btn_right));
        until("linking closed", () -> detail("l1").getSpeakStatus() == 0);
        assertFalse(rows(list).contains("陈一诺"));
    }

    @Test
    public void audienceAppliesCancelsGoesOnMicAndLeavesIt() throws Exception {
        enter("13800000002", "1002");
        LiveRoomActivity room = open("l1");
        later(300);
        // The audience watches through the player view; the private player field is read by
        // reflection to check that it is playing.
        assertEquals(View.VISIBLE, room.findViewById(R.id.video_view).getVisibility());
        assertTrue(ReflectionHelpers.<AliPlayer>getField(room, "player").isPlaying());
        // No close dialog is shown on entry.
        assertTrue(room.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LiveCloseDialog));
        tap(room.findViewById(R.id.iv_connect));
        View popup = latestPopup().getContentView();
        // The popup shows how many have applied.
        until("count", () -> screen(popup).contains("1人申请"));
        tap(popup.findViewById(R.id.btn_connect));
        until("applied", () -> screen(popup).contains("等待主持人接受申请"));
        // Cancelling closes the popup; the test reopens it and applies again.
        tap(popup.findViewById(R.id.btn_cancel));
        assertFalse(latestPopup().isShowing());
        tap(room.findViewById(R.id.iv_connect));
        View popup2 = latestPopup().getContentView();
        until("count again", () -> screen(popup2).contains("1人申请"));
        tap(popup2.findViewById(R.id.btn_connect));
        until("applied again", () -> screen(popup2).contains("等待主持人接受申请"));

        // Once the host accepts this user, the room puts them on mic: connect hides, the mic is on
        // and the camera off.
        accept("13800000001", "l1", "1002");
        later(100);
        assertEquals("你已成功上麦，请打开摄像头", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, room.findViewById(R.id.iv_connect).getVisibility());
        View micro = room.findViewById(R.id.iv_micro), camera = room.findViewById(R.id.iv_camera);
        assertTrue(micro.isShown() && camera.isShown() && micro.isSelected() && !camera.isSelected());
        // Each tap toggles that control's selected state.
        tap(camera);
        tap(micro);
        assertTrue(camera.isSelected() && !micro.isSelected());
        // Leaving while on mic is refused with a toast.
        tap(room.findViewById(R.id.iv_close));
        assertEquals("请先下麦再退出房间", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = room.findViewById(R.id.rv_video_grid);
        // The user's own tile in the grid carries the end button; confirming takes them off mic
        // and back to the player.
        tap(grid.getChildAt(0).findViewById(R.id.btn_end));
        LiveCloseDialog confirm = fragment(room.getSupportFragmentManager(), LiveCloseDialog.class);
        assertEquals("确定要结束连麦？", ((TextView) confirm.getView().findViewById(R.id.dialog_title)).getText().toString());
        tap(confirm.getView().findViewById(R.id.dialog_btn_right));
        assertEquals(View.GONE, micro.getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_connect).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.video_view).getVisibility());
    }

    @Test
    public void chatroomMessagesChangeTheAudienceScreen() throws Exception {
        enter("13800000002", "1002");
        LiveRoomActivity room = open("l1");
        later(300);
        View connect = room.findViewById(R.id.iv_connect), video = room.findViewById(R.id.video_view), shade = room.findViewById(R.id.iv_shape);
        // linking with 0 from the host hides the connect icon, and 1 shows it again.
        linking("13800000001", "l1", 0);
        assertEquals(View.GONE, connect.getVisibility());
        linking("13800000001", "l1", 1);
        assertEquals(View.VISIBLE, connect.getVisibility());
        // Shade messages swap the video for the shade image and back.
        deliver("l1", "", msg(ChatroomShadeYes.class, "{\"sendCount\":1}"));
        assertTrue(shade.isShown() && !video.isShown());
        deliver("l1", "", msg(ChatroomShadeNo.class, "{\"sendCount\":1}"));
        assertTrue(!shade.isShown() && video.isShown());
        // lock with 1 mutes the room: a toast at once, after which the message icon only toasts;
        // lock with 0 lets the input row open again.
        lock("13800000001", "l1", 1);
        assertEquals("房间已禁言，仅主持人和管理员可发言", ShadowToast.getTextOfLatestToast());
        tap(room.findViewById(R.id.iv_msg));
        assertEquals("直播室已禁言", ShadowToast.getTextOfLatestToast());
        lock("13800000001", "l1", 0);
        tap(room.findViewById(R.id.iv_msg));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_edit).getVisibility());
        // Ending the live hides connect and video and shows the time view; closing then finishes
        // at once, since the user is not on mic.
        end("13800000001", "l1");
        assertTrue(!connect.isShown() && !video.isShown() && room.findViewById(R.id.tv_show_time).isShown());
        tap(room.findViewById(R.id.iv_close));
        assertTrue(room.isFinishing());
    }

    @Test
    public void chatKeepsTheLatestHundredMessagesAndShowsEachInItsLayout() throws Exception {
        enter("13800000002", "1002");
        LiveRoomActivity room = open("l1");
        later(300);
        chatPastAHundred("l1", room.findViewById(R.id.recycler_view));
    }

    @Test
    public void eitherRoomClosedBeforeThePermissionsAreGrantedIsLeft() throws Exception {
        loginAs("13800000002", "abc123");
        // Both room screens go through the same steps in turn.
        for (Class<? extends Activity> screen : Arrays.asList(LiveRoomActivity.class, TecentLiveRoomActivity.class)) {
            // The flag is set again on each pass because the previous pass cleared it.
            PreferenceUtils.put(RuntimeEnvironment.getApplication(), PrefKey.IS_ALIED.name(), true);
            ActivityController<? extends Activity> room = Robolectric.buildActivity(screen,
                    new Intent().putExtra(PrefKey.LIVE_DATA.name(), detail("l1"))).setup();
            later(300);
            // Destroying right after setup, before permissions are answered, must clear IS_ALIED
            // so the app is not left marked as in a room.
            room.destroy();
            assertFalse((boolean) PreferenceUtils.get(RuntimeEnvironment.getApplication(), PrefKey.IS_ALIED.name(), true));
        }
    }

    @Test
    public void minimisedRoomStaysInTheFloatWindowAndATapBringsItBack() throws Exception {
        enter("13800000001", "1001");
        // Overlay drawing is allowed so that minimising can add the float window.
        ShadowSettings.setCanDrawOverlays(true);
        LiveRoomActivity room = open("l1");
        later(300);
        // Minimising finishes the room screen but keeps the float window live and IS_ALIED set.
        tap(room.findViewById(R.id.iv_small));
        assertTrue(room.isFinishing() && FloatWindowManager.getInstance().isLiving());
        assertTrue((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), false));
        View window = null;
        // Of the views added to the window manager, the last TextView showing the live label is
        // taken as the float window; if none matches, window stays null.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(room.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            window = v instanceof TextView && "直播中".equals(((TextView) v).getText().toString()) ? v : window;
        }
        tap(window);
        // Tapping it starts the room again with the same live's detail and closes the float
        // window.
        LiveRoomActivity back = started(LiveRoomActivity.class);
        assertEquals("l1", ((LiveRoomDetailContent) back.getIntent().getSerializableExtra(PrefKey.LIVE_DATA.name())).getId());
        assertFalse(FloatWindowManager.getInstance().isShowing());
    }

    /** the room of a live as the app opens it: its detail loaded, IS_ALIED set */
    private static LiveRoomActivity open(String id) {
        // The detail is fetched first, so the room starts with it as LIVE_DATA, just as the lists
        // pass it.
        LiveRoomDetailContent detail = detail(id);
        // IS_ALIED is set before building because entering from a list sets it.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), PrefKey.IS_ALIED.name(), true);
        return Robolectric.buildActivity(LiveRoomActivity.class, new Intent().putExtra(PrefKey.LIVE_DATA.name(), detail)).setup().get();
    }
}
