/*
 * Checks the spoken-homework screen. It has a status tab listing students who have not uploaded,
 * with a reminder action, and a corrected tab listing each student's recordings in pages. setUp
 * opens a homework that is still open and waits until the unfinished grid shows one student, so
 * every test starts from that loaded state. The corrected tab loads VOICES page 1 on click and
 * shows at most two recordings per row with a "more" entry. For the fine reading type the screen
 * also asks DURATIONS for recording lengths, and a load-more page is appended once with its own
 * durations.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VoiceHomeworkCorrectActivityTest {

    private static final String STATUS = "/m/homeworknew/getHomeworkAnswerList.se";
    private static final String VOICES = "/m/loadUserHomeworkAnswerAll.se";
    private static final String URGE = "/m/urgeStudentUploadHomework.se";
    /**
     * Registered only in the fine reading test; the other homework types are not shown asking for
     * it.
     */
    private static final String DURATIONS = "/m/files/infos";
    private BackendStandIn backend;
    /**
     * Opened by setUp with relId 73 and shared by the first two tests; the third test opens its
     * own screen.
     */
    private VoiceHomeworkCorrectActivity activity;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        backend = new BackendStandIn().answer(STATUS, ok("{\"noUploadAnswerListSize\":\"1\",\"checkedAnswerListSize\":\"1\","
                + "\"noUploadAnswerList\":[{\"userID\":\"1003\",\"userName\":\"张三\"}]}"))
                .answer(VOICES, ok("{\"finishedlist\":[{\"userID\":1001,\"trueName\":\"李雷\",\"voiceList\":[\"v1.mp3\",\"v2.mp3\",\"v3.mp3\"]}]}"))
                .answer(URGE, ok("{}")).begin();
        // As ACertainClassActivity opens a spoken homework that is still open.
        Intent intent = new Intent().putExtra("homeworkType", 2241121).putExtra("relId", "73").putExtra("type", "1")
                .putExtra("deadlinetime", false).putExtra("isUrge", 0).putExtra("homeworkname", "口语练习").putExtra("classname", "初二(1)班");
        activity = Robolectric.buildActivity(VoiceHomeworkCorrectActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_voice);
        // Waits for the status fetch: the one entry in noUploadAnswerList fills the grid with one
        // cell.
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theStudentsLeftAreShownAndReminded() throws Exception {
        // tv_notfinish shows noUploadAnswerListSize as sent, "1".
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_notfinish)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.gv_voice);
        assertEquals("张三", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name)).getText().toString());
        assertEquals("73", backend.last(STATUS).params.get("relId"));

        // iv_urge posts the urge path with relId 73, and the toast appears only after the empty
        // successful reply.
        activity.findViewById(R.id.iv_urge).performClick();
        waitFor(() -> "催作业成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("73", backend.last(URGE).params.get("relId"));
    }

    @Test
    public void theCorrectedTabListsRecordingsTwoAtFirst() throws Exception {
        activity.findViewById(R.id.rl_voice_alreadycorret).performClick();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_voice)).getLoadMoreListView();
        // The list carries header and footer rows; waiting until the count exceeds both means at
        // least one student row arrived.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals("1", backend.last(VOICES).params.get("currPage"));
        // Student rows start after the headers, so position getHeaderViewsCount() is the first
        // student.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("李雷", ((TextView) row.findViewById(R.id.tv_rank_name)).getText().toString());
        GridView voices = (GridView) row.findViewById(R.id.gv_voice_item);
        // Three voice files arrive but the row's grid holds two, with ll_more visible for the
        // rest.
        assertEquals(2, voices.getAdapter().getCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_more).getVisibility());
    }

    @Test
    public void aFineReadingPageLoadedMoreIsListedOnce() throws Exception {
        // Registered before the screen opens, so the durations request made after the first page
        // finds an answer.
        backend.answer(DURATIONS, ok("{\"list\":[{\"id\":\"v1.mp3\",\"duration\":5}]}"));
        // A fine reading homework asks for the recordings' durations.
        Intent intent = new Intent().putExtra("homeworkType", 2241130).putExtra("relId", "74").putExtra("classname", "初二(1)班");
        VoiceHomeworkCorrectActivity reading = Robolectric.buildActivity(VoiceHomeworkCorrectActivity.class, intent).setup().get();
        reading.findViewById(R.id.rl_voice_alreadycorret).performClick();
        final ListView list = ((RefreshListViewL) reading.findViewById(R.id.lv_voice)).getLoadMoreListView();
        // "5''" is duration 5 for v1.mp3 formatted by the item; waiting for it proves the
        // durations were merged into the first page's entry.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && "5''".equals(((VoiceListInfo) list.getAdapter().getItem(list.getHeaderViewsCount()))
                        .getDisVoiceList().get(0).getDurationText()));

        // Replacing the answers changes what the next requests return, so the load-more page holds
        // one new student whose recording lasts 7.
        backend.answer(VOICES, ok("{\"finishedlist\":[{\"userID\":1002,\"trueName\":\"韩梅梅\",\"voiceList\":[\"v4.mp3\"]}]}"))
                .answer(DURATIONS, ok("{\"list\":[{\"id\":\"v4.mp3\",\"duration\":7}]}"));
        reading.onLoadMore();
        // The last data row sits just before the footer: count minus footers minus one.
        waitFor(() -> "7''".equals(((VoiceListInfo) list.getAdapter().getItem(list.getAdapter().getCount()
                - list.getFooterViewsCount() - 1)).getDisVoiceList().get(0).getDurationText()));
        // Two data rows remain, the first page's student and the appended one, which shows the
        // appended page was not added twice.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
