// Stand-in for android-async-http (obfuscated copy, com.loopj.a.a.C = AsyncHttpResponseHandler): gets the
// response on the main thread; b(status, headers, body) = onSuccess, b(status, headers, body, error) = onFailure.
package com.loopj.a.a;

import org.apache.http.Header;

public abstract class C {
    public abstract void b(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void b(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
