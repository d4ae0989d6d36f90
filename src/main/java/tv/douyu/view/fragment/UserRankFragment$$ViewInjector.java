/*
 * Binds the rank fragment's two text labels, its loading, empty and error layouts with their child
 * views, and its pull-to-refresh list to the fragment's fields by looking each one up by resource
 * id. The inject method must run before the fragment reads any of these fields. The reset method
 * nulls exactly the twelve fields that inject assigned, so the fragment stops holding references
 * to those views.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class UserRankFragment$$ViewInjector {

    /**
     * Each lookup is a required one, so a layout missing any of these ids fails here rather than
     * leaving a null field; the quoted string names the field in that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final UserRankFragment target, Object source) {
        target.tvFirstText = (TextView) finder.findRequiredView(source, R.id.tv_first_text, "field 'tvFirstText'");
        target.tvLastText = (TextView) finder.findRequiredView(source, R.id.tv_last_text, "field 'tvLastText'");
        // load layout
        target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
        target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading,
                "field 'imageViewLoading'");
        target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage,
                "field 'textViewMessage'");
        // empty layout
        target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
        target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
        // error layout
        target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
        target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
        target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");

        // The list comes from the generic list id, not from an id matching the field name, so the
        // fragment's layout must use that id.
        target.mListViewUser = (PullToRefreshListView) finder.findRequiredView(source, R.id.list, "field 'mListViewUser'");
    }

    /**
     * Clears every field bound by inject, in the same order.
     */
    public static void reset(UserRankFragment target) {
        target.tvFirstText = null;
        target.tvLastText = null;
        target.load_layout =null;
        target.imageViewLoading = null;
        target.textViewMessage = null;
        target.empty_layout =null;
        target.empty_icon = null;
        target.buttonEmpty = null;
        target.error_layout =null;
        target.buttonError = null;
        target.buttonMore = null;

        target.mListViewUser = null;
    }
}
