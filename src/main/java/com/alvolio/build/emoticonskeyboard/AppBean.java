/*
 * Immutable pair of a drawable resource id and a label, set once in the constructor.
 */
package com.alvolio.build.emoticonskeyboard;

/** 功能键：图标与名称 */
public class AppBean {

	private int icon;
	private String funcName;

	public AppBean(int icon, String funcName) {
		this.icon = icon;
		this.funcName = funcName;
	}

	public int getIcon() {
		return icon;
	}

	public String getFuncName() {
		return funcName;
	}
}
