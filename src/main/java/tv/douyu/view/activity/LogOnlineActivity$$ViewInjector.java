/*
 * Binds the log screen's views to LogOnlineActivity. inject finds each required view by id and
 * stores it in the target's field. Five buttons also get a debouncing click listener that forwards
 * the click to target.onClick. The tips button gets only the listener and no field. reset nulls
 * each stored field and leaves the listeners attached.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LogOnlineActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.LogOnlineActivity target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_logs, "field 'mRecyclerView'");
    // One local is reused for every view that needs both a field and a listener, so the same
    // lookup serves both.
    View view;
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onClick'");
    target.mBtnClear = (Button) view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // finished being handled on the main thread, so a double tap calls onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          // target is declared final so that each anonymous listener can capture it.
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_window, "field 'mBtnWindow' and method 'onClick'");
    target.mBtnWindow = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    target.mCkboxTagPref = (CheckBox) finder.findRequiredView(source, R.id.ckbox_tag, "field 'mCkboxTagPref'");
    target.mRbtnTag = (RadioButton) finder.findRequiredView(source, R.id.rbtn_tag, "field 'mRbtnTag'");
    target.mRbtnGrep = (RadioButton) finder.findRequiredView(source, R.id.rbtn_grep, "field 'mRbtnGrep'");
    target.mEditTag = (EditText) finder.findRequiredView(source, R.id.edit_log_tag, "field 'mEditTag'");
    target.mEditGrep = (EditText) finder.findRequiredView(source, R.id.edit_log_grep, "field 'mEditGrep'");
    view = finder.findRequiredView(source, R.id.btn_to_bottom, "field 'mBtnToBottom' and method 'onClick'");
    target.mBtnToBottom = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // The description string appears in the error raised when the view is missing. It names only
    // the method because no field is bound here.
    view = finder.findRequiredView(source, R.id.btn_tips, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Only fields are cleared. Click listeners set in inject stay on their views.
   */
  public static void reset(LogOnlineActivity target) {
    target.mRecyclerView = null;
    target.mBtnClear = null;
    target.mBtnStart = null;
    target.mBtnWindow = null;
    target.mCkboxTagPref = null;
    target.mRbtnTag = null;
    target.mRbtnGrep = null;
    target.mEditTag = null;
    target.mEditGrep = null;
    target.mBtnToBottom = null;
  }
}
