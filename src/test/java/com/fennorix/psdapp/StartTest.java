package com.fennorix.psdapp;

import com.fennorix.psdapp.common.http.ResBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theApplicationReadsTheServiceAddressesFromItsAssetsAtStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PsdApplication);
        assertEquals("http://127.0.0.1:18321/", ResBox.getInstance().getBusinessUrl());
        assertEquals("http://127.0.0.1:18321//v4/login.se", ResBox.getInstance().login());
        assertEquals("127.0.0.1", ResBox.getInstance().getXmppHost());
    }
}
