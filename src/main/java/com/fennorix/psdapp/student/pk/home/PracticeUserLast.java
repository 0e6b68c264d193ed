package com.fennorix.psdapp.student.pk.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

/**
 * 名称 :用户最近练习的分册 (reply key "userSection")
 * userState 1 means the user may enter the subject list.
 */
@NotProguard
public class PracticeUserLast {

    private int userState;
    private List<PracticeUserLastList> userLastSectionList;

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public List<PracticeUserLastList> getUserLastSectionList() {
        return userLastSectionList;
    }

    public void setUserLastSectionList(List<PracticeUserLastList> userLastSectionList) {
        this.userLastSectionList = userLastSectionList;
    }
}
