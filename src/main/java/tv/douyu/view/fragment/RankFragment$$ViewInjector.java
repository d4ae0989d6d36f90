/*
 * Binds RankFragment's pager, segment control and stealth view stub from an inflated layout, and
 * clears those bindings again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.sevenheaven.segmentcontrol.SegmentControl;

public class RankFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of the three ids fails here instead of
   * leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.RankFragment target, Object source) {
    target.main_vp = (ViewPager) finder.findRequiredView(source, R.id.main_vp, "field 'main_vp'");
    target.segment_control = (SegmentControl) finder.findRequiredView(source, R.id.segment_control, "field 'segment_control'");
    target.mStub = (ViewStub) finder.findRequiredView(source, R.id.stub_stealth, "field 'mStub'");
  }

  public static void reset(tv.douyu.view.fragment.RankFragment target) {
    target.main_vp = null;
    target.segment_control = null;
    target.mStub = null;
  }
}
