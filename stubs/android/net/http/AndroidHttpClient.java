// Stand-in for android.net.http.AndroidHttpClient, the platform's Apache HttpClient wrapper that
// was removed from the Android SDK (API 23; it lived on in org.apache.http.legacy). Called members
// only: it runs requests on Apache HttpClient 4's DefaultHttpClient with the given user agent.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient {

    private final DefaultHttpClient delegate;

    private AndroidHttpClient(String userAgent) {
        delegate = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(delegate.getParams(), userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        return delegate.execute(request, context);
    }
}
