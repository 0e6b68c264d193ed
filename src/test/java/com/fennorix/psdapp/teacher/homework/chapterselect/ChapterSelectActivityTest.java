/*
 * Exercises ChapterSelectActivity, which loads versions from VERSIONS, asks CHAPTERS for the first
 * version's tree, and returns a picked node to its caller. The CHAPTERS answer is a flat list
 * linked by pId, with node 2 naming node 1 as its pId. The list therefore shows one row at first
 * and two after expanding. One test picks the section and expects result 2001 with its name; the
 * other picks a section, switches version, and expects the finish button to leave the screen open.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterSelectActivityTest {

    private static final String VERSIONS = "/m/loadVersionBySub.se";
    private static final String CHAPTERS = "/m/chapterSearch.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // Both answers are registered before any activity starts; the second test replaces the
        // VERSIONS answer afterwards, since answer can still be called on a running backend.
        backend = new BackendStandIn()
                .answer(VERSIONS, ok("{\"list\":[{\"key\":\"rj\",\"value\":\"人教版\"}]}"))
                .answer(CHAPTERS, ok("{\"cPointList\":[{\"id\":\"1\",\"pId\":\"0\",\"name\":\"第一章\"},"
                        + "{\"id\":\"2\",\"pId\":\"1\",\"name\":\"第一节\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aSectionPickedFromTheFirstVersionsTreeGoesBackToTheCaller() throws Exception {
        ChapterSelectActivity activity = Robolectric.buildActivity(ChapterSelectActivity.class, new Intent()).setup().get();
        final ListView chapters = (ListView) activity.findViewById(R.id.chapter_list);
        // The adapter is null until the tree arrives, hence the null check before counting rows.
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 1);
        assertEquals("人教版", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
        // The chapter request carries the first version's key, rj.
        assertEquals("rj", backend.last(CHAPTERS).params.get("materialVersion"));

        // the chapter opens to its section, and the section is chosen
        chapters.performItemClick(null, 0, 0);
        // Expanding the chapter adds its one child beneath it, making two rows.
        assertEquals(2, chapters.getAdapter().getCount());
        chapters.performItemClick(null, 1, 1);
        activity.findViewById(R.id.btn_create_finish).performClick();

        // 2001 is the result code expected once a node is chosen, and the node's name travels back
        // in the content extra.
        assertEquals(2001, shadowOf(activity).getResultCode());
        assertEquals("第一节", shadowOf(activity).getResultIntent().getExtras().getString("content"));
    }

    @Test
    public void choosingAnotherVersionDropsTheSectionPickedBefore() throws Exception {
        // A second version, bs, is added so there is another row to switch to.
        backend.answer(VERSIONS, ok("{\"list\":[{\"key\":\"rj\",\"value\":\"人教版\"},{\"key\":\"bs\",\"value\":\"北师大版\"}]}"));
        ChapterSelectActivity activity = Robolectric.buildActivity(ChapterSelectActivity.class, new Intent()).setup().get();
        final ListView chapters = (ListView) activity.findViewById(R.id.chapter_list);
        // The versions are asked for at create and again at resume, and each answer asks for the first version's chapters.
        waitFor(() -> backend.received().stream().filter(r -> CHAPTERS.equals(r.path)).count() == 2
                && chapters.getAdapter() != null && chapters.getAdapter().getCount() == 1);
        // The section is picked under rj exactly as in the first test, before the switch.
        chapters.performItemClick(null, 0, 0);
        chapters.performItemClick(null, 1, 1);

        ListView versions = (ListView) activity.findViewById(R.id.version_list);
        // Tapping row 1 of the version list chooses bs, which must send a new chapter request.
        versions.getAdapter().getView(1, null, versions).performClick();
        // Waiting for both the bs request and a one-row tree makes sure the new tree is shown
        // before finishing is tried.
        waitFor(() -> "bs".equals(backend.last(CHAPTERS).params.get("materialVersion"))
                && chapters.getAdapter() != null && chapters.getAdapter().getCount() == 1);
        activity.findViewById(R.id.btn_create_finish).performClick();

        // No section of the bs tree has been chosen, and the finish press is expected to leave the
        // screen open.
        assertFalse(activity.isFinishing());
    }
}
