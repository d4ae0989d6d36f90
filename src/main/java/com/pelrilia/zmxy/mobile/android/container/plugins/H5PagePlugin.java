/*
 * Handles page-level container events for one H5 page: loading URLs or raw data into its web view,
 * reloading, font size, the soft keyboard, page-state tracking and back navigation. onPrepare
 * registers the actions. interceptEvent observes error and background events and always returns
 * false. handleEvent performs the rest and returns true for each action it recognises. State moves
 * from NONE to LOADING on h5PageStarted, to READY on a received title and to FINISHED on
 * h5PageFinished, or to ERROR on h5PageError. Once the page is FINISHED, back presses are first
 * offered to the web page through BackEventCallback, and otherwise go to performBack, which
 * follows the configured BackBehavior.
 */
package com.pelrilia.zmxy.mobile.android.container.plugins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;

import com.pelrilia.zmxy.mobile.android.container.H5Container;
import com.pelrilia.zmxy.mobile.android.container.api.H5BridgeContext;
import com.pelrilia.zmxy.mobile.android.container.api.H5Event;
import com.pelrilia.zmxy.mobile.android.container.api.H5EventBuilder;
import com.pelrilia.zmxy.mobile.android.container.api.H5EventFilter;
import com.pelrilia.zmxy.mobile.android.container.api.H5Page;
import com.pelrilia.zmxy.mobile.android.container.api.H5Plugin;
import com.pelrilia.zmxy.mobile.android.container.utils.H5Log;
import com.pelrilia.zmxy.mobile.android.container.utils.JsonUtils;
import com.pelrilia.zmxy.mobile.android.container.utils.ThreadUtils;
import com.pelrilia.zmxy.mobile.android.container.webview.H5WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PagePlugin implements H5Plugin {

    /**
     * Owning page. onRelease nulls it together with bridge, webView and bridgeCallback.
     */
    private H5Page context;
    private H5BridgeContext bridge;
    H5WebView webView;
    /**
     * Lifecycle stage of the page; only FINISHED allows back presses to be forwarded to the web
     * page.
     */
    private PageState state;
    /**
     * Holds the awaiting-reply flag and the last forward time used to throttle back forwarding.
     */
    private BackEventCallback bridgeCallback;
    /**
     * Starts as BACK; only an h5PageBackBehavior event changes it.
     */
    private BackBehavior backBehavior;

    public H5PagePlugin(H5Page context) {
        this.context = context;
        this.webView = context.getWebView();
        this.bridge = context.getBridgeContext();
        this.state = PageState.NONE;
        // This instance is passed as both arguments, so the callback's weak reference points back
        // to this plugin.
        this.bridgeCallback = new BackEventCallback(this, this);
        this.backBehavior = BackBehavior.BACK;
    }

    /**
     * Reads the five loadDataWithBaseURL arguments from the event params and posts the load
     * through ThreadUtils.runOnMain, since WebView calls belong on the main thread.
     */
    private void loadData(H5Event message) {
        JSONObject params = message.getParam();

        String baseUrl = JsonUtils.getString(params, "baseUrl");
        String data = JsonUtils.getString(params, "data");
        String mimeType = JsonUtils.getString(params, "mimeType");
        String encoding = JsonUtils.getString(params, "encoding");
        String historyUrl = JsonUtils.getString(params, "historyUrl");

        ThreadUtils.runOnMain(new LoadDataTask(this, baseUrl, data, mimeType, encoding, historyUrl));
    }

    /**
     * Moves only LOADING to READY, so a title that arrives after FINISHED or ERROR leaves the
     * state unchanged.
     */
    private void markReady() {
        if (state == PageState.LOADING) {
            this.state = PageState.READY;
        }
    }

    /**
     * An empty or missing url does nothing. A Referer header is sent only when the params carry
     * one, and if reading it throws, the load is skipped and the error is only logged.
     */
    private void loadUrlFromMessage(H5Event message) {
        JSONObject params = message.getParam();
        String url = JsonUtils.getString(params,"url");
        if (!TextUtils.isEmpty(url)) {
            if (params.has("Referer")) {
                Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
                try {
                    additionalHttpHeaders.put("Referer", params.getString("Referer"));
                    webView.loadUrl(url, additionalHttpHeaders);
                } catch (JSONException je) {
                    H5Log.debug(je.getMessage());
                }
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Forwards the press only when the page is FINISHED, no earlier forward awaits a reply, and
     * more than 500 ms have passed since the last forward; otherwise performBack runs at once.
     * Example: a press at t=1000 forwards and sets lastBackTime to 1000. After the reply clears
     * pending, a press at t=1400 gives 400, which is not above 500, so it is handled natively.
     */
    private void handleBack() {
        long now = System.currentTimeMillis();
        boolean shouldForward = state == PageState.FINISHED && !bridgeCallback.pending;
        shouldForward = shouldForward && (now - bridgeCallback.lastBackTime > 500);
        if (shouldForward) {
            H5Log.debug("send back event to bridge!");
            // Set before sending, so a second press while the reply is awaited goes to
            // performBack; BackEventCallback clears it.
            bridgeCallback.pending = true;
            bridgeCallback.lastBackTime = now;

            H5EventBuilder builder = new H5EventBuilder();
            // The timestamp doubles as the event id, and bridgeCallback receives the page's reply.
            builder.action("back").callback(this.bridgeCallback).type("call").id(String.valueOf(now));
            bridge.sendToWeb(builder.build());
        } else {
            performBack();
        }
    }

    private void reloadPage() {
        webView.reload();
    }

    /**
     * Dispatches h5PageClose aimed at this page; this plugin's handleEvent handles that action by
     * calling context.exit().
     */
    private void closePage() {
        H5EventBuilder builder = new H5EventBuilder();
        builder.action("h5PageClose").target(context);
        H5Container.getEventDispatcher().dispatch(bridge, builder.build());
    }

    /**
     * POP closes the page straight away. BACK steps back through web history and closes only when
     * there is nothing to go back to. BackEventCallback also calls this when the page does not
     * prevent a forwarded back.
     */
    final void performBack() {
        if(backBehavior == BackBehavior.POP) {
            closePage();
        } else if(backBehavior == BackBehavior.BACK) {
            if (webView == null || !webView.canGoBack()) {
                H5Log.debug("web view can't go back and do exit!");
                closePage();
            } else {
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                // A current index of zero or less is treated as the first entry, so the page
                // closes instead of going back.
                if (backForwardList.getCurrentIndex() <= 0) {
                    H5Log.debug("web view with no history and do exit!");
                    closePage();
                } else {
                    webView.goBack();
                }
            }
        }
    }

    @Override
    public void onRelease() {
        this.context = null;
        this.bridge = null;
        this.webView = null;
        this.bridgeCallback = null;
    }

    @Override
    public void onPrepare(@NonNull H5EventFilter registry) {
        registry.addAction("h5PageBackBehavior");
        registry.addAction("h5PageReceivedTitle");
        registry.addAction("h5PageLoadUrl");
        registry.addAction("h5PageLoadData");
        registry.addAction("h5PageReload");
        registry.addAction("h5PageFontSize");
        registry.addAction("h5PageResume");
        registry.addAction("h5PageError");
        registry.addAction("h5PageBack");
        registry.addAction("h5PageMonitor");
        registry.addAction("h5PageStarted");
        registry.addAction("h5PageProgress");
        registry.addAction("h5PageUpdated");
        registry.addAction("h5PageFinished");
        registry.addAction("h5PageClose");
        registry.addAction("h5PageBackground");
        registry.addAction("h5ToolbarMenuBt");
        registry.addAction("h5PageDoLoadUrl");
    }

    @Override
    public boolean interceptEvent(@NonNull H5Event message, H5BridgeContext callback) {
        String action = message.getAction();
        JSONObject params = message.getParam();
        if ("h5PageError".equals(action)) {
            this.state = PageState.ERROR;
        } else if ("h5PageBackground".equals(action)) {
            int backgroundColor = JsonUtils.getInt(params, "backgroundColor");
            webView.setBackgroundColor(backgroundColor);
        }
        return false;
    }

    @Override
    public boolean handleEvent(@NonNull H5Event message, H5BridgeContext callback) {
        String action = message.getAction();
        JSONObject params = message.getParam();
        if("h5PageBackBehavior".equals(action)) {
            String behavior = JsonUtils.getString(params, "backBehavior");
            // Only the exact strings pop and back change the mode; any other value keeps the
            // current one.
            if("pop".equals(behavior)) {
                backBehavior = BackBehavior.POP;
            } else if("back".equals(behavior)) {
                backBehavior = BackBehavior.BACK;
            }
        } else if ("h5PageLoadUrl".equals(action)) {
            String currentUrl = webView.getUrl();
            H5Log.debug("load url when current is "+ currentUrl);
            // An empty current URL means nothing is loaded yet, so the request is re-dispatched as
            // h5PageShouldLoadUrl, flagged start_up_url, instead of being loaded here.
            if (TextUtils.isEmpty(currentUrl)) {
                //用于启动页的url库加载
                try {
                    params.put("start_up_url", true);
                    H5EventBuilder builder = new H5EventBuilder();
                    builder.action("h5PageShouldLoadUrl").param(params).target(context);
                    H5Container.getEventDispatcher().dispatch(callback, builder.build());
                } catch (JSONException e) {
                    H5Log.debug(e.getMessage());
                }
            } else {
                // Once a page is loaded, the URL is loaded directly; h5PageDoLoadUrl always takes
                // this path.
                loadUrlFromMessage(message);
            }
        } else if ("h5PageLoadData".equals(action)) {
            loadData(message);
        } else if ("h5PageDoLoadUrl".equals(action)) {
            loadUrlFromMessage(message);
        } else if ("h5PageReload".equals(action)) {
            reloadPage();
        } else if ("h5PageBack".equals(action)) {
            handleBack();
        } else if ("h5PageResume".equals(action)) {
            H5EventBuilder builder = new H5EventBuilder();
            builder.action("resume").target(context);
            callback.sendToWeb(builder.build());
        } else if ("h5PageFontSize".equals(action)) {
            // A value of -1 marks a missing size, and the web view then keeps its size. The
            // preference below is written either way, as "-1" in that case.
            int size = JsonUtils.getInt(params, "size", -1);
            if (size != -1) {
                webView.setTextSize(size);
            }
            //记录用户的FontSize选择
            if (context != null && context.getSession() != null && context.getSession().getPreferences() != null) {
                context.getSession().getPreferences().put("h5_font_size", "" + size);
            }
        } else if ("h5PageStarted".equals(action)) {
            state = PageState.LOADING;
        } else if ("h5PageFinished".equals(action)) {
            // FINISHED is reached only from READY or LOADING, so an ERROR page stays ERROR and its
            // back presses are never forwarded.
            if (state == PageState.READY || state == PageState.LOADING) {
                state = PageState.FINISHED;
            }
            int count = JsonUtils.getInt(params, "historySize");
            // With more than one history entry in BACK mode, h5PageShowClose is dispatched with
            // show=true.
            if(count > 1 && BackBehavior.BACK == backBehavior) {
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put("show", true);
                    H5EventBuilder builder = new H5EventBuilder();
                    builder.action("h5PageShowClose").param(eventData).target(context);
                    H5Container.getEventDispatcher().dispatch(callback, builder.build());
                } catch (JSONException e) {
                    H5Log.debug(e.getMessage());
                }
            }
        } else if ("h5PageReceivedTitle".equals(action)) {
            markReady();
        } else if ("h5PageUpdated".equals(action)) {

        } else if ("h5PageProgress".equals(action)) {

        } else if("h5PageClose".equals(action)) {
            // Reached both from closePage and from events dispatched elsewhere.
            context.exit();
        } else if("toggleSoftInput".equals(action)) {
            InputMethodManager input = (InputMethodManager) context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if("showSoftInput".equals(action)) {
            // Needs a show flag and a live page and web view; otherwise the caller gets a callback
            // carrying error 2.
            if(params.has("show") && context != null && context.getWebView() != null) {
                boolean show = false;
                try {
                    // If reading show throws, show stays false and the keyboard is hidden.
                    show = params.getBoolean("show");
                } catch (JSONException e) {
                    H5Log.debug(e.getMessage());
                }
                InputMethodManager input = (InputMethodManager) context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(show) {
                    input.showSoftInput(context.getWebView(), InputMethodManager.SHOW_FORCED);
                } else {
                    input.hideSoftInputFromWindow(context.getWebView().getWindowToken(), 0);
                }
            } else {
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put("error", 2);
                    H5Log.error("you should specify whether to or not to show soft input or internal error occurred!");
                    H5EventBuilder builder = new H5EventBuilder();
                    builder.type("callback").param(eventData).keepCallback(false)
                            .id(String.valueOf(System.currentTimeMillis()));
                    callback.sendToWeb(builder.build());
                } catch (JSONException e) {
                    H5Log.debug(e.getMessage());
                }
            }
        } else {
            // Unrecognised actions return false; every branch above, including the empty ones,
            // returns true.
            return false;
        }
        return true;
    }

}
