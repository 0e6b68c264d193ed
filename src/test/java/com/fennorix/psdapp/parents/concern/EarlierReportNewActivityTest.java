/*
 * Tests the earlier-week picker. The month is moved with the arrows, a week is chosen with a radio
 * button, and confirming starts the next screen with that week. The type extra decides what is
 * started: type 1 opens ParentAttentionActivity with month, year, position and week label, and
 * type 2 gives an intent with a dateDesc range. Confirming with no week checked only shows a toast
 * and leaves the screen open.
 */
package com.fennorix.psdapp.parents.concern;

import android.content.Intent;
import android.widget.RadioButton;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarlierReportNewActivityTest {

    private EarlierReportNewActivity activity;

    @Before
    public void setUp() {
        MyInfoTestSupport.signIn();
        // The attention screen opens it at the month it shows, with type 1 (come back to it).
        Intent intent = new Intent().putExtra("currentMonth", 3).putExtra("currentYear", 2026).putExtra("type", 1);
        activity = Robolectric.buildActivity(EarlierReportNewActivity.class, intent).setup().get();
    }

    @Test
    public void anEarlierWeekIsPickedAndTheReportReopensOnIt() {
        // One month back from month 3 is month 2 of the same year. Both the title and displayMonth
        // then show that month.
        activity.findViewById(R.id.iv_last_month).performClick();
        assertEquals("2026年2月", text(activity, R.id.tv_monthandyear));
        ((RadioButton) activity.findViewById(R.id.rb_second)).setChecked(true);
        activity.findViewById(R.id.btn_confirm).performClick();

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentAttentionActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("displayMonth", 0));
        assertEquals(2026, report.getIntExtra("displayYear", 0));
        assertEquals(1, report.getIntExtra("position", -1));
        assertEquals("第2周", report.getStringExtra("numWeekend"));
    }

    @Test
    public void aDecemberWeekEndingInJanuaryEndsInTheNextYear() {
        // The self-practice screen opens it with type 2.
        Intent intent = new Intent().putExtra("currentMonth", 12).putExtra("currentYear", 2025).putExtra("type", 2);
        EarlierReportNewActivity december = Robolectric.buildActivity(EarlierReportNewActivity.class, intent).setup().get();
        ((RadioButton) december.findViewById(R.id.rb_five)).setChecked(true);
        december.findViewById(R.id.btn_confirm).performClick();

        Intent practice = shadowOf(december).getNextStartedActivity();
        assertEquals("2025.12.29-2026.01.04", practice.getStringExtra("dateDesc"));
    }

    @Test
    public void confirmingWithoutAWeekDoesNothing() {
        // setUp checks no radio button, so no week is chosen.
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals("未选择", ShadowToast.getTextOfLatestToast());
        // isFinishing stays false, showing the confirm did not leave the screen.
        assertFalse(activity.isFinishing());
    }
}
