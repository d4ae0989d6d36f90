/*
 * Binds WeekRankFragment's list, empty layout, bottom bar, button and edge image by resource id.
 * Lookups are done with ButterKnife's findRequiredView, which fails when an id is absent, and
 * reset nulls every binding again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WeekRankFragment$$ViewInjector {
  /**
   * Must run before onViewCreated and updateRankList use these fields.
   */
  public static void inject(ButterKnife.Finder finder, final WeekRankFragment target, Object source) {
    target.rank_list = (ListView) finder.findRequiredView(source, R.id.rank_list, "field 'rank_list'");
    target.rank_empty_layout = (LinearLayout) finder.findRequiredView(source, R.id.rank_empty_layout, "field 'rank_empty_layout'");
    target.bottomMoreInfo = (LinearLayout) finder.findRequiredView(source, R.id.bottom_more_info, "field 'bottomMoreInfo'");
    target.btnRankAll = (TextView) finder.findRequiredView(source, R.id.btn_rank_all, "field 'btnRankAll'");
    target.shadeEdge = (ImageView) finder.findRequiredView(source, R.id.shade_edge, "field 'shadeEdge'");
  }

  /**
   * After reset, updateRankList would hit null views until inject runs again.
   */
  public static void reset(WeekRankFragment target) {
    target.rank_list = null;
    target.rank_empty_layout = null;
    target.bottomMoreInfo = null;
    target.btnRankAll = null;
    target.shadeEdge = null;
  }
}
