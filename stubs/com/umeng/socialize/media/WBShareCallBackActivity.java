// Stand-in for Umeng Share (socialize 6.x): com.umeng.socialize.media.WBShareCallBackActivity, Weibo's callback activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
