/*
 * Binds the eight view fields of AuthorVideoListFragment to their layout views by id, and clears
 * them again. inject must run on the inflated view before the fragment touches any field, and
 * reset nulls every field so no view outlives its layout.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AuthorVideoListFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * the id is absent, so the layout must hold all eight ids. Each cast must also match the view's
   * type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final AuthorVideoListFragment fragment, Object source)
  {
    fragment.mRecyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.video_list, "field 'mRecyclerView'"));
    fragment.load_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'"));
    fragment.imageViewLoading = ((ImageView)finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'"));
    fragment.textViewMessage = ((TextView)finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'textViewMessage'"));
    fragment.error_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'"));
    fragment.buttonError = ((TextView)finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'"));
    fragment.buttonMore = ((TextView)finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'"));
    fragment.empty_layout = ((LinearLayout)finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'"));
  }

  public static void reset(AuthorVideoListFragment fragment)
  {
    fragment.mRecyclerView = null;
    fragment.load_layout = null;
    fragment.imageViewLoading = null;
    fragment.textViewMessage = null;
    fragment.error_layout = null;
    fragment.buttonError = null;
    fragment.buttonMore = null;
    fragment.empty_layout = null;
  }
}
