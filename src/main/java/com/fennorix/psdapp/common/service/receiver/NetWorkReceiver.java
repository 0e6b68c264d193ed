/*
 * Forwards connectivity-change broadcasts to one listener as a single flag, which is true when
 * ABAppUtil reports either Wi-Fi or mobile data connected.
 */
package com.fennorix.psdapp.common.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

public class NetWorkReceiver extends BroadcastReceiver{
	/**
	 * Read from BaseActivity's static field once, when this receiver object is created; later
	 * changes to that field do not reach this instance, and a null value means broadcasts are
	 * ignored.
	 */
	private NetEvent listener=BaseActivity.netEventListener;
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (context == null)
				return;
			boolean isWifiConnected = ABAppUtil.isWifiConnected(context);

			boolean isMobileConnected = ABAppUtil.isMobileConnected(context);

			boolean isConnected = isWifiConnected || isMobileConnected;

			if (listener !=null) {
				listener.onConnectionChanged(isConnected);
			}

		}
	}
	public interface NetEvent {
		public void onConnectionChanged(boolean isConnected);
	}
}
