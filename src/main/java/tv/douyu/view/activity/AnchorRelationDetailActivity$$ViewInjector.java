/*
 * Stores the anchor detail screen's views in the activity's fields and wires five clickable views
 * to its single onClick. reset clears the stored fields again. inject needs the content view
 * already set, because every lookup is required: a missing id makes findRequiredView fail with an
 * error that names the field or method given as the last argument.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AnchorRelationDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AnchorRelationDetailActivity target, Object source) {
    View view;
    // The quoted description only feeds that failure message; it plays no part in the binding
    // itself.
    view = finder.findRequiredView(source, R.id.anchor_nickname, "field 'mTxtNickname'");
    target.mTxtNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.anchor_room_id, "field 'mTxtRoomId'");
    target.mTxtRoomId = (TextView) view;
    view = finder.findRequiredView(source, R.id.anchor_follow, "field 'mTxtFollow'");
    target.mTxtFollow = (TextView) view;
    view = finder.findRequiredView(source, R.id.anchor_weight, "field 'mTxtWeight'");
    target.mTxtWeight = (TextView) view;
    view = finder.findRequiredView(source, R.id.anchor_level, "field 'mTxtLevel'");
    target.mTxtLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.anchor_level_progress, "field 'mLevelProgress'");
    target.mLevelProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.anchor_level_exp, "field 'mTxtLevelExp'");
    target.mTxtLevelExp = (TextView) view;
    // mInfoLayout is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.anchor_info_layout, "field 'mInfoLayout'");
    target.mInfoLayout = view;
    view = finder.findRequiredView(source, R.id.anchor_info_error, "field 'mTxtError'");
    target.mTxtError = (TextView) view;
    // Each clickable view gets its own DebouncingOnClickListener, which ignores rapid repeat
    // clicks. All of them forward to target.onClick, which tells the views apart by id.
    view = finder.findRequiredView(source, R.id.anchor_recruit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.anchor_ident, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.anchor_my_level, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.anchor_live_guide, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.anchor_live_rules, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  public static void reset(AnchorRelationDetailActivity target) {
    target.mTxtNickname = null;
    target.mTxtRoomId = null;
    target.mTxtFollow = null;
    target.mTxtWeight = null;
    target.mTxtLevel = null;
    target.mLevelProgress = null;
    target.mTxtLevelExp = null;
    target.mInfoLayout = null;
    target.mTxtError = null;
  }
}
