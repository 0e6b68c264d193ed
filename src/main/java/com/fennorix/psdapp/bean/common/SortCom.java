/*
 * Orders SpokenHomeworkPreviewBusiness objects by ascending question id as a raw Comparator.
 */
package com.fennorix.psdapp.bean.common;

import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkPreviewBusiness;

import java.util.Comparator;

/**
 * 功能：按照questionid从小到大排序
 */

public class SortCom implements Comparator {
    //重写compare（）方法
    @Override
    public int compare(Object o1, Object o2) {
        SpokenHomeworkPreviewBusiness u1 = (SpokenHomeworkPreviewBusiness) o1;
        SpokenHomeworkPreviewBusiness u2 = (SpokenHomeworkPreviewBusiness) o2;
        // The difference is reduced to 1, -1 or 0; for example, ids 3 and 7 give -4 and so -1.
        int flag = u1.getQuestionId() - u2.getQuestionId();
        if (flag > 0) {
            return 1;
        } else if (flag < 0) {
            return -1;
        }
        return 0;
    }
}
