/*
 * Holds the descriptive fields of one teacher homework entry as plain strings: name, grade,
 * department, textbook version, chapter, subject, description, getType and a platform id. Each
 * field has one getter and one setter, and there is no other logic. Fields start as null, and
 * nothing checks or converts values. Ids such as gradeId and subjectId therefore stay in whatever
 * string form the caller gives.
 */
package com.fennorix.psdapp.bus.homeWork;

public class TeaHomeWorkDetail {
    private String name; //名称
    private String gradeId;//年级Id
    private String homeworkPlatformId;
    private String department;
    private String departmentName;
    private String versionName;
    private String version;
    private String homeworkDescribe;
    private String gradeName;
    /**
     * Stored as a String here, while StudentHomeWorkPresent converts getType with Util.toInteger
     * before storing it in Homework. Moving a value between the two needs a conversion.
     */
    private String getType;
    private String chapterId;
    private String subjectName;
    private String subjectId;
    /**
     * The lower-case "n" makes the accessors getChaptername and setChaptername. Anything matching
     * fields or properties by the name "chapterName" will not find this one.
     */
    private String chaptername;

    /**
     * Setters store the argument as given, null included.
     */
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
