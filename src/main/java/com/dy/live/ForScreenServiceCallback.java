/*
 * Defines the event channel a playback service uses to report back to whoever registered with
 * ForScreenService: started, finished, and error or info codes with a message. It has the same
 * Binder layout as the service. Stub receives transactions and calls the subclass's handlers, and
 * Proxy packs each event into a Parcel and transacts it. The codes, the descriptor token and the
 * field order (int code, then message) must agree on both sides.
 */
package com.dy.live;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ForScreenServiceCallback
        extends IInterface
{
    public abstract void onStarted()
            throws RemoteException;

    public abstract void onFinished()
            throws RemoteException;

    /**
     * code and message travel as an int followed by a string, in that order.
     */
    public abstract void onError(int code, String message)
            throws RemoteException;

    public abstract void onInfo(int code, String message)
            throws RemoteException;

    /**
     * Receiving side: a subclass implements the four events, and the binder it exposes is what
     * registerCallback sends.
     */
    public static abstract class Stub
            extends Binder
            implements ForScreenServiceCallback
    {
        /**
         * Numbering is independent of ForScreenService's codes, because each descriptor has its
         * own dispatch. It must match this file's Proxy.
         */
        static final int TRANSACTION_onStarted = 1;
        static final int TRANSACTION_onFinished = 2;
        static final int TRANSACTION_onError = 3;
        static final int TRANSACTION_onInfo = 4;
        private static final String DESCRIPTOR = "com.dy.live.ForScreenServiceCallback";

        public Stub()
        {
            attachInterface(this, "com.dy.live.ForScreenServiceCallback");
        }

        /**
         * Null gives null. A callback living in the same process is returned directly. A callback
         * from another process is wrapped in a Proxy.
         */
        public static ForScreenServiceCallback asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.dy.live.ForScreenServiceCallback");
            if ((localInterface != null) && ((localInterface instanceof ForScreenServiceCallback))) {
                return (ForScreenServiceCallback)localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case checks the token, reads code then message for onError and onInfo, calls the
         * handler, and writes the no-exception marker that Proxy's readException expects.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                default:
                    return super.onTransact(code, data, reply, flags);
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.dy.live.ForScreenServiceCallback");
                    return true;
                case TRANSACTION_onStarted:
                    data.enforceInterface("com.dy.live.ForScreenServiceCallback");
                    onStarted();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinished:
                    data.enforceInterface("com.dy.live.ForScreenServiceCallback");
                    onFinished();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                {
                    data.enforceInterface("com.dy.live.ForScreenServiceCallback");
                    // Read order matches Proxy.onError: the int first, then the string.
                    int errorCode = data.readInt();
                    String errorMessage = data.readString();
                    onError(errorCode, errorMessage);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInfo:
                {
                    data.enforceInterface("com.dy.live.ForScreenServiceCallback");
                    int infoCode = data.readInt();
                    String infoMessage = data.readString();
                    onInfo(infoCode, infoMessage);
                    reply.writeNoException();
                    return true;
                }
            }
        }

        /**
         * Sending side: each event becomes one blocking two-way transaction. Both Parcels are
         * recycled in finally, even when the call throws.
         */
        private static class Proxy
                implements ForScreenServiceCallback
        {
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.dy.live.ForScreenServiceCallback";
            }

            public void onStarted()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenServiceCallback");
                    // Flags 0 means the sender waits until the receiving handler returns, so a
                    // slow handler delays the sender.
                    this.remote.transact(Stub.TRANSACTION_onStarted, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onFinished()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenServiceCallback");
                    this.remote.transact(Stub.TRANSACTION_onFinished, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(int code, String message)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenServiceCallback");
                    // The code is written before the message, because the Stub reads in that
                    // order.
                    data.writeInt(code);
                    data.writeString(message);
                    this.remote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onInfo(int code, String message)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenServiceCallback");
                    data.writeInt(code);
                    data.writeString(message);
                    this.remote.transact(Stub.TRANSACTION_onInfo, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
