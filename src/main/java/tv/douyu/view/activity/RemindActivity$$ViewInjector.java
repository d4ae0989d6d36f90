/*
 * Looks up three views of RemindActivity through the finder in the given source and stores them in
 * its fields; reset nulls the same fields again.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zcw.togglebutton.ToggleButton;

/**
 * Binds the global switch, the anchors' list and its empty text of RemindActivity by id.
 */
public class RemindActivity$$ViewInjector {
  /**
   * Each view is required: the finder gets the field name so a missing id is reported against that
   * field, and each cast assumes the layout's view type.
   */
  public static void inject(ButterKnife.Finder finder, final RemindActivity target, Object source) {
    target.remindSwitch = (ToggleButton) finder.findRequiredView(source, R.id.remind_switch_tbtn, "field 'remindSwitch'");
    target.remindListView = (ListView) finder.findRequiredView(source, R.id.remind_list, "field 'remindListView'");
    target.emptyTxt = (TextView) finder.findRequiredView(source, R.id.remind_empty_txt, "field 'emptyTxt'");
  }

  /**
   * Afterwards the fields read as null.
   */
  public static void reset(RemindActivity target) {
    target.remindSwitch = null;
    target.remindListView = null;
    target.emptyTxt = null;
  }
}
