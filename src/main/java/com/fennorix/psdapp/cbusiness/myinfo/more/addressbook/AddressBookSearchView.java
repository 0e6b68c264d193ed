package com.fennorix.psdapp.cbusiness.myinfo.more.addressbook;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * Gets null on request failure and a possibly empty list on success.
 */
public interface AddressBookSearchView extends IBaseView {
    //type 标记结果来自哪种搜索: 1 school, 3 teachers' group, a class search its class id
    void showSearchResults(List<AddressBook> list,int type);
}
