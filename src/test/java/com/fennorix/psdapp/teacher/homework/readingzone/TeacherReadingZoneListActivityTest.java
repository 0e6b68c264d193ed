/*
 * Robolectric tests of the reading-zone article list. The screen takes the grade from stored
 * ClassInfo rows, requests articles for the lowest grade without an articleType, and lists them.
 * The second test plays a row's audio through the shared Player, pauses it, then pauses and
 * resumes the activity to check that playback does not restart. setUp signs in and answers the
 * list path, and tearDown stops the backend.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.player.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The reading zone list: one tab per grade of the teacher's stored classes, articles of the first grade. */
@RunWith(RobolectricTestRunner.class)
public class TeacherReadingZoneListActivityTest {

    private static final String ARTICLES = "/m/readarticle/geRreadArticleList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(ARTICLES, ok("{\"list\":[{\"articleId\":42,\"articleTitle\":\"春\","
                + "\"articleTypeStr\":\"散文\",\"pushTime\":1764547200000,\"likeCount\":7,\"isLike\":0}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theArticlesOfTheLowestStoredGradeAreListed() throws Exception {
        // Grades 8, 7 and 7 are stored out of order and include a duplicate; the request must
        // still carry 7.
        store("301", "8");
        store("302", "7");
        store("303", "7");
        Activity screen = Robolectric.buildActivity(TeacherReadingZoneListActivity.class).setup().get();
        ListView list = ((RefreshListViewL) screen.findViewById(R.id.lv_reading)).getLoadMoreListView();
        // Data rows start after the header views, so this is the first article's position.
        int first = list.getHeaderViewsCount();
        // Adapter count minus headers and footers is the number of articles, and the test waits
        // for exactly one.
        waitFor(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 1);

        assertEquals("7", backend.last(ARTICLES).params.get("gradeId"));
        // The first load sends no articleType parameter at all.
        assertNull(backend.last(ARTICLES).params.get("articleType"));
        assertEquals("春", text(row(list, first), R.id.tv_reading_zone_title));
    }

    @Test
    public void aReadingThatTheTeacherPausedStaysPausedWhenTheScreenComesBack() throws Exception {
        // Robolectric's media player needs media info for a source before playing it. This gives
        // every source a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        store("301", "7");
        ActivityController<TeacherReadingZoneListActivity> screen =
                Robolectric.buildActivity(TeacherReadingZoneListActivity.class).setup();
        ListView list = ((RefreshListViewL) screen.get().findViewById(R.id.lv_reading)).getLoadMoreListView();
        int first = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 1);
        View control = row(list, first).findViewById(R.id.iv_reading_zone_control);
        control.performClick();
        // Playback starts asynchronously, so the test polls the shared Player until it reports
        // playing.
        waitFor(Player.getInstance()::isPlaying);
        // The second tap pauses it; then the screen goes to the background and comes back.
        control.performClick();

        // Pause then resume runs the activity's lifecycle callbacks without recreating it.
        screen.pause().resume();
        assertFalse(Player.getInstance().isPlaying());
        // Stops the shared player manager so playback does not carry over past this test.
        PlayerManager.getInstance().stop();
    }

    /**
     * Stores a class with only an id and a grade, and no user id; only the grade is used by the
     * list screen here.
     */
    private static void store(String classId, String gradeId) {
        ClassInfo info = new ClassInfo();
        info.setClassID(classId);
        info.setGradeID(gradeId);
        info.save();
    }
}
