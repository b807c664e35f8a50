/*
 * Binder interface with three calls, each mapped to a transaction code. Code 1 registers a
 * callback under a name and returns an int, code 2 unregisters a callback by an int id, and code 3
 * sends table names along with an int id. Codes 1 and 2 are synchronous: their reply parcel
 * carries the exception status and, for code 1, the int result. Code 3 is one-way and has no
 * reply. Stub unpacks calls on the receiving side, Proxy packs them on the calling side, and
 * asInterface chooses between the two as in the callback interface.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationService extends IInterface {
    int registerCallback(MultiInstanceInvalidationCallback callback, String name) throws RemoteException;

    void notifyInvalidated(int clientId, String[] tables) throws RemoteException;

    void unregisterCallback(MultiInstanceInvalidationCallback callback, int clientId) throws RemoteException;

    public static abstract class Stub extends Binder implements MultiInstanceInvalidationService {
        public Stub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        public static MultiInstanceInvalidationService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof MultiInstanceInvalidationService)) {
                return new Proxy(iBinder);
            }
            return (MultiInstanceInvalidationService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Checks the token the same way as the callback's stub, only for user call codes.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            } else if (code == 1) {
                // Arguments are read in the order Proxy writes them: first the callback binder,
                // which is converted by the callback's asInterface, and then the name.
                int registerCallback = registerCallback(MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                // The status is written before the result so that Proxy's readException reads it
                // first.
                reply.writeNoException();
                reply.writeInt(registerCallback);
                return true;
            } else if (code == 2) {
                // The read order matches Proxy: the binder first, then the int id.
                unregisterCallback(MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            } else if (code != 3) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // One-way, so nothing is written to reply.
                notifyInvalidated(data.readInt(), data.createStringArray());
                return true;
            }
        }

        private static class Proxy implements MultiInstanceInvalidationService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public int registerCallback(MultiInstanceInvalidationCallback callback, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeStrongInterface(callback);
                    data.writeString(name);
                    // Synchronous: this blocks until the reply arrives.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows on the calling side any exception the service side reported, before
                    // the int result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels are recycled whether or not the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void notifyInvalidated(int clientId, String[] tables) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeInt(clientId);
                    data.writeStringArray(tables);
                    // One-way, so the caller does not wait and no remote exception is reported
                    // back.
                    this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void unregisterCallback(MultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeStrongInterface(callback);
                    data.writeInt(clientId);
                    this.remote.transact(2, data, reply, 0);
                    // No result is read here; this only brings a remote exception back to the
                    // caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
