/*
 * Binder contract that delivers an authorization result, a teacher id and name, across processes.
 * asInterface returns the local implementation when the binder lives in this process and otherwise
 * wraps it in Proxy. Proxy writes the descriptor, id and name and transacts with
 * TRANSACTION_authorize. Stub.onTransact checks the descriptor, reads the values in the same order
 * and calls onAuthorizeResult. DESCRIPTOR and the transaction code must match on both ends for a
 * call to arrive.
 */
package com.fennorix.psdapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 授权
 */
public interface IPsdAuthorizedAidlInterface extends IInterface {
    void onAuthorizeResult(int teacherId, String teacherName) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements
            IPsdAuthorizedAidlInterface {
        private static final String DESCRIPTOR = "com.fennorix.psdapp.IPsdAuthorizedAidlInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.fennorix.psdapp.IPsdAuthorizedAidlInterface
         * interface, generating a proxy if needed.
         */
        public static IPsdAuthorizedAidlInterface asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a Proxy around null.
            if ((obj == null)) {
                return null;
            }
            // attachInterface in the constructor registers this Stub under DESCRIPTOR, so a
            // same-process binder returns itself here and calls skip parceling.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPsdAuthorizedAidlInterface))) {
                return ((IPsdAuthorizedAidlInterface) iin);
            }
            // Any other binder is treated as remote, and every call through the Proxy is
            // marshalled.
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_authorize: {
                    // A parcel whose token is not DESCRIPTOR is rejected before any values are
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // The read order, int then string, must match the write order in
                    // Proxy.onAuthorizeResult.
                    this.onAuthorizeResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final int TRANSACTION_authorize = (IBinder.FIRST_CALL_TRANSACTION);

        private static class Proxy implements IPsdAuthorizedAidlInterface {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAuthorizeResult(int teacherId, String teacherName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(teacherId);
                    data.writeString(teacherName);
                    // Flags 0 makes the call synchronous. readException rethrows an exception
                    // raised by the remote onAuthorizeResult.
                    remote.transact(Stub.TRANSACTION_authorize, data, reply, 0);
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
