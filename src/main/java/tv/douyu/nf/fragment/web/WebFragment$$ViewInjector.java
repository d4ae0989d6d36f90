/*
 * Finds each WebFragment view by id in source and stores it in the matching field, casting where
 * the field type is narrower; reset nulls every field. The ids come from three different R
 * classes.
 */
package tv.douyu.nf.fragment.web;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.bridge.R;

import tv.douyu.nf.view.NestedWebView;

public class WebFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebFragment target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if source has no view with the id, so the layout must
    // contain all eight.
    view = finder.findRequiredView(source, R.id.content, "field 'contentLayout'");
    target.contentLayout = view;
    view = finder.findRequiredView(source, com.evmeto.yuba.R.id.webview, "field 'webView'");
    // Throws ClassCastException if the webview id is not a NestedWebView.
    target.webView = (NestedWebView) view;
    view = finder.findRequiredView(source, air.tv.douyu.king.R.id.root, "field 'rootLayout'");
    target.rootLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.king.R.id.loading, "field 'loading'");
    target.loading = view;
    view = finder.findRequiredView(source, air.tv.douyu.king.R.id.load_failed, "field 'loadFailed'");
    target.loadFailed = view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, air.tv.douyu.king.R.id.more, "field 'more'");
    target.more = (TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.king.R.id.retry, "field 'retry'");
    target.retry = (TextView) view;
  }

  /**
   * After reset, WebFragment's null checks turn loadUrl, reload, switchState and the onDestroyView
   * cleanup into no-ops.
   */
  public static void reset(WebFragment target) {
    target.contentLayout = null;
    target.webView = null;
    target.rootLayout = null;
    target.loading = null;
    target.loadFailed = null;
    target.progressBar = null;
    target.more = null;
    target.retry = null;
  }
}
