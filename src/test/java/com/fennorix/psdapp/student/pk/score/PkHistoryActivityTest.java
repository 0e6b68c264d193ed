/*
 * Drives the arena match record screen from start to finish against a BackendStandIn that answers
 * the history, detail, revenge and level paths with fixed bodies. The test opens the record and
 * waits for the single match row. A click on that row opens the detail dialog, and the revenge
 * button in the dialog starts a new match. The order is forced: the dialog exists only after the
 * detail reply arrives, and the revenge button lives inside that dialog.
 */
package com.fennorix.psdapp.student.pk.score;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.pk.PkTestSupport;
import com.fennorix.psdapp.student.pk.process.PKMatch;
import com.fennorix.psdapp.student.pk.process.PKMatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.PLAYERS;
import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PkHistoryActivityTest {

    /**
     * These paths key both the canned answers and the backend.last lookups that read back what the
     * screen sent.
     */
    private static final String HISTORY = "/pk/getPKRankExploitList.se";
    private static final String DETAIL = "/pk/getPlayerKillInfo.se";
    private static final String REVENGE = "/pk/revengeRival.se";
    private static final String LEVEL = "/practice/level/gerLevelKnowledge.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        PkTestSupport.arenaUser(1, 1, false);
        // In the history entry the rival carries result 1 and the defier 0, which the row shows as
        // the opponent winning. The detail's levelKnowledgeId 501 matches the level answer, so the
        // two replies describe the same point.
        backend = new BackendStandIn()
                .answer(HISTORY, ok("{\"list\":[{\"id\":\"h1\",\"startTime\":\"1700000000000\","
                        + "\"defier\":{\"userId\":1001,\"trueName\":\"李雷\",\"result\":0},"
                        + "\"rival\":{\"userId\":2002,\"trueName\":\"韩梅梅\",\"result\":1}}]}"))
                .answer(DETAIL, ok("{\"name\":\"进位加法\",\"levelKnowledgeId\":501,"
                        + "\"defier\":{\"userId\":1001,\"trueName\":\"李雷\",\"result\":0,\"correctNumber\":2,\"playTimes\":75,\"jifen\":0},"
                        + "\"rival\":{\"userId\":2002,\"trueName\":\"韩梅梅\",\"result\":1,\"correctNumber\":4,\"playTimes\":62,\"jifen\":2}}"))
                .answer(REVENGE, ok("{" + PLAYERS + "}"))
                .answer(LEVEL, ok("{\"levelKnowledge\":{\"levelKnowledgeId\":501,\"levelChapterId\":31,\"name\":\"进位加法\",\"questionIdList\":[1,2,3,4,5]}}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aLostMatchShowsItsDetailAndRevengeStartsANewMatch() throws Exception {
        // The arena home opens the record with a plain intent.
        final PkHistoryActivity activity = Robolectric.buildActivity(PkHistoryActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.refreshListView_pk_history);
        // The adapter fills only after the history reply has been handled on the main thread, so
        // the count is polled rather than read once.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("韩梅梅", ((TextView) row.findViewById(R.id.textView_pk_opponent)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_winer_opponent).getVisibility());

        list.performItemClick(row, 0, 0);
        // The condition demands the detail's own revenge button, so some other dialog that merely
        // happens to be showing does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_pk_history_detail_again) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The detail request carries the clicked entry's id, h1, taken from the history list.
        assertEquals("h1", backend.last(DETAIL).params.get("id"));
        // The rival's playTimes of 62 is shown as minutes and seconds: 62 s is 1 minute 2 seconds,
        // giving 1:02.
        assertEquals("1:02", ((TextView) dialog.findViewById(R.id.tv_pkresult_time_right)).getText().toString());
        // The rival's jifen of 2 is shown with a plus sign.
        assertEquals("+2", ((TextView) dialog.findViewById(R.id.tv_pkresult_points_right)).getText().toString());

        dialog.findViewById(R.id.iv_pk_history_detail_again).performClick();
        // A one-element array lets the polling lambda keep the intent it found, since a lambda
        // cannot assign a local variable.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = PkTestSupport.nextStarted(activity)) != null);
        // The revenge request names the rival by the userId 2002 from the history entry.
        assertEquals("2002", backend.last(REVENGE).params.get("rivalId"));
        Intent next = started[0];
        assertEquals(PKMatchActivity.class.getName(), next.getComponent().getClassName());
        // The started match is of type 1 and carries the rival as a serialized PKMatch.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals("韩梅梅", ((PKMatch) next.getSerializableExtra("rival")).getTrueName());
    }
}
