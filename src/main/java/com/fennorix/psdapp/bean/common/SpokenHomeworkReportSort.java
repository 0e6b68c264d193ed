/*
 * Orders SpokenBusiness objects by ascending question id as a raw Comparator.
 */
package com.fennorix.psdapp.bean.common;

import com.fennorix.psdapp.student.homework.bean.SpokenBusiness;

import java.util.Comparator;

/**
 * 功能：按照questionid从小到大排序
 */

public class SpokenHomeworkReportSort implements Comparator {
    //重写compare（）方法
    @Override
    public int compare(Object o1, Object o2) {
        SpokenBusiness u1 = (SpokenBusiness) o1;
        SpokenBusiness u2 = (SpokenBusiness) o2;
        // The difference is reduced to 1, -1 or 0; for example, ids 9 and 2 give 7 and so 1.
        int flag = u1.getQuestionId() - u2.getQuestionId();
        if (flag > 0) {
            return 1;
        } else if (flag < 0) {
            return -1;
        }
        return 0;
    }
}
