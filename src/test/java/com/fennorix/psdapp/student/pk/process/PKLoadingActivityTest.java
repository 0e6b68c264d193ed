package com.fennorix.psdapp.student.pk.process;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.fail;
import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.questions;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PKLoadingActivityTest {

    private static final String QUESTIONS = "/m/ques/getQuesFragmentList.se";
    private static final String ACCOUNT = "/pk/addUserPKCurrentAccount.se";
    /**
     * Started fresh in setUp with the question reply already in place; each test adds its own
     * ACCOUNT reply before building the activity.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        PkTestSupport.arenaUser(1, 2, false);
        backend = new BackendStandIn().answer(QUESTIONS, ok(questions(5))).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What the match screen hands on: the rival search's players and the level. */
    private Intent matched() {
        // The defier's wonSum of 3 is what shows as the upper win count. The rival's userId 2002
        // and time 90 come back as the rivalId and gameTime request parameters.
        PKMatch defier = new PKMatch();
        defier.setUserId(1001L);
        defier.setWonSum(3);
        PKMatch rival = new PKMatch();
        rival.setUserId(2002L);
        rival.setTrueName("韩梅梅");
        rival.setCorrectSum(3);
        rival.setTime(90);
        return new Intent().putExtra("rival", rival).putExtra("defier", defier)
                .putExtra("childlevel", PKMatchActivityTest.level()).putExtra("levelChapterId", 31).putExtra("levelId", 501);
    }

    @Test
    public void bothPlayersAreShownAndTheAnswerScreenOpensWithTheQuestions() throws Exception {
        backend.answer(ACCOUNT, ok("{\"currentId\":\"c-88\"}"));
        PKLoadingActivity activity = Robolectric.buildActivity(PKLoadingActivity.class, matched()).setup().get();
        assertEquals("韩梅梅", ((TextView) activity.findViewById(R.id.tv_matchload_down_name)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_matchload_up_win)).getText().toString());
        waitFor(() -> backend.last(ACCOUNT) != null);
        assertEquals("2002", backend.last(ACCOUNT).params.get("rivalId"));
        assertEquals("90", backend.last(ACCOUNT).params.get("gameTime"));

        // A one-slot array lets the lambda store the intent it found. Each poll idles the main
        // looper for 100 ms so that delayed work posted by the screen gets to run.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (started[0] = PkTestSupport.nextStarted(activity)) != null;
        });
        Intent next = started[0];
        assertEquals(UserPkAnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-88", next.getStringExtra("currentId"));
        assertEquals(5, ((List<?>) next.getSerializableExtra("list")).size());
        assertEquals(10003, shadowOf(activity).getResultCode());
        assertEquals(1, PKUserInfoConstant.getUserInfoBusiness().getFight()); // one PK card used
    }

    @Test
    public void aRefusedMatchReturnsToTheMatchScreen() throws Exception {
        backend.answer(ACCOUNT, fail("100300", "对手正在PK中"));
        final PKLoadingActivity activity = Robolectric.buildActivity(PKLoadingActivity.class, matched()).setup().get();
        waitFor(activity::isFinishing);

        assertEquals(10002, shadowOf(activity).getResultCode());
        assertEquals("对手正在PK中", ShadowToast.getTextOfLatestToast());
    }
}
