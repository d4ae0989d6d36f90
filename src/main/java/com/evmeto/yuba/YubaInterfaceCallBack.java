/*
 * Defines a Binder contract of four notifications, each a two-way call, carried by the same two
 * halves. asInterface gives the local Stub or a Proxy. Proxy methods write the token and arguments
 * and then transact. Stub.onTransact checks the token, reads the arguments back and calls the
 * abstract method. Implementations reach another process as binders inside
 * YubaInterface.registerCallback and unregisterCallback, and the receiving side turns them into a
 * Proxy it can call.
 */
package com.evmeto.yuba;

/*
 * Binder interface written in the form the aidl tool generates from YubaInterfaceCallBack.aidl.
 * Events YubaService sends back to the registered community clients.
 */
public interface YubaInterfaceCallBack extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.evmeto.yuba.YubaInterfaceCallBack {
        /**
         * Written first into each request and checked on receipt; it differs from YubaInterface's
         * token, so a binder of one interface never passes the other's check.
         */
        private static final java.lang.String DESCRIPTOR = "com.evmeto.yuba.YubaInterfaceCallBack";

        public Stub() {
            // Lets queryLocalInterface find this object, so a callback registered within one
            // process is called directly, without parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an YubaInterfaceCallBack, generating a proxy if needed. */
        public static com.evmeto.yuba.YubaInterfaceCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Null for a binder from another process, which then gets a new Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.evmeto.yuba.YubaInterfaceCallBack))) {
                return ((com.evmeto.yuba.YubaInterfaceCallBack) iin);
            }
            return new com.evmeto.yuba.YubaInterfaceCallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case reads its arguments in the order the matching Proxy method wrote them.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    // uid is read before roomId, mirroring Proxy.onLogin.
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    this.onLogin(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLogout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLogout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSetDevMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onSetDevMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onExitApp: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onExitApp();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each method blocks the caller until the remote callback returns, since flags are 0.
         */
        private static class Proxy implements com.evmeto.yuba.YubaInterfaceCallBack {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onLogin(java.lang.String uid, java.lang.String roomId) throws android.os.RemoteException {
                // The parcels are pooled and recycled in finally, even when the transaction
                // throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    _data.writeString(roomId);
                    mRemote.transact(Stub.TRANSACTION_onLogin, _data, _reply, 0);
                    // Rethrows an exception raised by the remote callback, or consumes the success
                    // marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLogout() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLogout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSetDevMode(int mode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_onSetDevMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onExitApp() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onExitApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Consecutive offsets in declaration order, onLogin +0 to onExitApp +3; inserting a method
         * anywhere but the end renumbers the later ones on one side only.
         */
        static final int TRANSACTION_onLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onLogout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onSetDevMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onExitApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * Declares RemoteException because, through a Proxy, the call crosses processes and can fail
     * if the other process has died.
     */
    public void onLogin(java.lang.String uid, java.lang.String roomId) throws android.os.RemoteException;

    public void onLogout() throws android.os.RemoteException;

    /**
     * mode is sent as a plain int with no range check on either side.
     */
    public void onSetDevMode(int mode) throws android.os.RemoteException;

    public void onExitApp() throws android.os.RemoteException;

}
