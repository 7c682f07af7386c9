package com.alvolio.build.ui.studentdetail;

/**
 * Receives whether a call is currently in progress.
 */
public interface CallStateListener {
	/**
	 * @param inCalling 是否正处在通话中
	 */
	void onStateChanged(boolean inCalling);
}
