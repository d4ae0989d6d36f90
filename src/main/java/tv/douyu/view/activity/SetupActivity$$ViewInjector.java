/*
 * Copies each view that SetupActivity declares with @InjectView out of the inflated layout into
 * the activity's fields, and clears them again. inject looks up every id through ButterKnife's
 * Finder against the given source and casts each result to the field's type. reset sets the same
 * fields back to null. inject needs the activity's content view to be in place first, because each
 * lookup is required and the Finder reports a missing id using the quoted field description.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zcw.togglebutton.ToggleButton;

import tv.douyu.view.view.DYEnhanceSeekBar;
import tv.douyu.view.view.SettingToggleLayout;

public class SetupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.SetupActivity target, Object source) {
    target.hard_decode_layout = (SettingToggleLayout) finder.findRequiredView(source, R.id.hard_decode_layout, "field 'hard_decode_layout'");
    target.network_layout = (SettingToggleLayout) finder.findRequiredView(source, R.id.network_layout, "field 'network_layout'");
    target.network_upload_layout = (SettingToggleLayout) finder.findRequiredView(source, R.id.network_upload_layout, "field 'network_upload_layout'");
    target.mBackgroundPlayLayout = (SettingToggleLayout) finder.findRequiredView(source, R.id.background_play_layout, "field 'mBackgroundPlayLayout'");
    target.networkDownloadLayout = (SettingToggleLayout) finder.findRequiredView(source, R.id.network_download_layout, "field 'networkDownloadLayout'");
    target.mVideoFloatLayout = (SettingToggleLayout) finder.findRequiredView(source, R.id.video_float_layout, "field 'mVideoFloatLayout'");
    // Divider lines and plain rows are bound as View, so this lookup and the ones at the end take
    // no cast.
    target.line_network_upload = finder.findRequiredView(source, R.id.line_network_upload, "field 'line_network_upload'");
    target.preview_txt = (TextView) finder.findRequiredView(source, R.id.preview_txt, "field 'preview_txt'");
    target.danmu_text_seek = (SeekBar) finder.findRequiredView(source, R.id.danmu_text_seek, "field 'danmu_text_seek'");
    target.danmu_tran_seek = (SeekBar) finder.findRequiredView(source, R.id.danmu_tran_seek, "field 'danmu_tran_seek'");
    target.size_percent_txt = (TextView) finder.findRequiredView(source, R.id.size_percent_txt, "field 'size_percent_txt'");
    target.tran_percent_txt = (TextView) finder.findRequiredView(source, R.id.tran_percent_txt, "field 'tran_percent_txt'");
    target.suspendBtn = (ToggleButton) finder.findRequiredView(source, R.id.suspend_switch, "field 'suspendBtn'");
    target.suspendSeekbar = (DYEnhanceSeekBar) finder.findRequiredView(source, R.id.suspendSeekbar, "field 'suspendSeekbar'");
    // This id comes from a different R class than the others, so the time label has to exist in
    // the layout under that package's id.
    target.tvTime = (TextView) finder.findRequiredView(source, com.evmeto.yuba.R.id.time, "field 'tvTime'");
    target.version_txt = (TextView) finder.findRequiredView(source, R.id.version_txt, "field 'version_txt'");
    target.cache_size_txt = (TextView) finder.findRequiredView(source, R.id.cache_size_txt, "field 'cache_size_txt'");
    target.mNotificationSettingLayout = finder.findRequiredView(source, R.id.notification_setting_layout, "field 'mNotificationSettingLayout'");
    target.mLineNotificationetting = finder.findRequiredView(source, R.id.line_notification_setting, "field 'mLineNotificationetting'");
    target.mContactSettingLayout = finder.findRequiredView(source, R.id.contact_setting_layout, "field 'mContactSettingLayout'");
    target.mLineContactSetting = finder.findRequiredView(source, R.id.line_contact_setting, "field 'mLineContactSetting'");
  }

  /**
   * Drops every reference that inject set, so the views can be released. Any later use of these
   * fields in SetupActivity sees null.
   */
  public static void reset(tv.douyu.view.activity.SetupActivity target) {
    target.hard_decode_layout = null;
    target.network_layout = null;
    target.network_upload_layout = null;
    target.mBackgroundPlayLayout = null;
    target.networkDownloadLayout = null;
    target.mVideoFloatLayout = null;
    target.line_network_upload = null;
    target.preview_txt = null;
    target.danmu_text_seek = null;
    target.danmu_tran_seek = null;
    target.size_percent_txt = null;
    target.tran_percent_txt = null;
    target.suspendBtn = null;
    target.suspendSeekbar = null;
    target.tvTime = null;
    target.version_txt = null;
    target.cache_size_txt = null;
    target.mNotificationSettingLayout = null;
    target.mLineNotificationetting = null;
    target.mContactSettingLayout = null;
    target.mLineContactSetting = null;
  }
}
