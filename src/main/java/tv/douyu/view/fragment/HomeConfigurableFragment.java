/*
 * A ListReloadFragment that exposes its pull-to-refresh list and overrides the onPageEnd hook with
 * an empty body.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HomeConfigurableFragment extends ListReloadFragment {

	@InjectView(R.id.main)
	public PullToRefreshListView list;

	@Override
	protected void onPageEnd(){
		
	}


}
