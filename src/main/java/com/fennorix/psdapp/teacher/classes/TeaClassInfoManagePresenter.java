/*
 * Sends the class-management screen's network requests and reports each outcome to a
 * TeaClassInfoManageView callback. The screen calls exitClass2, loadClassContacts, loadUserCode or
 * loadInviteCode, and each request answers on exactly one view method. Contact data goes through
 * the shared TeaClassInfoManageModel. After loadClassContacts succeeds, model.splitByType fills
 * that model, and the view then reads teachers and students back through getContactList and
 * getContactBook. So those getters only hold fresh data after showContactList has fired.
 */
package com.fennorix.psdapp.teacher.classes;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

import org.litepal.crud.DataSupport;

public class TeaClassInfoManagePresenter extends BasePresenter {

    private TeaClassInfoManageView view;
    private Context context;
    /**
     * Created once in the constructor and kept for the presenter's lifetime, so contacts split by
     * one load stay readable until the next successful load overwrites them.
     */
    private final TeaClassInfoManageModel model;

    public TeaClassInfoManagePresenter(Context context, TeaClassInfoManageView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        model = new TeaClassInfoManageModel();
    }

    /**
     * Asks the server to remove the main user from the class. The local ClassInfo rows are deleted
     * only after the server confirms, so a failed request leaves the cached class list untouched.
     */
    public void exitClass2(final String classId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("classId", classId);

        ApiHttpClient.post(context, ResBox.getInstance().exitClass(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse result) {
                // The where clause matches both classId and the current main user, so cached rows
                // for the same class under another user id survive.
                DataSupport.deleteAll(ClassInfo.class, "classID=? and userId=?", classId, Token.getMainUserId());
                view.onExitSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse result) {
                view.onExitFail();
            }
        });

    }

    /**
     * Loads the class contact list. Three outcomes: an empty list shows the empty state, a
     * non-empty list is split and then announced, and a failed request shows the load-failed
     * state.
     */
    public void loadClassContacts(String classId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("schoolID", Token.getSchoolID());
        params.put("classID", classId);
        ApiHttpClient.post(context, ResBox.getInstance().queryClassContactList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse result) {
                List<AddressBook> list = result.getAsList("list", AddressBook.class);
                if (Util.isEmpty(list)) {
                    view.showContactEmpty();
                } else {
                    // The split must finish before showContactList, because the view is expected
                    // to pull the split lists through the getters as soon as it is notified.
                    model.splitByType(list);
                    view.showContactList();
                }
            }

            @Override
            public void onRequestFail(HttpResponse result) {
                view.showContactLoadFailed();
            }

        });
    }

    public List<AddressBook> getContactList() {
        return model.getTeachers();
    }

    public List<AddressBook> getContactBook() {
        return model.getStudents();
    }

    /**
     * Fetches the current user's code with a GET. A missing or empty "code" field is handled the
     * same as a failed request, through showCodeError.
     */
    public void loadUserCode() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("user-id", Token.getMainUserId());
        ApiHttpClient.get(context, ResBox.getInstance().getUserCode(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hResopnse) {
                String code = hResopnse.getString("code");
                if(TextUtils.isEmpty(code)) {
                    view.showCodeError();
                } else {
                    view.showUserCode(code);
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResopnse) {
                view.showCodeError();
            }
        });
    }

    /**
     * Reads "inviteCode" from the one-class response. This shares showCodeError with loadUserCode,
     * so the view cannot tell which of the two requests failed.
     */
    public void loadInviteCode(String classId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("class-id", classId);
        ApiHttpClient.get(context, ResBox.getInstance().getgetOneClass(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hResopnse) {
                String inviteCode = hResopnse.getString("inviteCode");
                if(TextUtils.isEmpty(inviteCode)) {
                    view.showCodeError();
                } else {
                    view.showInviteCode(inviteCode);
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResopnse) {
                view.showCodeError();
            }
        });
    }
}
