/*
 * Both methods are called on the request's worker thread, and onSuccess may receive null.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import java.io.InputStream;

public interface ResponseCallback {
	public void onSuccess(InputStream responseStream);	
    public void onFailure(Exception e);
}
