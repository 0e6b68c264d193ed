/*
 * Fetches the classes of a school for one phase and reports start, success and failure to the
 * attached LoadSchoolClassByDepartmentListener, tagging every callback with the requested phase so
 * the view can ignore outdated answers. Before success is reported, each class name gets its grade
 * name appended, looked up in the bundled grade.json asset.
 */
package com.fennorix.psdapp.teacher.registerclass.classselect;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.psdapp.teacher.registerclass.CreateClassGrade;

import java.util.List;

/**
 * 查询学校班级
 */

public class ClassSelectPresenter extends BasePresenterL<LoadSchoolClassByDepartmentListener> {

    public ClassSelectPresenter(Context context) {
        // Sets the inherited context used for the HTTP call and the asset read; the view is
        // attached separately through attachView.
        this.context = context;
    }

    /**
     * 加载班级
     *
     * @param schoolId 学校 id
     * @param phase 学段
     */
    public void loadClasses(long schoolId, final int phase) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("schoolId", schoolId);
        // The phase code is sent as the department parameter.
        params.put("department", phase);
        ApiHttpClient.get(context, ResBox.getInstance().getClassBySchoolIdAndDepartment(), params,
                new HttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onClassLoadStart(phase);
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        List<ClassSel> clsSels = response.getAsList("list", ClassSel.class);
                        getView().onClassLoadSuccess(phase, attachGradeNames(clsSels));
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        getView().onClassLoadFail(phase);
                    }
                });
    }

    /**
     * 在班级名称后附加其年级名称
     * @param classSels 待转化的集合
     * @return 转化好的集合
     */
    private List<ClassSel> attachGradeNames(List<ClassSel> classSels) {
        // A missing list is passed on as null rather than as an empty list.
        if (classSels == null) {
            return null;
        }
        Gson gson = new Gson();
        // The asset is read and parsed again on every successful load.
        String json =  ABFileUtil.readAssetText(context, "grade.json");
        List<CreateClassGrade> grades = gson.fromJson(json, new TypeToken<List<CreateClassGrade>>(){}.getType());
        for (int i = 0; i < classSels.size(); i++) {
            ClassSel classSel = classSels.get(i);
            int gradeId = classSel.getGradeID();
            for (int j = 0; j < grades.size(); j++) {
                CreateClassGrade grade = grades.get(j);
                // Names change in place on the same objects, and a grade ID matching several
                // entries appends one suffix per match. Example: a class named "Class 2" with
                // grade ID 3 and an entry for 3 named "Grade 3" becomes "Class 2 (Grade 3)".
                if (gradeId == grade.getGradeId()) {
                    classSel.setClassName(classSel.getClassName() + " (" +grade.getGradeName()+")");
                }
            }
        }
        return classSels;
    }
}
