/*
 * Drives the older weekly test answer screen, which loads its paper only after its answer page
 * calls onPageLoaded; each test calls it by hand right after setup. The first test checks the
 * name, the total of 2 and the relId passed to the question list request. The second uses a paper
 * whose second question has another showTypeId. It adds one photo through the picker result, tries
 * a submit that is refused, then deletes the photo from the card's grid.
 */
package com.fennorix.psdapp.student.weektest.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The earlier weekly test (started with the exam's relId): once its answer area is ready, the
 * paper's questions load and the paper's name and size show.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekTestAnswerActivityTest {

    private static final String LIST = "/m/homework/3/getHomeworkQuesList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn()
                .answer(LIST, ok("{\"name\":\"第15周周测\",\"homeworkQuestionList\":["
                        + "{\"questionId\":\"q1\",\"mainQusId\":\"0\",\"showTypeId\":\"1\"},"
                        + "{\"questionId\":\"q2\",\"mainQusId\":\"0\",\"showTypeId\":\"1\"}]}"))
                .answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>1+1=?</p>\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePaperLoadsOnceTheAnswerAreaIsReady() throws Exception {
        WeekTestAnswerActivity screen = Robolectric.buildActivity(WeekTestAnswerActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        // The answer area's page reports that it is ready (its script calls this).
        screen.onPageLoaded(true, true);
        waitFor(() -> "第15周周测".equals(text(screen, R.id.tv_topic_name)));
        // Two questions give the total of 2 shown after the slash.
        assertEquals("/2", text(screen, R.id.tv_total_topic));
        assertEquals("77", backend.last(LIST).params.get("relId"));
    }

    @Test
    public void theOnlyPhotoCanBeDeletedAfterASubmitIsSentBack() throws Exception {
        // Replaces the list answer for this test so the second question has showTypeId 5 instead
        // of 1.
        backend.answer(LIST, ok("{\"name\":\"第15周周测\",\"homeworkQuestionList\":["
                + "{\"questionId\":\"q1\",\"mainQusId\":\"0\",\"showTypeId\":\"1\"},"
                + "{\"questionId\":\"q2\",\"mainQusId\":\"0\",\"showTypeId\":\"5\"}]}"));
        WeekTestAnswerActivity screen = Robolectric.buildActivity(WeekTestAnswerActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        screen.onPageLoaded(true, true);
        waitFor(() -> "第15周周测".equals(text(screen, R.id.tv_topic_name)));
        View card = screen.findViewById(R.id.sv_scantron);
        // Opening the photo adder starts an activity for a result, which is read back so its
        // intent can be answered.
        card.findViewById(R.id.layout_add_homework).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // A real temporary file gives the returned path an existing image file.
        File photo = File.createTempFile("answer", ".jpg");
        // The picker's result carries the photo paths in the images string array.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("images", new String[]{photo.getPath()}));
        // The first question is unanswered, so the submit is sent back and the card stays open.
        card.findViewById(R.id.but_submit).performClick();

        // The photos sit in the scantron card's grid, so the delete button is looked up inside its
        // first row.
        AdapterView<?> photos = (AdapterView<?>) card.findViewById(R.id.gv_homework_aimg);
        row(photos, 0).findViewById(R.id.img_circle_delete).performClick();
        // After the delete the grid's adapter is expected to hold 1 entry.
        assertEquals(1, photos.getAdapter().getCount());
    }
}
