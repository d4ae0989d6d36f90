/*
 * Binds the seven annotated view fields of SearchActivity by looking each id up in a source
 * through the ButterKnife finder, and nulls them all again in reset.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SearchActivity$$ViewInjector {
    /**
     * Every lookup is required, so a source lacking any of these ids makes the finder throw here
     * instead of leaving a null field; btn_back's id comes from a different R class than the rest.
     */
    public static void inject(ButterKnife.Finder finder, SearchActivity target, Object source) {
        target.search_title = (LinearLayout) finder.findRequiredView(source, R.id.search_title, "field 'search_title'");
        target.btn_back = (ImageView) finder.findRequiredView(source, com.evmeto.bridge.R.id.btn_back, "field 'btn_back'");
        target.txt_search = (EditText) finder.findRequiredView(source, R.id.txt_search, "field 'txt_search'");
        target.btn_search = (TextView) finder.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
        target.ivClear = (ImageView) finder.findRequiredView(source, R.id.btn_clear_txt, "field 'ivClear'");
        target.tvSearchMode = (TextView) finder.findRequiredView(source, R.id.tv_search_mode, "field 'tvSearchMode'");
        target.layout_search = (RelativeLayout) finder.findRequiredView(source, R.id.layout_search, "field 'layout_search'");
    }

    /**
     * Drops the same seven references so the activity stops holding its views.
     */
    public static void reset(SearchActivity target) {
        target.search_title = null;
        target.btn_back = null;
        target.txt_search = null;
        target.btn_search = null;
        target.ivClear = null;
        target.tvSearchMode = null;
        target.layout_search = null;
    }
}
