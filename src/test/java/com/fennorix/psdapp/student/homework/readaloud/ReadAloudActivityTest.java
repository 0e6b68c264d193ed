/*
 * Drives ReadAloudActivity against a BackendStandIn that answers the article list request. The
 * first test lists two articles, plays one through the shared Player, filters by one article type
 * (which sends a new request and hides the filter panel), and opens the second article in
 * StudentReadingZoneActivity. The second test fills a first page of ten rows. It then makes the
 * page-2 request fail once and checks that the next onLoadMore asks for page 2 again and appends
 * its row.
 */
package com.fennorix.psdapp.student.homework.readaloud;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.student.homework.HomeworkTestSupport;
import com.fennorix.psdapp.student.homework.StudentReadingZoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.fail;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.rows;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudActivityTest {

    private static final String LIST = "/m/readarticle/geRreadArticleList.se";
    private BackendStandIn backend;

    /**
     * Each article's pushId equals its id, and its mediaId is r/<id>.mp3; the player check below
     * looks for /mfs/r/7.mp3 because of this.
     */
    private static String article(long id, int type, String title) {
        return "{\"articleId\":" + id + ",\"articleType\":" + type + ",\"articleTitle\":\"" + title + "\",\"pushId\":" + id
                + ",\"mediaId\":\"r/" + id + ".mp3\",\"isLike\":0,\"pushTime\":1709596800000}";
    }

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        // Two articles of types 22501 and 22503, which the filter step below tells apart.
        backend = new BackendStandIn().answer(LIST, ok("{\"list\":[" + article(7, 22501, "星空") + "," + article(8, 22503, "小猫钓鱼") + "]}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void listsFiltersPlaysAndOpensArticles() throws Exception {
        // The home screen opens the reading list without extras.
        ReadAloudActivity activity = HomeworkTestSupport.open(ReadAloudActivity.class, new Intent());
        final ListView list = activity.mLvReadAloud.getLoadMoreListView(); // the page state view holds it until loaded
        waitFor(() -> rows(list) == 2);
        // Position 0 is the first article, 星空.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("星空", ((TextView) row.findViewById(R.id.tv_reading_zone_title)).getText().toString());
        // A row of type 22501 is expected to show this label.
        assertEquals("-科普乐园-", ((TextView) row.findViewById(R.id.tv_reading_zone_type)).getText().toString());

        // Playing an article hands its audio to the shared player.
        row.findViewById(R.id.play_audio_view).findViewById(R.id.iv_audio).performClick();
        assertTrue(Player.getInstance().getUrl().endsWith("/mfs/r/7.mp3"));

        // The filter asks again for one article type only.
        activity.findViewById(R.id.iv_filter).performClick();
        // This choice is expected to re-request with articleType 22503 and hide the ra_filter
        // panel.
        activity.findViewById(R.id.radio_btn_gushi).performClick();
        waitFor(() -> "22503".equals(backend.last(LIST).params.get("articleType")));
        assertEquals(View.GONE, activity.findViewById(R.id.ra_filter).getVisibility());

        waitFor(() -> rows(list) == 2 && list.isShown()); // the reload holds the list in the page state view until it is answered
        // Row 1 is article 8, which is opened with its id as a long extra.
        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentReadingZoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8L, next.getLongExtra("articleId", 0));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        StringBuilder page = new StringBuilder();
        // Ten articles fill the first answer, which is what the page-2 request below follows.
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append(article(i, 22501, "文章" + i));
        }
        backend.answer(LIST, ok("{\"list\":[" + page + "]}"));
        ReadAloudActivity activity = HomeworkTestSupport.open(ReadAloudActivity.class, new Intent());
        final ListView list = activity.mLvReadAloud.getLoadMoreListView();
        waitFor(() -> rows(list) == 10);

        // Page 2 fails once; scrolling to the bottom again asks for page 2 again.
        backend.answer(LIST, fail("100001", "网络错误"));
        // The last received request is kept so that a new one can be told apart by identity.
        final Object firstPage = backend.last(LIST);
        activity.onLoadMore();
        waitFor(() -> backend.last(LIST) != firstPage); // other paths may be asked for meanwhile
        // The failed request asked for page 2.
        assertEquals("2", backend.last(LIST).params.get("currPage"));
        Thread.sleep(100); // the stand-in has answered the failure before the next answer is set
        backend.answer(LIST, ok("{\"list\":[" + article(11, 22501, "第二页") + "]}"));
        activity.onLoadMore();
        // 10 rows plus the one from the retried page make 11, and the retry again asks for page 2,
        // not page 3.
        waitFor(() -> rows(list) == 11);
        assertEquals("2", backend.last(LIST).params.get("currPage"));
    }
}
