/*
 * Serializable response entry that groups contacts under one initial-letter key. It has the same
 * shape as the coach and group entries but holds ContactInfoModel items, and the setter keeps the
 * given list reference without copying it.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.ContactInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人信息
 */
public class ContactItemContent implements Serializable {

	private String charName;  //姓名拼音首字母
	private List<ContactInfoModel> contactList; //联系人

	public String getCharName() {
		return charName;
	}

	public void setCharName(String charName) {
		this.charName = charName;
	}

	public List<ContactInfoModel> getContactList() {
		return contactList;
	}

	public void setContactList(List<ContactInfoModel> contactList) {
		this.contactList = contactList;
	}
}
