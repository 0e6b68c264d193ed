/*
 * Holds the descriptive data for one teacher homework: grade, department, version, subject and
 * chapter, most as both an id and a display name, plus a platform id, description, getType and the
 * homework name. Every field is a String with no default, so each getter returns null until its
 * setter runs. Ids such as gradeId are kept as text, not as the int that Grade uses. Setters store
 * values as given, and unlike Grade, setting gradeId here does not fill in gradeName.
 */
package com.fennorix.psdapp.bean.homework.teacher;

public class TeaHomeWorkDetail{

    /**
     * gradeId is a String here, so turning it into a Grade id needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String gradeId;
    private String department;
    private String versionName;
    private String departmentName;
    private String version;

    private String homeworkPlatformId;
    private String homeworkDescribe;
    private String getType;
    private String gradeName;
    private String chapterId;

    private String subjectName;
    private String name;
    private String subjectId;
    /**
     * chaptername uses a lower-case n, so its accessors are setChaptername and getChaptername.
     */
    private String chaptername;


    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setHomeworkPlatformId(String homeworkPlatformId) {
        this.homeworkPlatformId = homeworkPlatformId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getHomeworkPlatformId() {
        return homeworkPlatformId;
    }

    public String getDepartment() {
        return department;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getVersion() {
        return version;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGetType() {
        return getType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getName() {
        return name;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getChaptername() {
        return chaptername;
    }
}
