/*
 * Drives the TRTC-based live room from the host's side and the audience's side, including chat,
 * music, mic linking, minimising and ending. Server-side actions of the other party (accepting an
 * applicant, muting, ending) are made through the LiveTest helpers as another seed user. The room
 * reacts to those actions while the test checks its views and the TRTCCloud state. Remote video
 * users and chat messages are injected directly into TRTCCloud and the IM client. The room is
 * either built with a LIVE_DATA extra through open, or started from a list, and is always given
 * 300 ms of looper time before use.
 */
package com.alvolio.build.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.dialog.LiveCloseDialog;
import com.alvolio.build.model.request.LiveStartRequest;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.ui.live.manager.LiveRoomManager;
import com.alvolio.build.ui.live.room.LiveRoomActivity;
import com.alvolio.build.ui.live.room.TecentLiveRoomActivity;
import com.alvolio.build.ui.main.LiveWatchActivity;
import com.alvolio.build.ui.main.MyLiveActivity;
import com.alvolio.build.ui.main.fragments.LiveCommonFragment;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The TRTC room: host start, music, linking, end; audience playback, mic, end; the engine switch. */
public class TecentRoomTest extends LiveTest {

    /**
     * The content view of the most recent popup, such as the song list or the linking panel.
     */
    private static View popup() {
        return latestPopup().getContentView();
    }

    /**
     * Counts video tiles after a full layout, because the grid only has child views once it has
     * been measured.
     */
    private static int tiles(RecyclerView grid) {
        rows(grid);
        return grid.getChildCount();
    }

    /**
     * Sets IS_ALIED before building the room, passes the live's detail as LIVE_DATA, then runs 300
     * ms of the main looper so work posted with a delay at startup has run.
     */
    private static TecentLiveRoomActivity open(LiveRoomDetailContent detail) {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), PrefKey.IS_ALIED.name(), true);
        TecentLiveRoomActivity room = Robolectric.buildActivity(TecentLiveRoomActivity.class,
                new Intent().putExtra(PrefKey.LIVE_DATA.name(), detail)).setup().get();
        later(300);
        return room;
    }

    @Test
    public void hostStartsPlaysMusicOpensLinkingAndEnds() throws Exception {
        enter("13800000002", "1002");
        TecentLiveRoomActivity room = open(detail("l2"));
        View start = room.findViewById(R.id.btn_start_live);
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(start);
        // Live status 2 on the server marks a started live; after ending it reads 3.
        until("started", () -> detail("l2").getLiveStatus() == 2);
        assertEquals(View.GONE, start.getVisibility());
        Button end = room.findViewById(R.id.ll_function).findViewById(R.id.btn_end);
        assertEquals("结束", end.getText().toString());

        TRTCCloud trtc = TRTCCloud.sharedInstance(room);
        RecyclerView grid = room.findViewById(R.id.rv_video_grid);
        // A remote user arriving with all three flags set adds a second tile beside the host's
        // own; the same user with all flags false removes it again.
        trtc.deliverRemoteUser("1001", true, true, true);
        until("speaker tile", () -> tiles(grid) == 2);
        trtc.deliverRemoteUser("1001", false, false, false);
        until("speaker gone", () -> tiles(grid) == 1);

        tap(room.findViewById(R.id.tv_talk));
        ((EditText) room.findViewById(R.id.et_msg)).setText("开始上课");
        tap(room.findViewById(R.id.btn_send));
        RecyclerView chat = room.findViewById(R.id.recycler_view);
        until("sent", () -> rows(chat).contains("开始上课"));
        // The message button hides the chat list by making it invisible, not gone.
        tap(room.findViewById(R.id.iv_msg));
        assertEquals(View.INVISIBLE, chat.getVisibility());

        // Gives every media source a 60000 ms duration, so songs have a length when playback
        // starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TXAudioEffectManager music = trtc.getAudioEffectManager();
        tap(room.findViewById(R.id.ll_music_tip));
        RecyclerView songs = popup().findViewById(R.id.rv_select_list);
        until("songs", () -> rows(songs).contains("摇篮曲"));
        // Selecting a song makes it the manager's current music, plays it through the audio effect
        // manager, and marks its play icon.
        tap(row(songs, "小星星").findViewById(R.id.ll_root));
        assertEquals("小星星", LiveRoomManager.getInstance().getCurrentMusic().getName());
        String star = LiveRoomManager.getInstance().getCurrentMusic().getUrl();
        assertTrue(music.isPlayingMusic(star));
        assertTrue(row(songs, "小星星").findViewById(R.id.iv_play).isSelected());
        // Choosing another song stops the first one, and the first row's play icon is cleared.
        tap(row(songs, "摇篮曲").findViewById(R.id.ll_root));
        assertEquals("摇篮曲", LiveRoomManager.getInstance().getCurrentMusic().getName());
        String lullaby = LiveRoomManager.getInstance().getCurrentMusic().getUrl();
        assertTrue(music.isPlayingMusic(lullaby) && !music.isPlayingMusic(star));
        assertFalse(row(songs, "小星星").findViewById(R.id.iv_play).isSelected());
        // Tapping the song that is playing again stops it and leaves no current music.
        tap(row(songs, "摇篮曲").findViewById(R.id.ll_root));
        assertNull(LiveRoomManager.getInstance().getCurrentMusic());
        assertFalse(music.isPlayingMusic(lullaby));

        // Opening linking takes effect at once and sets speak status 1 on the server; closing it
        // first asks for confirmation in a LiveCloseDialog.
        tap(room.findViewById(R.id.iv_connect));
        tap(popup().findViewById(R.id.toggle_ban));
        until("linking", () -> detail("l2").getSpeakStatus() == 1);
        tap(popup().findViewById(R.id.toggle_ban));
        LiveCloseDialog close = fragment(room.getSupportFragmentManager(), LiveCloseDialog.class);
        assertEquals("确定要关闭连麦？", ((TextView) close.getView().findViewById(R.id.dialog_title)).getText().toString());
        tap(close.getView().findViewById(R.id.dialog_btn_right));
        until("closed", () -> detail("l2").getSpeakStatus() == 0);

        // Ending the live is confirmed through the close dialog, and the room then finishes.
        tap(end);
        tap(close.getView().findViewById(R.id.dialog_btn_right));
        until("ended", room::isFinishing);
        assertEquals(3, detail("l2").getLiveStatus());
    }

    @Test
    public void chatKeepsTheLatestHundredMessagesAndShowsEachInItsLayout() throws Exception {
        enter("13800000001", "1001");
        TecentLiveRoomActivity room = open(detail("l5"));
        chatPastAHundred("l5", room.findViewById(R.id.recycler_view));
    }

    @Test
    public void audienceWatchesGoesOnMicAndLeavesIt() throws Exception {
        enter("13800000001", "1001");
        LiveWatchActivity watch = Robolectric.buildActivity(LiveWatchActivity.class).setup().get();
        // The watch screen's first fragment holds the list of lives that are on air.
        RecyclerView lives = ((LiveCommonFragment) watch.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.recycler_view);
        until("living", () -> rows(lives).contains("亲子共读直播"));
        tap(row(lives, "亲子共读直播"));
        TecentLiveRoomActivity room = started(TecentLiveRoomActivity.class);
        later(300);
        View connect = room.findViewById(R.id.iv_connect);
        assertTrue(room.findViewById(R.id.video_view).isShown() && connect.isShown());

        tap(connect);
        // Before anyone applies, the linking popup shows that nobody is waiting.
        until("count", () -> screen(popup()).contains("暂无人申请"));
        tap(popup().findViewById(R.id.btn_connect));
        until("applied", () -> screen(popup()).contains("等待主持人接受申请"));
        // The host accepts the application through the server, and the room puts this user on mic
        // and into the TRTC room.
        accept("13800000002", "l5", "1001");
        Button end = room.findViewById(R.id.ll_function).findViewById(R.id.btn_end);
        // While on mic, the end button reads as leaving the mic.
        assertEquals("下麦", end.getText().toString());
        assertTrue(TRTCCloud.sharedInstance(room).isInRoom());
        View micro = room.findViewById(R.id.iv_micro);
        // The mic icon is selected while the microphone is live; tapping it mutes local audio.
        assertTrue(micro.isShown() && micro.isSelected());
        tap(micro);
        assertTrue(TRTCCloud.sharedInstance(room).isLocalAudioMuted());
        tap(room.findViewById(R.id.iv_close));
        // Closing the room while on mic is refused with a toast.
        assertEquals("请先下麦再退出房间", ShadowToast.getTextOfLatestToast());

        tap(end);
        LiveCloseDialog confirm = fragment(room.getSupportFragmentManager(), LiveCloseDialog.class);
        tap(confirm.getView().findViewById(R.id.dialog_btn_right));
        // Leaving the mic also leaves the TRTC room, and the connect button comes back.
        until("off mic", () -> !TRTCCloud.sharedInstance(room).isInRoom());
        assertTrue(connect.isShown() && !micro.isShown());

        // After the host mutes the room, the talk button is refused with a toast; after the host
        // ends the live, the room shows the end text and hides the connect button.
        lock("13800000002", "l5", 1);
        tap(room.findViewById(R.id.tv_talk));
        assertEquals("直播室已禁言", ShadowToast.getTextOfLatestToast());
        end("13800000002", "l5");
        assertEquals("直播已结束", ((TextView) room.findViewById(R.id.tv_show_time)).getText().toString());
        assertFalse(connect.isShown());
    }

    @Test
    public void hostMinimisesAndComesBackThroughTheList() throws Exception {
        enter("13800000002", "1002");
        MyLiveActivity mine = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        RecyclerView lives = mine.findViewById(R.id.rv_content);
        until("mine", () -> rows(lives).contains("亲子共读直播"));
        tap(row(lives, "亲子共读直播"));
        TecentLiveRoomActivity room = started(TecentLiveRoomActivity.class);
        later(300);
        assertTrue(TRTCCloud.sharedInstance(room).isInRoom());
        // Minimising finishes the room screen but keeps the float window live and the TRTC room
        // joined.
        tap(room.findViewById(R.id.iv_small));
        assertTrue(room.isFinishing() && FloatWindowManager.getInstance().isLiving());
        assertTrue(TRTCCloud.sharedInstance(room).isInRoom());
        // Reopening the live from the list starts the room again and hides the float window.
        tap(row(lives, "亲子共读直播"));
        started(TecentLiveRoomActivity.class);
        assertFalse(FloatWindowManager.getInstance().isShowing());
    }

    @Test
    public void startMessageReloadsTheLiveAndAnAliLiveSwitchesScreens() throws Exception {
        enter("13800000001", "1001");
        Gson gson = new Gson();
        // A Gson round trip gives an independent copy of the detail with rtcType 1 replaced by 2;
        // if the serialized detail held another value, the text would stay unchanged.
        LiveRoomDetailContent before = gson.fromJson(gson.toJson(detail("l1")).replace("\"rtcType\":1", "\"rtcType\":2"), LiveRoomDetailContent.class);
        TecentLiveRoomActivity room = open(before);
        LiveStartRequest start = new LiveStartRequest();
        start.setId("l1");
        // Starting the live on the server makes the room reload the live, see rtcType 1, and hand
        // over to LiveRoomActivity with the reloaded detail.
        ask(start);
        until("switched", room::isFinishing);
        Intent ali = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), ali.getComponent().getClassName());
        assertEquals(1, ((LiveRoomDetailContent) ali.getSerializableExtra(PrefKey.LIVE_DATA.name())).getRtcType());
    }
}
