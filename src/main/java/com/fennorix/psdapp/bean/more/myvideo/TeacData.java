/*
 * Serializable holder for one question shown alongside a teaching video: its content, answer,
 * analysis, ids and type fields. All of them are stored as strings and returned unchanged. The
 * class does no parsing or defaulting, so any field that was never set reads back as null.
 */
package com.fennorix.psdapp.bean.more.myvideo;

import java.io.Serializable;

public class TeacData implements Serializable {

    /**
     * guid and questionId are independent strings; neither is derived from the other here.
     */
    private String content;
    private String guid;
    private String answerContent;
    private String questionId;
    private String analytical;//原题解析
    /**
     * questiontypename, showTypeId and quesType are separate strings, and nothing here keeps them
     * consistent with each other.
     */
    private String questiontypename;
    private String showTypeId;
    private String tqName;
    private String quesType;
    public void setContent(String content){
        this.content=content;
    }
    public void setGuid(String guid){
        this.guid=guid;
    }
    public void setAnswerContent(String answerContent){
        this.answerContent=answerContent;
    }
    public void setQuestionId(String questionId){
        this.questionId=questionId;
    }
    public void setAnalytical(String analytical){
        this.analytical=analytical;
    }
    public void setQuestiontypename(String questiontypename){
        this.questiontypename=questiontypename;
    }
    public void setShowTypeId(String showTypeId){
        this.showTypeId=showTypeId;
    }
    public void setTqName(String tqName){
        this.tqName=tqName;
    }
    public void setQuesType(String quesType){
        this.quesType=quesType;
    }
    public String getContent(){
        return content;
    }
    public String getGuid(){
        return guid;
    }
    public String getAnswerContent(){
        return answerContent;
    }
    /**
     * questionId comes back as a String, so any numeric comparison needs the caller to parse it
     * first.
     */
    public String getQuestionId(){
        return questionId;
    }
    public String getAnalytical(){
        return analytical;
    }
    public String getQuestiontypename(){
        return questiontypename;
    }
    public String getShowTypeId(){
        return showTypeId;
    }
    public String getTqName(){
        return tqName;
    }
    public String getQuesType(){
        return quesType;
    }

    /**
     * Lists the nine stored fields in declaration order, from content through quesType.
     */
    @Override
    public String toString() {
        return "TeacData{" +
                "content='" + content + '\'' +
                ", guid='" + guid + '\'' +
                ", answerContent='" + answerContent + '\'' +
                ", questionId='" + questionId + '\'' +
                ", analytical='" + analytical + '\'' +
                ", questiontypename='" + questiontypename + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", tqName='" + tqName + '\'' +
                ", quesType='" + quesType + '\'' +
                ", colorId=" +
                '}';
    }
}
