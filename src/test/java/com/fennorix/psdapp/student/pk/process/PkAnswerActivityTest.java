/*
 * Exercises the solo level answer screen, which is opened with a list of levels and the id of the
 * one to play. With the launch flag set, the screen spends strength and asks the level account
 * endpoint for an account. Once both answer card pages report they have finished, it loads the
 * level's questions into the answer grid. With the flag unset, the screen starts LaunchActivity
 * and closes itself. The backend replies for both endpoints are fixed in setUp, and the PK answer
 * test reuses webViewIn to reach the pages inside its views.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.LaunchActivity;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.questions;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PkAnswerActivityTest {

    private static final String ACCOUNT = "/practice/user/recordUserLevelAccount.se";
    private static final String QUESTIONS = "/m/ques/getQuesFragmentList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        PkTestSupport.arenaUser(2, 1, false);
        backend = new BackendStandIn()
                .answer(ACCOUNT, ok("{\"userLevelAccountId\":\"acc-1\",\"isContinue\":1,\"message\":\"\"}"))
                .answer(QUESTIONS, ok(questions(5))).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The extras the knowledge point map sets when a level is started with strength. */
    private Intent started() {
        // Both levels come from the shared level(). The second is changed to id 502 with its own
        // question ids, and levelId 502 in the extras selects it, which is why 502 is the
        // knowledge id sent below.
        ChildLevelBean first = PKMatchActivityTest.level();
        ChildLevelBean second = PKMatchActivityTest.level();
        second.setLevelKnowledgeId(502);
        second.setName("连加");
        second.setState(0);
        second.setQuestionIdList(Arrays.asList(6L, 7L, 8L, 9L, 10L));
        return new Intent().putExtra("list", new ArrayList<>(Arrays.asList(first, second)))
                .putExtra("levelChapterId", 31).putExtra("levelId", 502)
                .putExtra("subjectName", "数学").putExtra("name", "加法");
    }

    /**
     * Depth-first search that checks a view before its children and returns the first WebView it
     * meets, or null when the tree holds none.
     */
    static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theStartedLevelSpendsStrengthAndShowsItsQuestions() throws Exception {
        PsdApplication.getInstance().launchState = "FALSE"; // set by LaunchActivity at the start
        PkAnswerActivity activity = Robolectric.buildActivity(PkAnswerActivity.class, started()).setup().get();
        // The answer card's two pages finish loading; then the level is loaded.
        for (View host : new View[]{activity.findViewById(R.id.acv_answer_card), activity.findViewById(R.id.rel_opt)}) {
            // Robolectric's WebView loads no pages, so the finished callback is raised by hand on
            // each page's client.
            WebView page = webViewIn(host);
            shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/");
        }
        final GridView grid = (GridView) activity.findViewById(R.id.gv_answer_view);
        // A count of 5 matches the five questions the QUESTIONS stub returns.
        waitFor(() -> grid.getAdapter().getCount() == 5);

        assertEquals("502", backend.last(ACCOUNT).params.get("levelKnowledgeId"));
        assertEquals("31", backend.last(ACCOUNT).params.get("levelChapterId"));
        assertEquals(1, PKUserInfoConstant.getUserInfoBusiness().getStrength());
        assertEquals(View.GONE, activity.findViewById(R.id.pk_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.acv_answer_card).getVisibility());
    }

    @Test
    public void withoutTheStartThatLaunchActivityMakesTheAppStartsAgain() {
        PsdApplication.getInstance().launchState = null; // the process was restored straight into this screen
        PkAnswerActivity activity = Robolectric.buildActivity(PkAnswerActivity.class, started()).setup().get();

        // Checked without waiting: the restart must already have been requested by the time setup
        // returns.
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
