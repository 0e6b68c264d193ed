/*
 * Drives the screen for asking a new question: the title and body fields are filled and the upload
 * button is clicked. The test then checks one of two outcomes. Either the posted parameters and
 * the result code the screen closes with, or, when the title is missing, a toast and no request at
 * all. Each test signs in and starts its own BackendStandIn before the screen is built, and stops
 * it afterwards.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewQuestionAddActivityTest {

    private static final String ADD = "/m/addQuestion.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The home screen's 提问 opens it for a result; a posted question closes it with 300. */
    @Test
    public void aQuestionWithoutImagesIsPostedAndTheScreenCloses() throws Exception {
        // Registered before the click. A success reply with an empty JSON object is all the screen
        // needs in order to close.
        backend.answer(ADD, ok("{}"));
        final NewQuestionAddActivity activity = Robolectric.buildActivity(NewQuestionAddActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.et_question_title)).setText("二次函数");
        ((EditText) activity.findViewById(R.id.et_question_content)).setText("顶点怎么求");
        // The title and body typed above are read from the fields when this click happens, so they
        // must be set first.
        activity.findViewById(R.id.btn_upload_question).performClick();
        // The screen finishes only after the reply is handled, so isFinishing marks the end of the
        // round trip.
        waitFor(activity::isFinishing);

        // The title field is posted as aqName and the body as aqDetail.
        assertEquals("二次函数", backend.last(ADD).params.get("aqName"));
        assertEquals("顶点怎么求", backend.last(ADD).params.get("aqDetail"));
        // The expected result code is 300, not Activity.RESULT_OK (-1). A caller that checked for
        // RESULT_OK would not see this screen's success.
        assertEquals(300, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyTitleIsNotSent() throws Exception {
        NewQuestionAddActivity activity = Robolectric.buildActivity(NewQuestionAddActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.et_question_content)).setText("顶点怎么求");
        activity.findViewById(R.id.btn_upload_question).performClick();
        // No reply is awaited here, so settle() only lets pending work run before the toast is
        // read.
        settle();

        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        // last() gives null when nothing reached the path. This shows the missing title is caught
        // before any request is made.
        assertNull(backend.last(ADD));
    }
}
