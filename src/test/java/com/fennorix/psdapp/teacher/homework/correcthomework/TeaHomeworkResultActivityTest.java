/*
 * Checks the class result screen, which fetches a ranking and a list of late uploads, shows both,
 * and then lets the teacher share and publish. With a full ranking and late list, the rank list
 * and grid fill and the share entries become clickable. Pressing the chat share entry then posts
 * the announce path with the relId from the intent. A second case registers no ranking answer, so
 * that request fails; the loading overlay must still end, the empty message appear and the late
 * heading hide.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeaHomeworkResultActivityTest {

    private static final String RANKS = "/m/getHwkRankWithCorrectTypeCount.se";
    private static final String LATE = "/m/getNoOnTimeUpload.se";
    private static final String ANNOUNCE = "/m/announcingHomeworkResult.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Both tests open the screen with relId 71 and deadlinetime true, and the announce request is
     * expected to carry that same relId.
     */
    private TeaHomeworkResultActivity open() {
        // As AllArrangedHomeworkActivity opens a finished class's results to publish them.
        Intent intent = new Intent().putExtra("relId", "71").putExtra("deadlinetime", true);
        return Robolectric.buildActivity(TeaHomeworkResultActivity.class, intent).setup().get();
    }

    @Test
    public void theRankingIsShownAndSharingPublishesIt() throws Exception {
        signInTeacher();
        backend = new BackendStandIn().answer(RANKS, ok("{\"list\":[{\"rankNum\":\"4\",\"userID\":\"1001\",\"userName\":\"李雷\","
                + "\"correctRate\":\"85\",\"queCorrectTypeArray\":[0,1,2,7]}]}"))
                .answer(LATE, ok("{\"list\":[{\"userId\":\"1003\",\"userName\":\"张三\",\"isUploadAnswer\":\"0\"}]}"))
                .answer(ANNOUNCE, ok("{}")).begin();
        final TeaHomeworkResultActivity activity = open();
        // rl_progress turning GONE marks that the requests have settled, so no view is read before
        // it.
        waitFor(() -> activity.findViewById(R.id.rl_progress).getVisibility() == View.GONE);

        assertEquals("未按时提交：", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
        ListView ranks = (ListView) activity.findViewById(R.id.lv_homework_result);
        // Builds row 0 straight from the adapter, so the check doesn't depend on the ListView
        // having laid out its children.
        View row = ranks.getAdapter().getView(0, null, ranks);
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
        // correctRate "85" is shown with a percent sign added.
        assertEquals("85%", ((TextView) row.findViewById(R.id.tv_proportion)).getText().toString());
        // The four-entry queCorrectTypeArray [0,1,2,7] yields right "7" and wrong "1"; these two
        // asserts pin how the screen reads that array.
        assertEquals("7", ((TextView) row.findViewById(R.id.tv_right_num)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_wrong_num)).getText().toString());
        GridView late = (GridView) activity.findViewById(R.id.gv_unfinifsh);
        assertEquals("张三", ((TextView) late.getAdapter().getView(0, null, late).findViewById(R.id.tv_userName)).getText().toString());
        assertTrue(activity.findViewById(R.id.ll_wechat_friend).isClickable());

        activity.findViewById(R.id.ll_wechat_friend).performClick();
        waitFor(() -> backend.last(ANNOUNCE) != null);
        assertEquals("71", backend.last(ANNOUNCE).params.get("relId"));
    }

    @Test
    public void aFailedRankingAndNoLateStudentsStillEndLoading() throws Exception {
        signInTeacher();
        // Only the late path is answered. The ranking path has no registered answer, so its
        // request fails and drives the error branch.
        backend = new BackendStandIn().answer(LATE, ok("{\"list\":[]}")).begin();
        final TeaHomeworkResultActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.rl_progress).getVisibility() == View.GONE);

        assertEquals("找不到数据了！", ((TextView) activity.findViewById(R.id.tv_no_result)).getText().toString());
        // An empty late list hides the late heading rather than showing it over an empty grid.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_unfinish).getVisibility());
        // The share entries are still made clickable even though no ranking arrived.
        assertTrue(activity.findViewById(R.id.ll_qq_zone).isClickable());
    }
}
