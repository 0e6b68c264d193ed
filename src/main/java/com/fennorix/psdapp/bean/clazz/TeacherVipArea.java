/*
 * Holds one student row for a teacher's member area: a name, an icon value and two independent
 * member flags.
 */
package com.fennorix.psdapp.bean.clazz;

/**
 *
 * 老师端vip 区域 Bean类
 */
public class TeacherVipArea {

    private String studentName;//学生姓名
    private int vipValidTimeIcon;//ICON
    /**
     * novip and isFormaLVip are separate fields that nothing here keeps consistent, so both can be
     * true at once; both start false.
     */
    private boolean novip = false;//是否不是会员
    private boolean isFormaLVip;//是否是正式会员

    /**
     * 设置获取该老师学生的昵称
     */
    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * 设置获取 会员ICON
     */
    public int getVipValidTimeIcon() {
        return vipValidTimeIcon;
    }

    public void setVipValidTimeIcon(int vipValidTimeIcon) {
        this.vipValidTimeIcon = vipValidTimeIcon;
    }


    /**
     * 是否不是会员
     */
    public boolean isNovip() {
        return novip;
    }

    public void setNovip(boolean novip) {
        this.novip = novip;
    }

    /**
     * 设置获取是不是正式会员
     */
    public boolean isFormaLVip() {
        return isFormaLVip;
    }

    public void setFormaLVip(boolean formaLVip) {
        isFormaLVip = formaLVip;
    }
}
