package com.tencent.liteav.audio;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for LiteAV's TXAudioEffectManager (natives): background music plays on this device
 * through android.media.MediaPlayer, once, one player a music id; nothing is mixed into the
 * published audio.
 */
public class TXAudioEffectManager {

    private final Map<Integer, MediaPlayer> players = new HashMap<>();
    private final Map<Integer, String> paths = new HashMap<>();

    public static class AudioMusicParam {
        public int id;
        public String path;
        /** Whether the room hears it too; the stand-in plays it on this device only. */
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    /** Plays the music in place of any playing under the same id; false when it cannot be opened. */
    public boolean startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(param.path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w("TXAudioEffectManager", "music not played: " + param.path, e);
            player.release();
            return false;
        }
        players.put(param.id, player);
        paths.put(param.id, param.path);
        return true;
    }

    public void stopPlayMusic(int id) {
        MediaPlayer player = players.remove(id);
        paths.remove(id);
        if (player != null) {
            player.release();
        }
    }

    /** Whether music with this path is playing now. */
    public boolean isPlayingMusic(String path) {
        for (Map.Entry<Integer, MediaPlayer> entry : players.entrySet()) {
            if (path.equals(paths.get(entry.getKey())) && entry.getValue().isPlaying()) {
                return true;
            }
        }
        return false;
    }
}
