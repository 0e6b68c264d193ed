/*
 * Sends profile edits and loads choice lists for a UserCommonListView, reporting each outcome back
 * to that view. The four modify methods each post one field to the same modifyUserInfo endpoint.
 * On success they toast and call onSaveSuccess; on failure they run the default handler, toast a
 * network error and call onSaveFail. The two load methods send GET requests with the session
 * token. They turn the response's "list" into index-aligned name and id lists for showOptions, or
 * call showEmpty when it is null or empty.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.cbusiness.bean.BookVersion;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息中常用的列表获取和修改
 */

public class UserCommonListPresenter extends BasePresenter {
    /**
     * Held as UserCommonListView so the callbacks can reach its save and load methods.
     */
    private UserCommonListView view;

    public UserCommonListPresenter(UserCommonListView view) {
        super(view);
        this.view = view;
    }

    /**
     * 修改性别
     *
     * @param gender
     */
    public void modifyGender(final String gender) {
        // Each call builds a fresh parameter map from the common request parameters and adds only
        // "sex". From the list screen that value is "1", "2" or "0".
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("sex", gender);

        OkHttp3Utils.post(context, ResBox.getInstance().modifyUserInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showToast2("修改成功");
                view.onSaveSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The default failure handling runs first. In UserCommonListActivity, onSaveFail
                // then shows a second toast after this one.
                super.onRequestFail(response);
                view.showToast2("网络故障，修改失败");
                view.onSaveFail();
            }
        });
    }

    /**
     * 修改学段
     *
     * @param departmentId
     */
    public void modifyDepartment(final String departmentId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // For example, the 初中部 row sends "20202" here.
        params.put("department", departmentId);

        OkHttp3Utils.post(context, ResBox.getInstance().modifyUserInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showToast2("修改成功");
                view.onSaveSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showToast2("网络故障，修改失败");
                view.onSaveFail();
            }
        });
    }

    /**
     * 修改学科
     *
     * @param subjectId
     */
    public void modifySubject(final String subjectId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // Same endpoint as the other edits; only the parameter name differs.
        params.put("subjectId", subjectId);

        OkHttp3Utils.post(context, ResBox.getInstance().modifyUserInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showToast2("修改成功");
                view.onSaveSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showToast2("网络故障，修改失败");
                view.onSaveFail();
            }
        });
    }

    /**
     * 修改教材版本
     *
     * @param textbookVersion
     */
    public void modifyTextbookVersion(final String textbookVersion) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // Carries the id of the tapped textbook-version row.
        params.put("textbookVersion", textbookVersion);

        OkHttp3Utils.post(context, ResBox.getInstance().modifyUserInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showToast2("修改成功");
                view.onSaveSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showToast2("网络故障，修改失败");
                view.onSaveFail();
            }
        });
    }

    /**
     * 加载学科
     *
     * @param departmentId
     */

    public void loadSubjects(final String departmentId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("departmentId", departmentId);
        // Unlike the edit requests, these loads add the token explicitly as a parameter.
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.get(context, ResBox.getInstance().getBaseSubject(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // For each Subject the name goes to data and the id to ids at the same index. A
                // three-subject result therefore yields two lists of three, in the server's order.
                List<Subject> result = response.getAsList("list", Subject.class);
                if (result == null || result.isEmpty()) {
                    view.showEmpty();
                } else {
                    List<String> data = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    for (Subject subject : result) {
                        data.add(subject.getSubjectName());
                        ids.add(subject.getSubjectId());
                    }
                    view.showOptions(data, ids);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.onLoadFail();
            }
        });
    }

    /**
     * 教材版本
     *
     * @param versionId
     * @param subjectId
     */

    public void loadBookVersions(final String versionId, final String subjectId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("subjectId", subjectId);
        // The versionId argument is sent under the "departmentId" parameter name, next to
        // subjectId.
        params.put("departmentId", versionId);
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.get(context, ResBox.getInstance().getBookVersion(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Mapped like subjects: one name and one id per BookVersion, at matching indexes.
                List<BookVersion> result = response.getAsList("list", BookVersion.class);
                if (result == null || result.isEmpty()) {
                    view.showEmpty();
                } else {
                    List<String> data = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    for (BookVersion bookVersion : result) {
                        data.add(bookVersion.getBookVersionName());
                        ids.add(bookVersion.getBookVersionId());
                    }
                    view.showOptions(data, ids);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                // This path toasts twice: this message, then the view's own load-failure message
                // through onLoadFail.
                view.showToast2("获取列表失败");
                view.onLoadFail();
            }
        });
    }

}
