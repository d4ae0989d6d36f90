/*
 * Mirrors WebView load progress into a weakly held WebFragment. Each callback records the page URL
 * on the fragment and drives its progress bar, which shows during a load and hides 500 ms after
 * reaching 100.
 */
package tv.douyu.nf.fragment.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public class DYWebChromeClient extends WebChromeClient {

    /**
     * Weak, so this client never keeps the fragment reachable.
     */
    private final WeakReference<WebFragment> fragmentRef;

    public DYWebChromeClient(WebFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        WebFragment fragment = fragmentRef.get();
        if (fragment == null) {
            super.onProgressChanged(view, newProgress);
            return;
        }

        String viewUrl = view.getUrl();
        // Empty URLs never overwrite one already recorded here.
        if (!TextUtils.isEmpty(viewUrl) && !TextUtils.equals(viewUrl, fragment.getCurrentUrl())) {
            fragment.setCurrentUrl(viewUrl);
        }

        final ProgressBar progressBar = fragment.progressBar;
        // Null after the view injector's reset clears the field.
        if (progressBar == null) {
            super.onProgressChanged(view, newProgress);
            return;
        }

        // Example: 100 fills the bar and hides it 500 ms later, while 40 re-shows a hidden bar and
        // sets it to 40.
        if (newProgress == 100) {
            fragment.setCurrentUrl(view.getUrl());
            progressBar.setProgress(newProgress);
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);

                }
            }, 500);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
