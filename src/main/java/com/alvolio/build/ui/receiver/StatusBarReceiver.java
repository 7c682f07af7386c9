/*
 * Receives status bar notification actions and dispatches on the string stored under EXTRA.
 * play_pause toggles the current track, close pauses the player and cancels all notifications
 * through Notifier, and next and before are accepted without effect.
 */
package com.alvolio.build.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.ui.service.Notifier;

public class StatusBarReceiver extends BroadcastReceiver {

	public static final String ACTION_STATUS_BAR = "com.coach.STATUS_BAR_ACTIONS";

	public static final String EXTRA = "extra";

	public static final String EXTRA_NEXT = "next";
	public static final String EXTRA_BEFORE = "before";
	public static final String EXTRA_PLAY_PAUSE = "play_pause";
	public static final String EXTRA_CLOSE = "close";

	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts without an intent or action are ignored. The action is never compared with
		// ACTION_STATUS_BAR, so only the extra decides what happens.
		if (null == intent || TextUtils.isEmpty(intent.getAction())) {
			return;
		}

		String extra = intent.getStringExtra(EXTRA);
		if (TextUtils.equals(extra, EXTRA_NEXT)) {
			// not handled
		} else if (TextUtils.equals(extra, EXTRA_BEFORE)) {
			// not handled
		} else if (TextUtils.equals(extra, EXTRA_PLAY_PAUSE)) {
			AudioPlayer2.get().playPause(AudioPlayer2.get().getPlayMusic());
		} else if (TextUtils.equals(extra, EXTRA_CLOSE)) {
			AudioPlayer2.get().pausePlayer();
			Notifier.get().cancelAll();
		}
	}
}
