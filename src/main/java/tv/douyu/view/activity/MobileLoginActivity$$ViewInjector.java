/*
 * Binds the five view fields of MobileLoginActivity from their layout ids through the ButterKnife
 * finder; reset sets the same fields back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MobileLoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MobileLoginActivity target, Object source) {
    // Each lookup is given the field's name, so a missing view is reported against that field.
    target.tvMobileAreaCode = (TextView) finder.findRequiredView(source, R.id.tv_mobile_area_code, "field 'tvMobileAreaCode'");
    target.tvCountry = (TextView) finder.findRequiredView(source, R.id.tv_country, "field 'tvCountry'");
    target.edPhoneNum = (EditText) finder.findRequiredView(source, R.id.tv_phonenum, "field 'edPhoneNum'");
    target.edPassword = (EditText) finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
    target.tvRegister = (TextView) finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
  }

  public static void reset(MobileLoginActivity target) {
    target.tvMobileAreaCode = null;
    target.tvCountry = null;
    target.edPhoneNum = null;
    target.edPassword = null;
    target.tvRegister = null;
  }
}
