/*
 * Decodes framed messages into Response objects chosen by the message's type field. decodeStream
 * goes through readObject, where readPayload strips the binary frame and parseResponse parses the
 * text; decodeString skips the frame step. The text is split on '/' into key@=value pairs, and the
 * resulting map goes to Response.instanceOf.
 */
package com.evmeto.lib.xdanmuku.utils;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public class MessageDecode {




    /**
     * Each byte becomes two lowercase hex digits, zero-padded, so {0x0A, 0xFF} gives "0aff"; null
     * or empty input returns null.
     */
    public static String toHexString(byte[] bytes) {
        String retstr = "";
            if(bytes == null || bytes.length<=0){
                return null;
            }
            for(int i=0;i<bytes.length;i++){
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if(hv.length()<2){
                    retstr += 0;
                }
                retstr +=hv;
            }

            return retstr;
    }

    /**
     * Each call builds a fresh MessageDecode, so calls share no state.
     */
    public static Object decodeStream(InputStream inputStream) throws IOException {
        MessageDecode msgDecode = new MessageDecode();
        return msgDecode.readObject(inputStream);
    }

    public static Object decodeString(String input) throws IOException {
        MessageDecode msgDecode = new MessageDecode();
        return msgDecode.parseResponse(input);
    }

    private int readLittleEndianInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
                .asIntBuffer().get();
    }

    /**
     * The key is the text before the first "@=" and the value the text up to the next one.
     * "a@=b@=c" keeps b, and "k@=" is dropped because split removes the trailing empty part. A
     * repeated key keeps its last value.
     */
    private HashMap<String, String> parseParams(String[] input) {
        HashMap<String, String> map = new HashMap<String, String>();

        for (String s : input) {
            String[] temp = s.split("@=");
            if (temp.length > 1) {
                String key = temp[0];
                String value;

                value = temp[1] == null ? "" : temp[1];

                map.put(key, value);

            }
        }

        return map;
    }

    public Bundle toBundle(String input) {
        String[] arr1 = input.split("/");
        Bundle bundle = new Bundle();
        for (String s : arr1) {
            String[] temp = s.split("@=");
            if (temp.length >= 2) {
                bundle.putString(temp[0], temp[1]);
            }
        }

        return bundle;
    }

    private Object readObject(InputStream inputStream) throws IOException {
        String msg = readPayload(inputStream);
        return parseResponse(msg);
    }

    /**
     * With no type key, instanceOf receives null and falls back to a plain Response.
     */
    private Object parseResponse(String input) throws IOException {
        String[] arr1 = input.split("/");
        HashMap<String, String> map = parseParams(arr1);
        String type = map.get("type");
        return Response.instanceOf(type, map);
    }

    /**
     * The 4-byte little-endian size counts 8 header bytes, the payload and 2 trailing bytes, so
     * size 30 gives a 20-byte payload; the header and the tail are read and discarded.
     */
    private String readPayload(InputStream inputStream) throws IOException {
        byte[] sizeBytes = new byte[4];
        new DataInputStream(inputStream).readFully(sizeBytes);
        int size = readLittleEndianInt(sizeBytes);

        if (size < 10) {
            throw new IOException("Invalid message length: " + size);
        }

        final int payloadLength = size - 10; // (2 * 4) + 2
        final int chunkSize = Math.min(payloadLength, 8192);
        ByteArrayOutputStream bs = new ByteArrayOutputStream(chunkSize);
        byte[] temp = new byte[chunkSize];

        new DataInputStream(inputStream).readFully(new byte[8]); /** skip 8 bytes */

        int readLen = 0;

        // read may return fewer bytes than asked, so the loop repeats until the payload is
        // complete; end of stream mid-payload throws EOFException.
        while (readLen < payloadLength) {
            int remain = payloadLength - readLen;
            int tempLen = inputStream.read(temp, 0, Math.min(remain, temp.length));
            if (tempLen < 0) {
                throw new EOFException("Unexpected end of stream");
            }
            bs.write(temp, 0, tempLen);
            readLen += tempLen;
        }

        new DataInputStream(inputStream).readFully(new byte[2]); /** skip last 2 bytes */
        // Decoded with the platform default charset.
        String msg = new String(bs.toByteArray());

        return msg;
    }
}
