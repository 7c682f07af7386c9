/*
 * Serializable response entry that groups live-room members under one initial-letter key and holds
 * MemberInfoModel items. The getter returns the same list reference that the setter stored.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.MemberInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间成员
 */
public class LiveMemberItemContent implements Serializable {

	private String charName;  //姓名拼音首字母
	private List<MemberInfoModel> userList; // 成员信息

	public String getCharName() {
		return charName;
	}

	public void setCharName(String charName) {
		this.charName = charName;
	}

	public List<MemberInfoModel> getUserList() {
		return userList;
	}

	public void setUserList(List<MemberInfoModel> userList) {
		this.userList = userList;
	}
}
