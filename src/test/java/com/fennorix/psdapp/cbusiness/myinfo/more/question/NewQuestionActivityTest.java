/*
 * Checks the new-question screen, opened with a plain intent and a typed title. When a subject is
 * picked from the filter grid and the detail is filled, submit sends the add request and the
 * screen finishes with RESULT_OK. With only the title filled, submit shows a toast and sends
 * nothing. The BackendStandIn answers the add with resCode 000000 and a message.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.constant.SubjectData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewQuestionActivityTest {

    private static final String ADD = "/m/question/add.se";
    private BackendStandIn backend;
    private NewQuestionActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // A raw body rather than ok(), whose resMsg is what the success toast is checked to show.
        backend = new BackendStandIn().answer(ADD, "{\"resCode\":\"000000\",\"resMsg\":\"提问成功\"}").begin();
        // The questions list opens it for a result with a plain intent.
        activity = Robolectric.buildActivity(NewQuestionActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.et_question_title)).setText("二次函数怎么画");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aQuestionWithItsSubjectIsSentAndTheListToldToReload() throws Exception {
        GridView subjects = (GridView) activity.findViewById(R.id.filter_menu);
        // Picks position 1 of the subject grid. The subjectID sent must be the one at index 1 of
        // SubjectData.getSubjectList(), so the grid follows that list's order.
        subjects.performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.et_messagetext)).setText("y=x²的图像");
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(activity::isFinishing);

        assertEquals("二次函数怎么画", backend.last(ADD).params.get("aqName"));
        assertEquals("y=x²的图像", backend.last(ADD).params.get("aqDetail"));
        assertEquals(SubjectData.getSubjectList().get(1).getSubjectId(), backend.last(ADD).params.get("subjectID"));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what tells the list that opened this screen to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aQuestionWithoutASubjectIsNotSent() {
        // Only the title is filled here: no subject is picked and there is no detail.
        activity.findViewById(R.id.but_submit).performClick();

        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        // The submission is refused before any request is sent.
        assertNull(backend.last(ADD));
    }
}
