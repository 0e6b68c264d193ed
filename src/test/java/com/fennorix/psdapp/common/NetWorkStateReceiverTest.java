/*
 * Simulates losing Wi-Fi while mobile data stays connected, then sends the connectivity-change
 * broadcast so that the receiver for it runs. The main looper is idled so the broadcast is
 * delivered. The latest dialog must then be a showing IntegralDialog, and its cancel view must
 * dismiss it.
 */
package com.fennorix.psdapp.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NetWorkStateReceiver (manifest, CONNECTIVITY_CHANGE) warns once when only mobile data is left. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkStateReceiverTest {

    @Test
    public void droppingFromWifiToMobileDataShowsTheWarningDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The broadcast carries no extras, so the states set here on ConnectivityManager, Wi-Fi
        // disconnected and mobile connected, are all the receiver has to work with.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so nothing runs until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof IntegralDialog);
        assertTrue(warning.isShowing());
        // Clicking cancel dismisses the warning.
        warning.findViewById(R.id.tv_cancel).performClick();
        assertTrue(!warning.isShowing());
    }
}
