/*
 * Runs each asynchronous request on a new RequestThread that calls the shared HttpRequester, so
 * the callback fires on that worker thread rather than on the caller's thread.
 */
package com.unicom.xiaowo.inner.ipflow.http;

public class RequestDispatcher {

	HttpRequester requester;

	public RequestDispatcher(HttpRequester httpRequester) {
		requester = httpRequester;
	}

	
    public void requestAsync(String url, String token, 
    		RequestParams header, RequestParams body, 			
    		ResponseCallback callback) {
    	
        RequestThread thread = new RequestThread(this, url, header, body, token, callback);
        thread.start();
    }

}
