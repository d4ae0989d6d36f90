/*
 * Binds the three views of NicknameActivity from the source into its fields by resource id, and
 * clears them again in reset. ButterKnife's findRequiredView takes each field's description to
 * name the field when the view is missing.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NicknameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NicknameActivity target, Object source) {
    target.user_txt = ((EditText)finder.findRequiredView(source, R.id.user_txt, "field 'user_txt'"));
    target.agreement_cb = ((CheckBox)finder.findRequiredView(source, R.id.agreement_cb, "field 'agreement_cb'"));
    target.register_txt = ((TextView)finder.findRequiredView(source, R.id.register_txt, "field 'register_txt'"));
  }

  /**
   * Nulls the same three fields that inject sets.
   */
  public static void reset(NicknameActivity target) {
    target.user_txt = null;
    target.agreement_cb = null;
    target.register_txt = null;
  }
}
