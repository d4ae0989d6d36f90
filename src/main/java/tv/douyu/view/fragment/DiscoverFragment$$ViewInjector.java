/*
 * Binds the views of the discover page's layout onto the fields of a DiscoverFragment, and clears
 * them again. inject looks up twelve views by id in source through the ButterKnife finder, casts
 * each one to its field's type and stores it. reset sets the same twelve fields back to null.
 * inject must run after the layout exists, and reset undoes it once those views should no longer
 * be held.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * {@link DiscoverFragment} 的注入器
 */
public class DiscoverFragment$$ViewInjector {
    /**
     * Every lookup is required, so a layout that lacks any of these ids makes the finder fail with
     * the quoted field name instead of leaving the field null. The cast also fixes the type each
     * id must have; for example, load_layout must be a RelativeLayout.
     */
    public static void inject(ButterKnife.Finder finder, final DiscoverFragment target, Object source) {
       target.loadLayout = (RelativeLayout)finder.findRequiredView(source, R.id.load_layout, "field 'loadLayout'");
       target.imageViewLoading = (ImageView)finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
       target.textViewMessage = (TextView)finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
       target.emptyLayout = (RelativeLayout)finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
       target.emptyIcon = (ImageView)finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
       target.buttonEmpty = (TextView)finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
       target.errorLayout = (RelativeLayout)finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
       target.buttonError = (TextView)finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
       target.buttonMore = (TextView)finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
       target.mListView = (ListView)finder.findRequiredView(source, R.id.listview, "field 'mListView'");
       target.mToolBar = (FrameLayout)finder.findRequiredView(source, R.id.action_layout, "field 'mToolBar'");
       target.mTitleTv = (TextView)finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitleTv'");
    }

    /**
     * Nulls exactly the fields that inject set, so the fragment holds no reference to the old view
     * tree.
     */
    public static void reset(DiscoverFragment target) {
       target.loadLayout = null;
       target.imageViewLoading = null;
       target.textViewMessage = null;
       target.emptyLayout = null;
       target.emptyIcon = null;
       target.buttonEmpty = null;
       target.errorLayout = null;
       target.buttonError = null;
       target.buttonMore = null;
       target.mListView = null;
       target.mToolBar = null;
       target.mTitleTv = null;
    }
}
