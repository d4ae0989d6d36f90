/*
 * Binds the login dialog's views to a LoginDialog. Each view is looked up in the source by
 * resource id. The agreement text view is stored in the target's field, and it and six buttons
 * each get a debouncing click listener that calls the matching method on the target: own-account
 * login, register, close, WeChat, Weibo and QQ. reset clears the one stored field.
 * findRequiredView throws when an id is absent, and the description string passed with each lookup
 * names the field or method it serves for that error.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginDialog$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call back into it. LoginDialog passes its
   * inflated rootView as source.
   */
  public static void inject(ButterKnife.Finder finder, final LoginDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_version_txt, "field 'register_version_txt' and method 'goToVersionWeb'");
    target.register_version_txt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToVersionWeb();
        }
      });
    view = finder.findRequiredView(source, R.id.douyu_login_btn, "method 'gotoLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.register_btn, "method 'registerUser'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.registerUser();
        }
      });
    view = finder.findRequiredView(source, R.id.close_btn, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.wechat_login_btn, "method 'WXLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Only the WeChat handler receives the clicked view; every other handler here takes no
          // argument.
          target.WXLogin(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weibo_login_btn, "method 'WeiBoLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.WeiBoLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.qq_login_btn, "method 'QQLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.QQLogin();
        }
      });
  }

  /**
   * Only register_version_txt is cleared, because it is the only view stored in a field; the
   * buttons are reached through listeners alone.
   */
  public static void reset(LoginDialog target) {
    target.register_version_txt = null;
  }
}
