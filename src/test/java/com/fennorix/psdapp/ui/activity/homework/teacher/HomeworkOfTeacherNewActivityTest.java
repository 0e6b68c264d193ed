/*
 * Opens the teacher homework home with an answer holding one latest homework (id 55, sent to one
 * class) and two classes with empty homework lists. The test waits for the two class rows and
 * checks the header built from the latest homework. It then taps the header's title and its
 * correct button, and next() finds each resulting intent among those the activity started.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail.TeaOfHomeWorkDetailActivity;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.homework.arrangehomework.SettingHomeworkActivity;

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
import static org.robolectric.Shadows.shadowOf;

/** The teacher's homework home of the ui version. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkOfTeacherNewActivityTest {

    private static final String HOMEWORK = "/m/loadHomeworkOfTeacherNew.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // The deadline is 24 hours (86,400,000 ms) after the current time, so the answer carries a
        // future deadline whenever the test runs.
        long later = System.currentTimeMillis() + 86400000L;
        backend = new BackendStandIn().answer(HOMEWORK, ok("{\"selfHomework\":{\"name\":\"分数练习\",\"homeworkType\":2241100,"
                + "\"homeworkId\":55,\"getType\":1,\"sendClassList\":[{\"relId\":71,\"className\":\"初二(1)班\","
                + "\"deadlineTime\":" + later + ",\"uploadNum\":3,\"checkNum\":0,\"memberTotal\":40}]},"
                + "\"classHomeworkList\":[{\"classID\":301,\"className\":\"初二(1)班\",\"homeworks\":[]},"
                + "{\"classID\":302,\"className\":\"初二(2)班\",\"homeworks\":[]}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheLatestHomeworkAndOpensItsDetailAndItsCorrecting() throws Exception {
        // MainActivity's TabHost starts it with a plain intent.
        HomeworkOfTeacherNewActivity activity = Robolectric.buildActivity(HomeworkOfTeacherNewActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_class_homework)).getLoadMoreListView();
        // Unwrapped, the count covers only the two classHomeworkList entries; the header with the
        // latest homework is not counted.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);

        assertEquals("作业", ((TextView) activity.findViewById(R.id.tv_com_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_head_homework).getVisibility());
        // Position 0 of the outer HeaderViewListAdapter is the header view, which holds the latest
        // homework.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("分数练习", ((TextView) head.findViewById(R.id.tv_head_title_teacher_homework)).getText().toString());

        head.findViewById(R.id.rl_homework_teacher_title).performClick();
        Intent detail = next(activity, TeaOfHomeWorkDetailActivity.class);
        // The id arrives in the answer as the number 55 but is passed on as the string "55".
        assertEquals("55", detail.getStringExtra("homeworkid"));
        assertEquals("1", detail.getStringExtra("type"));

        head.findViewById(R.id.tv_correct_homework).performClick();
        Intent correct = next(activity, SettingHomeworkActivity.class);
        assertEquals("55", correct.getStringExtra("homeworkId"));
        // The default true would be returned for a missing extra, so false shows the extra was
        // set.
        assertEquals(false, correct.getBooleanExtra("isP", true));
    }

    /**
     * Pops started intents in order until one targets the given screen, so intents started earlier
     * for other screens are consumed and skipped; it relies on the wanted screen having been
     * started.
     */
    private static Intent next(HomeworkOfTeacherNewActivity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
