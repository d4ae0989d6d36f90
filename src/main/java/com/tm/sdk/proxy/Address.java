/*
 * A mutable host and port pair that can cross Android process boundaries inside a Parcel and be
 * turned into a java.net socket address. Writing stores the host string and then the port int, and
 * the Parcel constructor reads them back in that same order.
 */
package com.tm.sdk.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class Address implements Parcelable {
    /**
     * Parcelable requires this: the framework calls createFromParcel to rebuild an Address and
     * newArray to size arrays of them.
     */
    public static final Creator<Address> CREATOR;
    private String host;
    private int port;

    static {
        CREATOR = new Creator() {
            private Address readAddress(Parcel parcel) {
                return new Address(parcel);
            }

            private Address[] newAddressArray(int size) {
                return new Address[size];
            }

            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new Address(parcel);
            }

            @Override
            public final Object[] newArray(int size) {
                return new Address[size];
            }
        };
    }

    /**
     * Fields must be read in the exact order writeToParcel wrote them, host string first and then
     * port int; swapping either side would misread the stream.
     */
    public Address(Parcel parcel) {
        this.host = parcel.readString();
        this.port = parcel.readInt();
    }

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * InetSocketAddress tries to resolve the host name when it is built, so this can block on a
     * lookup, and it throws IllegalArgumentException for a port outside 0 to 65535.
     */
    public SocketAddress toSocketAddress() {
        return new InetSocketAddress(this.getHost(), this.getPort());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.host);
        parcel.writeInt(this.port);
    }
}
