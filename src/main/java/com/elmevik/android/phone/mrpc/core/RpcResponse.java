/*
 * Holds one gateway reply: the protocol, the HTTP-style status code, the operation type and the
 * raw body bytes, with the message and timing values set afterwards through setters.
 */
package com.elmevik.android.phone.mrpc.core;

public class RpcResponse extends Response {

	private Protocol protocol;

	private String operationType;
	private String responseMessage;
	private long responseTime;
	private long requestTime;
	private int statusCode;


    public RpcResponse(Protocol protocol,
                       int statusCode,
                       String operationType,
                       byte[] data){

        this.protocol = protocol;
        this.statusCode = statusCode;
        this.operationType = operationType;

        // The body is stored in the inherited data field of Response.
        super.data = data;

    }



	public Protocol getProtocol() {
		return this.protocol;
	}

	public void setRequestTime( long requestTime) {
		this.requestTime = requestTime;
	}
	public void setResponseMessage( String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public void setResponseTime( long responseTime) {
		this.responseTime = responseTime;
	}
}
