/*
 * A lazily created singleton that builds one library Configuration in its constructor and reuses
 * it for every notification it shows with the slideIn effect on the given activity.
 */
package tv.douyu.view.helper;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;

import tv.douyu.misc.util.ToastUtils;

public class NiftyNotification {
    private static NiftyNotification instance = null;
    private Configuration configuration;

    private NiftyNotification() {
        initConfiguration();
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static NiftyNotification getInstance() {
        if (instance == null) {
            instance = new NiftyNotification();
        }

        return instance;
    }

    private void initConfiguration() {
        configuration = new Configuration.Builder()
                .a(700L)
                .b(1500L)
                .b("#FFFFFFFF")
                .a("#FFFF921B")
                .c("#FFFFFFFF")
                .a(5)
                .b(64)
                .d(2)
                .c(Gravity.CENTER)
                .a();
    }

    /**
     * 显示通知弹窗，显示失败时改用Toast提示
     */
    public void show(final Activity activity, final String text, final int style, final View.OnClickListener listener) {
        // text is embedded as HTML, so any markup in it is rendered instead of shown literally.
        Spanned html = Html.fromHtml("<b>" + text + "</b>");

        // Any exception while building or showing the view falls back to a toast of the raw text.
        try {
            NiftyNotificationView.a(activity, html, Effects.slideIn, style, configuration)
                    .a(listener).a(false);
        } catch (Exception e) {
            ToastUtils.showToast(text);
        }
    }
}
