/*
 * Binds EditVideoInfoActivity's layout views to its fields and sends clicks on four of them to the
 * activity's onClick; reset later clears all ten fields. inject looks up each view by id through
 * the ButterKnife finder and casts it to the field's type. It must run before anything reads those
 * fields, and EditVideoInfoActivity runs it through ButterKnife.inject in initData.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class EditVideoInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dy.video.activity.EditVideoInfoActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source; the quoted text only names
    // the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.textview_config, "field 'btnClose' and method 'onClick'");
    target.btnClose = (TextView) view;
    // The debouncing wrapper drops rapid repeat taps before they reach target.onClick, which then
    // switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    // Views without a click binding are only looked up and cast; a view of another type in the
    // layout would fail at this cast.
    target.actionbarTitle = (TextView) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.action_bar_right, "field 'actionBarRight' and method 'onClick'");
    target.actionBarRight = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    target.vImgCover = (CustomImageView) finder.findRequiredView(source, R.id.v_img_cover, "field 'vImgCover'");
    view = finder.findRequiredView(source, R.id.v_change_cover, "field 'vChangeCover' and method 'onClick'");
    target.vChangeCover = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.v_choose_cate, "field 'vChooseCate' and method 'onClick'");
    target.vChooseCate = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    target.vEditTitle = (EditText) finder.findRequiredView(source, R.id.v_edit_title, "field 'vEditTitle'");
    target.vEditDescription = (EditText) finder.findRequiredView(source, R.id.v_edit_description, "field 'vEditDescription'");
    target.mMainLayout = (FrameLayout) finder.findRequiredView(source, R.id.activity_edit_video_info, "field 'mMainLayout'");
    target.txtContentWatcher = (TextView) finder.findRequiredView(source, R.id.txtContentWatcher, "field 'txtContentWatcher'");
  }

  /**
   * Drops every reference inject set, so after this call the ten view fields are null and must not
   * be touched until inject runs again.
   */
  public static void reset(com.dy.video.activity.EditVideoInfoActivity target) {
    target.btnClose = null;
    target.actionbarTitle = null;
    target.actionBarRight = null;
    target.vImgCover = null;
    target.vChangeCover = null;
    target.vChooseCate = null;
    target.vEditTitle = null;
    target.vEditDescription = null;
    target.mMainLayout = null;
    target.txtContentWatcher = null;
  }
}
