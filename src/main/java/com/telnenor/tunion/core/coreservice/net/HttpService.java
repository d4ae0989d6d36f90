/*
 * Builds and owns the request queue that carries the SDK's network traffic. createClient picks an
 * HTTP stack by API level, HurlStack with a TLS socket factory on API 9 and above or a stack over
 * AndroidHttpClient below, wraps it in BasicNetwork and starts a RequestQueue. execute and add
 * pass requests to that queue and fail until createClient has run; shutdown stops it. The setters
 * return this so they can be chained before createClient, as NetContext does.
 */
package com.telnenor.tunion.core.coreservice.net;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.telnenor.tunion.core.coreservice.net.http.AndroidHttpStack;
import com.telnenor.tunion.core.coreservice.net.queue.Request2;
import com.telnenor.tunion.core.coreservice.net.queue.RequestQueue;
import com.telnenor.tunion.core.coreservice.net.queue.toolbox.BasicNetwork;
import com.telnenor.tunion.core.coreservice.net.queue.toolbox.HttpStack;
import com.telnenor.tunion.core.coreservice.net.queue.toolbox.HttpStackFactory;
import com.telnenor.tunion.core.coreservice.net.queue.toolbox.HurlStack;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.client.CookieStore;

public class HttpService implements HttpEngine {

    private RequestQueue requestQueue;
    private CookieStore cookieStore;
    private String userAgent = "TUnionSDK/0.1.0(android) AliApp(ET/0.1.0)";
    private boolean debugMode = false;

    @Override
    public HttpEngine build(Context context) {
        return createClient(context);
    }

    public HttpService createClient(Context context) {

        HttpStack stack;
        // The stored cookie store is applied only on the older stack below; the HurlStack path
        // receives none here.
        if (Build.VERSION.SDK_INT >= 9) {
            // use HttpUrlConnection in Android 2.3 or upper version
            stack = new HurlStack(null, createSslSocketFactory(context, -1));
        } else {
            // use httpClient before Android 2.3
            AndroidHttpClient httpClient = AndroidHttpClient.newInstance("");
            stack = new AndroidHttpStack(httpClient);
            if (cookieStore != null) {
                ((AndroidHttpStack) stack).setCookieStore(cookieStore);
            }
        }
        BasicNetwork network = new BasicNetwork(stack);
        // The queue is started right away, so requests passed to execute are processed without a
        // separate start call.
        requestQueue = new RequestQueue(HttpStackFactory.createDefault(), network, 3);
        // run automatically
        requestQueue.start();
        return this;
    }

    /**
     * After shutdown requestQueue is null, so execute throws until createClient runs again.
     */
    public void shutdown() {
        if (requestQueue != null) {
            this.requestQueue.stop();
            this.requestQueue = null;
        }
    }

    /**
     * When certRawResId is below zero keyStore stays null, and TrustManagerFactory.init(null)
     * falls back to the system trust store; a non-negative id limits trust to the one certificate
     * in that raw resource. Each failure is only printed and the steps after it still run.
     */
    private static SSLSocketFactory createSslSocketFactory(Context context, int certRawResId) {
        KeyStore keyStore = null;
        try {
            keyStore = loadKeyStore(context, certRawResId);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustFactory = null;
        try {
            trustFactory = TrustManagerFactory.getInstance(algorithm);
            trustFactory.init(keyStore);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            sslContext.init(null, trustFactory.getTrustManagers(), null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = sslContext.getSocketFactory();
        return factory;

    }


    private static KeyStore loadKeyStore(Context context, final int certRawResId)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore = null;
        if (certRawResId >= 0) {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore, which must happen before any entry can
            // be added.
            keyStore.load(null, null);
            Certificate certificate = loadCertificate(context, certRawResId);
            // The keystore holds just this one certificate, under the alias "ca".
            keyStore.setCertificateEntry("ca", certificate);
        }
        return keyStore;
    }

    /**
     * Returns null if the resource does not parse as an X.509 certificate.
     */
    private static Certificate loadCertificate(Context context, final int certRawResId) {
        InputStream caInput = context.getResources().openRawResource(certRawResId);
        Certificate ca = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ca = cf.generateCertificate(caInput);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return ca;
    }


    /**
     * Throws a RuntimeException before createClient or after shutdown; otherwise returns whatever
     * RequestQueue.add returns for the request.
     */
    @Override
    public <T> Request2<T> execute(
            Request2<T> request) {
        if (requestQueue == null) {
            throw new RuntimeException("MunionVolley is not initized..");
        }
        return requestQueue.add(request);
    }

    /**
     * Same as execute, under another name.
     */
    public <T> Request2<T> add(Request2<T> request) {
        return execute(request);
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public HttpService setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public HttpService setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

}
