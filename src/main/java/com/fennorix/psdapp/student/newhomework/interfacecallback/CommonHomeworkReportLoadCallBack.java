/*
 * Callbacks through which a homework report loader hands its results to the screen: one topic with
 * its position and report model, the homework model with its title, the overall report data and
 * tip messages.
 */
package com.fennorix.psdapp.student.newhomework.interfacecallback;

import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.student.homework.bean.WeekExamScoreEntity;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.CommoneHomeworkModel;
import com.fennorix.psdapp.student.newhomework.model.HomeworkReportModel;

import java.util.List;

public interface CommonHomeworkReportLoadCallBack {
    void onTopicReportLoaded(BaseTopic topic, int position, HomeworkReportModel homeworkReportModel);
    void onHomeworkModelLoaded(String title,CommoneHomeworkModel homeworkModel);

    /**
     * Delivers the whole report in one call: right, partly right and wrong counts and used time as
     * ints, the report topics, speech entries, a confidence factor string and the week exam score.
     */
    void onReportDataLoaded(String homeworkSubject,int correctCount, int  partialRightCount,
                                                    int  wrongCount,int usedTime,
                                                    List<BaseTopic>  reportTopics,
                                                    List<Speech>  speechlist,
                                                    String confidenceFactor,
                                                    WeekExamScoreEntity weekExamScoreEntity);

    void onTipShown(String msg);
}
