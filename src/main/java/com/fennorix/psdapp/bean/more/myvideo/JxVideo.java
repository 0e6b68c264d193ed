/*
 * Serializable holder for one explanation-video paper: its name, id, question count and update
 * time, all kept as strings exactly as set.
 */
package com.fennorix.psdapp.bean.more.myvideo;

import java.io.Serializable;

/**
 * 讲解视频
 */
public class JxVideo implements Serializable {

    private  String paperName;
    private String paperId;
    private String allquestionCount;
    private String updateTime;
    public void setPaperName(String paperName){
        this.paperName=paperName;
    }
    public void setPaperId(String paperId){
        this.paperId=paperId;
    }
    public void setAllquestionCount(String allquestionCount){
        this.allquestionCount=allquestionCount;
    }
    public void setUpdateTime(String updateTime){
        this.updateTime=updateTime;
    }
    public String getPaperName(){
        return paperName;
    }
    public String getPaperId(){
        return paperId;
    }
    /**
     * The question count is a String, so callers must parse it before doing any arithmetic with
     * it.
     */
    public String getAllquestionCount(){
        return allquestionCount;
    }
    public String getUpdateTime(){
        return updateTime;
    }

}
