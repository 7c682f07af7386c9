/*
 * Checks full-screen playback in VideoActivity. The play helper opens the activity with an address
 * and an auto_play flag and returns its landscape player. The shadow metadata retriever gives the
 * clip a 60-second duration, so playback time moves forward by idling the main looper. The test
 * then reads the position that PreferenceUtils stores under the address as its key.
 */
package com.alvolio.build.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alvolio.build.AppTest;
import com.alvolio.build.R;
import com.alvolio.build.ui.live.VideoActivity;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.video.StandardLayoutVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;

/** A clock-in video opened full screen: auto play, and the position kept per address. */
public class VideoPreviewTest extends AppTest {
    /**
     * Used both to build intents and to read the stored positions.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void videoAutoPlaysAndResumesWherePaused() {
        String url = api.baseUrl() + "/files/video/clip.mp4";
        // The duration is 60000 ms, so idling 60 seconds later plays the clip to its end.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        StandardLayoutVideo player = play(url, true);
        assertTrue(player.isInPlayingState());
        // Three seconds of looper time pass; tapping the start button then pauses playback and
        // stores 3000 ms under the URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        startButton(player).performClick();
        assertEquals(3000, PreferenceUtils.get(app, url, 0));

        StandardLayoutVideo again = play(url, true);
        // Reopening the same address starts from the stored 3000 ms.
        assertEquals(3000, again.getCurrentPositionWhenPlaying());
        // Played to the end, it starts from the beginning next time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(again.isInPlayingState());
        // A default of -1 tells an absent key apart from the 0 that playing to the end writes.
        assertEquals(0, PreferenceUtils.get(app, url, -1));

        // With auto_play false, a different address stays idle once opened.
        assertFalse(play(api.baseUrl() + "/files/video/other.mp4", false).isInPlayingState());
    }

    private StandardLayoutVideo play(String url, boolean autoPlay) {
        Intent intent = new Intent(app, VideoActivity.class).putExtra(PrefKey.LIVE_ID.name(), url)
                .putExtra(PrefKey.LIVE_DATA.name(), "").putExtra("auto_play", autoPlay);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Idling lets the player start before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return video.findViewById(R.id.landscape_video);
    }

    /**
     * Returns the first shown ImageView child that is not the fullscreen button, or null if there
     * is none.
     */
    private static View startButton(StandardLayoutVideo player) {
        for (int i = 0; i < player.getChildCount(); i++) {
            View child = player.getChildAt(i);
            if (child instanceof ImageView && child.isShown() && child != player.getFullscreenButton()) {
                return child;
            }
        }
        return null;
    }
}
