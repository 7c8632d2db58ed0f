/*
 * Binder IPC interface carrying one call, onInputCompleted with a string and a done callback,
 * across processes. Stub is the receiving side. asInterface returns the local object when the
 * binder lives in this process and otherwise wraps it in Proxy. Proxy marshals the interface
 * token, the string and the callback binder into a Parcel and sends it one-way. onTransact on the
 * receiver reads the same fields in the same order and dispatches to the implementation. Default
 * is an implementation whose call does nothing and whose asBinder returns null.
 */
package androidx.car.app.model.signin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.car.app.IOnDoneCallback;

public interface IOnInputCompletedListener extends IInterface {

    abstract class Stub extends Binder implements IOnInputCompletedListener {
        private static final String DESCRIPTOR = "androidx.car.app.model.signin.IOnInputCompletedListener";
        static final int TRANSACTION_onInputCompleted = 2;

        public static class Proxy implements IOnInputCompletedListener {
            /**
             * Static fallback shared by all proxies, used when transact reports failure;
             * setDefaultImpl sets it at most once.
             */
            public static IOnInputCompletedListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onInputCompleted(String str, IOnDoneCallback iOnDoneCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    // The write order must match the reads in onTransact: token, then string, then
                    // callback binder.
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // A null callback is sent as a null binder.
                    obtain.writeStrongBinder(iOnDoneCallback != null ? iOnDoneCallback.asBinder() : null);
                    // Flag 1 is Binder's FLAG_ONEWAY, so no reply parcel is passed and the caller
                    // does not wait. Code 2 matches TRANSACTION_onInputCompleted.
                    if (!this.mRemote.transact(2, obtain, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onInputCompleted(str, iOnDoneCallback);
                    }
                } finally {
                    // The parcel goes back to the pool even when transact or the fallback throws.
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object for callers
            // in the same process, so they skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnInputCompletedListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A remote binder, or a local interface of some other type, is wrapped in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOnInputCompletedListener)) {
                return new Proxy(iBinder);
            }
            return (IOnInputCompletedListener) queryLocalInterface;
        }

        public static IOnInputCompletedListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IOnInputCompletedListener iOnInputCompletedListener) {
            // A second registration throws even when its argument is null. A null on the first
            // call returns false and leaves the fallback unset.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iOnInputCompletedListener == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iOnInputCompletedListener;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            if (code != 2) {
                // This code is answered by writing DESCRIPTOR into the reply parcel, so callers
                // can learn the interface name.
                if (code != 1598968902) {
                    return super.onTransact(code, parcel, parcel2, flags);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            // enforceInterface rejects a parcel whose leading token differs from DESCRIPTOR before
            // any field is read.
            parcel.enforceInterface(DESCRIPTOR);
            onInputCompleted(parcel.readString(), IOnDoneCallback.Stub.asInterface(parcel.readStrongBinder()));
            return true;
        }
    }

    public static class Default implements IOnInputCompletedListener {
        @Override // androidx.car.app.model.signin.IOnInputCompletedListener
        public void onInputCompleted(String str, IOnDoneCallback iOnDoneCallback) {
        }

        @Override // androidx.car.app.model.signin.IOnInputCompletedListener
        public IBinder asBinder() {
            return null;
        }
    }

    void onInputCompleted(String str, IOnDoneCallback iOnDoneCallback) throws RemoteException;
}
