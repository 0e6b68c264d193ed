/*
 * Holds one contact returned by the contact search requests, filled from each element of the
 * response's "list" array, with a second group of fields describing the contact's parent. Every
 * field is a String and stays null until set; the class has no logic beyond plain getters and
 * setters.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.addressbook;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 通讯录联系人实体类
 */
@NotProguard
public class AddressBook {
	/*
	 * 联系人信息
	 */
	private String headImgUrl;
	/**
	 * Key used by the search list both to open the user's profile and to build the avatar URL
	 * through ResBox.
	 */
	private String userID;
	private String phone;
	/**
	 * The search list shows only its first character as a subject badge and hides the badge when
	 * the name is empty.
	 */
	private String subjectName;
	/**
	 * Compared against fixed IDs in the search list to choose the badge background.
	 */
	private String subjectID;
	private String userName;
	private String type;
	private String pinyin;
	/**
	 * 家长信息
	 */
	private String parPinyin;
	private String parUserID;
	private String parUserName;
	private String parPhone;
	private String parHeadImgUrl;


	public AddressBook() {
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getUserID() {
		return userID;
	}

	public String getPhone() {
		return phone;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getSubjectID() {
		return subjectID;
	}

	public String getUserName() {
		return userName;
	}

	public String getType() {
		return type;
	}


	public String getPinyin() {
		return pinyin;
	}

	public void setParPinyin(String parPinyin) {
		this.parPinyin = parPinyin;
	}

	public void setParUserID(String parUserID) {
		this.parUserID = parUserID;
	}

	public void setParUserName(String parUserName) {
		this.parUserName = parUserName;
	}

	public void setParPhone(String parPhone) {
		this.parPhone = parPhone;
	}

	public void setParHeadImgUrl(String parHeadImgUrl) {
		this.parHeadImgUrl = parHeadImgUrl;
	}

	public String getParPinyin() {
		return parPinyin;
	}

	public String getParUserID() {
		return parUserID;
	}

	public String getParUserName() {
		return parUserName;
	}

	public String getParPhone() {
		return parPhone;
	}

	public String getParHeadImgUrl() {
		return parHeadImgUrl;
	}
}
