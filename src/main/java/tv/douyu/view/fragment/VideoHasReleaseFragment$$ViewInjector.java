/*
 * Binds the six view fields of VideoHasReleaseFragment to views looked up by id in a source, and
 * clears them again. ButterKnife calls inject when the fragment's layout is bound and reset when
 * it is unbound, so the fields are only usable between the two calls.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

public class VideoHasReleaseFragment$$ViewInjector
{

	/**
	 * Each lookup is required, so a missing id makes findRequiredView fail, with the quoted field
	 * name in its message.
	 */
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VideoHasReleaseFragment target, Object source)
	{
		target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.video_list,
				"field 'mRecyclerView'");
		target.mLlyBottom = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.lly_bottom,
				"field 'mLlyBottom'");
		target.empty_layout = (android.widget.LinearLayout) finder.findRequiredView(source,
				R.id.empty_layout, "field 'empty_layout'");
		target.error_layout = (android.widget.RelativeLayout) finder.findRequiredView(source,
				R.id.error_layout, "field 'error_layout'");
		target.buttonError = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonError,
				"field 'buttonError'");
		target.buttonMore = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonMore,
				"field 'buttonMore'");
	}

	/**
	 * Nulling the fields drops the fragment's references to the old view tree.
	 */
	public static void reset(tv.douyu.view.fragment.VideoHasReleaseFragment target)
	{
		target.mRecyclerView = null;
		target.mLlyBottom = null;
		target.empty_layout = null;
		target.error_layout = null;
		target.buttonError = null;
		target.buttonMore = null;
	}
}
