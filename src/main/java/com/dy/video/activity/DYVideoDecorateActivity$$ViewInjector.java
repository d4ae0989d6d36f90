/*
 * Binds the video decorate screen's views to DYVideoDecorateActivity fields through ButterKnife.
 * inject looks each view up by id in the source and stores eight of them in the activity. It
 * attaches debounced click listeners to six views: the edit, cover, music and topic text views,
 * the back button and the final confirm image. All six forward to the activity's single onClick,
 * which must tell them apart by the clicked view. reset clears the eight fields but leaves the
 * listeners attached.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.danmaku.ijk.media.widget.VideoView;

public class DYVideoDecorateActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the quoted field or method when an id is absent
   * from the layout, so every id used here must exist in the activity's layout.
   */
  public static void inject(ButterKnife.Finder finder, final DYVideoDecorateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_vod_edit, "field 'mTvVodEdit' and method 'onClick'");
    target.mTvVodEdit = (TextView) view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vod_cover, "field 'mTvVodCover' and method 'onClick'");
    target.mTvVodCover = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vod_music, "field 'mTvVodMusic' and method 'onClick'");
    target.mTvVodMusic = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vod_topic, "field 'mTvVodTopic' and method 'onClick'");
    target.mTvVodTopic = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutControl = (RelativeLayout) finder.findRequiredView(source, R.id.layoutControl, "field 'mLayoutControl'");
    target.mVideoView = (VideoView) finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mTopicRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recylerview, "field 'mTopicRecyclerView'");
    target.mTopicLayout = (FrameLayout) finder.findRequiredView(source, R.id.layout_topic, "field 'mTopicLayout'");
    // The back and confirm views get only a click listener and are not stored in fields, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_vod_final_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls only the eight stored fields; the listeners set in inject stay on the views.
   */
  public static void reset(DYVideoDecorateActivity target) {
    target.mTvVodEdit = null;
    target.mTvVodCover = null;
    target.mTvVodMusic = null;
    target.mTvVodTopic = null;
    target.mLayoutControl = null;
    target.mVideoView = null;
    target.mTopicRecyclerView = null;
    target.mTopicLayout = null;
  }
}
