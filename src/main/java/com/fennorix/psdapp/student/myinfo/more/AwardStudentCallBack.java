/*
 * Results of loading one class's members, with the class id passed back.
 */
package com.fennorix.psdapp.student.myinfo.more;

import java.util.List;

public interface AwardStudentCallBack {
    void onMembersLoaded(List<StudentAward> students, String classId);

    void onMembersLoadFailed(String message, String classId);
}
