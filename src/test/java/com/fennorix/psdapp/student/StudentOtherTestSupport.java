/*
 * Signs in through MyInfoTestSupport and then grants the five runtime permissions the student
 * screens request on resume.
 */
package com.fennorix.psdapp.student;

import android.Manifest;

import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The signed-in student with the permissions the screens ask for on resume already granted. */
public final class StudentOtherTestSupport {

    private StudentOtherTestSupport() {
    }

    public static void signInWithPermissions() {
        MyInfoTestSupport.signIn();
        // Granting happens on the application shadow after sign-in, so any screen built afterwards
        // finds these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }
}
