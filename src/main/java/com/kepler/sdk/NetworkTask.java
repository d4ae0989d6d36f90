/*
 * Runs one Request on a dedicated thread through HttpExecutor and reports the outcome to a
 * ResponseListener, either as a Response or as an error code. start checks connectivity first. The
 * worker then maps each failure type to a negative code, and a reply whose status is not 200 is
 * also routed to onError. Apart from the offline case, callbacks run on the worker thread.
 */
package com.kepler.sdk;

import com.kepler.jd.login.KeplerApiManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class NetworkTask {
    int priority = -1;
    ResponseListener listener;
    String threadName;
    Response response;
    Request request;
    Thread thread;

    private NetworkTask(Request request) {
        this.request = request;
    }

    public NetworkTask(Request request, String name, int priority, ResponseListener listener) {
        this(request);
        this.priority = priority;
        this.threadName = name;
        this.listener = listener;
    }

    /**
     * Only status 200 counts as success, so a 404 reply becomes onError(404, "not 200"). A null
     * listener drops the result.
     */
    public void onResponse(Response response) {
        if (listener != null) {
            if (response.getCode() != 200) {
                listener.onError(response.getCode(), "not 200");
            } else {
                listener.onResponse(response);
            }
        }
    }

    public void onError(int code, String error) {
        if (listener != null) {
            listener.onError(code, error);
        }
    }

    public void start() {
        // When there is no connection, the error is reported synchronously on the caller's thread
        // with code -1100, and no thread is created.
        if (!NetworkUtil.isConnected(KeplerApiManager.getWebViewService().getApplicatonContext())) {
            onError(-1100, "网络不通");
            return;
        }

        // The thread name falls back to an empty string because Thread rejects a null name.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only positive values are applied. On Android's scale they lower the thread's
                // priority, and the default -1 leaves the thread unchanged.
                if (priority > 0) {
                    android.os.Process.setThreadPriority(priority);
                }

                // Catch order matters: UnsupportedEncodingException extends IOException, so it
                // must precede that clause to get its own code -1000. KeyManagementException and
                // IOException both map to -1002, and any other Exception or Error maps to -1003.
                try {
                    response = new HttpExecutor(request).execute();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    onError(-1002, e.getMessage());
                    return;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    onError(-1000, e.getMessage());
                    return;
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    onError(-1005, e.getMessage());
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(-1002, e.getMessage());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(-1003, e.getMessage());
                    return;
                } catch (Error e) {
                    e.printStackTrace();
                    onError(-1003, e.getMessage());
                    return;
                }

                if (response == null) {
                    onError(-1002, "mResponse isnull");
                } else {
                    onResponse(response);
                }

            }
        }, threadName == null ? "" : threadName);

        thread.start();
    }
}
