package com.player.helper;

/**
 * Player helper of the lesson list. The list gives it no player of its own (its videos are paused
 * by the renderer itself), so pausing it stops nothing.
 */
public class PlaybackHelper {

    public void pause() {
    }
}
