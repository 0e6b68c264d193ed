/*
 * Builds the chapter grid for a section with the extras the arena home sets. It waits for the two
 * chapters of the reply, then checks the section id sent, the version label and a cell's star
 * text. It also checks that tapping an open chapter opens the knowledge point map, while tapping a
 * closed one shows a toast.
 */
package com.fennorix.psdapp.student.pk.home;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.pk.PkTestSupport;
import com.fennorix.psdapp.student.pk.process.KnowledgePointListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeSubjectDetailActivityTest {

    private static final String CHAPTERS = "/practice/level/showLevelChapter.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        // Chapter 31 is open with 2 of 9 stars, and chapter 32 has isAvailable 0.
        backend = new BackendStandIn().answer(CHAPTERS, ok("{\"chapterList\":["
                + "{\"levelChapterId\":31,\"name\":\"加法\",\"isAvailable\":1,\"peopleCount\":9,\"ownStars\":2,\"sumStars\":9},"
                + "{\"levelChapterId\":32,\"name\":\"减法\",\"isAvailable\":0,\"peopleCount\":0,\"ownStars\":0,\"sumStars\":9}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheChaptersOfTheSectionAndOpensAnOpenOne() throws Exception {
        // The extras the arena home sets for a subject with a last section.
        Intent intent = new Intent().putExtra("levelSectionId", 70).putExtra("subjectName", "数学")
                .putExtra("practiceTypeId", 7).putExtra("mapType", 1)
                .putExtra("materVersionName", "人教版").putExtra("volumeVersionName", "一年级上");
        PracticeSubjectDetailActivity activity = Robolectric.buildActivity(PracticeSubjectDetailActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_practice_level);
        // The grid carries no footer, so the adapter count equals the chapter count. The adapter
        // must already exist once setup returns, because the condition calls it without a null
        // check.
        waitFor(() -> grid.getAdapter().getCount() == 2);

        // The int extra 70 is expected in the request as the string "70".
        assertEquals("70", backend.last(CHAPTERS).params.get("levelSectionId"));
        assertEquals("人教版", ((TextView) activity.findViewById(R.id.tv_mater_version)).getText().toString());
        View cell = grid.getAdapter().getView(0, null, grid);
        // The cell shows ownStars/sumStars, which for chapter 31 is "2/9".
        assertEquals("2/9", ((TextView) cell.findViewById(R.id.tv_user_through)).getText().toString());

        grid.performItemClick(null, 0, 0);
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(KnowledgePointListActivity.class.getName(), next.getComponent().getClassName());
        // The chapter's id and name are expected as extras on the map screen.
        assertEquals(31, next.getIntExtra("levelChapterId", 0));
        assertEquals("加法", next.getStringExtra("name"));

        grid.performItemClick(null, 1, 1);
        // Position 1 is chapter 32, so a toast is expected and no screen is started.
        assertEquals("此关卡不能使用", ShadowToast.getTextOfLatestToast());
    }
}
