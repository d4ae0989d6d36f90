/*
 * Binds the six view fields of ReportActivity to their layout views, and clears them again. inject
 * looks up each id through the ButterKnife finder in the given source. findRequiredView fails when
 * an id is missing, and its message names the field. reset sets every field back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.ReportActivity target, Object source) {
    target.report_text = (EditText) finder.findRequiredView(source, R.id.report_text, "field 'report_text'");
    target.report_qq = (EditText) finder.findRequiredView(source, R.id.report_qq, "field 'report_qq'");
    target.report_verify = (EditText) finder.findRequiredView(source, R.id.report_verify, "field 'report_verify'");
    target.report_verify_pic = (ImageView) finder.findRequiredView(source, R.id.report_verify_pic, "field 'report_verify_pic'");
    target.text_num = (TextView) finder.findRequiredView(source, R.id.text_num, "field 'text_num'");
    target.report_pic = (ImageView) finder.findRequiredView(source, R.id.report_pic, "field 'report_pic'");
  }

  /**
   * Call this once the activity's views are finished with. After that, every one of these fields
   * reads null.
   */
  public static void reset(tv.douyu.view.activity.ReportActivity target) {
    target.report_text = null;
    target.report_qq = null;
    target.report_verify = null;
    target.report_verify_pic = null;
    target.text_num = null;
    target.report_pic = null;
  }
}
