/*
 * Holds the reading list's query state (grade id, article type id and page). It turns view actions
 * into paged HTTP requests and reports the results through TeacherReadingZoneListView. loadGrades
 * must succeed first: it builds the distinct, sorted grade list from locally stored classes, and
 * every grade-index method reads from that list. First-page requests reset currPage to 1. A
 * next-page request advances it and steps it back when that page comes back empty or fails. Every
 * loaded article is passed to PlayerManager.rebind before it reaches the view.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.presenter.ReadingAticleBusiness;
import com.fennorix.psdapp.teacher.homework.lookhomework.Grade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 教师 - 美文亭
 *
 */

public class TeacherReadingZoneListPresenter extends BasePresenter {
    private TeacherReadingZoneListView view;
    private Context context;

    /**
     * 美文亭列表数据中的当前页码
     */
    private int currPage = 1;

    /**
     * 美文亭列表数据中的当前年级
     */
    private int gradeId;

    /**
     * 美文亭列表数据中的当前美文类型
     */
    private int articleTypeIndex;
    /**
     * 美文类型对应的id
     */
    private int[] typeIds = new int[]{22501, 22502, 22503, 22504, 22505};

    /**
     * 所有的年级数据
     */
    private List<Grade> grades;


    public TeacherReadingZoneListPresenter(Context context, TeacherReadingZoneListView view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    /**
     * 加载tab数据
     */
    public void loadGrades() {
        // Grades come from ClassInfo rows in the local LitePal database; with no stored classes
        // there are no grades.
        List<ClassInfo> classsInfos = DataSupport.findAll(ClassInfo.class);
        if (Util.isEmpty(classsInfos)) {
            view.showGradesError();
            return;
        }

        grades = new ArrayList<>();
        try {
            // Keeps one Grade per distinct grade id. For example, classes with grade ids 3, 3 and
            // 5 give grades 3 and 5.
            for (int i = 0; i < classsInfos.size(); i++) {
                boolean isExitGrade = false;
                for (int j = 0; j < grades.size(); j++) {
                    // A grade id that is not an integer throws here and is reported below as a
                    // grade error.
                    if (Integer.parseInt(classsInfos.get(i).getGradeID()) == grades.get(j).getGradeId()) {
                        isExitGrade = true;
                        break;
                    }
                }

                if (!isExitGrade) {
                    Grade grade = new Grade();
                    grade.setGradeId(Integer.parseInt(classsInfos.get(i).getGradeID()));
                    grades.add(grade);
                }
            }
        } catch (Exception e) {
            view.showGradesError();
            return;
        }
        if (Util.isEmpty(grades)) {
            view.showGradesError();
            return;
        }

        int size = grades.size();
        // Grade's own ordering decides tab order. The names are built after the sort, so index i
        // names grades.get(i), which selectGrade and resetToGrade rely on.
        Collections.sort(grades);
        String[] gradeNames = new String[size];
        for (int i = 0; i < size; i++) {
            gradeNames[i] = grades.get(i).getGradeName();
        }

        view.showGrades(gradeNames);
    }

    /**
     * 加载美文列表数据
     */
    public void loadArticles(int type) {
        // Type 2 advances the page and type 1 restarts at 1; any other value keeps the current
        // page.
        if (type == 2) {
            currPage++;
        } else if (type == 1) {
            currPage = 1;
        }
        fetchArticles(gradeId, articleTypeIndex, type);
    }

    /**
     * 加载指定年级的美文列表数据
     */
    public void resetToGrade(int gradeIndex) {
        currPage = 1;
        // Needs the grades from a successful loadGrades. This also clears the type filter to all
        // types.
        gradeId = grades.get(gradeIndex).getGradeId();
        articleTypeIndex = 0;

        fetchArticles(gradeId, articleTypeIndex, 1);
    }

    /**
     * 选择某个年级
     *
     * @param gradeIndex 年级索引
     */
    public void selectGrade(int gradeIndex) {
        currPage = 1;
        // The current type filter is kept; only the grade and the page change.
        gradeId = grades.get(gradeIndex).getGradeId();
        fetchArticles(gradeId, articleTypeIndex, 1);
    }

    /**
     * 选择某种美文类型
     *
     * @param articleTypePosition 美文类型索引
     */
    public void selectArticleType(int articleTypePosition) {
        currPage = 1;
        // Position 0 means all types and maps to 0. Other positions map to typeIds[position - 1];
        // for example, position 2 gives 22502.
        if (articleTypePosition == 0) {
            articleTypeIndex = 0;
        } else {
            articleTypeIndex = typeIds[articleTypePosition - 1];
        }

        fetchArticles(gradeId, articleTypeIndex, 1);
    }


    /**
     * 发送拉取数据请求
     *
     * @param gradeId          年级id
     * @param articleTypeIntex 美文类型
     * @param pageViewType     分页的方式[1 第一页 2下一页]
     */
    private void fetchArticles(int gradeId, int articleTypeIntex, final int pageViewType) {
        RequestParams requestParams = ResBox.commonRequestParams();//接口参数
        requestParams.put("gradeId", gradeId);
        // Zero leaves out the articleType parameter, so no type filter is sent.
        if (articleTypeIntex != 0) {
            requestParams.put("articleType", articleTypeIntex);
        }
        // The page sent is the currPage field, not an argument, so callers set it before fetching.
        // Each page asks for 10 items.
        requestParams.put("currPage", currPage);
        requestParams.put("pageSize", 10);

        ApiHttpClient.get(context, ResBox.getInstance().geRreadArticleList(), requestParams,
                new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        List<ReadingAticleBusiness> readingAticleBusiness = response.getAsList("list", ReadingAticleBusiness.class);
                        // A missing or empty list on page 1 shows the empty state. On a later page
                        // it means the end: currPage steps back, so the next load-more asks for
                        // the same page.
                        if (Util.isEmpty(readingAticleBusiness)) {
                            if (pageViewType == 1) {
                                view.showEmpty();
                            } else {
                                view.showNoMoreData();
                                //翻页错误后，当前页回退
                                currPage--;
                            }
                            return;
                        }
                        List<ReadingAticleInfo> reads = new ArrayList<>();
                        for (ReadingAticleBusiness readingAticleBusines : readingAticleBusiness) {
                            ReadingAticleInfo info = new ReadingAticleInfo();
                            info.setArticleTypeStr(readingAticleBusines.getArticleTypeStr());
                            info.setArticleTitle(readingAticleBusines.getArticleTitle());
                            info.setLike(readingAticleBusines.getSparkState());
                            info.setArticleId(readingAticleBusines.getArticleId());
                            info.setImgageUrl(readingAticleBusines.getImgageUrl());
                            info.setMediaId(readingAticleBusines.getMediaId());
                            info.setPushId(readingAticleBusines.getPushId());
                            info.setPushTime(readingAticleBusines.getPushTime());
                            PlayerManager.getInstance().rebind(info);
                            reads.add(info);
                        }

                        // Mode 1 replaces the list; any other mode appends.
                        if (pageViewType == 1) {
                            view.showArticles(reads);
                        } else {
                            view.appendArticles(reads);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        if (pageViewType == 1) {
                            view.showFirstPageError();
                        } else {
                            view.showLoadMoreError();
                            //翻页错误后，当前页回退
                            currPage--;
                        }
                    }

                    @Override
                    public void onStart() {
                        // Only first-page loads show the full loading state, so a load-more leaves
                        // the list visible.
                        if (pageViewType == 1) {
                            view.showLoading();
                        }
                    }
                });
    }
}
