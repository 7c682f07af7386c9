/*
 * Receives the call clock text on each tick and a request to bind the audio service.
 */
package com.alvolio.build.ui.studentdetail;

public interface CallTimerListener {
    void onTimeTick(String value);
    void bindAudioService();
}
