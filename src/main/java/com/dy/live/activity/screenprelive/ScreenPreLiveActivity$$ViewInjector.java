/*
 * Binds views from a ScreenPreLiveActivity layout to its fields and routes their clicks to its
 * single onClick method. inject looks up each view by id, stores eleven of them in the activity's
 * fields and gives nine of them a click listener that forwards to target.onClick. The guidance and
 * start-recorder buttons get a listener but are not stored. inject must run before the activity
 * reads any of these fields. reset sets the eleven stored fields back to null.
 */
package com.dy.live.activity.screenprelive;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dy.live.widgets.StartLiveRulesView;

public class ScreenPreLiveActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at once with the quoted description
   * naming the field or method. Nothing is left null after this method returns.
   */
  public static void inject(ButterKnife.Finder finder, final ScreenPreLiveActivity target, Object source) {
    target.mTxtCate = (TextView) finder.findRequiredView(source, R.id.tv_cate, "field 'mTxtCate'");
    // One local is reused for every view that needs both a field and a listener, so each
    // assignment must come right after its own lookup.
    View view;
    view = finder.findRequiredView(source, R.id.txt_land, "field 'mTxtLand' and method 'onClick'");
    target.mTxtLand = (TextView) view;
    // A DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // Every listener passes the tapped view itself, so target.onClick must switch on
          // v.getId() to tell the buttons apart.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_port, "field 'mTxtPort' and method 'onClick'");
    target.mTxtPort = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_gotoLiveSettings, "field 'mBtnGotoLiveSettings' and method 'onClick'");
    target.mBtnGotoLiveSettings = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_definition, "field 'mTvDefinition' and method 'onClick'");
    target.mTvDefinition = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.area_cate, "field 'mAreaCate' and method 'onClick'");
    target.mAreaCate = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.mLayoutChooseOrientation = (LinearLayout) finder.findRequiredView(source, R.id.layout_choose_orientation, "field 'mLayoutChooseOrientation'");
    target.mEditTitle = (EditText) finder.findRequiredView(source, R.id.edt_title, "field 'mEditTitle'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.mRulesView = (StartLiveRulesView) finder.findRequiredView(source, R.id.rules_view, "field 'mRulesView'");
    // This button is only wired for clicks; the activity keeps no field for it, and reset has
    // nothing to clear.
    view = finder.findRequiredView(source, R.id.btn_gotoScreenGuidance, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btnGoStartScreenRecorder, "method 'onClick'");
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
   * Only the eleven fields set by inject are cleared here. The click listeners stay attached to
   * their views.
   */
  public static void reset(ScreenPreLiveActivity target) {
    target.mTxtCate = null;
    target.mTxtLand = null;
    target.mTxtPort = null;
    target.mBtnClose = null;
    target.mBtnGotoLiveSettings = null;
    target.mTvDefinition = null;
    target.mAreaCate = null;
    target.mLayoutChooseOrientation = null;
    target.mEditTitle = null;
    target.mTvShare = null;
    target.mRulesView = null;
  }
}
