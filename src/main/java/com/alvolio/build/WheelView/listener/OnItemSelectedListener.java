/*
 * Callback that WheelView runs with the index of the item a settle animation ends on.
 */
package com.alvolio.build.WheelView.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
