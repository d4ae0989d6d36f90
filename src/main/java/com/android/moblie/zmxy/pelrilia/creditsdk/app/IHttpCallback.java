/*
 * Receives a response string through onRequestComplete; implementers supply the handling.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.app;

public interface IHttpCallback {
	public void onRequestComplete(String response);
}
