/*
 * Binds the often-game fragment's pull-to-refresh grid and its loading, empty and error status
 * views into fields by resource id, and reset clears them. Only field lookups happen here: no
 * listeners are attached, so the fragment wires its own behaviour after inject.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class OftenGameFragment$$ViewInjector {
    /**
     * The fragment's layout must carry all nine ids, including every status layout and its
     * children. findRequiredView fails on the first missing one and names the field in the
     * message.
     */
    public static void inject(ButterKnife.Finder finder, final OftenGameFragment target, Object source) {
        target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
        target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
        target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
        target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
        target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
        target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
        target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
        target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    }

    /**
     * Nulls each of the nine bound fields so the fragment drops its view references. After this,
     * any status method such as showLoading would hit a null field until inject runs again.
     */
    public static void reset(OftenGameFragment target) {
        target.mPullRefreshGridView = null;
        target.load_layout = null;
        target.imageViewLoading = null;
        target.textViewMessage = null;
        target.empty_layout = null;
        target.empty_icon = null;
        target.buttonEmpty = null;
        target.error_layout = null;
        target.buttonError = null;
    }
}
