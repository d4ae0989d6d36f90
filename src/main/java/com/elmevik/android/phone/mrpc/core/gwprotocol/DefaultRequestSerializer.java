/*
 * Builds the request body of one RPC call as UTF-8 JSON with the fields id, operationType,
 * requestData and, when set, extParams.
 */
package com.elmevik.android.phone.mrpc.core.gwprotocol;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request body as JSON: the call's id, its operation, the arguments as requestData and any
 * extra params.
 */
public class DefaultRequestSerializer implements RequestSerializer {
    private final int id;
    private final String operationType;
    private final Object[] params;
    private Map<String, Object> extParams;

    public DefaultRequestSerializer(int id, String operationType, Object[] params) {
        this.id = id;
        this.operationType = operationType;
        this.params = params;
    }

    @Override
    public void setExtParams(Map<String, Object> extParams) {
        this.extParams = extParams;
    }

    @Override
    public byte[] serialize() {
        // A LinkedHashMap keeps the fields in insertion order in the JSON text.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("id", id);
        body.put("operationType", operationType);
        // A null argument array is sent as an empty JSON array rather than null.
        body.put("requestData", params == null ? new Object[0] : params);
        // extParams must be set before serialize to be included; left null, the key is omitted.
        if (extParams != null) {
            body.put("extParams", extParams);
        }
        return JSON.toJSONString(body).getBytes(Charset.forName("UTF-8"));
    }
}
