/*
 * On each connectivity broadcast, reads the Wi-Fi and mobile network info. It shows a full-screen
 * dialog the first time Wi-Fi is disconnected while mobile data is connected. The dialog is
 * created on the first broadcast and reused afterwards. The dialogShown flag on this receiver
 * instance keeps later broadcasts from showing the dialog again.
 */
package com.fennorix.psdapp.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;

/**
 * 检测网络广播类
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    private boolean dialogShown =false;
    private IntegralDialog dialog;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (dialog==null){
            dialog = new IntegralDialog(context, R.style.FullScreenDialog, Gravity.CENTER);
        }
        // Attached again on every broadcast; it only dismisses the shared dialog.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // wifi断开、仅连接数据流量时提示一次
        if (wifiNetInfo != null && mobileNetInfo != null
                && !wifiNetInfo.isConnected() && mobileNetInfo.isConnected() && !dialogShown) {
            dialog.show();
            // Only reached while dialogShown is false, so this sets it to true, and later
            // broadcasts to this instance skip the dialog.
            dialogShown = !dialogShown;
        }
    }
}
