/*
 * Opens ParentSignShareActivity with a homework id and name, then checks that the name appears in
 * tv_share_name and that pressing share and then cancel finishes the screen. No BackendStandIn is
 * started for this test.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.content.Intent;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentSignShareActivityTest {

    @Test
    public void theArrangedHomeworkIsOfferedForSharingAndCanBeLeft() {
        signInTeacher();
        // As ArrangeFineHomeworkActivity opens it once a parent-sign homework is arranged.
        Intent intent = new Intent().putExtra("homeworkId", "9001").putExtra("homeworkName", "家长签字:古诗");
        ParentSignShareActivity activity = Robolectric.buildActivity(ParentSignShareActivity.class, intent).setup().get();
        assertEquals("家长签字:古诗", ((TextView) activity.findViewById(R.id.tv_share_name)).getText().toString());

        // Cancel is pressed only after share, and the screen is expected to be finishing after
        // that pair of clicks.
        activity.findViewById(R.id.iv_share).performClick();
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
