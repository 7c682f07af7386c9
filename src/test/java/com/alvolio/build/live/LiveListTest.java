/*
 * Opens each screen that lists lives and checks what tapping an item does. The outcome depends on
 * the live's state, on whose live it is and on the IS_ALIED preference. Started activities are
 * read one at a time from the application's queue through next(), so every expected start must be
 * consumed in order. Entering a room sets IS_ALIED, and the test clears it by hand between steps.
 * While it is set, the lists and the player refuse entry or playback with a toast, and
 * FloatWindowManager's shared instance marks a minimised room.
 */
package com.alvolio.build.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.ui.live.setting.LiveSettingActivity;
import com.alvolio.build.ui.main.FineLiveActivity;
import com.alvolio.build.ui.main.LiveWatchActivity;
import com.alvolio.build.ui.main.MyLiveActivity;
import com.alvolio.build.ui.main.fragments.LiveCommonFragment;
import com.alvolio.build.video.StandardLayoutVideo;
import org.robolectric.shadows.ShadowToast;
import android.support.v7.widget.RecyclerView;

import com.alvolio.build.R;
import com.alvolio.build.dialog.LiveDetailDialog;
import com.alvolio.build.ui.live.VideoActivity;
import com.alvolio.build.ui.live.room.LiveRoomActivity;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.main.fragments.LiveFragment;
import com.alvolio.build.ui.main.fragments.MainHomeWordFragment;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The live lists: the home tab's live page, the watch pages, my lives, fine lives. */
public class LiveListTest extends LiveTest {

    @Test
    public void liveTabListsByTabAndOpensReplayOrDetail() throws Exception {
        loginAs("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The live list sits two fragments deep: the home fragment in fl_content, then
        // LiveFragment among its children.
        MainHomeWordFragment home = (MainHomeWordFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        LiveFragment live = fragment(home.getChildFragmentManager(), LiveFragment.class);
        RecyclerView list = live.getView().findViewById(R.id.recycler_view);
        // More than three items means the mixed list, with live, upcoming and replay entries, has
        // loaded.
        until("lives", () -> list.getAdapter().getItemCount() > 3);
        String all = rows(list);
        assertTrue(all, all.contains("春季一班家长课堂") && all.contains("育儿答疑直播") && all.contains("看回放"));
        // The replay tab leaves only replays.
        tap(live.getView().findViewById(R.id.tv_live_record));
        assertFalse(rows(list).contains("春季一班家长课堂"));
        tap(row(list, "音乐启蒙回放"));
        Intent video = next();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The replay's video address travels under LIVE_ID's key.
        assertTrue(video.getStringExtra(PrefKey.LIVE_ID.name()).endsWith("/files/video/l3.mp4"));
        tap(live.getView().findViewById(R.id.tv_living));
        tap(row(list, "春季一班家长课堂"));
        // The detail opens as a LiveDetailDialog among LiveFragment's child fragments.
        until("detail", () -> live.getChildFragmentManager().getFragments().size() > 0);
        LiveDetailDialog dialog = (LiveDetailDialog) live.getChildFragmentManager().getFragments().get(0);
        assertTrue(screen(dialog.getView()).contains("王建国"));
        // The logged-in coach hosts this live, so its settings row shows.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.ll_setting).getVisibility());
        tap(dialog.getView().findViewById(R.id.btn_enter));
        // Entering marks the app as in a room before the room screen starts.
        assertTrue((boolean) PreferenceUtils.get(app, PrefKey.IS_ALIED.name(), false));
        assertEquals(LiveRoomActivity.class.getName(), next().getComponent().getClassName());
        // another coach's live, not started: no settings, no entering
        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), false);
        tap(live.getView().findViewById(R.id.tv_un_live));
        tap(row(list, "育儿答疑直播"));
        // The same dialog fragment is reused for the second live, so the test waits for its view
        // to show the other host instead of fetching a new fragment.
        until("detail 2", () -> dialog.getView() != null && screen(dialog.getView()).contains("李晓梅"));
        assertFalse(dialog.getView().findViewById(R.id.btn_enter).isEnabled());
        // The settings row is hidden with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, dialog.getView().findViewById(R.id.ll_setting).getVisibility());
    }

    @Test
    public void watchPagesOpenTheRoomByRtcTypeAndOnlyTheHeldRoomWhileInOne() throws Exception {
        loginAs("13800000001", "abc123");
        LiveWatchActivity watch = Robolectric.buildActivity(LiveWatchActivity.class).setup().get();
        settle();
        // The watch screen's first page lists only started lives.
        LiveCommonFragment living = (LiveCommonFragment) watch.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = living.getView().findViewById(R.id.recycler_view);
        assertFalse(rows(list).contains("育儿答疑直播"));
        tap(row(list, "春季一班家长课堂"));
        Intent room = next();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room gets the full detail as a serializable extra; this live carries RTC info and
        // status 2, the value the host-start test waits for.
        LiveRoomDetailContent held = (LiveRoomDetailContent) room.getSerializableExtra(PrefKey.LIVE_DATA.name());
        assertTrue(held.getAliRtcInfo() != null && held.getLiveStatus() == 2);
        // in the room: the list only toasts until the room is minimised, then reopens only that room
        tap(row(list, "春季一班家长课堂"));
        // Opening the room left IS_ALIED set, so a second tap is refused.
        assertEquals("正在通话中，无法进入直播间", ShadowToast.getTextOfLatestToast());
        // Showing the float window with the held detail marks that room as minimised.
        FloatWindowManager.getInstance().show(watch, held);
        tap(watch.findViewById(R.id.ll_not_live));
        // The second tab is a separate LiveCommonFragment, and its list fills only after the tab
        // is shown.
        LiveCommonFragment notLive = (LiveCommonFragment) watch.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list2 = notLive.getView().findViewById(R.id.recycler_view);
        until("not live", () -> rows(list2).contains("育儿答疑直播"));
        tap(row(list2, "育儿答疑直播"));
        // While a room is held, any other room is refused with a different toast.
        assertEquals("正在直播中", ShadowToast.getTextOfLatestToast());
        // The held room reopens and its float window closes.
        tap(row(list, "春季一班家长课堂"));
        assertEquals(LiveRoomActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(FloatWindowManager.getInstance().isShowing());
        // out of it, a room not started yet gets its message
        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), false);
        // With the flag cleared, the upcoming live only toasts that it has not started.
        tap(row(list2, "育儿答疑直播"));
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLivesHideEndedOnesAndReplaysPlayFullScreenOnlyOutOfARoom() throws Exception {
        loginAs("13800000001", "abc123");
        MyLiveActivity mine = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_content);
        // The default list holds this coach's live and the upcoming one, but no replay.
        until("mine", () -> rows(list).contains("周末亲子游戏"));
        assertTrue(rows(list).contains("育儿答疑直播"));
        assertFalse(rows(list).contains("音乐启蒙回放"));
        tap(row(list, "育儿答疑直播"));
        // The upcoming live hosted by another coach only toasts.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        // The change button opens settings for l4 without opening the room.
        tap(row(list, "周末亲子游戏").findViewById(R.id.tv_change_live));
        Intent setting = next();
        assertEquals(LiveSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("l4", setting.getStringExtra(PrefKey.LIVE_ID.name()));
        // Tapping the row itself opens the room for its host even before the live starts.
        tap(row(list, "周末亲子游戏"));
        assertEquals(LiveRoomActivity.class.getName(), next().getComponent().getClassName());

        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), false);
        // Type 2 switches the screen to replays only.
        MyLiveActivity replays = Robolectric.buildActivity(MyLiveActivity.class, new Intent().putExtra("type", 2)).setup().get();
        RecyclerView list2 = replays.findViewById(R.id.rv_content);
        until("replays", () -> rows(list2).contains("音乐启蒙回放"));
        assertFalse(rows(list2).contains("周末亲子游戏"));
        tap(row(list2, "音乐启蒙回放"));
        VideoActivity video = started(VideoActivity.class);
        StandardLayoutVideo player = video.findViewById(R.id.landscape_video);
        // The player starts idle at position zero.
        assertTrue(player.getCurrentPositionWhenPlaying() == 0 && !player.isInPlayingState());
        // The start control is taken as the first shown ImageView child other than the full-screen
        // button.
        for (int i = 0; i < player.getChildCount(); i++) {
            View child = player.getChildAt(i);
            if (child instanceof ImageView && child.isShown() && child != player.getFullscreenButton()) {
                tap(child);
                break;
            }
        }
        assertTrue(player.isInPlayingState());
        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), true);
        // Full screen is refused while the app is in a room and allowed once the flag clears.
        tap(player.getFullscreenButton());
        assertEquals("正在通话中，无法播放", ShadowToast.getTextOfLatestToast());
        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), false);
        tap(player.getFullscreenButton());
        assertTrue(player.getFullWindowPlayer() != null);
    }

    @Test
    public void fineLivesFilterByCategoryAndPlay() throws Exception {
        loginAs("13800000001", "abc123");
        FineLiveActivity fine = Robolectric.buildActivity(FineLiveActivity.class).setup().get();
        LinearLayout types = fine.findViewById(R.id.ll_type);
        RecyclerView list = fine.findViewById(R.id.rv_content);
        // The three category chips, the first for all, and the unfiltered list load together.
        until("types", () -> types.getChildCount() == 3 && rows(list).contains("宝宝睡眠指南"));
        assertEquals("全部\n育儿知识\n亲子游戏\n", screen(types));
        // The third chip narrows the list, dropping items of the other category.
        tap(types.getChildAt(2).findViewById(R.id.tv_type));
        until("filtered", () -> !rows(list).contains("宝宝睡眠指南"));
        tap(row(list, "手指游戏"));
        Intent video = next();
        // A fine live's video carries its title under LIVE_DATA and its address under LIVE_ID.
        assertEquals("手指游戏", video.getStringExtra(PrefKey.LIVE_DATA.name()));
        assertTrue(video.getStringExtra(PrefKey.LIVE_ID.name()).endsWith("/files/video/f2.mp4"));
        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), true);
        tap(row(list, "手指游戏"));
        // Being in a room blocks playing too, with the room toast.
        assertEquals("正在通话中，无法进入直播间", ShadowToast.getTextOfLatestToast());
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next start,
        // and a start nobody reads stays queued for the following call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
