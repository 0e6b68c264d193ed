/*
 * Decides whether a user state is active: 1 is active, and any other value is not.
 */
package com.fennorix.psdapp.student.pk.home;

public class PracticeSubjectListModel {

    public boolean isActiveState(int state) {
        return state == 1;
    }

}
