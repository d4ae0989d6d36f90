/*
 * Login service contract whose methods mirror WebViewClient and WebChromeClient callbacks, so an
 * implementation can watch page loads and intercept URLs and prompts, alongside login and logout
 * flows reported through callbacks and queries for the login state and profile.
 */
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;

/**
 * The generic T parameters let callers pass whatever web view type they use.
 */
public interface ITUnionLoginService extends BaseService {

    /**
     * WebViewClient.shouldOverrideUrlLoading
     */
    <T> boolean shouldOverrideUrlLoading(
            Activity activity,
            T webView,
            String url);

    /**
     * WebChromeClient.onJsPrompt
     */
    <T> boolean onJsPrompt(T webView,
                            String url,
                            String message,
                            String defaultValue,
                            JsPromptResult result);

    /**
     * 登录
     */
    <T> void showLogin(Activity activity, T context, TUnionLoginCallback callback);

    /**
     * receive the login result from ActivityResult
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    <T> void onPageStarted(T webView,
                            String url,
                            Bitmap favicon);

    <T> void onPageFinished(T webView,
                             String url);

    boolean isLogin();

    String getAvatarUrl();

    String getNick();

    /**
     * 登出
     */
    <T> void logout(Activity activity, TUnionLogoutCallback callback);
}
