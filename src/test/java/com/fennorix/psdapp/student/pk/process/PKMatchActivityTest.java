/*
 * Checks the rival search screen. It is opened with the extras the knowledge point map would set,
 * queries the rival endpoint with the level's knowledge id, and then either moves on to the
 * loading screen or reports that no rival was found. level() is shared with the other process
 * tests, so changing its values changes what they expect too. Each test sets the RIVAL reply
 * before open(), so the reply is in place before the screen's first request.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.PLAYERS;
import static com.fennorix.psdapp.student.pk.PkTestSupport.fail;
import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PKMatchActivityTest {

    static final String RIVAL = "/pk/searchRival.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Level 501 with five question ids; its knowledge id is the value the rival search must send
     * as levelKnowledgeId.
     */
    static ChildLevelBean level() {
        ChildLevelBean level = new ChildLevelBean();
        level.setLevelKnowledgeId(501);
        level.setName("进位加法");
        level.setState(1);
        level.setQuestionIdList(Arrays.asList(1L, 2L, 3L, 4L, 5L));
        return level;
    }

    private PKMatchActivity open() {
        // The extras the knowledge point map sets for a PK start.
        Intent intent = new Intent().putExtra("childlevel", level()).putExtra("levelChapterId", 31).putExtra("levelId", 501);
        return Robolectric.buildActivity(PKMatchActivity.class, intent).setup().get();
    }

    @Test
    public void aFoundRivalLeadsToTheLoadingScreenWithBothPlayers() throws Exception {
        backend.answer(RIVAL, ok("{" + PLAYERS + "}"));
        final PKMatchActivity activity = open();
        waitFor(() -> backend.last(RIVAL) != null);
        assertEquals("501", backend.last(RIVAL).params.get("levelKnowledgeId"));

        // The same capture-and-idle loop as in the loading test: the main looper is idled in 100
        // ms steps until a started intent shows up.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (started[0] = PkTestSupport.nextStarted(activity)) != null;
        });
        Intent next = started[0];
        assertEquals(PKLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("韩梅梅", ((PKMatch) next.getSerializableExtra("rival")).getTrueName());
        assertEquals(1001L, (long) ((PKMatch) next.getSerializableExtra("defier")).getUserId());
        assertEquals(501, next.getIntExtra("levelId", 0));
    }

    @Test
    public void withNoRivalTheScreenSaysSoAndOffersAnotherLevel() throws Exception {
        backend.answer(RIVAL, fail("100300", "没有对手"));
        final PKMatchActivity activity = open();
        final TextView state = (TextView) activity.findViewById(R.id.tv_pkmatch_state);
        // The failure reply's message is not shown as it is; the test waits for the screen's own
        // no-rival text instead.
        waitFor(() -> "没有对手敢应战，换个关卡试试吧！".equals(state.getText().toString()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_pkmatch_state).getVisibility());
        activity.findViewById(R.id.iv_pkmatch_change).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
