/*
 * Tests ClassVoiceListActivity, which lists a class's recorded readings of one article, against a
 * backend that answers VOICES with one student's recording. The single test opens the screen with
 * the article, class and title extras and waits for the row. It checks the drawn name, duration
 * and play area and the classId sent. It then makes page 2 fail and checks that the page-1 row
 * stays and that only a toast reports the failure.
 */
package com.fennorix.psdapp.teacher.homework.classvoicelist;

import android.content.Intent;
import android.view.View;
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

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.fail;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClassVoiceListActivityTest {

    private static final String VOICES = "/m/getArticleReadAccountList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // One recording with an audioUrl and a duration string.
        backend = new BackendStandIn().answer(VOICES, ok("{\"classReadAccountList\":["
                + "{\"userId\":5001,\"trueName\":\"韩梅梅\",\"audioUrl\":\"a/1.mp3\",\"durationTime\":\"01:20\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aClassesReadingsOfTheArticleAreListed() throws Exception {
        // The reading zone opens it from a class row with the article and the class.
        Intent intent = new Intent().putExtra("articleId", 9L).putExtra("classId", 301L).putExtra("articleTitle", "春");
        ClassVoiceListActivity activity = Robolectric.buildActivity(ClassVoiceListActivity.class, intent).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_voice)).getLoadMoreListView();
        // The load-more footer is a row of the list before any answer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());

        // This list has no header views, so position 0 is the first recording.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("韩梅梅", ((TextView) row.findViewById(R.id.tv_rank_name)).getText().toString());
        // The duration text is shown exactly as the answer gives it.
        assertEquals("01:20", ((TextView) row.findViewById(R.id.tv_voice_time)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_voice_play).getVisibility());
        assertEquals("301", backend.last(VOICES).params.get("classId"));

        // A failed second page keeps the first page's rows and only says so.
        backend.answer(VOICES, fail("服务繁忙"));
        activity.onLoadMore();
        // This screen's failure toast text is not the one ACertainClassActivity shows.
        waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", backend.last(VOICES).params.get("currPage"));
        // The page state view stays hidden, so nothing covers the rows already loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.page_state_view).getVisibility());
        // With the footer left out, the single page-1 row is still there.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
