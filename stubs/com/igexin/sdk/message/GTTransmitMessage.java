// Stand-in for the Getui push SDK (com.igexin.sdk.message.GTTransmitMessage), a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;
    private final String from;

    public GTTransmitMessage(byte[] payload, String from) {
        this.payload = payload;
        this.from = from;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getFrom() {
        return from;
    }
}
