/*
 * Binds OldMZBaseAdapterActivity's view fields to views found by id in source, and reset sets the
 * same eight fields back to null. Each lookup is optional, so an id absent from the layout leaves
 * its field null instead of failing, and code that uses these fields has to allow for null.
 */
package tv.douyu.nf.activity.old;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

// Injector for tv.douyu.nf.activity.old.OldMZBaseAdapterActivity; every view is optional.
public class OldMZBaseAdapterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OldMZBaseAdapterActivity target, Object source) {
    target.backView = finder.findOptionalView(source, R.id.back_bt);
    target.titleText = (TextView) finder.findOptionalView(source, R.id.title_text);
    target.hotNearContainer = finder.findOptionalView(source, R.id.ll_hot_near_container);
    target.hotText = (TextView) finder.findOptionalView(source, R.id.tv_hot);
    target.nearText = (TextView) finder.findOptionalView(source, R.id.tv_near);
    // This id comes from com.evmeto.bridge.R rather than the app's own R; the cast still throws if
    // a view of another type carries that id.
    target.viewPager = (ViewPager) finder.findOptionalView(source, com.evmeto.bridge.R.id.viewpager);
    target.loading = finder.findOptionalView(source, R.id.loading);
    target.loadFailed = finder.findOptionalView(source, R.id.load_failed);
  }

  public static void reset(OldMZBaseAdapterActivity target) {
    target.backView = null;
    target.titleText = null;
    target.hotNearContainer = null;
    target.hotText = null;
    target.nearText = null;
    target.viewPager = null;
    target.loading = null;
    target.loadFailed = null;
  }
}
