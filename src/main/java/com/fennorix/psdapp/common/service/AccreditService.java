/*
 * Bound service that exposes an IAccreditAidlInterface binder; each accredit call is turned into a
 * broadcast inside this app's package.
 */
package com.fennorix.psdapp.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fennorix.android.util.Log;
import com.fennorix.nep.student.IAccreditAidlInterface;

/**
 * 收到授权结果后发送广播
 */
public class AccreditService extends Service {

    private String broadcastAction = "my_broadcase";
    private static final String logTag = AccreditService.class.getSimpleName();
    private Binder binder = new IAccreditAidlInterface.Stub() {
        @Override
        public void accredit(int ticketId, String validation) {
            Log.debug(logTag, "basicTypes: " + ticketId + validation);
            Intent broadcastIntent = new Intent(broadcastAction);
            // setPackage limits delivery to this app's own receivers; ticketId is sent under the
            // extra "status" and validation under "ticket".
            broadcastIntent.setPackage(getPackageName());
            broadcastIntent.putExtra("status", ticketId);
            broadcastIntent.putExtra("ticket", validation);
            sendBroadcast(broadcastIntent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
