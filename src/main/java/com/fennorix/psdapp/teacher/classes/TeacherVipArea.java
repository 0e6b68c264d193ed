/*
 * Plain data holder for one student entry: a name, an int value named vipValidTimeIcon, and two
 * flags, novip and isFormaLVip. Both flags are false until set. No method here reads, checks or
 * links the fields to each other.
 */
package com.fennorix.psdapp.teacher.classes;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class TeacherVipArea {
    private String studentName;
    private int vipValidTimeIcon;
    private boolean novip=false;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getVipValidTimeIcon() {
        return vipValidTimeIcon;
    }

    public void setVipValidTimeIcon(int vipValidTimeIcon) {
        this.vipValidTimeIcon = vipValidTimeIcon;
    }

    public boolean isNovip() {
        return novip;
    }

    public void setNovip(boolean novip) {
        this.novip = novip;
    }

    /**
     * This flag is independent of novip. Setting one does not change the other.
     */
    private boolean isFormaLVip;

    public boolean isFormaLVip() {
        return isFormaLVip;
    }

    public void setFormaLVip(boolean formaLVip) {
        isFormaLVip = formaLVip;
    }
}
