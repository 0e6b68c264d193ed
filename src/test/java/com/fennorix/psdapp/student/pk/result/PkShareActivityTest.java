/*
 * Checks the share card shown after a solo level, built only from intent extras with no backend.
 * The level extra chooses the card: 2 shows the success card and 0 the failure card. Each card
 * fills its own copies of the answer, time and integral fields. The title wraps subjectName, and
 * the description joins name and levelName with a hyphen.
 */
package com.fennorix.psdapp.student.pk.result;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PkShareActivityTest {

    @Before
    public void setUp() {
        PkTestSupport.signIn();
    }

    /** The extras the answer screen's share button sets after a level. */
    private Intent shared(int level) {
        // The same extras serve both cards, and only level changes between tests. xuemi 0 is why
        // the success card's xuemi row is gone.
        return new Intent().putExtra("subjectName", "数学").putExtra("levelName", "连加").putExtra("name", "加法")
                .putExtra("answerNumber", "答对:4/5").putExtra("answerTime", "用时:1分05秒")
                .putExtra("integral", 3).putExtra("level", level).putExtra("xuemi", 0).putExtra("backStar", 1);
    }

    private static String text(PkShareActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPassedLevelShowsItsCardAndCancelCloses() {
        PkShareActivity activity = Robolectric.buildActivity(PkShareActivity.class, shared(2)).setup().get();

        assertEquals("闯关结果(数学)", text(activity, R.id.tv_results_title));
        assertEquals("在加法-连加中", text(activity, R.id.tv_level_description));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_pk_success).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_pk_failur).getVisibility());
        assertEquals("答对:4/5", text(activity, R.id.tv_pksuccess_answer_succeed));
        // An integral of 3 is shown with a plus sign as +3.
        assertEquals("+3", text(activity, R.id.tv_success_integral));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_success_xuemi).getVisibility());

        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLevelShowsTheFailureCard() {
        PkShareActivity activity = Robolectric.buildActivity(PkShareActivity.class, shared(0)).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_pk_failur).getVisibility());
        // The failure card has its own time and integral views, so the same extras are read into
        // different ids.
        assertEquals("用时:1分05秒", text(activity, R.id.tv_pkfailur_answer_time));
        assertEquals("+3", text(activity, R.id.tv_integral));
    }
}
