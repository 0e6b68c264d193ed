/*
 * Two constructors pick which listener receives results, and the public load methods build POST
 * parameters and share one private load that sends the request and routes the answer through
 * deliver. Only one of the two listeners is ever set, so deliver chooses by whether the student
 * listener is present.
 */
package com.fennorix.psdapp.presenter.more.addressbook;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.contract.more.addressbook.AddressBookListener;

import java.util.List;

/**
 * Loads the contacts of the address books from the contact lists the search screen asks: the
 * school's, a class's and the teachers' group's. The student book gets the list and its size, the
 * teacher book the list and the tag of its book (1 school, 3 teachers' group, a class its id). A
 * failed request passes null.
 */
public class AddressBookPresenter extends BasePresenter {

    /**
     * Exactly one of these two fields is non-null, set by whichever constructor was used.
     */
    private com.fennorix.psdapp.view.more.addressbook.AddressBookListener studentView;
    private AddressBookListener teacherView;

    public AddressBookPresenter(com.fennorix.psdapp.view.more.addressbook.AddressBookListener view) {
        super(view);
        this.studentView = view;
    }

    public AddressBookPresenter(AddressBookListener view) {
        super(view);
        this.teacherView = view;
    }

    /**
     * 学生通讯录：班级联系人
     */
    public void loadClassAddressBook(String classId) {
        // Sends the same request as loadClassContacts.
        loadClassContacts(classId);
    }

    /**
     * 学生通讯录：全校联系人
     */
    public void loadAddressBook() {
        loadSchoolContacts();
    }

    public void loadSchoolContacts() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("schoolID", Token.getSchoolID());
        load(ResBox.getInstance().querySchoolContactsList(), params, 1);
    }

    public void loadClassContacts(String classId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("schoolID", Token.getSchoolID());
        params.put("classID", classId);
        // The class id string is converted with Util.toInteger to serve as the tag passed back
        // with the list.
        load(ResBox.getInstance().queryClassContactList(), params, Util.toInteger(classId));
    }

    public void loadResearchGroupContacts() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userID", Token.getMainUserId());
        // Teachers' group contacts send only userID, no schoolID, and carry tag 3.
        load(ResBox.getInstance().queryTeaGroupContactsList(), params, 3);
    }

    /**
     * tag is final so the anonymous handler can pass it on; both success and failure end in
     * deliver.
     */
    private void load(String url, OKRequestParams params, final int tag) {
        OkHttp3Utils.post(this.context, url, params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                deliver(res.getAsList("list", AddressBook.class), tag);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                // Null signals failure to both listeners; the student listener also gets size 0.
                deliver(null, tag);
            }
        });
    }

    private void deliver(List<AddressBook> list, int tag) {
        if (studentView != null) {
            // The student listener never sees the tag; it gets the list and a count, 0 when the
            // list is null.
            studentView.onAddressBookLoaded(list, list == null ? 0 : list.size());
        } else {
            teacherView.onAddressBooksLoaded(list, tag);
        }
    }
}
