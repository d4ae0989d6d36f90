/*
 * Binds LoginActivity's three input and link views from the given source through ButterKnife's
 * Finder, and reset sets those same fields back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CleanEditText;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    // findRequiredView fails when the id is absent, using the quoted field name in its error.
    target.user_txt = (CleanEditText) finder.findRequiredView(source, R.id.user_txt, "field 'user_txt'");
    target.password_txt = (CleanEditText) finder.findRequiredView(source, R.id.password_txt, "field 'password_txt'");
    target.register_txt = (TextView) finder.findRequiredView(source, R.id.register_txt, "field 'register_txt'");
  }

  public static void reset(LoginActivity target) {
    target.user_txt = null;
    target.password_txt = null;
    target.register_txt = null;
  }
}
