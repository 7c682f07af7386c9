/*
 * Subclass of XhsEmoticonsKeyBoard that only passes the context and XML attributes to its parent;
 * all behavior is inherited.
 */
package com.alvolio.build.emoticonskeyboard;

import android.content.Context;
import android.util.AttributeSet;

import sj.keyboard.XhsEmoticonsKeyBoard;

/** 群发消息输入栏 */
public class SimpleUserdefEmoticonsKeyBoard extends XhsEmoticonsKeyBoard {

	public SimpleUserdefEmoticonsKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
