/*
 * Tests the activity that handles the text of a scanned code. It asks the backend for the
 * homework's type, and for a homework not yet answered it opens NewStudentHomeWork and finishes
 * itself. Storage permissions are granted first, so resume starts no other activity that
 * getNextStartedActivity would return instead.
 */
package com.fennorix.psdapp.bus.qrCode;

import android.content.Intent;

import com.fennorix.psdapp.bus.homeWork.newstudenthomework.NewStudentHomeWork;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptrueResultActivityTest {

    private static final String TYPE = "/m/getTypeByHomeworkID.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Every screen asks for storage on resume; granted, the ask starts no screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A scanned homework code asks for the homework's type; an undone one opens for answering. */
    @Test
    public void aScannedHomeworkNotYetDoneOpensForAnswering() throws Exception {
        // getType 1 together with isUploadAnswer 0 is the case that leads to answering.
        backend.answer(TYPE, ok("{\"getType\":\"1\",\"isUploadAnswer\":\"0\"}"));
        // The code parameter has three colon-separated parts; the last, H9, is the id checked
        // below.
        Intent start = new Intent().putExtra("result", "http://x/app?code=1001:U1:H9");
        final CaptrueResultActivity activity = Robolectric.buildActivity(CaptrueResultActivity.class, start).setup().get();
        // Finishing is the signal that the reply was handled and the next screen was started.
        waitFor(activity::isFinishing);

        // The homework id is sent under the name relId.
        assertEquals("H9", backend.last(TYPE).params.get("relId"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewStudentHomeWork.class.getName(), next.getComponent().getClassName());
        assertEquals("H9", next.getStringExtra("HOMEWORK_ID"));
        assertTrue(activity.isFinishing());
    }
}
