/*
 * Fills display-only fields of homework awaiting correction before they reach the view: a
 * submitted-count label and a yyyy-MM-dd deadline string.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Desc: 未批改作业数据源
 */
public class UnCorrectHomeworkModel {
    private SimpleDateFormat sdf;

    public UnCorrectHomeworkModel() {
    }

    public List<UnCorrectedHomework> fillDisplayFields(List<UnCorrectedHomework> unAnswerHomeworks) {
        for (UnCorrectedHomework homework : unAnswerHomeworks) {
            // Items are changed in place; check count 3 and upload count 5 give "已提交:3/5" when
            // Util.toString renders them as 3 and 5.
            homework.setHomeworkSubmitPeople("已提交:" + Util.toString(homework.getCheckNum()) + "/" + Util.toString(homework.getUploadNum()));
            homework.setFormatDeadlineTime(formatDate(homework.getDeadlineTime()));
        }
        return unAnswerHomeworks;
    }

    public String formatDate(long receiveTime) {
        // The formatter is created on first use and then reused by every later call on this model.
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        return sdf.format(new Date(receiveTime));
    }
}
