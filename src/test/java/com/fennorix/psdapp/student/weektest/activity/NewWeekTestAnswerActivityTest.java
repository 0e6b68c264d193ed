/*
 * Opens the answer screen for relId 77 and checks the start time it keeps in the local LitePal
 * table as a WeekTestTime row. The first test starts with no row and expects exactly one new row
 * whose start is not earlier than the moment taken before the screen was built. The second saves a
 * row ten minutes old and expects the clock to continue from it without adding a second row.
 */
package com.fennorix.psdapp.student.weektest.activity;

import android.app.Activity;
import android.content.Intent;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.weektest.databasebean.WeekTestTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Answering a weekly exam (from the weekly exam's start button): the paper loads, the first visit
 * records when answering began, and a later visit's clock goes on from that start.
 */
@RunWith(RobolectricTestRunner.class)
public class NewWeekTestAnswerActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkQuesList.se", ok("{\"name\":\"第15周周测\",\"homeworkPlatformId\":\"p1\","
                        + "\"homeworkQuestionList\":[{\"questionId\":\"q1\",\"showTypeId\":\"9\"},"
                        + "{\"questionId\":\"q2\",\"showTypeId\":\"9\"}]}"))
                .answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>地球是圆的</p>\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theFirstVisitRecordsTheStartOfAnswering() throws Exception {
        // Taken before the screen exists, so any start the screen records must be at least this
        // value.
        long before = System.currentTimeMillis();
        Activity screen = Robolectric.buildActivity(NewWeekTestAnswerActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        waitFor(() -> "第15周周测".equals(text(screen, R.id.tv_homework_name)));
        // Two entries in homeworkQuestionList give the total of 2.
        assertEquals("/2", text(screen, R.id.tv_sum));
        List<WeekTestTime> started = DataSupport.where("relId = ?", "77").find(WeekTestTime.class);
        assertEquals(1, started.size());
        assertEquals(true, started.get(0).getStartAnswertime() >= before);
    }

    @Test
    public void aLaterVisitsClockGoesOnFromTheRecordedStart() throws Exception {
        WeekTestTime earlier = new WeekTestTime();
        earlier.setUserId("1001");
        earlier.setRelId("77");
        // 10 * 60 * 1000 is 600000 ms, ten minutes back, so a clock running from this start reads
        // 00:10 followed by seconds.
        earlier.setStartAnswertime(System.currentTimeMillis() - 10 * 60 * 1000L);
        earlier.save();
        Activity screen = Robolectric.buildActivity(NewWeekTestAnswerActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        waitFor(() -> text(screen, R.id.tv_answer_time).startsWith("00:10:"));
        // Still one row for relId 77: the saved row is reused, not joined by a new one.
        assertEquals(1, DataSupport.where("relId = ?", "77").find(WeekTestTime.class).size());
    }
}
