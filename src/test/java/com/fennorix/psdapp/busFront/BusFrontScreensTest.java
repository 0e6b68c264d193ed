/*
 * Robolectric tests for the student-side photo viewer, the one-time guide and the two evaluation
 * screens. Each test signs in, then starts a BackendStandIn before any screen is built, so network
 * calls made during setup find the answers the test registered. The test then builds the activity
 * from an intent with its extras and checks views, result codes, or the parameters the backend
 * recorded for a path. The backend is stopped after every test, so answers registered in one test
 * never carry into the next.
 */
package com.fennorix.psdapp.busFront;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.busFront.chat.PersonalValuationActivity;
import com.fennorix.psdapp.busFront.chat.SubjectPingjiaActivity;
import com.fennorix.psdapp.busFront.guide.GuideWelcomeViewpagerActivity;
import com.fennorix.psdapp.cbusiness.common.LaunchActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusFrontScreensTest {

    /**
     * Created fresh in setUp for every test; tests register answers per path on it and read back
     * the last request sent to a path.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Signing in comes first so that screens reading the signed-in user, such as the studentID
        // checked in the evaluation test, find one when they are built.
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        // Stopping here leaves no registered answers for the next test.
        backend.stop();
    }

    /** An answer photo opened for editing can be deleted: the caller gets result 301. */
    @Test
    public void deletingAnEditedPhotoReturns301() {
        // IS_EDIT true puts the viewer in edit mode, and a single image_path gives one page, so
        // the counter reads 1/1.
        Intent start = new Intent().putExtra("IS_EDIT", true).putExtra("image_path", "http://127.0.0.1:18321/a.png");
        ImageDetailsActivity activity = Robolectric.buildActivity(ImageDetailsActivity.class, start).setup().get();
        assertEquals("1/1", text(activity, R.id.tv_image_page));

        activity.findViewById(R.id.btn_image_delete).performClick();
        // Deleting finishes the screen with result code 301, which is how the caller learns the
        // photo was removed.
        assertEquals(301, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Several photos page from the one tapped; a view-only photo has no delete button. */
    @Test
    public void aSetOfPhotosStartsAtTheTappedOne() {
        // The key is spelled postion, as the screen reads it; position 1 is zero-based, so the
        // pager opens on the second of three keys and the counter shows 2/3.
        Intent start = new Intent().putExtra("keys", new String[]{"u1", "u2", "u3"}).putExtra("postion", 1);
        ImageDetailsActivity activity = Robolectric.buildActivity(ImageDetailsActivity.class, start).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image_details);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(activity, R.id.tv_image_page));
        // Without IS_EDIT the delete button is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_image_delete).getVisibility());
    }

    /** The guide shows once per app version; the next start goes straight to the launch screen. */
    @Test
    public void theGuideShowsOncePerVersion() {
        // The first build shows four guide pages and neither finishes nor starts the launch
        // screen.
        Activity first = Robolectric.buildActivity(GuideWelcomeViewpagerActivity.class).setup().get();
        ViewPager pager = (ViewPager) first.findViewById(R.id.viewPage);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(first.isFinishing());
        assertFalse(started(first).contains(LaunchActivity.class.getName()));

        // A second build in the same test forwards to LaunchActivity and finishes, so the first
        // build left behind what marks the guide as seen.
        Activity second = Robolectric.buildActivity(GuideWelcomeViewpagerActivity.class).setup().get();
        assertTrue(started(second).contains(LaunchActivity.class.getName()));
        assertTrue(second.isFinishing());
    }

    /** The screens started since the last look (the base screen also asks for permissions). */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // a later call sees only screens started after this one.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** A personal evaluation message opens the exam's evaluation of the signed-in student. */
    @Test
    public void thePersonalEvaluationIsLoadedForTheExam() throws Exception {
        // Registered before the screen is built, because the request goes out during setup.
        backend.answer("/m/searchStudentEvaluate.se", ok("{\"evaluate\":\"进步很大\"}"));
        // content carries the exam ID, which the request sends as examID.
        Intent start = new Intent().putExtra("content", "E42");
        PersonalValuationActivity activity = Robolectric.buildActivity(PersonalValuationActivity.class, start).setup().get();
        // The text arrives only after the backend answers, so the test waits for it instead of
        // checking at once.
        waitFor(() -> "进步很大".equals(text(activity, R.id.tv_content)));

        assertEquals("E42", backend.last("/m/searchStudentEvaluate.se").params.get("examID"));
        // studentID comes from the signed-in user, not from the intent.
        assertEquals("1001", backend.last("/m/searchStudentEvaluate.se").params.get("studentID"));
    }

    /** A subject evaluation without text shows the placeholder instead. */
    @Test
    public void aSubjectEvaluationWithoutTextShowsThePlaceholder() {
        // An empty content string counts as no text, so tv_nothing shows.
        Intent start = new Intent().putExtra("title", "数学").putExtra("content", "");
        SubjectPingjiaActivity activity = Robolectric.buildActivity(SubjectPingjiaActivity.class, start).setup().get();

        assertEquals("数学", text(activity, R.id.tv_commonTitle_steudentexam));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nothing).getVisibility());
    }
}
