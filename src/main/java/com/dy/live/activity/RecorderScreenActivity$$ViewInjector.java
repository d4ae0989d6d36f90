/*
 * Wires RecorderScreenActivity's views. inject looks up each required view in the source, stores
 * those that have fields, and routes nine clicks to the activity's single onClick, which tells
 * them apart by the view passed in. reset nulls the stored fields.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

@SuppressWarnings("ALL")
public class RecorderScreenActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecorderScreenActivity target, Object source) {
    // One scratch variable is reused for each view that needs both a field and a listener.
    View view;
    // The description string names the field and method and is used in the error thrown when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_noble, "field 'mBtnNobleCount' and method 'onClick'");
    target.mBtnNobleCount = (TextView) view;
    // DebouncingOnClickListener ignores a click that comes too soon after a previous one, then
    // calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mTvCateName = (TextView) finder.findRequiredView(source, R.id.txt_cate_name, "field 'mTvCateName'");
    view = finder.findRequiredView(source, R.id.btn_pause_live, "field 'mBtnPauseLive' and method 'onClick'");
    target.mBtnPauseLive = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSoundoff, "field 'mBtnSoundOff' and method 'onClick'");
    target.mBtnSoundOff = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnBroad, "field 'mBtnBroadcast' and method 'onClick'");
    target.mBtnBroadcast = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Fields without listeners are cast straight from the lookup.
    target.mEditSendDanmu = (EditText) finder.findRequiredView(source, R.id.edit_send_danmu, "field 'mEditSendDanmu'");
    target.mIrregularitiesLayout = (LinearLayout) finder.findRequiredView(source, R.id.irregularities_layout, "field 'mIrregularitiesLayout'");
    target.mImgSpeed = (ImageView) finder.findRequiredView(source, R.id.imgSpeed, "field 'mImgSpeed'");
    // These views only get a click handler and no field holds them, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.tv_backhome, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_tuhao_list, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnShare, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_danmu, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only field references are nulled; the click listeners stay attached to the views.
   */
  public static void reset(RecorderScreenActivity target) {
    target.mBtnNobleCount = null;
    target.mTvCateName = null;
    target.mBtnPauseLive = null;
    target.mBtnSoundOff = null;
    target.mBtnBroadcast = null;
    target.mEditSendDanmu = null;
    target.mIrregularitiesLayout = null;
    target.mImgSpeed = null;
  }
}
