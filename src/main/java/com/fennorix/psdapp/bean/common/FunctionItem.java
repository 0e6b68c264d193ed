/*
 * Describes one button of a home menu: display state, sort keys, a selection flag, a last-click
 * time and class data, all stored and returned as given, with nothing computed. The class is
 * Serializable, so an instance can be passed whole, as long as everything it refers to also
 * serializes.
 */
package com.fennorix.psdapp.bean.common;

import com.fennorix.psdapp.cbusiness.bean.ClassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Function :   首页菜单按钮功能项
 */
public class FunctionItem implements Serializable {
    /**
     * 功能id
     */
    private int id = 0;
    /**
     * 功能子标题
     */
    private String subtitle = "";
    /**
     * 功能图标
     */
    private Integer ioc_res = 0;
    /**
     * 是否新功能
     */
    private Boolean isNew = false;
    /**
     * 显示右边指针
     */
    private Boolean showMore = true;
    /**
     * 点击时间
     */
    public Long lastClickTime = 0L;
    /**
     * 类型
     */
    private int classify = 0;
    /**
     * 排序
     */
    private int sort = 0;
    /**
     * 是否被选中
     */
    private boolean isSelect = false;

    /**
     * 班级id
     */
    private String classID;
    /**
     * 年级id
     */
    private String gradeID;
    /**
     * 班级名称
     */
    private String className;

    /**
     * 电话
     */
    private String phone;

    /**
     * classID, gradeID, className and phone have no defaults and stay null until set.
     */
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

    /**
     * 学生班级集合
     */
    private List<ClassInfo> userClass = null;

    public List<ClassInfo> getUserClass() {
        return userClass;
    }

    /**
     * The list starts null. Serializing an item that has a list set requires the list and each
     * ClassInfo in it to be Serializable, or writing fails with NotSerializableException.
     */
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

    /**
     * ioc_res, isNew and showMore are wrapper types that start at 0, false and true, but their
     * setters accept null, so these getters can return null after such a call.
     */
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

    /**
     * lastClickTime is also public, so it can change without going through this setter; it starts
     * at 0L.
     */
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

    /**
     * sort and classify are plain ints that default to 0; nothing in this class orders items by
     * them.
     */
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
}
