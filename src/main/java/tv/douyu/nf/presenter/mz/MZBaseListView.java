/*
 * Extends the base mounted view so presenters can reach its list adapter.
 */
package tv.douyu.nf.presenter.mz;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.mzdomain.MZBaseView;

/**
 * 基本列表挂载View
 */
public interface MZBaseListView extends MZBaseView {

    BaseAdapter getAdapter();

}
