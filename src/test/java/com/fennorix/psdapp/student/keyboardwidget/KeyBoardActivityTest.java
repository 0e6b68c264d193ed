package com.fennorix.psdapp.student.keyboardwidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The keyboard test screen shows its custom keyboard on demand and hides it again. */
@RunWith(RobolectricTestRunner.class)
public class KeyBoardActivityTest {

    @Test
    public void theKeyboardShowsWithALayoutAndHides() {
        StudentOtherTestSupport.signInWithPermissions();
        Activity screen = Robolectric.buildActivity(KeyBoardActivity.class, new Intent()).setup().get();
        View keyboard = screen.findViewById(R.id.custom_key_board);
        screen.findViewById(R.id.btn_show).performClick();
        screen.findViewById(R.id.btn_number).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        screen.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, keyboard.getVisibility());
    }
}
