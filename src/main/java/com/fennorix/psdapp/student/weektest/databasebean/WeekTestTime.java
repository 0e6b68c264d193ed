/*
 * Records, per user and relId, when answering began. It is stored through LitePal, since it
 * extends DataSupport.
 */
package com.fennorix.psdapp.student.weektest.databasebean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.Date;

import org.litepal.crud.DataSupport;

@NotProguard
public class WeekTestTime extends DataSupport {

    private String userId;
    private String relId;
    private long answerTime;//作答用时
    private long startAnswertime;//开始答题时间

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * The result is computed on each call as the current epoch milliseconds minus startAnswertime.
     * A start at 1,000 read at 61,000 gives 60,000; the value comes only from the clock and
     * startAnswertime.
     */
    public long getAnswerTime() {
        long endAnswertime = new Date().getTime();
        return endAnswertime - startAnswertime;
    }

    public long getStartAnswertime() {
        return startAnswertime;
    }

    public void setStartAnswertime(long startAnswertime) {
        this.startAnswertime = startAnswertime;
    }
}
