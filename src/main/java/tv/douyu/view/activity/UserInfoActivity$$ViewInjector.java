/*
 * Binds the user-info screen's views to fields of a UserInfoActivity and detaches them again.
 * inject looks up each view by resource id in source through the finder, casts it to the field's
 * type, stores it on target and wires one click handler. reset sets the same fields back to null,
 * so it belongs after inject once the screen's views are discarded.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class UserInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserInfoActivity target, Object source) {
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every id here must exist in the inflated layout; the cast fails if the view's class does not
    // match the field type.
    target.main_layout = (RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.avatar_image = (CustomImageView) finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image'");
    target.status_txt = (TextView) finder.findRequiredView(source, R.id.status_txt, "field 'status_txt'");
    // Unlike the other lookups, no cast is applied here, so the field takes the View exactly as
    // the finder returns it.
    target.avatar_round_img = finder.findRequiredView(source, R.id.avatar_round_img, "field 'avatar_round_img'");
    View view;
    view = finder.findRequiredView(source, R.id.check_user_btn, "field 'check_user_btn' and method 'gotoCheckUser'");
    target.check_user_btn = (TextView) view;
    // The debouncing listener drops rapid repeated taps, so gotoCheckUser runs once per burst of
    // clicks; target is final so the anonymous listener can capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.gotoCheckUser();
        }
      });
    target.user_number = (TextView) finder.findRequiredView(source, R.id.user_number, "field 'user_number'");
    target.email_txt = (TextView) finder.findRequiredView(source, R.id.email_txt, "field 'email_txt'");
    target.bind_email_btn = (TextView) finder.findRequiredView(source, R.id.bind_email_btn, "field 'bind_email_btn'");
    target.mobile_txt = (TextView) finder.findRequiredView(source, R.id.mobile_txt, "field 'mobile_txt'");
    target.bind_mobile_btn = (TextView) finder.findRequiredView(source, R.id.bind_mobile_btn, "field 'bind_mobile_btn'");
    target.qq_txt = (TextView) finder.findRequiredView(source, R.id.qq_txt, "field 'qq_txt'");
    target.bind_qq_btn = (TextView) finder.findRequiredView(source, R.id.bind_qq_btn, "field 'bind_qq_btn'");
    target.birthday_btn = (TextView) finder.findRequiredView(source, R.id.birthday_btn, "field 'birthday_btn'");
    target.location_btn = (TextView) finder.findRequiredView(source, R.id.location_btn, "field 'location_btn'");
    target.gender_btn = (TextView) finder.findRequiredView(source, R.id.gender_btn, "field 'gender_btn'");
    target.tvNickName = (TextView) finder.findRequiredView(source, R.id.user_txt, "field 'tvNickName'");
    target.yuwan_txt = (TextView) finder.findRequiredView(source, R.id.yuwan_txt, "field 'yuwan_txt'");
    target.yuci_txt = (TextView) finder.findRequiredView(source, R.id.yuci_txt, "field 'yuci_txt'");
    target.score_txt = (TextView) finder.findRequiredView(source, R.id.score_txt, "field 'score_txt'");
  }

  /**
   * Only field references are cleared; the click listener set in inject stays attached to the
   * check_user_btn view itself.
   */
  public static void reset(UserInfoActivity target) {
    target.main_layout = null;
    target.avatar_image = null;
    target.status_txt = null;
    target.avatar_round_img = null;
    target.check_user_btn = null;
    target.user_number = null;
    target.email_txt = null;
    target.bind_email_btn = null;
    target.mobile_txt = null;
    target.bind_mobile_btn = null;
    target.qq_txt = null;
    target.bind_qq_btn = null;
    target.birthday_btn = null;
    target.location_btn = null;
    target.gender_btn = null;
    target.tvNickName = null;
    target.yuwan_txt = null;
    target.yuci_txt = null;
    target.score_txt = null;
  }
}
