/*
 * Loads the data behind a class's news screen and hands each result to the view: a teacher class
 * record, a homepage summary cached once per day, pages of news items, and likes on a single item.
 * Each request is sent asynchronously through OkHttp3Utils with the common parameters from ResBox.
 * The view is called only from the response callbacks. The model keeps the news loaded so far;
 * loadNews replaces or extends it depending on the mode, and consults it to tell an empty class
 * from the end of the list.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassHomepage;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.PreferencesCache;

import java.util.List;

public class ClassNoveltyPresenter extends BasePresenter {

    private Context context;

    /**
     * Holds the news items received so far. A refresh replaces its contents and paging appends to
     * them, and whether it is empty decides between the empty and no-more-data states.
     */
    private ClassNoveltyModel noveltyModel;

    private ClassNoveltyView noveltyView;

    public ClassNoveltyPresenter(Context context, ClassNoveltyView view) {
        super(context, view);
        this.noveltyView = view;
        this.context = context;
        noveltyModel = new ClassNoveltyModel();
    }

    /**
     * Fetches the class record under the response key banhaiClass. When that key yields nothing
     * the view is left unchanged, and failures fall to the default handler because only success is
     * overridden.
     */
    public void loadClassDetail(String classId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("class-id",classId) ;
        OkHttp3Utils.get(context, ResBox.getInstance().getBanhaiClass(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                TeacherClassDetailBusiness business = response.getAsClass("banhaiClass", TeacherClassDetailBusiness.class);
                if (business != null) {
                    noveltyView.showTeacherDetail(business);
                }
            }
        });
    }

    public void loadClassHomepage(final String classId) {
        // The summary is cached per class under classId plus a fixed suffix, and carries the day
        // it was fetched, so a cached copy is reused for one calendar day only.
        final ClassHomepage classHomepage = PreferencesCache.getInstance().getObject(ClassHomepage.class, classId + "getClassData");
        if (classHomepage == null || TextUtils.isEmpty(classHomepage.getDayStr())) {
            loadLastWeekReport(classId);
        } else {
            // A record stamped with today's formatted date is shown directly. One saved on an
            // earlier day, for example the record fetched yesterday, fails this match and is
            // fetched again.
            if (classHomepage.getDayStr().equals(TimeUitl.formatDate(System.currentTimeMillis()))) {
                noveltyView.showHomepage(classHomepage);
            } else {
                loadLastWeekReport(classId);
            }
        }
    }

    private void loadLastWeekReport(final String classId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("classId", classId);
        OkHttp3Utils.get(context, ResBox.getInstance().getClassLastweekReport(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                ClassHomepage classHomepage = new ClassHomepage();
                classHomepage.setTeacherAssignHomework(response.getInt("teacherAssignHomework"));
                classHomepage.setStudentSubmitHomework(response.getInt("studentSubmitHomework"));
                classHomepage.setWeaknessKnowledge(response.getInt("weaknessKnowledge"));
                classHomepage.setClassWrongQuestion(response.getInt("classWrongQuestion"));
                // Stamping the record with today's date is what lets loadClassHomepage reuse it
                // for the rest of the day.
                classHomepage.setDayStr(TimeUitl.formatDate(System.currentTimeMillis()));
                noveltyView.showHomepage(classHomepage);
                // The view is updated before the save. The key must match the one read in
                // loadClassHomepage, or the cache would never be hit.
                PreferencesCache.getInstance().saveObject(classId + "getClassData", classHomepage);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                noveltyView.showError();
            }
        });
    }

    /**
     * A mode of "refresh" reloads the list from the top; any other value is treated as loading
     * another page. sinceId and maxId are sent as strings to bound the page.
     */
    public void loadNews(final String classId, long sinceId, long maxId, final String mode) {
        Log.debug("班级新鲜事", "" + maxId);
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("classId", classId);
        params.put("sinceId", Util.toString(sinceId));
        params.put("maxId", Util.toString(maxId));
        OkHttp3Utils.get(context, ResBox.getInstance().getNews(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                Log.debug("新鲜事", response.getJson());
                List<ClassNoveityBusiness> businesses = response.getAsList("news", ClassNoveityBusiness.class);
                // An empty page on refresh shows the empty state only when nothing was loaded
                // before. Otherwise, and always when paging, it means no more data, and the model
                // is left as it was.
                if (Util.isEmpty(businesses)) {
                    if ("refresh".equals(mode)) {
                        if (Util.isEmpty(noveltyModel.getBusinesses())) {
                            noveltyView.showEmpty();
                        } else {
                            noveltyView.showNoMoreData();
                        }
                    } else {
                        noveltyView.showNoMoreData();
                    }
                } else {
                    if ("refresh".equals(mode)) {
                        noveltyModel.replaceAll(businesses);
                        // The view receives only the processed new page, not the whole model list,
                        // so showMoreList is expected to add to what is already displayed.
                        noveltyView.showRefreshedList(noveltyModel.processList(businesses));
                    } else {
                        noveltyModel.appendList(businesses);
                        noveltyView.showMoreList(noveltyModel.processList(businesses));
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // A failure on refresh puts the list in its error state, while a failed page load
                // uses showAdError. Both show the server message as a toast.
                if ("refresh".equals(mode)) {
                    noveltyView.showError();
                } else {
                    noveltyView.showAdError();
                }
                noveltyView.showToast2(response.getResMsg());
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading state is shown only for a refresh, so paging does not hide the list
                // already on screen.
                if ("refresh".equals(mode)) {
                    noveltyView.showLoading();
                }
            }
        });
    }

    /**
     * Posts a like for one news item. On success the server's returned item is handed to the view
     * so it can redraw that entry.
     */
    public void praiseNews(long id) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("id", Util.toString(id));
        OkHttp3Utils.post(context, ResBox.getInstance().userPraise(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                noveltyView.showToast2("点赞成功");
                ClassNoveityBusiness business = response.getDataAsClass(ClassNoveityBusiness.class);
                noveltyView.updatePraise(business);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                noveltyView.showToast2(response.getResMsg());
            }
        });
    }
}
