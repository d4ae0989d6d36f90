/*
 * Binds the view fields of MainRankFragment. inject looks up each view by id through the finder as
 * a required view, casts it to the field's type and stores it. reset sets the same fields back to
 * null. The fields cover the loading, empty and error layouts with their icon, message and
 * buttons, a more button, the first and last text views, two pull-to-refresh lists for host and
 * user, and a view switcher. Most ids match their field names. tv_first_text, tv_last_text,
 * list_host, list_user and view_switcher map to differently spelled fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MainRankFragment$$ViewInjector {
	/**
	 * All fifteen lookups use findRequiredView, so the layout passed in as source must contain
	 * every one of these ids. The quoted string names the field that the finder reports if an id
	 * is missing.
	 */
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.MainRankFragment target, Object source) {
		target.notify_rank_main = (RelativeLayout) finder.findRequiredView(
				source, R.id.notify_rank_main, "field 'notify_rank_main'");
		target.load_layout = (RelativeLayout) finder.findRequiredView(
				source, R.id.load_layout, "field 'load_layout'");
		target.imageViewLoading = (ImageView) finder.findRequiredView(
				source, R.id.imageViewLoading, "field 'imageViewLoading'");
		target.textViewMessage = (TextView) finder.findRequiredView(
				source, R.id.textViewMessage, "field 'textViewMessage'");
		target.empty_layout = (RelativeLayout) finder.findRequiredView(
				source, R.id.empty_layout, "field 'empty_layout'");
		target.empty_icon = (ImageView) finder.findRequiredView(
				source, R.id.empty_icon, "field 'empty_icon'");
		target.buttonEmpty = (TextView) finder.findRequiredView(
				source, R.id.buttonEmpty, "field 'buttonEmpty'");
		target.error_layout = (RelativeLayout) finder.findRequiredView(
				source, R.id.error_layout, "field 'error_layout'");
		target.buttonError = (TextView) finder.findRequiredView(
				source, R.id.buttonError, "field 'buttonError'");
		target.buttonMore = (TextView) finder.findRequiredView(
				source, R.id.buttonMore, "field 'buttonMore'");
		target.tvFirstText = (TextView) finder.findRequiredView(
				source, R.id.tv_first_text, "field 'tvFirstText'");
		target.tvLastText = (TextView) finder.findRequiredView(
				source, R.id.tv_last_text, "field 'tvLastText'");
		target.mListViewHost = (PullToRefreshListView) finder.findRequiredView(
				source, R.id.list_host, "field 'mListViewHost'");
		target.mListViewUser = (PullToRefreshListView) finder.findRequiredView(
				source, R.id.list_user, "field 'mListViewUser'");
		target.mViewSwitcher = (ViewSwitcher) finder.findRequiredView(
				source, R.id.view_switcher, "field 'mViewSwitcher'");
	}

	/**
	 * Clears all fifteen fields that inject set, so the fragment keeps no view references after
	 * reset.
	 */
	public static void reset(tv.douyu.view.fragment.MainRankFragment target) {
		target.notify_rank_main = null;
		target.load_layout = null;
		target.imageViewLoading = null;
		target.textViewMessage = null;
		target.empty_layout = null;
		target.empty_icon = null;
		target.buttonEmpty = null;
		target.error_layout = null;
		target.buttonError = null;
		target.buttonMore = null;
		target.tvFirstText = null;
		target.tvLastText = null;
		target.mListViewHost = null;
		target.mListViewUser = null;
		target.mViewSwitcher = null;
	}
}
