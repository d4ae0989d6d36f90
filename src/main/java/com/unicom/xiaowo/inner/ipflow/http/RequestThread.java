/*
 * Makes one blocking HttpRequester call away from the caller's thread and reports the result to
 * the ResponseCallback from this thread.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import java.io.InputStream;

import com.unicom.xiaowo.inner.ipflow.request.SdkConfig;

class RequestThread extends Thread {
    final RequestDispatcher dispatcher;
    final String url;
    final RequestParams header;
    final RequestParams body;
    final String token;
    final ResponseCallback callback;


    RequestThread(RequestDispatcher dispatcher, String url, 
    		RequestParams header, RequestParams body, String token, 
    		ResponseCallback callback) {
    	
        this.dispatcher = dispatcher;
        this.url = url;
        this.header = header;
        this.body = body;
        this.token = token;
        this.callback = callback;

    }

    @Override
    public void run() {
        InputStream is = null;
        try {          
        	is  = dispatcher.requester.request(url, header, body,token,"",0);       	
        	// A non-200 reply also reaches this call, with a null stream.
        	callback.onSuccess(is);
        } catch (Exception e) {
        	// On any exception, SdkConfig.cachedValue is set to an empty string before onFailure
        	// is called.
        	SdkConfig.cachedValue="";
            callback.onFailure(e);
        } 
    }
}
