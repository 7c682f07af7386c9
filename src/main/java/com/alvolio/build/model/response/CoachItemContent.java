/*
 * Serializable response entry that groups coaches under one initial-letter key. A list of these
 * entries, one per letter, forms the coach list inside CoachResponseContent.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 教练数据
 */
public class CoachItemContent implements Serializable {

	private String charName;  //姓名拼音首字母
	private List<CoachInfoModel> userList; //教练信息

	public String getCharName() {
		return charName;
	}

	public void setCharName(String charName) {
		this.charName = charName;
	}

	public List<CoachInfoModel> getUserList() {
		return userList;
	}

	public void setUserList(List<CoachInfoModel> userList) {
		this.userList = userList;
	}
}
