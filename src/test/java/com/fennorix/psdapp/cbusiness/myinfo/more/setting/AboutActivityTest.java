/*
 * A single check that the About screen, opened after sign-in with no extras, shows its title and a
 * version line built from the version name, the app id from Token and the version code.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.app.Activity;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.http.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;

/** About: the version the manifest gives, with the app id and version code. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheInstalledVersion() {
        MyInfoTestSupport.signIn();
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version code 1 follows Token.getAppId() directly, with no separator between them.
        assertEquals("版本：1.0 - " + Token.getAppId() + "1", text(screen, R.id.tv_version));
        assertEquals("关于我们", text(screen, R.id.tv_com_title));
    }
}
