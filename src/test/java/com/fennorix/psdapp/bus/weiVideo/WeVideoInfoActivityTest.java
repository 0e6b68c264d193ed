/*
 * Checks that the micro-video screen starts with nothing in its content view and does not close
 * itself.
 */
package com.fennorix.psdapp.bus.weiVideo;

import android.view.ViewGroup;

import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WeVideoInfoActivityTest {

    /** The micro-video page of that version holds nothing yet: it opens empty and stays open. */
    @Test
    public void theVideoPageOpensEmpty() {
        MyInfoTestSupport.signIn();
        WeVideoInfoActivity activity = Robolectric.buildActivity(WeVideoInfoActivity.class).setup().get();

        // No children under android.R.id.content means no layout was put on the screen.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertFalse(activity.isFinishing());
    }
}
