/*
 * Tests a student's own punch history under Robolectric. setUp answers the records request with
 * two records and the file-info request with a duration for only the first record's audio. The
 * test opens the history with a title entity in the "title_entity" extra and waits until the list
 * holds one row. It checks the request parameters and the header texts, then that tapping the row
 * opens the record detail and the exchange icon opens the xuemi exchange.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi.ExchangeXueMiActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord.PersonalCardRecordActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord.PersonalCardRecordTitleEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A student's own punch history, opened from the daily punch screen with the student's title. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCardRecordActivityTest {

    private static final String RECORDS = "/api/v1/target/getUserCompleteRecords.se";
    private static final String DURATIONS = "/m/files/infos";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // Record 21 has media m1, which the duration answer knows; record 22 has m2, which it
        // doesn't, and so record 22 drops out of the list.
        backend = new BackendStandIn()
                .answer(RECORDS, ok("{\"list\":[{\"recordId\":21,\"userId\":1001,\"days\":5,\"targetDays\":7,\"likeNum\":2,"
                        + "\"encouragementNum\":1,\"createTime\":\"2026-12-14 07:10:00\",\"mediaId\":\"m1\","
                        + "\"completeSentenceInfo\":{\"words\":\"早起读英语\"}},"
                        + "{\"recordId\":22,\"userId\":1001,\"days\":4,\"targetDays\":7,\"createTime\":\"2026-12-13 07:00:00\",\"mediaId\":\"m2\"}]}"))
                .answer(DURATIONS, ok("{\"list\":[{\"id\":\"m1\",\"duration\":3.5}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theHistoryListsRecordsWhoseAudioIsFoundAndOpensTheirDetail() throws Exception {
        PersonalCardRecordTitleEntity title = new PersonalCardRecordTitleEntity();
        title.setUserId(1001L);
        title.setTrueName("韩梅梅");
        title.setDays("5");
        title.setTotalLikeNum(4);
        title.setTotalEncouragementNum(2);
        title.setShowExchange(true);
        PersonalCardRecordActivity activity = Robolectric.buildActivity(PersonalCardRecordActivity.class,
                new Intent().putExtra("title_entity", title)).setup().get();
        // The refresh view wraps an inner ListView, and that inner list's adapter is what the test
        // counts.
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_personal)).getLoadMoreListView();
        // The record whose audio the file service does not know is left out.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals("1001", backend.last(RECORDS).params.get("user-id"));
        // Paging starts at 1.
        assertEquals("1", backend.last(RECORDS).params.get("curr-page"));
        // The media ids of all fetched records are sent together, comma-joined in list order,
        // before any are filtered out.
        assertEquals("m1,m2", backend.last(DURATIONS).params.get("ids"));
        assertEquals("韩梅梅", text(activity, R.id.tv_personal_name));
        // The school name is not set on the title entity, so it reaches the header from somewhere
        // other than the extra.
        assertEquals("实验中学", text(activity, R.id.tv_personal_school_name));
        assertEquals("5", text(activity, R.id.tv_personal_day));

        // Asks the wrapped adapter directly for the first row's view, which belongs to record 21,
        // without laying the list out.
        android.view.View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        // createTime is shown as month and day joined by a dot.
        assertEquals("12.14", text(row, R.id.tv_date));
        // The row text comes from completeSentenceInfo.words.
        assertEquals("早起读英语", text(row, R.id.tv_content));
        row.performClick();
        assertEquals(DailyCardDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // setShowExchange(true) on the title is what this tap relies on to reach the exchange
        // screen.
        activity.findViewById(R.id.iv_exchange).performClick();
        assertEquals(ExchangeXueMiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
