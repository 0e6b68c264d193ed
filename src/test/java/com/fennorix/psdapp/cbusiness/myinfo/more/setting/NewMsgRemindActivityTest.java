/*
 * Tests the new-message reminder settings; setUp signs in and builds a fresh screen for each test.
 * One test toggles the two switches, then reads back the newpresf shared preferences and a switch
 * background. The other saves a chat message through LitePal, clicks the clear-records row, and
 * checks that nothing is deleted until the dialog's positive button is pressed.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewMsgRemindActivityTest {

    private NewMsgRemindActivity activity;

    @Before
    public void setUp() {
        MyInfoTestSupport.signIn();
        // The settings screen opens it with a plain intent.
        activity = Robolectric.buildActivity(NewMsgRemindActivity.class, new Intent()).setup().get();
    }

    @Test
    public void soundAndVibrationAreSwitchedOffAndOnAndRemembered() {
        // Voice is clicked once and shock twice, so voice ends off and shock ends where it began.
        activity.findViewById(R.id.btn_sett_voice).performClick();
        activity.findViewById(R.id.btn_sett_shock).performClick();
        activity.findViewById(R.id.btn_sett_shock).performClick();

        android.content.SharedPreferences prefs = activity.getSharedPreferences("newpresf", Context.MODE_PRIVATE);
        // Each default differs from the value expected (0 where 1 is expected, -1 where 0 is
        // expected), so both checks pass only if the clicks actually stored the values.
        assertEquals(1, prefs.getInt("2002", 0));
        assertEquals(0, prefs.getInt("2001", -1));
        assertEquals(R.drawable.handle_off,
                shadowOf(activity.findViewById(R.id.btn_sett_voice).getBackground()).getCreatedFromResId());
    }

    @Test
    public void clearingTheChatRecordsAsksFirstThenDeletesThem() throws Exception {
        // One saved row lets the test tell the confirmation step apart from the deletion.
        ChatMessage message = new ChatMessage();
        message.setSessionId("s1");
        message.save();
        activity.findViewById(R.id.lin_clean_record).performClick();
        // settle lets pending work run; the count still being 1 shows that the row click only
        // opened the dialog.
        MyInfoTestSupport.settle();
        assertEquals(1, DataSupport.findAll(ChatMessage.class).size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MyInfoTestSupport.settle();
        // The rows are gone only after the positive button, and the toast confirms the clearing.
        assertEquals(0, DataSupport.findAll(ChatMessage.class).size());
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
    }
}
