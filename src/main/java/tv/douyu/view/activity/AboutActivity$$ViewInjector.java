/*
 * Binds AboutActivity's six annotated TextView fields by finding their view ids in the given
 * source through ButterKnife's Finder, and reset sets the same fields back to null.
 * findRequiredView fails with an error that names the field in its description string when an id
 * is missing. It assigns the fields directly, so they must not be private in the activity.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mobile_coopr, "field 'tvMobileCoopr'");
    target.tvMobileCoopr = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bd_coopr, "field 'tvBdCoopr'");
    target.tvBdCoopr = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_website, "field 'tvWebsite'");
    target.tvWebsite = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sina_weibo, "field 'tvSinaWeibo'");
    target.tvSinaWeibo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tencent_weibo, "field 'tvTencentWeibo'");
    target.tvTencentWeibo = (TextView) view;
    view = finder.findRequiredView(source, R.id.channel_button, "field 'mBtnChannel'");
    target.mBtnChannel = (TextView) view;
  }

  public static void reset(tv.douyu.view.activity.AboutActivity target) {
    target.tvMobileCoopr = null;
    target.tvBdCoopr = null;
    target.tvWebsite = null;
    target.tvSinaWeibo = null;
    target.tvTencentWeibo = null;
    target.mBtnChannel = null;
  }
}
