package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Call codes are 1 register, 2 unregister and 3 notify. The proxy and stub must agree on the codes
 * and on field order.
 */
public interface MultiInstanceInvalidationService extends IInterface {
    int registerCallback(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, String str) throws RemoteException;

    void notifyInvalidated(int i, String[] strArr) throws RemoteException;

    void unregisterCallback(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, int i) throws RemoteException;

    public static abstract class Stub extends Binder implements MultiInstanceInvalidationService {
        public Stub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        /**
         * Same-process callers get the local object; others get a Proxy.
         */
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

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // The token is checked only for user call codes, not system ones.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }
            // INTERFACE_TRANSACTION: reply with the descriptor.
            if (i == 1598968902) {
                parcel2.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            } else if (i == 1) {
                // Reads the binder before the string, matching the order in which the Proxy writes
                // them.
                int registerCallback = registerCallback(MultiInstanceInvalidationCallback.Stub.asInterface(parcel.readStrongBinder()), parcel.readString());
                // writeNoException must come before the result so that the caller's readException
                // succeeds.
                parcel2.writeNoException();
                parcel2.writeInt(registerCallback);
                return true;
            } else if (i == 2) {
                unregisterCallback(MultiInstanceInvalidationCallback.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                parcel2.writeNoException();
                return true;
            } else if (i != 3) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // One-way: no reply is written, and the caller passes none.
                notifyInvalidated(parcel.readInt(), parcel.createStringArray());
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

            public int registerCallback(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    obtain.writeStrongInterface(multiInstanceInvalidationCallback);
                    obtain.writeString(str);
                    // Synchronous (flags 0): this blocks until the reply arrives.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side reported, before the result is read.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    // Both parcels go back to the pool even if transact throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void notifyInvalidated(int i, String[] strArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    obtain.writeInt(i);
                    obtain.writeStringArray(strArr);
                    // This is a one-way call, so there is no reply parcel to read.
                    this.remote.transact(3, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            public void unregisterCallback(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    obtain.writeStrongInterface(multiInstanceInvalidationCallback);
                    obtain.writeInt(i);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
