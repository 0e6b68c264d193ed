/*
 * Binder contract for one cross-process call that carries an int and a string. Stub is the
 * receiving side: onTransact answers descriptor queries and, for the accredit code, checks the
 * interface token, reads the int and then the string, and calls accredit. Proxy is the sending
 * side: it writes the token, int and string in that order, makes a synchronous transact, and
 * rethrows any exception the remote side reported. The write order in Proxy and the read order in
 * Stub must stay the same.
 */
package com.fennorix.nep.student;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccreditAidlInterface extends IInterface {
    void accredit(int mTeacherId, String mTeacherName) throws RemoteException;

    public static abstract class Stub extends Binder implements
            IAccreditAidlInterface {
        private static final String DESCRIPTOR = "com.fennorix.nep.student.IAccreditAidlInterface";
        /**
         * Both sides must use this same code for the call to reach accredit.
         */
        static final int TRANSACTION_accredit = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean returnValue = true;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                break;
                case TRANSACTION_accredit:
                    // enforceInterface throws when the parcel's token is not DESCRIPTOR, so
                    // parcels written for another interface are rejected.
                    data.enforceInterface(DESCRIPTOR);
                    accredit(data.readInt(), data.readString());
                    reply.writeNoException();
                break;
                default:
                    // Codes other than these two are left to Binder's default handling.
                    returnValue = super.onTransact(code, data, reply, flags);
                break;
            }
            return returnValue;
        }

        private static class Proxy implements IAccreditAidlInterface {
            private IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void accredit(int mTeacherId, String mTeacherName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mTeacherId);
                    data.writeString(mTeacherName);
                    remote.transact(Stub.TRANSACTION_accredit, data, reply, 0);
                    // readException rethrows an exception the remote accredit wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
