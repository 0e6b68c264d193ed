/*
 * Sends the three contact searches to the server and reports each outcome back to the view. Every
 * method starts from ResBox's common parameters, adds the main user ID, a "details" field holding
 * the search text and any scope IDs, then posts with a callback handler through OkHttp3Utils. On
 * success the "list" array is parsed into AddressBook objects. On failure the view receives null,
 * which AddressBookSearchActivity treats as leaving its list unchanged.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.addressbook;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class AddressBookSearchPresenter extends BasePresenter {
	/**
	 * Kept as the narrower AddressBookSearchView type so the callbacks can call showSearchResults
	 * directly; SearchResultHandler also reads it.
	 */
	AddressBookSearchView view;
	public AddressBookSearchPresenter(AddressBookSearchView view) {
		super(view);
		this.view = view;
	}

	/**
	 * 搜索老师自建群的
	 * @param groupName
	 */
	public void searchTeaGroupContacts(String groupName){
		// Scoped only by the user ID; unlike the other two searches, no school ID is sent.
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("userID", Token.getMainUserId());
		params.put("details",groupName);
		OkHttp3Utils.post(this.context, ResBox.getInstance().queryTeaGroupContactsList(), params, new OkHttpDefaultHttpResponseHander() {
			@Override
			public void onRequestSuccess(HttpResponse res) {
				List<AddressBook> contacts =res.getAsList("list",AddressBook.class);
				view.showSearchResults(contacts,3);
			}

			@Override
			public void onRequestFail(HttpResponse res) {
				view.showSearchResults(null,3);
			}
		});
	}

	/**
	 * 班级搜索，搜班级中联系人
	 * @param classId
	 * @param keyword
	 */
	public void searchClassContacts(final String classId,String keyword){
		// classId is final because the anonymous handler captures it; Util.toInteger turns it into
		// the type code passed to the view.
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("userID", Token.getMainUserId());
		params.put("schoolID", Token.getSchoolID());
		params.put("classID", classId);
		params.put("details", keyword);//查询内容
		OkHttp3Utils.post(this.context, ResBox.getInstance().queryClassContactList(), params, new OkHttpDefaultHttpResponseHander() {
			@Override
			public void onRequestSuccess(HttpResponse res) {
				List<AddressBook> contacts =res.getAsList("list",AddressBook.class);
				view.showSearchResults(contacts,Util.toInteger(classId));
			}

			@Override
			public void onRequestFail(HttpResponse res) {
				view.showSearchResults(null,Util.toInteger(classId));
			}
		});
	}

	/**
	 * 学校搜索联系人
	 * @param userName
	 */
	public void searchSchoolContacts(String userName){
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("userID", Token.getMainUserId());
		params.put("schoolID", Token.getSchoolID());
		params.put("details",userName);
		OkHttp3Utils.post(this.context, ResBox.getInstance().querySchoolContactsList(), params, new OkHttpDefaultHttpResponseHander() {
			@Override
			public void onRequestSuccess(HttpResponse res) {
				List<AddressBook> contacts =res.getAsList("list",AddressBook.class);
				view.showSearchResults(contacts,1);
			}

			@Override
			public void onRequestFail(HttpResponse res) {
				view.showSearchResults(null,1);
			}
		});
	}


}
