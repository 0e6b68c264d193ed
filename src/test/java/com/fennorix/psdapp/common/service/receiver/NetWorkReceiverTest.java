/*
 * Checks that a connectivity broadcast with no active network makes the MyInfo screen show its
 * no-network bar. setUp signs in before the local backend starts, and the backend is stopped after
 * each test. The test builds MyInfoActivity, sets the shadowed ConnectivityManager to report no
 * active network, and then calls the receiver directly on the application context.
 */
package com.fennorix.psdapp.common.service.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** NetWorkReceiver (manifest, CONNECTIVITY_CHANGE) tells the open screen whether the network is there. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkReceiverTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void losingTheNetworkShowsTheMyInfoTabsNoNetworkBar() {
        Activity tab = Robolectric.buildActivity(MyInfoActivity.class, new Intent()).setup().get();
        // The bar belongs to the screen built above, and nothing is rebuilt afterwards, so the
        // receiver has to reach this live screen for the check to pass.
        View bar = tab.findViewById(R.id.ll_net_work);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline state. Robolectric's default reports a connected
        // network, so without this line the receiver would see a connection and leave the bar
        // hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // The system makes a manifest receiver anew for each broadcast (Robolectric makes it once, at start).
        new NetWorkReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
