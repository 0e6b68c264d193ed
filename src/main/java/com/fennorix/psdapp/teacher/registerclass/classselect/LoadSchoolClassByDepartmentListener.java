package com.fennorix.psdapp.teacher.registerclass.classselect;

import java.util.List;

/**
 * 查询学校班级
 */

public interface LoadSchoolClassByDepartmentListener {
    /**
     * 开始加载
     *
     * @param phase 学段参数
     */
    void onClassLoadStart(int phase);

    /**
     * 加载成功
     *
     * @param phase 学段参数
     * @param classSels 被加载的 班级集合
     */
    void onClassLoadSuccess(int phase, List<ClassSel> classSels);

    /**
     * 加载失败
     *
     * @param phase 学段参数
     */
    void onClassLoadFail(int phase);
}
