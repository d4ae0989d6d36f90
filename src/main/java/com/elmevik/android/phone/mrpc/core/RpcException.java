package com.elmevik.android.phone.mrpc.core;

/**
 * A failed RPC call: the HTTP status (or -1 when no answer came), the message, and the operation
 * it was made for.
 */
public class RpcException extends RuntimeException {
    private final int code;
    private String operationType;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationType() {
        return operationType;
    }
}
