/*
 * Binds the five view fields of SuspendSettingActivity from a source object through ButterKnife's
 * Finder, and reset sets the same five fields back to null. Each lookup uses findRequiredView,
 * which fails with the given field description when the id is absent, so inject must run after the
 * activity's layout is in place.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zcw.togglebutton.ToggleButton;

import tv.douyu.view.view.DYEnhanceSeekBar;

public class SuspendSettingActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SuspendSettingActivity target, Object source)
  {
    target.suspend_time_r2 = ((LinearLayout)finder.findRequiredView(source, R.id.suspend_time_r2, "field 'suspend_time_r2'"));
    target.mSuspendSwitchBtn = ((ToggleButton)finder.findRequiredView(source, R.id.suspend_switch, "field 'mSuspendSwitchBtn'"));
    // tvTime's id comes from the com.evmeto.yuba R class and must exist in this activity's layout.
    target.tvTime = ((TextView)finder.findRequiredView(source, com.evmeto.yuba.R.id.time, "field 'tvTime'"));
    target.mSuspendSeekbar = ((DYEnhanceSeekBar)finder.findRequiredView(source, R.id.suspendSeekbar, "field 'mSuspendSeekbar'"));
    // bottomLine is a plain View, so its result is assigned without a cast.
    target.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  public static void reset(SuspendSettingActivity target)
  {
    target.suspend_time_r2 = null;
    target.mSuspendSwitchBtn = null;
    target.tvTime = null;
    target.mSuspendSeekbar = null;
    target.bottomLine = null;
  }
}
