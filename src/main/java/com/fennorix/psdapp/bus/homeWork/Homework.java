/*
 * Plain data holder for one homework: an id, a count, and two flags for uploaded answers and
 * checking. Each field has a getter and a setter with no validation, so the count starts at 0 and
 * both flags start false until they are set.
 */
package com.fennorix.psdapp.bus.homeWork;

/**
 * 作业
 */
public class Homework {
    private int countSize;
    private String homeworkId;
    private boolean isUploadAnswer;
    private boolean isCheck;

    public int getCountSize(){
        return countSize;
    }

    public void setCountSize(int countSize){
        this.countSize = countSize;
    }

    /**
     * 作业Id
     * @return
     */
    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    /**
     * 作业是否上传答案
     * @return
     */
    public boolean isUploadAnswer() {
        return isUploadAnswer;
    }

    public void setIsUploadAnswer(boolean isUploadAnswer) {
        this.isUploadAnswer = isUploadAnswer;
    }

    /**
     * 作业是否检查
     * @return
     */
    public boolean isCheck(){
        return isCheck;
    }

    public void setIsCheck(boolean isCheck){
        this.isCheck = isCheck;
    }
}
