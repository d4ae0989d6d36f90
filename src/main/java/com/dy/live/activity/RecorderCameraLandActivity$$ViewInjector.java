/*
 * Binds the required weekly-rank ViewStub into the activity on inject and clears that field on
 * reset.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.view.ViewStub;

import butterknife.ButterKnife;

@SuppressWarnings("ALL")
public class RecorderCameraLandActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecorderCameraLandActivity target, Object source) {
    target.mWeeklyRankVs = (ViewStub) finder.findRequiredView(source, R.id.vs_weekly_rank, "field 'mWeeklyRankVs'");
  }

  public static void reset(RecorderCameraLandActivity target) {
    // Drops the stub reference once the views go away.
    target.mWeeklyRankVs = null;
  }
}
