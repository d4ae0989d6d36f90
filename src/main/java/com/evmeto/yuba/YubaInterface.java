/*
 * Defines a contract of fifteen cross-process calls and the two halves that carry them over
 * Binder. A caller gets an implementation through Stub.asInterface. In the implementing process
 * this is the Stub subclass itself, called directly. Elsewhere it is a Proxy that writes the
 * interface token and the arguments into a Parcel and calls transact. On the receiving side,
 * Stub.onTransact checks the token, reads the arguments back in the same order, invokes the
 * abstract method and writes the reply. The two halves share only DESCRIPTOR and the TRANSACTION_
 * codes, so both processes must be built with the same values.
 */
package com.evmeto.yuba;

/*
 * Binder interface written in the form the aidl tool generates from YubaInterface.aidl.
 * Calls from the community process (YubaServiceManager) into the app process (YubaService).
 */
public interface YubaInterface extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.evmeto.yuba.YubaInterface {
        /**
         * Token written first into every request and checked by enforceInterface; it is also the
         * answer to INTERFACE_TRANSACTION. Changing it on one side only makes every call from the
         * other side fail that check.
         */
        private static final java.lang.String DESCRIPTOR = "com.evmeto.yuba.YubaInterface";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it, so callers in the same process skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an YubaInterface, generating a proxy if needed. */
        public static com.evmeto.yuba.YubaInterface asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface rather than a proxy, so callers must check the
            // result before use.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached with this exact
            // descriptor; for a remote binder it is null and the Proxy path below is taken.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.evmeto.yuba.YubaInterface))) {
                return ((com.evmeto.yuba.YubaInterface) iin);
            }
            // Each call wraps the binder in a new Proxy, which keeps no state beyond the binder
            // itself.
            return new com.evmeto.yuba.YubaInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub object is itself the binder that gets handed to other processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case must read the data parcel in exactly the order the matching Proxy method
            // wrote it, because a Parcel carries no field names; a mismatch silently shifts every
            // later value.
            switch (code) {
                // Answered without a token check, since this request only asks which interface the
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_requestEditPage: {
                    // enforceInterface reads the token the proxy wrote first and throws if it
                    // differs, so a call meant for another interface that reuses the same code
                    // number is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.requestEditPage();
                    // writeNoException is written only after the method returns, and it tells
                    // Proxy.readException that the call succeeded; any return value must come
                    // after it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOpenType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getOpenType();
                    reply.writeNoException();
                    // The result follows the no-exception marker, matching the order
                    // Proxy.getOpenType reads them.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setMsgCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setMsgCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestLogin();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOpenParams: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _result = this.getOpenParams();
                    reply.writeNoException();
                    // The Bundle may be null, so a marker int comes first: 1 followed by the
                    // bundle, or 0 alone. Proxy.getOpenParams reads the same marker.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_requestLiveRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order string, int, string must match what Proxy.requestLiveRoom writes.
                    java.lang.String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    java.lang.String _arg2 = data.readString();
                    this.requestLiveRoom(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestVideoRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.requestVideoRoom(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWebViewActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    this.requestWebViewActivity(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postAnchorDynamicUnread: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.postAnchorDynamicUnread(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder. asInterface turns it into a local object
                    // or a YubaInterfaceCallBack proxy, and a null binder gives a null callback
                    // that is passed straight to registerCallback.
                    com.evmeto.yuba.YubaInterfaceCallBack _arg0 = com.evmeto.yuba.YubaInterfaceCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // For a callback from another process, asInterface builds a new Proxy on each
                    // call, so this object is not identical to the one given to registerCallback;
                    // the binder from asBinder() is the stable key for matching the two.
                    com.evmeto.yuba.YubaInterfaceCallBack _arg0 = com.evmeto.yuba.YubaInterfaceCallBack.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAnchorVideoCenter: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    this.requestAnchorVideoCenter(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_share: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    java.lang.String _arg2 = data.readString();
                    java.lang.String _arg3 = data.readString();
                    // Five strings are read in the order title, content, icon, link, platform, the
                    // same order Proxy.share writes them.
                    java.lang.String _arg4 = data.readString();
                    this.share(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_tokenExpiredCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.tokenExpiredCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEventStatistics: {
                    data.enforceInterface(DESCRIPTOR);
                    com.evmeto.yuba.DotEvent _arg0;
                    // Uses the same presence marker as getOpenParams: 0 means a null DotEvent,
                    // otherwise DotEvent.CREATOR must read exactly the layout that
                    // DotEvent.writeToParcel produced on the caller's side.
                    if ((0 != data.readInt())) {
                        _arg0 = com.evmeto.yuba.DotEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onEventStatistics(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder's default handling, which covers the standard system
            // transactions and otherwise reports the code as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the binder belongs to another process. Each method is one transact
         * with flags 0, a two-way call, so the calling thread blocks until the remote method
         * returns.
         */
        private static class Proxy implements com.evmeto.yuba.YubaInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on sends the original remote
                // object, not a new one.
                return mRemote;
            }

            /**
             * Not part of the interface; it only exposes the token this proxy writes.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void requestEditPage() throws android.os.RemoteException {
                // Both parcels come from a pool and are recycled in finally, so they go back even
                // when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_requestEditPage, _data, _reply, 0);
                    // readException rethrows an exception the remote side wrote in place of
                    // writeNoException; otherwise it only consumes the success marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getOpenType() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getOpenType, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, in the same order onTransact
                    // writes it.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setMsgCount(int msgCount) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(msgCount);
                    mRemote.transact(Stub.TRANSACTION_setMsgCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestLogin() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_requestLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.os.Bundle getOpenParams() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getOpenParams, _data, _reply, 0);
                    _reply.readException();
                    // Reads the marker written by onTransact: 0 means the remote method returned
                    // null, otherwise a Bundle follows.
                    if ((0 != _reply.readInt())) {
                        _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestLiveRoom(java.lang.String roomId, int verticalSrc, java.lang.String hlsVerticalUrl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(roomId);
                    // The int sits between the two strings; onTransact reads it in that same
                    // position.
                    _data.writeInt(verticalSrc);
                    _data.writeString(hlsVerticalUrl);
                    mRemote.transact(Stub.TRANSACTION_requestLiveRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestVideoRoom(java.lang.String roomId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(roomId);
                    mRemote.transact(Stub.TRANSACTION_requestVideoRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWebViewActivity(java.lang.String url, java.lang.String title) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(title);
                    mRemote.transact(Stub.TRANSACTION_requestWebViewActivity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postAnchorDynamicUnread(int number) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(number);
                    mRemote.transact(Stub.TRANSACTION_postAnchorDynamicUnread, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(com.evmeto.yuba.YubaInterfaceCallBack callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, and the receiving asInterface then
                    // yields null.
                    _data.writeStrongBinder(((((callBack != null)) ? (callBack.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(com.evmeto.yuba.YubaInterfaceCallBack callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same binder as in registerCallback must be sent here for the other side
                    // to match the two.
                    _data.writeStrongBinder(((((callBack != null)) ? (callBack.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAnchorVideoCenter(java.lang.String uid, java.lang.String nickName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    _data.writeString(nickName);
                    mRemote.transact(Stub.TRANSACTION_requestAnchorVideoCenter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void share(java.lang.String title, java.lang.String content, java.lang.String icon, java.lang.String link, java.lang.String platform) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(title);
                    _data.writeString(content);
                    _data.writeString(icon);
                    _data.writeString(link);
                    _data.writeString(platform);
                    mRemote.transact(Stub.TRANSACTION_share, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void tokenExpiredCallback(int code) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(Stub.TRANSACTION_tokenExpiredCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEventStatistics(com.evmeto.yuba.DotEvent dotEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((dotEvent != null)) {
                        _data.writeInt(1);
                        // Flag 0 marks this as an argument; onTransact uses
                        // PARCELABLE_WRITE_RETURN_VALUE only when writing a result.
                        dotEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onEventStatistics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION in declaration order:
         * requestEditPage is +0 and onEventStatistics is +14. Inserting a method anywhere but the
         * end shifts every later code, and a caller with the old numbering would then invoke the
         * wrong method.
         */
        static final int TRANSACTION_requestEditPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getOpenType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setMsgCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_requestLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getOpenParams = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_requestLiveRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_requestVideoRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_requestWebViewActivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_postAnchorDynamicUnread = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_requestAnchorVideoCenter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_share = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_tokenExpiredCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onEventStatistics = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    }

    /**
     * Every method declares RemoteException because, through a Proxy, the call crosses processes
     * and fails this way if the transaction fails, for example when the remote process has died.
     */
    public void requestEditPage() throws android.os.RemoteException;

    /**
     * Through a Proxy, the int comes back in the reply after the no-exception marker.
     */
    public int getOpenType() throws android.os.RemoteException;

    public void setMsgCount(int msgCount) throws android.os.RemoteException;

    public void requestLogin() throws android.os.RemoteException;

    /**
     * May return null; the marker int in the reply preserves that across processes.
     */
    public android.os.Bundle getOpenParams() throws android.os.RemoteException;

    public void requestLiveRoom(java.lang.String roomId, int verticalSrc, java.lang.String hlsVerticalUrl) throws android.os.RemoteException;

    public void requestVideoRoom(java.lang.String roomId) throws android.os.RemoteException;

    public void requestWebViewActivity(java.lang.String url, java.lang.String title) throws android.os.RemoteException;

    public void postAnchorDynamicUnread(int number) throws android.os.RemoteException;

    /**
     * callBack may be null, and it travels as a null binder.
     */
    public void registerCallback(com.evmeto.yuba.YubaInterfaceCallBack callBack) throws android.os.RemoteException;

    public void unregisterCallback(com.evmeto.yuba.YubaInterfaceCallBack callBack) throws android.os.RemoteException;

    public void requestAnchorVideoCenter(java.lang.String uid, java.lang.String nickName) throws android.os.RemoteException;

    public void share(java.lang.String title, java.lang.String content, java.lang.String icon, java.lang.String link, java.lang.String platform) throws android.os.RemoteException;

    public void tokenExpiredCallback(int code) throws android.os.RemoteException;

    /**
     * dotEvent may be null; a presence marker carries that across.
     */
    public void onEventStatistics(com.evmeto.yuba.DotEvent dotEvent) throws android.os.RemoteException;

}
