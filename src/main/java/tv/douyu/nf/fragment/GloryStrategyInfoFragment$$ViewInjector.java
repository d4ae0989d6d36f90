/*
 * Binds the info page's web view from the inflated layout, and reset clears it so the torn-down
 * view is not retained.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import tv.douyu.view.view.ProgressWebView;

// Generated code from Butter Knife. Do not modify!
public class GloryStrategyInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.GloryStrategyInfoFragment target, Object source) {
    target.mWebView = ((ProgressWebView) finder.findRequiredView(source, R.id.web_view, "field 'mWebView'"));
  }

  public static void reset(tv.douyu.nf.fragment.GloryStrategyInfoFragment target) {
    target.mWebView = null;
  }
}
