/*
 * Robolectric checks that ShowRuleActivity loads the right rule page into its WebView. Each test
 * builds the activity from an intent and reads the last URL the WebView's shadow recorded. With no
 * type extra the student 学米 rule path must be loaded, and with type 2 the VIP introduction path.
 * Only the URL endings are checked, so the server base is left open.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rule pages: the wealth screen opens the student's 学米 rule by default, the VIP area its introduction. */
@RunWith(RobolectricTestRunner.class)
public class ShowRuleActivityTest {

    @Before
    public void setUp() {
        // The default rule depends on the user being a student, so the user must be stored before
        // the activity starts.
        MyInfoTestSupport.signIn();
    }

    @Test
    public void withoutATypeAStudentGetsTheStudentsRule() {
        assertTrue(loaded(new Intent()).endsWith("/mobiles/xuemi/student-rule"));
    }

    @Test
    public void typeTwoShowsTheVipIntroduction() {
        assertTrue(loaded(new Intent().putExtra("type", 2)).endsWith("/mobiles/privilege/index"));
    }

    private static String loaded(Intent intent) {
        // Setting the component makes the intent explicit, as a real caller would.
        intent.setClass(RuntimeEnvironment.getApplication(), ShowRuleActivity.class);
        Activity screen = Robolectric.buildActivity(ShowRuleActivity.class, intent).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        // String.valueOf turns a null URL into "null", so a page that was never loaded fails the
        // endsWith check instead of throwing.
        return String.valueOf(url);
    }
}
