/*
 * Callback that App fires when a CallOver system message arrives or notifyCallOver is called.
 */
package com.alvolio.build.listener;

public interface CallOverListener {
    void onCallOver();
}
