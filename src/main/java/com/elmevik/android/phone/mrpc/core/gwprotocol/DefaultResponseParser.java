package com.elmevik.android.phone.mrpc.core.gwprotocol;

import com.alibaba.fastjson.JSON;
import com.elmevik.android.phone.mrpc.core.RpcException;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * The answer body is the result as JSON; a String result is the body's text itself, a void
 * method has none.
 */
public class DefaultResponseParser implements ResponseParser {
    private final Type type;
    private final byte[] data;

    public DefaultResponseParser(Type type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public Object parse() {
        if (type == void.class || type == Void.class) {
            return null;
        }
        if (data == null) {
            throw new RpcException(-1, "empty answer");
        }
        String text = new String(data, Charset.forName("UTF-8"));
        if (type == String.class) {
            return text;
        }
        try {
            return JSON.parseObject(text, type);
        } catch (Exception e) {
            throw new RpcException(-1, "bad answer: " + e.getMessage());
        }
    }
}
