/*
 * Tests the knowledge point map of a chapter. setUp pauses the choreographer and registers three
 * levels. open builds the screen with a chapter's extras and steps time until the PK icon of level
 * 501 is drawn. onMap finds a level's tap target by walking the view tree for views tagged with
 * that level. The tests tap a level, press the dialog's start picture, let the start animation run
 * with play, and check the next screen; the strength and fight set by arenaUser decide whether a
 * level starts.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgePointListActivityTest {

    private static final String LEVELS = "/practice/level/showLevelKnowledge.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // The map animates for ever (bobbing head, birds): frames only run as the test moves time.
        ShadowChoreographer.setPaused(true);
        PkTestSupport.signIn();
        // Level 501 has state 1, 2 stars and questions 1–5, level 502 has state 0 and questions
        // 6–10, and level 503 has state -1 with no question list.
        backend = new BackendStandIn().answer(LEVELS, ok("{\"limitTimes\":5,\"practiceTimes\":1,\"levelKnowledgeList\":["
                + "{\"levelKnowledgeId\":501,\"name\":\"进位加法\",\"state\":1,\"stars\":2,\"orderNumber\":1,\"questionIdList\":[1,2,3,4,5]},"
                + "{\"levelKnowledgeId\":502,\"name\":\"连加\",\"state\":0,\"orderNumber\":2,\"questionIdList\":[6,7,8,9,10]},"
                + "{\"levelKnowledgeId\":503,\"name\":\"连减\",\"state\":-1,\"orderNumber\":3}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private KnowledgePointListActivity open() throws Exception {
        // The extras the subject detail sets for a chapter.
        Intent intent = new Intent().putExtra("levelChapterId", 31).putExtra("name", "加法")
                .putExtra("subjectName", "数学").putExtra("mapType", 1);
        final KnowledgePointListActivity activity = Robolectric.buildActivity(KnowledgePointListActivity.class, intent).setup().get();
        // Each poll also moves the main looper's clock 20 ms. Because the choreographer is paused,
        // that clock step is what lets the frames drawing the map run.
        PkTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return onMap(activity.findViewById(R.id.map_scrollview), 501, true) != null;
        });
        // The request is expected to carry the int extra 31 as "31".
        assertEquals("31", backend.last(LEVELS).params.get("levelChapterId"));
        return activity;
    }

    /** The map's tap target for a level: its badge, or its PK icon. */
    private View onMap(View view, int id, boolean pk) {
        // A view matches when its tag is a non-empty ChildLevelBean with this id and it is a
        // ViewGroup for a badge or a plain view for the PK icon. The search is depth-first,
        // returns the first match, and returns null when nothing matches.
        Object tag = view.getTag();
        if (tag instanceof ChildLevelBean && !((ChildLevelBean) tag).isNull()
                && ((ChildLevelBean) tag).getLevelKnowledgeId() == id && pk != (view instanceof ViewGroup)) {
            return pk ? view : view.findViewById(R.id.iv_btn_bg);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onMap(((ViewGroup) view).getChildAt(i), id, pk);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aLevelStartedWithStrengthOpensTheAnswerScreenWithAllLevels() throws Exception {
        PkTestSupport.arenaUser(2, 1, false);
        KnowledgePointListActivity activity = open();

        // Tapping level 502's badge opens the level dialog, whose title carries the order number
        // 2.
        onMap(activity.findViewById(R.id.map_scrollview), 502, false).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_dialog).getVisibility());
        assertEquals("第2关", ((TextView) activity.findViewById(R.id.rl_dialog).findViewById(R.id.tv_title)).getText().toString());

        // iv_img starts the level; the next screen is only expected after three seconds of frames.
        activity.findViewById(R.id.iv_img).performClick();
        PkTestSupport.play(Duration.ofSeconds(3));
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(PkAnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(502, next.getIntExtra("levelId", 0));
        assertEquals(31, next.getIntExtra("levelChapterId", 0));
        // The "list" extra holds all three levels of the reply, not only the one chosen.
        assertEquals(3, ((List<?>) next.getSerializableExtra("list")).size());
    }

    @Test
    public void aPassedLevelStartedWithAPkCardLooksForARival() throws Exception {
        PkTestSupport.arenaUser(2, 1, false);
        KnowledgePointListActivity activity = open();

        // Level 501's PK icon with fight 1 is expected to lead to the rival search instead of the
        // answer screen.
        onMap(activity.findViewById(R.id.map_scrollview), 501, true).performClick();
        activity.findViewById(R.id.iv_img).performClick();
        PkTestSupport.play(Duration.ofSeconds(3));
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(PKMatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("levelId", 0));
    }

    @Test
    public void withoutStrengthTheLevelDoesNotStart() throws Exception {
        // Strength 0 is the case in which a level must not start.
        PkTestSupport.arenaUser(0, 1, false);
        KnowledgePointListActivity activity = open();

        onMap(activity.findViewById(R.id.map_scrollview), 502, false).performClick();
        // The dialog stays GONE, and even after three seconds of frames no screen is started.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_dialog).getVisibility());
        PkTestSupport.play(Duration.ofSeconds(3));
        assertNull(PkTestSupport.nextStarted(activity));
    }
}
