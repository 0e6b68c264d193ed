/*
 * Plain data holder for one exam: a record count, an ID string, and two flags for whether the
 * answer was uploaded and whether grading was saved. Each field has a getter and setter that
 * stores or returns it with no checks.
 */
package com.fennorix.psdapp.bus.exam;

public class Exam {
    private int countSize;//试卷记录的数量
    private String examId;    //作业ID
    private boolean isUploadAnswer;    //是否已经上传答案，true 已上传，false 未上传
    private boolean isCheck; //是否已经保存批改信息，true 已保存，false 未保存

    public int getCountSize() {
        return countSize;
    }

    public void setCountSize(int countSize) {
        this.countSize = countSize;
    }

    public String getExamId() {
        return examId;
    }

    /**
     * The argument is stored as the exam ID without any check, so null is accepted.
     */
    public void setExamId(String homeworkId) {
        this.examId = homeworkId;
    }

    public boolean isUploadAnswer() {
        return isUploadAnswer;
    }

    public void setIsUploadAnswer(boolean isUploadAnswer) {
        this.isUploadAnswer = isUploadAnswer;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
