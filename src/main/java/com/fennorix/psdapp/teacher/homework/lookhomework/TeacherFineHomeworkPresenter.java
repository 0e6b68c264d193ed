/*
 * Loads a paged list of platform homework, filtered by grade and homework type, and pushes it to a
 * TeacherFineHomeworkView. loadGrades must run first: it builds the grades list from locally
 * stored ClassInfo rows and gives the view their names, and the positions of those names later
 * index grades in selectGrade and selectGradeAndType. Each selection or paging call updates the
 * shared page, gradeId and homeworkType fields and then calls loadHomeworkList. Its callbacks drop
 * replies that no longer match those fields, and they undo a page step when nothing comes back.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TeacherFineHomeworkPresenter extends BasePresenterL<TeacherFineHomeworkView>{

    /**
     * Current page, counted from 1; load-more raises it before the request, and rollbackPage
     * lowers it when the request fails or returns nothing.
     */
    private int page = 1;
    private List<Grade> grades;
    private int gradeId;
    private String homeworkType;
    private TeacherFineHomeworkModel model;


    /**
     * 可选的作业类型编码，可通过 setHomeworkTypes 替换。
     */
    private String[] homeworkTypes = {"2241110", "2241111", "2241100"};
    /**
     * Type positions from the view index this array, so a replacement must keep the same order as
     * the type choices shown to the user.
     */
    public void setHomeworkTypes(String[] homeworkTypes) {
        this.homeworkTypes = homeworkTypes;
    }

    public TeacherFineHomeworkPresenter(Context mContext){
        this.context = mContext;
        model = new TeacherFineHomeworkModel();
    }

    /**
     * Requests one page of 10 items; the arguments are captured so each callback can compare them
     * with the fields as they stand when the reply arrives.
     */
    private void loadHomeworkList(final int gradeId, final String homeworkType, final int currPage) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("gradeId", gradeId);//年级id
        params.put("homeworkType", homeworkType);//作业类型
        params.put("currPage", currPage);//当前页
        params.put("pageSize", 10);//当前页数量

        ApiHttpClient.get(
                context,
                ResBox.getInstance().loadPlatformHomeworkList(),
                params,
                new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        List<ClassicHomeWork> homeWorks = response.getAsList("list", ClassicHomeWork.class);
                        // Replies to a superseded request are dropped: choosing grade 5 and then
                        // grade 7 before the first reply returns leaves gradeId at 7, so the
                        // grade-5 list is never shown.
                        if (!isSameRequest(gradeId, homeworkType, currPage))
                            return;
                        if (Util.isEmpty(homeWorks)) {
                            //没有数据了
                            if (currPage == 1) {
                                // An empty first page means the filter matches nothing, so earlier
                                // results are cleared; an empty later page keeps what is already
                                // loaded.
                                model.clearHomeworks();
                            }
                            getView().showMessage("\u6ca1\u6709\u4f5c\u4e1a\u4e86!", currPage);
                            // Undoes the page step so a later load-more asks for the same number
                            // again, e.g. page 3 returning nothing sets page back to 2.
                            rollbackPage();
                        } else { //有数据
                            if (!isSameRequest(gradeId, homeworkType, currPage))
                                return;

                            model.addHomeworks(homeWorks, currPage);
                            getView().showHomeworkList(model.getHomeworks(), currPage);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        // A failure for a superseded request must not roll back the page of the
                        // request that replaced it.
                        if (!isSameRequest(gradeId, homeworkType, currPage))
                            return;
                        getView().showMessage(response.getResMsg(), currPage);
                        rollbackPage();
                    }
                });
    }

    /**
     * 选择年级和类型之后调用，不需要调用其他方法去重置 page 了
     * 这个方法调用会消耗网络。
     */
    public void selectGradeAndType(int gradePosition, int typePosition) {
        page = 1;

        // grades must already be filled by loadGrades; positions follow the sorted order built
        // there.
        gradeId = grades.get(gradePosition).getGradeId();
        homeworkType = homeworkTypes[typePosition];

        loadHomeworkList(gradeId, homeworkType, page);
    }

    /**
     * 根据 mode 加载：2 加载更多，1 刷新，其他值按当前页重新加载。
     * @param mode
     */
    public void loadByMode(int mode){

        if (mode == 2){
            page ++;
        } else if(mode == 1){
            page = 1;
        }

        // gradeId and homeworkType are whatever the last select call left; before any selection
        // they still hold their field defaults.
        loadHomeworkList(gradeId, homeworkType, page);
    }

    /**
     * 选择年级，不需要调用其他方法重置 page 了
     * 这个方法调用会消耗网络。
     * @param gradePosition
     */
    public void selectGrade(int gradePosition) {
        page = 1;
        gradeId = grades.get(gradePosition).getGradeId();
        loadHomeworkList(gradeId, homeworkType, page);
    }

    /**
     * 选择作业类型，不需要调用其他方法重置 page 了
     * 这个方法调用会消耗网络。
     * @param typePosition
     */
    public void selectHomeworkType(int typePosition) {
        page = 1;
        // Keeps the current grade; typePosition must be a valid index into homeworkTypes.
        homeworkType = homeworkTypes[typePosition];
        loadHomeworkList(gradeId, homeworkType, page);
    }


    @Override
    protected void rollbackPage() {
        // After an empty or failed refresh of page 1 this reaches 0, so the next load-more asks
        // for page 1 again.
        page--;
    }
    private boolean isSameRequest(int gradeId, String homeworkType, int currPage) {
        // All three must match, so a page change from load-more or refresh also invalidates an
        // earlier reply.
        return this.gradeId == gradeId && this.homeworkType.equals(homeworkType) && this.page == currPage;
    }

    public void loadGrades() {

        // Grades come from ClassInfo rows in the local LitePal database, not from the network.
        List<ClassInfo> list = DataSupport.findAll(ClassInfo.class);
        if (Util.isEmpty(list)) {
            getView().showEmpty();
            return;
        }

        grades = new ArrayList<>();
        try {
            // Collapses classes that share a grade into one Grade by a linear search over those
            // kept so far, e.g. grade IDs "3", "3", "5" give two grades, 3 and 5.
            for (int i = 0; i < list.size(); i++) {
                boolean has = false;
                for (int j = 0; j < grades.size(); j++) {
                    if (Integer.parseInt(list.get(i).getGradeID()) == grades.get(j).getGradeId()) {
                        has = true;
                        break;
                    }
                }
                if (has)
                    continue;

                Grade grade = new Grade();
                grade.setGradeId(Integer.parseInt(list.get(i).getGradeID()));
                grades.add(grade);
            }
        } catch (Exception ex) {
            // A grade ID that does not parse as an integer abandons the whole list and shows the
            // empty state instead of a partial list.
            getView().showEmpty();
            return;
        }

        if (Util.isEmpty(grades)) {// empty
            getView().showEmpty();
            return;
        }

        int size = grades.size();
        // Sorted in Grade's natural order before the names are taken, so name index i and grades
        // index i refer to the same grade in later selections.
        Collections.sort(grades);
        String[] gradeNames = new String[size];
        for (int i = 0; i < size; i++) {
            gradeNames[i] = grades.get(i).getGradeName();
        }
        getView().showGradeNames(gradeNames);
    }
}
