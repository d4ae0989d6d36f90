/*
 * Shows an ad web page with swipe-back gestures turned off, and has a launcher that lets the
 * page's own title replace the given one.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.model.bean.AdWebBean;

public class VivoAdActivity extends AdWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so the swipe-back setting from AdvertiseManager is always
        // overridden here.
        setSwipeBackAllowed(false);
    }

    public static void startWithAutoTitle(Context context, String url, String title) {

        Intent intent = new Intent(context, AdWebActivity.class);

        Bundle bundle = new Bundle();

        // The url and title are wrapped in a bean, and auto_title true lets the loaded page's
        // title replace the given title.
        bundle.putSerializable("adweb", AdWebBean.newInstance(url, title));
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

}
