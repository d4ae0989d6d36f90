// Stand-in for Umeng Share (socialize 6.x): com.umeng.socialize.weixin.view.WXCallbackActivity, WeChat's callback activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
