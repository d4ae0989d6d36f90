/*
 * Fills and clears the view fields of MobileBindActivity for ButterKnife. inject looks up each of
 * the eight views by id in the given source and casts it to the field's declared type. reset sets
 * the same eight fields back to null. The two methods must cover the same fields, so nothing
 * injected stays referenced after reset.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MobileBindActivity$$ViewInjector
{
  /**
   * findRequiredView is ButterKnife's strict lookup. The quoted field name is passed so that a
   * missing id is reported against the field it was meant to fill.
   */
  public static void inject (ButterKnife.Finder finder, MobileBindActivity activity, Object source)
  {
    activity.mobile_txt = ((EditText)finder.findRequiredView(source, R.id.mobile_txt, "field 'mobile_txt'"));
    activity.country_txt = ((TextView)finder.findRequiredView(source, R.id.country_txt, "field 'country_txt'"));
    activity.mobile_area_code_txt = ((TextView)finder.findRequiredView(source, R.id.mobile_area_code_txt, "field 'mobile_area_code_txt'"));
    activity.pic_code_txt = ((EditText)finder.findRequiredView(source, R.id.pic_code_txt, "field 'pic_code_txt'"));
    activity.verification_code_txt = ((EditText)finder.findRequiredView(source, R.id.verification_code_txt, "field 'verification_code_txt'"));
    activity.verification_code_pic_image = ((ImageView)finder.findRequiredView(source, R.id.verification_code_pic_image, "field 'verification_code_pic_image'"));
    activity.resend_btn = ((LinearLayout)finder.findRequiredView(source, R.id.resend_btn, "field 'resend_btn'"));
    activity.voice_txt = ((TextView)finder.findRequiredView(source, R.id.voice_txt, "field 'voice_txt'"));
  }

  public static void reset (MobileBindActivity activity)
  {
    activity.mobile_txt = null;
    activity.country_txt = null;
    activity.mobile_area_code_txt = null;
    activity.pic_code_txt = null;
    activity.verification_code_txt = null;
    activity.verification_code_pic_image = null;
    activity.resend_btn = null;
    activity.voice_txt = null;
  }
}
