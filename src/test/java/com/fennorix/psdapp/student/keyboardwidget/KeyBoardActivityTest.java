/*
 * Checks the keyboard test screen: it shows a custom keyboard once its number layout is chosen and
 * hides it on close, and a delete key tap on that keyboard removes one character from the focused
 * field.
 */
package com.fennorix.psdapp.student.keyboardwidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
        // Each test signs in with permissions before the activity is built.
        StudentOtherTestSupport.signInWithPermissions();
        Activity screen = Robolectric.buildActivity(KeyBoardActivity.class, new Intent()).setup().get();
        View keyboard = screen.findViewById(R.id.custom_key_board);
        // The keyboard must be shown and the number layout picked before its keys exist and the
        // visibility check means anything.
        screen.findViewById(R.id.btn_show).performClick();
        screen.findViewById(R.id.btn_number).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        screen.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    @Test
    public void aTapOnDeleteRemovesOneCharacter() {
        StudentOtherTestSupport.signInWithPermissions();
        Activity screen = Robolectric.buildActivity(KeyBoardActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.btn_show).performClick();
        screen.findViewById(R.id.btn_number).performClick();
        TextView input = (TextView) screen.findViewById(R.id.edit_default_view);
        // Focus goes to the field first so that the key taps type into it.
        input.requestFocus();
        View one = screen.findViewById(R.id.tv_number_one);
        one.performClick();
        one.performClick();
        // The text is read back rather than assumed, so any prior content of the field does not
        // break the comparison.
        String typed = input.getText().toString();
        ((View) one.getParent()).findViewById(R.id.iv_keyboard_delete).performClick();
        // For example, with "11" typed, exactly one character is dropped and the field shows "1".
        assertEquals(typed.substring(0, typed.length() - 1), input.getText().toString());
    }
}
