/*
 * Calls AccreditService's binder with a parcel written the way another process's proxy would write
 * it, while a login screen is open, and then checks that a ticket login request follows. The
 * answer's content is never asserted; only the ticket and terminal parameters sent are checked.
 */
package com.fennorix.psdapp.common.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.fennorix.psdapp.cbusiness.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live-class app hands its sign-in ticket to AccreditService through IAccreditAidlInterface;
 * the open login screen signs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccreditServiceTest {

    private static final String TICKET_LOGIN = "/api/v1/user/kehai/login.d";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void ticketFromTheLiveClassAppSignsInOnTheLoginScreen() throws Exception {
        backend = new BackendStandIn().answer(TICKET_LOGIN, "{\"resCode\":\"100001\",\"resMsg\":\"票据已失效\",\"data\":null}").begin();
        // The login screen is built first so that it is open when the service receives the ticket.
        Robolectric.buildActivity(LoginActivity.class).setup();
        IBinder binder = Robolectric.buildService(AccreditService.class).create().get().onBind(new Intent());

        // What the other app's proxy writes: the descriptor, then ticket id and ticket.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token must match the descriptor the service's stub checks, otherwise the
        // stub rejects the call.
        data.writeInterfaceToken("com.fennorix.nep.student.IAccreditAidlInterface");
        data.writeInt(7);
        data.writeString("T-42");
        // FIRST_CALL_TRANSACTION selects the first method of the interface.
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        // Rethrows any exception the service wrote into the reply, so a failure inside the call
        // fails the test.
        reply.readException();

        // Polls up to 200 times at 25 ms apart, about five seconds, and idles the main looper on
        // each pass so that posted work can run.
        for (int i = 0; i < 200 && backend.last(TICKET_LOGIN) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("T-42", backend.last(TICKET_LOGIN).params.get("ticket"));
        assertEquals("2", backend.last(TICKET_LOGIN).params.get("terminal"));
    }
}
