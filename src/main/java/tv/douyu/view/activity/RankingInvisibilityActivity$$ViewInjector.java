/*
 * Binds a RankingInvisibilityActivity to its layout. inject looks up each required view by id in
 * the given source, casts it and stores it in the activity's package-visible fields. It also
 * attaches click listeners that forward to the activity's handler methods. reset later nulls the
 * same fields, so the activity drops its references to those views.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RankingInvisibilityActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing one of these ids fails here instead of leaving a
   * null field. The text argument names the field or method for that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final RankingInvisibilityActivity target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mTitleTv = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'mTitleTv'");
    View view;
    view = finder.findRequiredView(source, R.id.action_edit, "field 'mEditAction' and method 'doEditAction'");
    target.mEditAction = (TextView) view;
    // DebouncingOnClickListener routes clicks into doClick, which calls the activity's handler.
    // target is final so these anonymous listeners can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doEditAction();
      }
    });
    target.mCountTv = (TextView) finder.findRequiredView(source, R.id.tv_count, "field 'mCountTv'");
    target.mListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mBottomBar = finder.findRequiredView(source, com.evmeto.yuba.R.id.bottom_bar, "field 'mBottomBar'");
    view = finder.findRequiredView(source, R.id.btn_select_all, "field 'mSelectAllBtn' and method 'doSelectAllAction'");
    target.mSelectAllBtn = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSelectAllAction();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_remove, "field 'mRemoveBtn' and method 'clickRemoveBtn'");
    target.mRemoveBtn = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRemoveBtn();
      }
    });
    // The back button gets only a click listener and no field, which is why reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, com.evmeto.bridge.R.id.btn_back, "method 'clickBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBackBtn(p0);
      }
    });
  }

  public static void reset(RankingInvisibilityActivity target) {
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mEditAction = null;
    target.mCountTv = null;
    target.mListView = null;
    target.mBottomBar = null;
    target.mSelectAllBtn = null;
    target.mRemoveBtn = null;
  }
}
