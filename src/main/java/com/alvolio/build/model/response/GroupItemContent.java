/*
 * Serializable response entry that groups group-chat members under one initial-letter key, with
 * each member held as a UserTokenModel. The setter keeps the given list reference as is rather
 * than copying it.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.UserTokenModel;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊信息
 */
public class GroupItemContent implements Serializable {

	private String charName;  //姓名拼音首字母
	private List<UserTokenModel> userList; //群提成员信息

	public String getCharName() {
		return charName;
	}

	public void setCharName(String charName) {
		this.charName = charName;
	}

	public List<UserTokenModel> getUserList() {
		return userList;
	}

	public void setUserList(List<UserTokenModel> userList) {
		this.userList = userList;
	}
}
