/*
 * Contract for showing a trade page from an activity, with an optional loading state, a web view
 * of any type, the target page, display params and close arguments, returning an int.
 */
package com.telnenor.tunion.sdk;

import android.app.Activity;

import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;

public interface ITUnionJumpService extends BaseService {

    <T> int show(Activity activity,
                  boolean needLoading,
                  T webView,
                  TUnionTradeBasePage toPage,
                  TUnionTradeShowParams tUnionShowParams,
                  String closeArgs);
}
