/*
 * Hosts one web page in a Fragment and connects it to the container's shared event dispatcher.
 * onCreateView builds the views, registers the page's plugins with this page as their owner and
 * sends out the load of the url argument. onDestroyView unregisters the plugins and destroys the
 * web view. Script messages run on the web view's thread and, if the page shown has the url
 * argument's origin, either complete a pending call by id or become dispatched events.
 * bridgeContext writes events and answers back into the page as script calls, and currentCallId
 * ties each answer to the last call received.
 */
package com.pelrilia.zmxy.mobile.android.container.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelrilia.zmxy.mobile.android.container.H5Container;
import com.pelrilia.zmxy.mobile.android.container.api.H5BridgeContext;
import com.pelrilia.zmxy.mobile.android.container.api.H5CallBack;
import com.pelrilia.zmxy.mobile.android.container.api.H5Event;
import com.pelrilia.zmxy.mobile.android.container.api.H5EventBuilder;
import com.pelrilia.zmxy.mobile.android.container.api.H5Page;
import com.pelrilia.zmxy.mobile.android.container.api.H5Plugin;
import com.pelrilia.zmxy.mobile.android.container.plugins.H5PagePlugin;
import com.pelrilia.zmxy.mobile.android.container.plugins.SharedDataPlugin;
import com.pelrilia.zmxy.mobile.android.container.utils.H5Log;
import com.pelrilia.zmxy.mobile.android.container.utils.JsonUtils;
import com.pelrilia.zmxy.mobile.android.container.webview.H5WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One page of the web container: a title bar over a web view that loads the "url" argument. The
 * page's plugins (page control, shared data) get its events through the container's dispatcher:
 * the page lifecycle events from the web view, and the calls the page's script posts through the
 * "H5ContainerBridge" interface as JSON {action, param, id}. Answers and calls into the page go to
 * the script's window.H5ContainerBridge_callback(json).
 */
public class AudioMixer extends Fragment implements H5Page {

    /**
     * Static, so every instance of this page shares one preferences map that lasts as long as the
     * process.
     */
    private static final Map<String, String> SESSION_PREFERENCES = new HashMap<>();

    private H5WebView webView;
    private TitleBar titleBar;
    private final List<H5Plugin> plugins = new ArrayList<>();
    /**
     * Callbacks of events sent into the page, keyed by event id. Each is removed when the script
     * answers with that id; one that is never answered stays in the map.
     */
    private final Map<String, H5CallBack> pendingCalls = new HashMap<>();
    /**
     * Id of the last script call dispatched. It stays set until the next call replaces it, and
     * sendBridgeResult answers with it.
     */
    private String currentCallId;

    private final H5BridgeContext bridgeContext = new H5BridgeContext() {
        @Override
        public void sendToWeb(H5Event event) {
            // Builds the message {action, type, id, param, keepCallback}. JSONObject.put with a
            // null value drops the key, so fields that are not set are left out.
            JSONObject message = new JSONObject();
            try {
                message.put("action", event.getAction());
                message.put("type", event.getType());
                message.put("id", event.getId());
                message.put("param", event.getParam());
                message.put("keepCallback", event.isKeepCallback());
            } catch (JSONException e) {
                H5Log.debug(e.getMessage());
                return;
            }
            // A callback is kept only when the event also has an id, because postMessage matches
            // the script's answer by id.
            if (event.getCallBack() != null && event.getId() != null) {
                pendingCalls.put(event.getId(), event.getCallBack());
            }
            callScript(message);
        }

        @Override
        public void sendBridgeResult(JSONObject result) {
            JSONObject message = new JSONObject();
            try {
                // The callback type and the current call id let the script match this answer to
                // the request it made.
                message.put("type", "callback");
                message.put("id", currentCallId);
                message.put("param", result);
            } catch (JSONException e) {
                H5Log.debug(e.getMessage());
                return;
            }
            callScript(message);
        }
    };

    private final H5Session session = new H5Session() {
        @Override
        public Map<String, String> getPreferences() {
            return SESSION_PREFERENCES;
        }
    };

    @SuppressLint("AddJavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(getActivity(), null);
        layout.addView(titleBar);
        webView = new H5WebView(getActivity());
        // Height 0 with weight 1 makes the web view fill the space left below the title bar.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(webView);
        // The fragment itself is the script interface, and only its @JavascriptInterface methods
        // (here postMessage) can be called from the page.
        webView.addJavascriptInterface(this, "H5ContainerBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dispatch("h5PageStarted", null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                JSONObject param = new JSONObject();
                try {
                    param.put("url", url);
                    // Passes on the size of the back-forward list as it is when the page finishes
                    // loading.
                    param.put("historySize", view.copyBackForwardList().getSize());
                } catch (JSONException e) {
                    H5Log.debug(e.getMessage());
                }
                dispatch("h5PageFinished", param);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitle(title);
                dispatch("h5PageReceivedTitle", null);
            }
        });

        // The plugins are registered with this page as owner, so they receive only events that
        // target this page or have no target.
        plugins.add(new H5PagePlugin(this));
        plugins.add(new SharedDataPlugin());
        for (H5Plugin plugin : plugins) {
            H5Container.getEventDispatcher().register(plugin, this);
        }
        // The url is not loaded here. It goes out as an h5PageDoLoadUrl event, so it loads only if
        // a registered plugin handles that action.
        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString("url");
        if (url != null) {
            JSONObject param = new JSONObject();
            try {
                param.put("url", url);
            } catch (JSONException e) {
                H5Log.debug(e.getMessage());
            }
            dispatch("h5PageDoLoadUrl", param);
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Unregistering calls each plugin's onRelease and stops the shared dispatcher from routing
        // events to them once the views are gone.
        for (H5Plugin plugin : plugins) {
            H5Container.getEventDispatcher().unregister(plugin);
        }
        plugins.clear();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    /** Back press on this page: handled by the page plugin (history back or close). */
    public void onBackPressed() {
        dispatch("h5PageBack", null);
    }

    private boolean dispatch(String action, JSONObject param) {
        // Every event from this page targets it, so plugins owned by other pages skip it.
        H5Event event = new H5EventBuilder().action(action).param(param).target(this).build();
        return H5Container.getEventDispatcher().dispatch(bridgeContext, event);
    }

    /** Called by the page's script with {action, param, id}, or {type:"callback", id, param}. */
    @JavascriptInterface
    public void postMessage(final String json) {
        // JavascriptInterface methods are called on a background thread, and posting moves the
        // work to the UI thread, where the web view and pendingCalls are used.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // A message is dropped unless the page now shown has the same scheme, host and
                // port as the url argument, so a page that navigated to another origin gets no
                // bridge calls.
                if (!isLoadedOrigin()) {
                    return;
                }
                try {
                    JSONObject message = new JSONObject(json);
                    String id = JsonUtils.getString(message, "id", null);
                    JSONObject param = JsonUtils.getJSONObject(message, "param", new JSONObject());
                    // Answers to calls into the page are matched by id and never reach the
                    // dispatcher.
                    if ("callback".equals(JsonUtils.getString(message, "type"))) {
                        H5CallBack callBack = pendingCalls.remove(id);
                        if (callBack != null) {
                            callBack.onCallBack(param);
                        }
                        return;
                    }
                    // Set before dispatching, so a plugin that answers through sendBridgeResult
                    // while handling the event uses this id.
                    currentCallId = id;
                    dispatch(JsonUtils.getString(message, "action"), param);
                } catch (JSONException e) {
                    H5Log.error("bad bridge message: " + e.getMessage());
                }
            }
        });
    }

    private boolean isLoadedOrigin() {
        Bundle arguments = getArguments();
        String allowed = originOf(arguments == null ? null : arguments.getString("url"));
        return allowed != null && webView != null && allowed.equals(originOf(webView.getUrl()));
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            return null;
        }
        return (uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort()).toLowerCase(Locale.US);
    }

    private void callScript(JSONObject message) {
        if (webView != null) {
            // JSONObject.quote makes the message a script string literal, so the page's callback
            // gets JSON text to parse, not an object. The && skips the call when the page defines
            // no such function.
            webView.loadUrl("javascript:window.H5ContainerBridge_callback&&window.H5ContainerBridge_callback("
                    + JSONObject.quote(message.toString()) + ")");
        }
    }

    @Override
    public H5WebView getWebView() {
        return webView;
    }

    @Override
    public H5BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    @Override
    public H5Session getSession() {
        return session;
    }

    @Override
    public Context getContext() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    /** Removes this page; the activity finishes when it was the last one. */
    @Override
    public void exit() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        // commitAllowingStateLoss lets exit run even after the activity has saved its state.
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
        // The removal is only committed, not yet run, so getFragments still counts this page, and
        // a count of 1 or less means it was the last one.
        if (manager.getFragments() == null || manager.getFragments().size() <= 1) {
            getActivity().finish();
        }
    }
}
