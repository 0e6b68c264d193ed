/*
 * Serializable holder for one paper entry, with its name, id, question count and update time, read
 * and written through plain getters and setters.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class JxVideo implements Serializable {

    private String paperName;
    private String paperId;
    /**
     * The count and update time are held as strings, so callers must parse them before using them
     * as numbers or dates.
     */
    private String allquestionCount;
    private String updateTime;

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setAllquestionCount(String allquestionCount) {
        this.allquestionCount = allquestionCount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getAllquestionCount() {
        return allquestionCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
