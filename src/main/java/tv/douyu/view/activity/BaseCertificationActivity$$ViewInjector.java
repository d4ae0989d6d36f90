package tv.douyu.view.activity;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class BaseCertificationActivity$$ViewInjector {
  /**
   * The base class injects no views of its own; its result view is built in code.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.BaseCertificationActivity target, Object source) {
  }

  public static void reset(tv.douyu.view.activity.BaseCertificationActivity target) {
  }
}
