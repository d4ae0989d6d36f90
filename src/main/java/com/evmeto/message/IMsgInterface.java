/*
 * Defines the calls the message process can make into the main process over Binder. A caller turns
 * an IBinder into this interface with Stub.asInterface. Across processes it gets a Proxy, which
 * writes the interface token and each argument into a Parcel and transacts with a fixed code. The
 * Stub's onTransact then checks the token, reads the arguments back in the same order and calls
 * the matching abstract method on the service side. Within one process asInterface hands back the
 * Stub itself and no parceling happens.
 */
package com.evmeto.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface from the message process to the main process (served by MsgBinderService,
 * used through MsgBinderServiceManager), written to the AIDL layout. Every call is one-way in
 * effect: the service posts the work and returns. Both sides must agree on the transaction codes
 * and on the parcel field order.
 */
public interface IMsgInterface extends IInterface {
    /**
     * Each method's parameters are written and read on the wire in their declared order, so
     * reordering them here means changing both the Proxy method and the onTransact case.
     */
    void postMsgUnReadCount(int count) throws RemoteException;

    void recharge() throws RemoteException;

    void tokenExpiredCallback(int code) throws RemoteException;

    void postYubaNotification(int count) throws RemoteException;

    void startDouyuScan() throws RemoteException;

    void clearNotification() throws RemoteException;

    void postYubaAnchorDynamicNum(int count) throws RemoteException;

    void startLianMaiRoom(String room_id) throws RemoteException;

    void startZone(String fid, int from) throws RemoteException;

    void postAnchorUnReadCount(int count) throws RemoteException;

    void postAudioMsg(String nickName, String roomID, String avatar) throws RemoteException;

    void postAudioTag(int success, int fail) throws RemoteException;

    /**
     * The event travels as a presence flag followed by DotEvent's own parcel layout; null is
     * allowed and arrives as null.
     */
    void onEventStatistics(DotEvent dotEvent) throws RemoteException;

    void onStartYubaPostDetail(String pid, int type) throws RemoteException;

    /**
     * Service-side base class; the implementation extends it and hands it out from onBind.
     */
    public static abstract class Stub extends Binder implements IMsgInterface {
        /**
         * Every Proxy call writes this as the interface token, and enforceInterface checks it on
         * the service side; both processes must use the same string or each call is rejected with
         * an exception.
         */
        private static final String DESCRIPTOR = "com.evmeto.message.IMsgInterface";

        /**
         * Codes start at FIRST_CALL_TRANSACTION (1), so postMsgUnReadCount is 1 and
         * onStartYubaPostDetail is 14; inserting or reordering a method shifts the codes and makes
         * an older peer run the wrong method.
         */
        static final int TRANSACTION_postMsgUnReadCount = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_recharge = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_tokenExpiredCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_postYubaNotification = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startDouyuScan = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_clearNotification = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_postYubaAnchorDynamicNum = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_startLianMaiRoom = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_startZone = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_postAnchorUnReadCount = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_postAudioMsg = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_postAudioTag = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onEventStatistics = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onStartYubaPostDetail = IBinder.FIRST_CALL_TRANSACTION + 13;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface find it, so
         * asInterface can skip parceling in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub when the binder lives in this process, otherwise a Proxy that marshals
         * each call.
         */
        public static IMsgInterface asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result before use.
            if (obj == null) {
                return null;
            }
            // Only a binder created in this process returns the attached Stub; a binder from
            // another process returns null here and falls through to a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMsgInterface) {
                return (IMsgInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder object, so it returns itself.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Runs on a Binder thread of the service process for each incoming call; each case
            // must read exactly what the matching Proxy method wrote, in the same order.
            switch (code) {
                // Answers a descriptor query from the remote side with the interface name, without
                // an interface-token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_postMsgUnReadCount: {
                    // Checks the token the Proxy wrote first; a Parcel from a caller using another
                    // descriptor throws here before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _count = data.readInt();
                    this.postMsgUnReadCount(_count);
                    // Tells the Proxy's readException that the call finished normally; if the
                    // method throws, this line is skipped.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recharge: {
                    data.enforceInterface(DESCRIPTOR);
                    this.recharge();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_tokenExpiredCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    this.tokenExpiredCallback(_code);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postYubaNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    int _count = data.readInt();
                    this.postYubaNotification(_count);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startDouyuScan: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startDouyuScan();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearNotification();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postYubaAnchorDynamicNum: {
                    data.enforceInterface(DESCRIPTOR);
                    int _count = data.readInt();
                    this.postYubaAnchorDynamicNum(_count);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startLianMaiRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the Proxy wrote a null room_id, so the
                    // implementation may receive null.
                    String _room_id = data.readString();
                    this.startLianMaiRoom(_room_id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startZone: {
                    data.enforceInterface(DESCRIPTOR);
                    // The String comes before the int, matching the write order in
                    // Proxy.startZone.
                    String _fid = data.readString();
                    int _from = data.readInt();
                    this.startZone(_fid, _from);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postAnchorUnReadCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _count = data.readInt();
                    this.postAnchorUnReadCount(_count);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postAudioMsg: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three strings are read in Proxy.postAudioMsg's write order (nickName,
                    // roomID, avatar); swapping two would silently swap their values.
                    String _nickName = data.readString();
                    String _roomID = data.readString();
                    String _avatar = data.readString();
                    this.postAudioMsg(_nickName, _roomID, _avatar);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postAudioTag: {
                    data.enforceInterface(DESCRIPTOR);
                    // success is read before fail; both are plain ints, so a swapped order would
                    // go unnoticed.
                    int _success = data.readInt();
                    int _fail = data.readInt();
                    this.postAudioTag(_success, _fail);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEventStatistics: {
                    data.enforceInterface(DESCRIPTOR);
                    // A nonzero flag means a DotEvent body follows and is rebuilt by CREATOR; 0
                    // passes null to the method.
                    DotEvent _dotEvent = data.readInt() != 0 ? DotEvent.CREATOR.createFromParcel(data) : null;
                    this.onEventStatistics(_dotEvent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStartYubaPostDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same string-then-int layout as startZone, but with its own code, so the Stub
                    // cannot mix the two up.
                    String _pid = data.readString();
                    int _type = data.readInt();
                    this.onStartYubaPostDetail(_pid, _type);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's own handling, which returns false for codes
            // it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used for a binder in another process. Each method obtains a
         * request and a reply Parcel, marshals its arguments, transacts and then reads back only
         * the exception status.
         */
        private static class Proxy implements IMsgInterface {
            /**
             * The remote binder passed in by asInterface; every call goes through its transact.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this object, so passing a Proxy on keeps pointing
                // at the service.
                return mRemote;
            }

            /**
             * Matches what the service returns for INTERFACE_TRANSACTION.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void postMsgUnReadCount(int count) throws RemoteException {
                // Both Parcels come from the shared pool and must be recycled exactly once, which
                // the finally block does even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    // Flags 0 makes this a two-way call: the caller's thread blocks until the
                    // service's onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_postMsgUnReadCount, _data, _reply, 0);
                    // Rethrows an exception the service side recorded in the reply; after
                    // writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool here; their order does not matter.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recharge() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With no arguments the Parcel holds only the token, and the reply is still
                    // awaited so a service-side exception reaches the caller.
                    mRemote.transact(Stub.TRANSACTION_recharge, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void tokenExpiredCallback(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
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
            public void postYubaNotification(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_postYubaNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startDouyuScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startDouyuScan, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearNotification() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postYubaAnchorDynamicNum(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    // Proxy methods differ only in their code and arguments; adding a call needs a
                    // new TRANSACTION constant and a matching case in onTransact.
                    mRemote.transact(Stub.TRANSACTION_postYubaAnchorDynamicNum, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startLianMaiRoom(String room_id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null room_id is written as a null string and read back as null by the
                    // service.
                    _data.writeString(room_id);
                    mRemote.transact(Stub.TRANSACTION_startLianMaiRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startZone(String fid, int from) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // fid goes before from, the order in which startZone's case in onTransact
                    // reads them.
                    _data.writeString(fid);
                    _data.writeInt(from);
                    mRemote.transact(Stub.TRANSACTION_startZone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postAnchorUnReadCount(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    // postAnchorUnReadCount and postMsgUnReadCount share the same one-int layout;
                    // only the transaction code tells the service which to run.
                    mRemote.transact(Stub.TRANSACTION_postAnchorUnReadCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postAudioMsg(String nickName, String roomID, String avatar) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // nickName, roomID and avatar go in this order; the Stub case reads three
                    // strings with no markers, so only position tells them apart.
                    _data.writeString(nickName);
                    _data.writeString(roomID);
                    _data.writeString(avatar);
                    mRemote.transact(Stub.TRANSACTION_postAudioMsg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postAudioTag(int success, int fail) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // success then fail, mirrored by the two readInt calls in the Stub case.
                    _data.writeInt(success);
                    _data.writeInt(fail);
                    mRemote.transact(Stub.TRANSACTION_postAudioTag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEventStatistics(DotEvent dotEvent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the DotEvent body, or just 0 for null; the Stub case tests
                    // this flag before calling CREATOR.
                    if (dotEvent != null) {
                        _data.writeInt(1);
                        // Flags 0 means a plain write; DotEvent's writeToParcel ignores flags
                        // anyway.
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

            @Override
            public void onStartYubaPostDetail(String pid, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // pid then type, read back in that order by the onStartYubaPostDetail case.
                    _data.writeString(pid);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_onStartYubaPostDetail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
