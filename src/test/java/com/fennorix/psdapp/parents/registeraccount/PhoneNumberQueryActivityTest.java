/*
 * Opens the parents' account-lookup screen and checks two things: its title, and the page its
 * WebView loads right after setup with no network reply involved.
 */
package com.fennorix.psdapp.parents.registeraccount;

import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberQueryActivityTest {

    @Test
    public void theLookupPageForTheRegisteredNumberOpens() {
        // The screen is built only after sign-in, as in the other parent screen tests.
        MyInfoTestSupport.signIn();
        // The registration screen's failure dialog opens it with a plain intent.
        PhoneNumberQueryActivity activity =
                Robolectric.buildActivity(PhoneNumberQueryActivity.class, new Intent()).setup().get();

        assertEquals("家长帐号查询", text(activity, R.id.tv_com_title));
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the assertion
        // reads what setup requested without loading anything.
        assertEquals("http://query.example", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
