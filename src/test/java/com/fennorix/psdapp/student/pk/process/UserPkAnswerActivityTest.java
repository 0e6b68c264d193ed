/*
 * Runs a whole PK round on the answer screen. Built with the loading screen's extras, it shows
 * both names and fills the answer grid once its two pages report finished. When the round's time
 * runs out, it grades what was answered and posts the result. The RESULT reply names user 2002 as
 * winner with 2 points, and the test follows those values into the intent that opens the result
 * screen. The round clock is driven by PkTestSupport.play rather than real time, and since the
 * test answers nothing it expects zero correct.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.pk.PkTestSupport;
import com.fennorix.psdapp.student.pk.result.PKResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.questions;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPkAnswerActivityTest {

    private static final String RESULT = "/pk/addUserPKResult.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        backend = new BackendStandIn().answer(RESULT, ok("{\"winner\":\"2002\",\"jifen\":2}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What the loading screen hands on: the questions, the match id and both players. */
    private Intent loaded() {
        // Questions go through the same response parser the app uses. They are copied into an
        // ArrayList so they can travel as a Serializable extra.
        ArrayList<Question> list = new ArrayList<>(HttpResponse.createResponse(ok(questions(5))).getAsList("questionList", Question.class));
        PKMatch defier = new PKMatch();
        defier.setUserId(1001L);
        PKMatch rival = new PKMatch();
        rival.setUserId(2002L);
        rival.setTrueName("韩梅梅");
        rival.setCorrectSum(3);
        return new Intent().putExtra("list", list).putExtra("currentId", "c-88")
                .putExtra("rival", rival).putExtra("defier", defier)
                .putExtra("levelChapterId", 31).putExtra("levelId", 501).putExtra("childlevel", PKMatchActivityTest.level());
    }

    @Test
    public void thePkStartsWithBothPlayersAndAtTimeUpTheResultGoesUpAndOpensTheResultScreen() throws Exception {
        UserPkAnswerActivity activity = Robolectric.buildActivity(UserPkAnswerActivity.class, loaded()).setup().get();
        // The defier extra sets no name, only a userId, so the user's own name shown here comes
        // from elsewhere.
        assertEquals("李雷", ((TextView) activity.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("韩梅梅", ((TextView) activity.findViewById(R.id.tv_opponent_name)).getText().toString());

        for (View host : new View[]{activity.findViewById(R.id.acv_answer_card), activity.findViewById(R.id.rel_opt)}) {
            WebView page = PkAnswerActivityTest.webViewIn(host);
            shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/");
        }
        GridView grid = (GridView) activity.findViewById(R.id.gv_answer_view);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wv_answer).getVisibility());

        // Five minutes pass without an answer; the result overlay shows and hides, then the round
        // is graded and sent.
        PkTestSupport.play(Duration.ofMinutes(5).plusSeconds(3));
        waitFor(() -> backend.last(RESULT) != null);
        assertEquals("c-88", backend.last(RESULT).params.get("currentId"));
        // Nothing was answered, so correctNumber is 0; currentId c-88 is the match id handed over
        // in the loaded() extras.
        assertEquals("0", backend.last(RESULT).params.get("correctNumber"));

        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = PkTestSupport.nextStarted(activity)) != null);
        Intent next = started[0];
        assertEquals(PKResultActivity.class.getName(), next.getComponent().getClassName());
        // winUserId and jifen are copied from the winner and jifen fields of the RESULT reply.
        assertEquals("2002", next.getStringExtra("winUserId"));
        assertEquals(2, next.getIntExtra("jifen", 0));
    }
}
