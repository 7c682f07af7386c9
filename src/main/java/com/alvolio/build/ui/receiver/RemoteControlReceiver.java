/*
 * Handles media button broadcasts by reading the key event extra and toggling play or pause in
 * AudioPlayer2 for the headset hook and the play, pause or play-pause keys.
 */
package com.alvolio.build.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.alvolio.build.ui.service.AudioPlayer2;

public class RemoteControlReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only key release is acted on, so a press toggles once; next and previous are matched but
		// do nothing.
		if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				AudioPlayer2.get().playPause(AudioPlayer2.get().getPlayMusic());
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				break;
			}
		}
	}
}
