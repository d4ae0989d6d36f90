/*
 * Defines a cross-process Binder contract for driving playback on another component: starting with
 * an Intent and text, pausing, muting, titles and disconnecting. A ForScreenServiceCallback can be
 * registered to receive events back. Stub is the receiving side: a concrete subclass implements
 * the methods, and onTransact unpacks each incoming Parcel and calls them. Proxy is the calling
 * side: asInterface returns it when the binder is not local, and it packs arguments, transacts and
 * reads back results. Both sides must agree on the transaction codes, the descriptor string used
 * as interface token, and the exact order in which each call's fields are written and read.
 */
package com.dy.live;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

public abstract interface ForScreenService
        extends IInterface
{
    public abstract void registerCallback(ForScreenServiceCallback callback)
            throws RemoteException;

    public abstract boolean isPlaying()
            throws RemoteException;

    /**
     * Arguments cross the process boundary in this order: first, second, the nullable Intent,
     * text, enabled, extra. Stub and Proxy must keep it identical.
     */
    public abstract void startPlayback(int first, int second, Intent intent, String text, boolean enabled, String extra)
            throws RemoteException;

    public abstract void stop()
            throws RemoteException;

    public abstract Intent getIntent()
            throws RemoteException;

    public abstract void pause()
            throws RemoteException;

    public abstract void resume()
            throws RemoteException;

    public abstract void setTitle(CharSequence title)
            throws RemoteException;

    public abstract void setSubtitle(CharSequence subtitle)
            throws RemoteException;

    public abstract void skip()
            throws RemoteException;

    public abstract void rewind()
            throws RemoteException;

    public abstract void setMuted(boolean muted)
            throws RemoteException;

    public abstract void disconnect()
            throws RemoteException;

    /**
     * Base class for the implementing side. A subclass supplies the methods, and the Binder
     * machinery delivers remote calls to onTransact.
     */
    public static abstract class Stub
            extends Binder
            implements ForScreenService
    {
        /**
         * Codes shared by onTransact and Proxy. If one side renumbers a call and the other does
         * not, calls are dispatched to the wrong method or fall to the default branch.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_isPlaying = 2;
        static final int TRANSACTION_startPlayback = 3;
        static final int TRANSACTION_stop = 4;
        static final int TRANSACTION_getIntent = 5;
        static final int TRANSACTION_pause = 6;
        static final int TRANSACTION_resume = 7;
        static final int TRANSACTION_setTitle = 8;
        static final int TRANSACTION_setSubtitle = 9;
        static final int TRANSACTION_skip = 10;
        static final int TRANSACTION_rewind = 11;
        static final int TRANSACTION_setMuted = 12;
        static final int TRANSACTION_disconnect = 13;
        /**
         * The same string is written out literally at every token write and check. All copies must
         * match, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.dy.live.ForScreenService";

        public Stub()
        {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process finds it and skips marshalling.
            attachInterface(this, "com.dy.live.ForScreenService");
        }

        /**
         * A null binder gives null. A binder whose local interface is a ForScreenService is used
         * directly, with no Parcel round trip. Any other binder is wrapped in a Proxy that
         * transacts across processes.
         */
        public static ForScreenService asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.dy.live.ForScreenService");
            if ((localInterface != null) && ((localInterface instanceof ForScreenService))) {
                return (ForScreenService)localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each handled case first checks the interface token. It then reads arguments in the order
         * Proxy wrote them, calls the abstract method, and writes writeNoException before any
         * result, because Proxy calls readException before reading results.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                // Codes not listed here are left to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
                // The reply is the descriptor so a peer can check which interface it is bound to.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.dy.live.ForScreenService");
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    // The binder that was sent is turned back into a callback through the callback
                    // Stub. A null binder becomes a null callback.
                    registerCallback(ForScreenServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPlaying:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    // Booleans travel as an int: 1 for true, 0 for false.
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                case TRANSACTION_startPlayback:
                {
                    data.enforceInterface("com.dy.live.ForScreenService");
                    int first = data.readInt();
                    int second = data.readInt();
                    Intent intent;
                    // An int flag comes before the nullable Intent. A value of 0 means null, and
                    // no Intent bytes follow, so reading must skip the creator in that case.
                    if (data.readInt() != 0) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }
                    String text = data.readString();
                    boolean enabled;
                    if (data.readInt() != 0) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                    // extra is read last, after the enabled flag, matching Proxy's final
                    // writeString.
                    startPlayback(first, second, intent, text, enabled, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getIntent:
                {
                    data.enforceInterface("com.dy.live.ForScreenService");
                    Intent intent = getIntent();
                    reply.writeNoException();
                    // Same presence-flag scheme on the reply.
                    if (intent != null)
                    {
                        reply.writeInt(1);
                        // The reply uses the same presence flag. PARCELABLE_WRITE_RETURN_VALUE
                        // marks the Intent as a return value rather than an argument.
                        intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_pause:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resume:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    resume();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setTitle:
                {
                    data.enforceInterface("com.dy.live.ForScreenService");
                    CharSequence title;
                    if (data.readInt() != 0) {
                        // The presence flag is handled the same way for CharSequence. The
                        // TextUtils creator reads what TextUtils.writeToParcel wrote on the Proxy
                        // side.
                        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        title = null;
                    }
                    setTitle(title);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSubtitle:
                {
                    data.enforceInterface("com.dy.live.ForScreenService");
                    CharSequence subtitle;
                    if (data.readInt() != 0) {
                        subtitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        subtitle = null;
                    }
                    setSubtitle(subtitle);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skip:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    skip();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_rewind:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    rewind();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMuted:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    // Any nonzero int means muted.
                    setMuted(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_disconnect:
                    data.enforceInterface("com.dy.live.ForScreenService");
                    disconnect();
                    reply.writeNoException();
                    return true;
            }
        }

        /**
         * Calling-side implementation that turns each method into one blocking transaction on the
         * held binder. Each method takes two Parcels from the pool and recycles them in finally,
         * so they go back to the pool even when transact or readException throws.
         */
        private static class Proxy
                implements ForScreenService
        {
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            public IBinder asBinder()
            {
                // Returns the remote binder, not this object, so asInterface on it yields a Proxy
                // again.
                return this.remote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.dy.live.ForScreenService";
            }

            public void registerCallback(ForScreenServiceCallback callback)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    // A null callback is sent as a null binder, which the Stub side turns back
                    // into null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call that waits until the remote onTransact has
                    // finished.
                    this.remote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply. Otherwise
                    // it consumes the no-exception marker.
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isPlaying()
                    throws RemoteException
            {
                // Stays false unless the reply int is nonzero. For example, a reply of 1 gives
                // true and 0 gives false.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    this.remote.transact(Stub.TRANSACTION_isPlaying, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startPlayback(int first, int second, Intent intent, String text, boolean enabled, String extra)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    data.writeInt(first);
                    data.writeInt(second);
                    if (intent != null)
                    {
                        // Presence flag 1 is followed by the Intent itself. The Stub reads the
                        // flag first and only then calls Intent.CREATOR.
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeString(text);
                    // enabled is written as 1 or 0 between text and extra, matching the Stub's
                    // read order.
                    data.writeInt(enabled ? 1 : 0);
                    data.writeString(extra);
                    this.remote.transact(Stub.TRANSACTION_startPlayback, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stop()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    this.remote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Intent getIntent()
                    throws RemoteException
            {
                // Stays null when the reply flag is 0, which is how the Stub encodes a null
                // Intent.
                Intent intent = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    this.remote.transact(Stub.TRANSACTION_getIntent, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        intent = Intent.CREATOR.createFromParcel(reply);
                    }
                    return intent;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void pause()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    this.remote.transact(Stub.TRANSACTION_pause, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void resume()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    this.remote.transact(Stub.TRANSACTION_resume, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setTitle(CharSequence title)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    if (title != null)
                    {
                        // Flag 1 then the text via TextUtils.writeToParcel. A null title is sent
                        // as flag 0 alone.
                        data.writeInt(1);
                        TextUtils.writeToParcel(title, data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_setTitle, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setSubtitle(CharSequence subtitle)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    if (subtitle != null)
                    {
                        data.writeInt(1);
                        TextUtils.writeToParcel(subtitle, data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_setSubtitle, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void skip()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    this.remote.transact(Stub.TRANSACTION_skip, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void rewind()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    this.remote.transact(Stub.TRANSACTION_rewind, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setMuted(boolean muted)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    // Encodes muted as 1 and unmuted as 0. The Stub treats any nonzero value as
                    // true.
                    int value = 0;
                    if (muted) {
                        value = 1;
                    }
                    data.writeInt(value);
                    this.remote.transact(Stub.TRANSACTION_setMuted, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void disconnect()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.dy.live.ForScreenService");
                    this.remote.transact(Stub.TRANSACTION_disconnect, data, reply, 0);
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
