/*
 * Plays a lesson's audio task through the single AudioPlayer2 instance and checks every control
 * that reaches it from elsewhere. These are the float bar on another activity, the notification's
 * actions, headset-button and noisy-output broadcasts, and the service's handling of the
 * notification's delete intent. The media shadow reports every source as 60 seconds long. Each
 * test stops the shared player on the way out, so the next one starts from a stopped player.
 * audioRow opens the lesson and returns its audio row, and play also starts playback and waits for
 * it.
 */
package com.alvolio.build.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.model.PlanModel;
import com.alvolio.build.ui.lessondetail.LessonDetailActivity;
import com.alvolio.build.ui.main.WorkSummaryActivity;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.ui.service.AudioPlayerService;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A lesson's audio: the player, the float bar on other screens, the notification and the receivers. */
public class AudioTest extends LessonBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One player instance serves the lesson row, the float bar, the notification and the
     * receivers, so all the checks read its state.
     */
    private final AudioPlayer2 player = AudioPlayer2.get();

    @Before
    public void lesson() throws Exception {
        loginAs("13800000001", "abc123");
        // Every source reports a duration of 60000 ms and a preparation delay of 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stop() {
        // The player outlives the activities, so it is stopped here to keep its state out of the
        // next test.
        player.stopPlayer();
    }

    /** Opens the lesson "音乐律动" and gives the row of its audio task. */
    private static View audioRow() {
        LessonDetailActivity.start(host(), model(PlanModel.class, "jobId:'j2',jobName:'音乐律动',classId:'c1',weekNum:2"), null, 2);
        RecyclerView list = started(LessonDetailActivity.class).findViewById(R.id.rv_content);
        until("tasks", () -> list.getAdapter() != null);
        // Lets the rows lay out before getChildAt reads them; child 1 is the audio task's row.
        frame();
        return list.getChildAt(1);
    }

    /** Opens the lesson and plays its audio. */
    private View play() {
        View row = audioRow();
        row.findViewById(R.id.iv_play).performClick();
        until("playing", player::isPlaying);
        // The seek bar becomes usable once playback has started.
        assertTrue(row.findViewById(R.id.seekBar).isEnabled());
        return row;
    }

    /** The audio bar shown on the screen in front. */
    private static View bar() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Window views include the floating bar. The visibility check skips a hidden one, and
            // null means no visible bar is left.
            if (view.findViewById(R.id.iv_audio_action_bar_state_action) != null && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    private Notification notification() {
        // Reads the first posted notification; callers read it again after each change because the
        // actions are replaced.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void lessonAudioPlaysWithAFloatBarOnOtherScreensThatControlsIt() {
        play();
        assertEquals("节奏练习", player.getPlayMusic().getMideaName());
        WorkSummaryActivity other = Robolectric.buildActivity(WorkSummaryActivity.class).setup().get();
        View bar = bar();
        assertEquals("节奏练习", ((TextView) bar.findViewById(R.id.tv_audio_action_bar_title)).getText().toString());
        // The subtitle joins the class, the week in words and the elapsed time.
        assertEquals("春季一班 | 第二周 | 00:01", ((TextView) bar.findViewById(R.id.tv_audio_action_bar_subTitle)).getText().toString());

        bar.findViewById(R.id.iv_audio_action_bar_state_action).performClick();
        until("paused", player::isPausing);
        // The state button is unselected while the player is paused.
        assertFalse(bar.findViewById(R.id.iv_audio_action_bar_state_action).isSelected());
        bar.findViewById(R.id.iv_audio_action_bar_state_action).performClick();
        until("resumed", player::isPlaying);

        bar.findViewById(R.id.tv_audio_action_bar_title).performClick();
        LessonDetailActivity lesson = started(LessonDetailActivity.class);
        // Tapping the bar's title reopens the lesson, with the plan under the PLAN_DETAIL key.
        assertEquals("j2", ((PlanModel) lesson.getIntent().getSerializableExtra(PrefKey.PLAN_DETAIL.name())).getJobId());

        bar.findViewById(R.id.iv_audio_action_bar_close).performClick();
        assertNull(bar());
        // A screen created after the bar is closed does not bring it back.
        Robolectric.buildActivity(WorkSummaryActivity.class).setup();
        assertNull(bar());
    }

    @Test
    public void audioResumesWhereItWasLeftButNotDuringACallOrLive() {
        View row = play();
        // After 5200 ms of playback the position label reads 00:05, because seconds are truncated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertEquals("00:05", ((TextView) row.findViewById(R.id.tv_current_postion)).getText().toString());
        row.findViewById(R.id.iv_play).performClick();
        until("paused", player::isPausing);
        player.stopPlayer();
        row.findViewById(R.id.iv_play).performClick();
        until("playing again", player::isPlaying);
        // After pause and stop, playing again resumes near the 5200 ms point, within 300 ms.
        assertEquals(5200, player.getAudioPosition(), 300);
        player.stopPlayer();

        // With IS_ALIED set true in the preferences, play is refused with a toast and nothing
        // starts.
        PreferenceUtils.put(app, PrefKey.IS_ALIED.name(), true);
        audioRow().findViewById(R.id.iv_play).performClick();
        frame();
        assertEquals("正在通话中，无法播放", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isPlaying());
    }

    @Test
    public void theNotificationHeadsetAndNoisyOutputControlAndStopTheSamePlayer() throws Exception {
        play();
        Notification shown = notification();
        assertEquals("节奏练习", shown.extras.getString(Notification.EXTRA_TITLE));
        // Action 0 toggles playback, and its title changes between pause and play with the state.
        assertEquals("暂停", shown.actions[0].title.toString());
        shown.actions[0].actionIntent.send();
        until("paused from the notification", player::isPausing);
        assertEquals("播放", notification().actions[0].title.toString());
        notification().actions[0].actionIntent.send();
        until("playing from the notification", player::isPlaying);

        // An ACTION_UP of the headset hook key toggles playback, once for each broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
        until("paused by the headset", player::isPausing);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
        until("playing by the headset", player::isPlaying);
        // The noisy-output broadcast pauses, which is why action 1 below finds the player already
        // paused.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        until("paused when the headset is pulled", player::isPausing);

        Notification paused = notification();
        // Action 1 removes the notification but leaves the player paused rather than stopped.
        paused.actions[1].actionIntent.send();
        until("closed", () -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertTrue(player.isPausing());

        // Swiping the notification away has the host hand its intent to the running service.
        AudioPlayerService[] service = new AudioPlayerService[1];
        // Binding only serves to get the running service object, so its onStartCommand can be
        // called directly.
        app.bindService(new Intent(app, AudioPlayerService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((AudioPlayerService.AudioPlayerBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        until("service", () -> service[0] != null);
        // getSavedIntent takes out the intent wrapped in the delete PendingIntent; delivering it
        // leaves the player idle.
        service[0].onStartCommand(shadowOf(paused.deleteIntent).getSavedIntent(), 0, 1);
        assertTrue(player.isIdle());
    }
}
