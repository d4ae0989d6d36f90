/*
 * An empty Activity whose behaviour all comes from WXCallbackActivity.
 */
package com.evmeto.yuba.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
