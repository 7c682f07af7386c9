/*
 * Toggles play or pause of the current track in the shared AudioPlayer2 on every broadcast,
 * whatever its action.
 */
package com.alvolio.build.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvolio.build.ui.service.AudioPlayer2;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioPlayer2.get().playPause(AudioPlayer2.get().getPlayMusic());
	}
}
