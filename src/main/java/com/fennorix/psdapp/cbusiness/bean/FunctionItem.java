/*
 * Carries the data for one selectable entry: display text, an ioc_res number, flags for new, more
 * and selected state, classify and sort values, class and grade identifiers, and the dataId and
 * dataName values it holds. Every field is read and written through plain getters and setters. The
 * exception is lastClickTime, which is also public and can be changed directly. The class is
 * Serializable, so the userClass list is part of its serialized state.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class FunctionItem implements Serializable {

    /**
     * The fields with initializers start at 0, false, true or empty text. Their getters therefore
     * return non-null values until a setter passes null.
     */
    private int id = 0;
    private String subtitle = "";
    /**
     * The boxed Integer, Boolean and Long fields accept null through their setters. If a caller
     * then unboxes the getter result, for example with int r = getIoc_res(), it throws
     * NullPointerException.
     */
    private Integer ioc_res = 0;
    private Boolean isNew = false;
    private Boolean showMore = true;
    /**
     * Declared public and also exposed through getLastClickTime and setLastClickTime, so it can
     * change without going through the setter. The literal 0l is a long zero, boxed to Long.
     */
    public Long lastClickTime = 0l;
    private int classify = 0;
    private int sort = 0;
    private boolean isSelect = false;
    /**
     * classID, gradeID, className, phone, title, dataId and dataName have no initializer and start
     * null.
     */
    private String classID; // 班级id
    private String gradeID; // 年级id
    /**
     * setUserClass stores the reference it is given, so later changes to that list are visible
     * through getUserClass.
     */
    private List<ClassInfo> userClass = null;
    private String className;
    private String phone;
    private String title; // 列表中显示的标题
    private String dataId; // 选中时带出的数据 id（如班级 id）
    private String dataName; // 选中时带出的数据名（如班级名）

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeID() {
        return gradeID;
    }

    public String getClassID() {
        return classID;
    }

    public List<ClassInfo> getUserClass() {
        return userClass;
    }

    public void setUserClass(List<ClassInfo> userClass) {
        this.userClass = userClass;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getIoc_res() {
        return ioc_res;
    }

    public void setIoc_res(Integer ioc_res) {
        this.ioc_res = ioc_res;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getShowMore() {
        return showMore;
    }

    public void setShowMore(Boolean showMore) {
        this.showMore = showMore;
    }

    public Long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(Long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }
}
