/*
 * Serializable top-level body of the coach response. It holds the coach data as a list of
 * letter-keyed CoachItemContent groups, each with its own list of coaches.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 教练数据
 */
public class CoachResponseContent implements Serializable {

	private List<CoachItemContent> charList;  //返回结果相关信息

	public List<CoachItemContent> getCharList() {
		return charList;
	}

	public void setCharList(List<CoachItemContent> charList) {
		this.charList = charList;
	}
}
