// Stand-in for Umeng Share (socialize 6.x): com.umeng.socialize.editorpage.ShareActivity, the share editor page.
package com.umeng.socialize.editorpage;

import android.app.Activity;

public class ShareActivity extends Activity {
}
