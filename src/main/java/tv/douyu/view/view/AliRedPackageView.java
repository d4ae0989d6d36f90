package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The red packet page of a room: the packet's H5 page in a web view, with a close button in the
 * corner that tells the delegate. A file the page asks for is picked through the activity; its
 * result comes back through the static onActivityResult.
 */
public class AliRedPackageView extends FrameLayout {

    public interface AliRedPackageViewDelegate {
        void onCloseClicked();
    }

    private static final int REQUEST_PICK_FILE = 0x5250;
    private static ValueCallback<Uri[]> pendingFileCallback;

    private WebView webView;
    private AliRedPackageViewDelegate delegate;

    public AliRedPackageView(Context context) {
        super(context);
        init(context);
    }

    public AliRedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                pendingFileCallback = callback;
                ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_PICK_FILE);
                return true;
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(22);
        close.setTextColor(Color.GRAY);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onCloseClicked();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setViewDelegate(AliRedPackageViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Loads the packet's page. inDialog is true when the view fills a dialog rather than the
     * player's side panel; the page is the same.
     */
    public void showRedPackage(String url, boolean inDialog) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }

    public void release() {
        webView.stopLoading();
        webView.loadUrl("about:blank");
    }

    /**
     * Hands the activity's result of a file pick to the page waiting for it. (Not named
     * onActivityResult: View has an instance method of that signature.)
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_FILE || pendingFileCallback == null) {
            return;
        }
        pendingFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        pendingFileCallback = null;
    }
}
