/*
 * Unlike ExoPlayer, which decodes on its own playback thread, this stub drives
 * android.media.MediaPlayer, which picks the tracks and decodes the media itself.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.util.EventLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer: plays through android.media.MediaPlayer
 * and reports the states 1 idle, 2 buffering, 3 ready and 4 ended to its listeners.
 */
public class SimpleExoPlayer {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private AudioAttributes audioAttributes;
    private boolean playWhenReady;
    private int state = 1;
    private long pendingSeek;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** The stand-in EventLogger hears the same events as a Player.EventListener. */
    public void addAnalyticsListener(EventLogger listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * handleAudioFocus is ignored, unlike ExoPlayer, which requests and abandons audio focus when
     * it is true.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
    }

    /** Prepares the source; ready (3) follows when MediaPlayer has prepared it. */
    public void prepare(ExtractorMediaSource source) {
        releasePlayer();
        player = new MediaPlayer();
        if (audioAttributes != null) {
            player.setAudioAttributes(new android.media.AudioAttributes.Builder()
                    .setContentType(audioAttributes.contentType).setUsage(audioAttributes.usage).build());
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (pendingSeek > 0) {
                    mp.seekTo((int) pendingSeek);
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(3);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(4);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new IOException("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
        pendingSeek = 0;
        setState(2);
        try {
            player.setDataSource(context, source.uri, Collections.singletonMap("User-Agent", source.factory.userAgent));
            player.prepareAsync();
        } catch (final IOException | RuntimeException e) {
            // Reported after the caller has finished this call, as a player thread would.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fail(e instanceof IOException ? (IOException) e : new IOException(e));
                }
            });
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state == 3 && playWhenReady != player.isPlaying()) {
            if (playWhenReady) {
                player.start();
            } else {
                player.pause();
            }
        }
        setState(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop() {
        releasePlayer();
        setState(1);
    }

    public void seekTo(long positionMs) {
        if (state == 3 || state == 4) {
            player.seekTo((int) positionMs);
            if (state == 4) {
                if (playWhenReady) {
                    player.start();
                }
                setState(3);
            }
        } else {
            pendingSeek = positionMs;
        }
    }

    public long getCurrentPosition() {
        return state == 3 || state == 4 ? player.getCurrentPosition() : pendingSeek;
    }

    /** The duration, 0 while unknown. */
    public long getDuration() {
        // ExoPlayer gives C.TIME_UNSET, not 0, while the duration is unknown.
        return state == 3 || state == 4 ? player.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }

    public void release() {
        releasePlayer();
        state = 1;
        handler.removeCallbacksAndMessages(null);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void fail(IOException e) {
        // Listeners read the position; a MediaPlayer in error may refuse to give it.
        if (state == 3 || state == 4) {
            try {
                pendingSeek = player.getCurrentPosition();
            } catch (IllegalStateException ignored) {
                pendingSeek = 0;
            }
        }
        state = 1;
        // Every failure here, a decoding one included, is reported as a source error (type 0),
        // whereas ExoPlayer reports a decoder fault as a renderer error.
        ExoPlaybackException error = new ExoPlaybackException(0, e);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
        releasePlayer();
        setState(1);
    }

    private void setState(int state) {
        this.state = state;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
