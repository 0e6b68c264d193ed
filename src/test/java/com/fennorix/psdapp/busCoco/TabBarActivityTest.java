/*
 * Checks the tab bar's double-Back exit: the first press is consumed with a toast and the activity
 * stays, and a second press right after finishes it.
 */
package com.fennorix.psdapp.busCoco;

import android.view.KeyEvent;

import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabBarActivityTest {

    /** The first Back only warns; a second Back within two seconds leaves. */
    @Test
    public void backTwiceLeaves() {
        MyInfoTestSupport.signIn();
        TabBarActivity activity = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        // One ACTION_DOWN event serves both presses; onKeyDown is called directly, without key
        // dispatch.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // true means the press was consumed; this time it only warns.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Sent straight after the first, well inside two seconds, so this press finishes the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
