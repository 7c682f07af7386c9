/*
 * Callback for a tap on a chat function key, receiving that key's AppBean.
 */
package com.alvolio.build.emoticonskeyboard;

/** 功能键点击事件监听器 */
public interface ChatFuncClickListener {

	void onClick(AppBean appBean);	//点击

}
