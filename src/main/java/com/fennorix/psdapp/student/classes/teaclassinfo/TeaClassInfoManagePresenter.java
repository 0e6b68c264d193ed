/*
 * Posts the user, school and class ids to the class contact endpoint. An empty or missing list
 * calls showEmpty. Otherwise the contacts are classified into the model and showContent is called,
 * and the view then reads them back through getStudents and getTeachers.
 */
package com.fennorix.psdapp.student.classes.teaclassinfo;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class TeaClassInfoManagePresenter extends BasePresenter {

    private Context context;
    private TeaClassInfoManageView view;
    /**
     * Holds the classified lists between a successful load and the view reading them.
     */
    private final TeaClassInfoManageModel model;

    public TeaClassInfoManagePresenter(Context context, TeaClassInfoManageView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        this.model = new TeaClassInfoManageModel();
    }

    public void loadContacts(final String classId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("schoolID", Token.getSchoolID());
        params.put("classID", classId);
        OkHttp3Utils.post(context, ResBox.getInstance().queryClassContactList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<AddressBook> list = response.getAsList("list", AddressBook.class);
                if (Util.isEmpty(list)) {
                    view.showEmpty();
                } else {
                    // Must run before showContent, because the view reads the lists inside that
                    // callback.
                    model.classifyContacts(list);
                    view.showContent();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showError();
            }
        });
    }

    /**
     * Returns the model's own list, whose contents change on the next successful load.
     */
    public List<AddressBook> getStudents() {
        return model.getStudentList();
    }

    public List<AddressBook> getTeachers() {
        return model.getTeacherList();
    }

}
