/*
 * Binds the views of HostFansTrendFragment from a view source into its fields and clears them
 * again. inject looks up each view by resource id through the finder and casts it to the field's
 * type. reset sets the same twelve fields back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HostFansTrendFragment$$ViewInjector {
    /**
     * Each lookup passes a text naming the field, which ButterKnife puts in the exception it
     * throws when the id is absent from source. A missing view therefore stops injection at that
     * line and leaves later fields unset. A view of another type fails the cast with
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final HostFansTrendFragment target, Object source) {
        target.tvFirstText = (TextView) finder.findRequiredView(source, R.id.tv_first_text, "field 'tvFirstText'");
        target.tvLastText = (TextView) finder.findRequiredView(source, R.id.tv_last_text, "field 'tvLastText'");
        target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
        target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
        target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
        target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
        target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
        target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
        target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
        target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
        // The list field is bound from the generic list id, so the layout must give that id to a
        // PullToRefreshListView.
        target.mListViewHost = (PullToRefreshListView) finder.findRequiredView(source, R.id.list, "field 'mListViewHost'");
    }

    /**
     * Nulling the same twelve fields lets the fragment drop its views once its layout is gone; a
     * later inject binds them again.
     */
    public static void reset(HostFansTrendFragment target) {
        target.tvFirstText = null;
        target.tvLastText = null;
        target.load_layout = null;
        target.imageViewLoading = null;
        target.textViewMessage = null;
        target.empty_layout = null;
        target.empty_icon = null;
        target.buttonEmpty = null;
        target.error_layout = null;
        target.buttonError = null;
        target.buttonMore = null;
        target.mListViewHost = null;
    }
}
