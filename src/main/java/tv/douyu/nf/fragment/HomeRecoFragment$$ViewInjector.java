/*
 * Runs the PullRefreshFragment binder, then binds the home fragment's root layout, hint text and
 * recycler view. It wires the search bar to goSearch, the scanner icon to goScanner, the user icon
 * to goMore and the retry view to retry. reset undoes the superclass bindings and these ones.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class HomeRecoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.HomeRecoFragment target, Object source) {
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);

    target.root = ((LinearLayout) finder.findRequiredView(source, R.id.root, "field 'root'"));
    target.tvSearchWord = ((TextView) finder.findRequiredView(source, R.id.tv_search_word, "field 'tvSearchWord'"));
    // This recycler id comes from the com.evmeto.yuba resource class, while the other ids come from
    // the app's own R.
    target.recyclerView = ((RecyclerView) finder.findRequiredView(source, com.evmeto.yuba.R.id.recycler_view, "field 'recyclerView'"));
    // The clicked view is passed to the handler, which uses that view's context to start
    // activities.
    finder.<View>findRequiredView(source, R.id.ll_search, "method 'goSearch'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goSearch(p0);
        }
      });
    finder.<View>findRequiredView(source, R.id.iv_scanner, "method 'goScanner'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goScanner(p0);
        }
      });
    finder.<View>findRequiredView(source, R.id.iv_user, "method 'goMore'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goMore(p0);
        }
      });
    // retry takes no argument, so the clicked view is dropped here.
    finder.<View>findRequiredView(source, R.id.retry, "method 'retry'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.retry();
        }
      });
  }

  /**
   * Clears the superclass bindings, then the three view fields; the click listeners set in inject
   * are not removed.
   */
  public static void reset(tv.douyu.nf.fragment.HomeRecoFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);

    target.root = null;
    target.tvSearchWord = null;
    target.recyclerView = null;
  }
}
