/*
 * Binds FansListFragment's list, empty layout and footer stub by id, and sends clicks on the
 * tv_learn_more view to the fragment's onClick. reset nulls the three fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * {@link FansListFragment} 的注入器
 */
public class FansListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FansListFragment target, Object source) {
        View view;
       target.rankList = (RecyclerView)finder.findRequiredView(source, R.id.rank_list, "field 'rankList'");
       target.rankEmptyLayout = (RelativeLayout)finder.findRequiredView(source, R.id.rl_empty, "field 'rankEmptyLayout'");
       target.stubFooter = (ViewStub)finder.findRequiredView(source, R.id.stub_footer, "field 'stubFooter'");
        view = finder.findRequiredView(source, R.id.tv_learn_more, "method 'onClick'");
        // DebouncingOnClickListener drops a click that comes too soon after the last one.
        // Otherwise doClick passes the clicked view on, so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.onClick(clickedView);
          }
        });
    }

    public static void reset(FansListFragment target) {
       target.rankList = null;
       target.rankEmptyLayout = null;
       target.stubFooter = null;
    }
}
