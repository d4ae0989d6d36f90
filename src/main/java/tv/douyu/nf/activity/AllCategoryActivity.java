/*
 * Shows every game category in a grid and hands the chosen sub-category back to the rest of the
 * app. onAfterCreate builds the adapter, binds an AllCategoryPresenter to this view and to a
 * GloryAllCategoryRepository, then starts loadCategories. From then on the presenter drives the
 * screen through showLoading, showFailView, hideLoading and showCategories. showCategories
 * flattens the first-level list into header rows and child rows, and tapping a child closes the
 * screen and posts a SecondCategoryEvent on the default EventBus. Whether the adapter already
 * holds rows decides if the loading and failure states may hide the grid.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.Contract.AllCategoryContract;
import tv.douyu.nf.adapter.adapter.AllCategoryAdapter;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.bean.AllCategoryWrapperData;
import tv.douyu.nf.core.bean.FirstLevelCategory;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.bean.event.SecondCategoryEvent;
import tv.douyu.nf.core.repository.GloryAllCategoryRepository;
import tv.douyu.nf.presenter.AllCategoryPresenter;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 全部游戏分类
 */
public class AllCategoryActivity extends NFDouyuBaseActivity implements AllCategoryContract.View {

    private static final String TAG = "AllCategoryActivity";
    @InjectView(R.id.all_category_recycler_view)
    RecyclerView allCategoryView;

    @InjectView(R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(R.id.load_empty)
    View loadEmpty;

    private AllCategoryPresenter presenter;
    private AllCategoryAdapter adapter;

    public static void start(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, AllCategoryActivity.class));
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // initRecyclerView has to come first because showCategories writes into the adapter it
        // creates, so that adapter must exist before loadCategories can deliver results.
        initRecyclerView();
        initPresenter();
        presenter.loadCategories();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.nf_activity_all_category;
    }


    @Override
    public void showCategories(List<FirstLevelCategory> first_level_list) {
        ArrayList<AllCategoryWrapperData> wrapperData = buildWrapperData(first_level_list);
        // A null result means the input list was null or empty, while an empty result means no
        // first-level entry had any children; both cases show the empty view instead of the grid.
        if (wrapperData == null || wrapperData.isEmpty()) {
            showEmptyView();
        } else {
            showContent();
            adapter.setNewData(wrapperData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    private void showContent() {
        hideLoading();
        hideFailView();
        // The null checks here and in showEmptyView keep these calls harmless after reset has
        // cleared the injected fields.
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
        if (allCategoryView != null) {
            allCategoryView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.back_bt)
    public void back() {
        finish();
    }

    @OnClick(R.id.retry)
    public void retry() {
        // With no connection, retry only shows a toast and never calls the presenter, so the
        // failure view stays as it is.
        if (!NetUtil.isConnected(AllCategoryActivity.this)) {
            ToastUtils.show(getResources().getString(R.string.network_disconnect));
            return;
        }
        presenter.loadCategories();
    }

    @OnClick(R.id.more)
    public void more() {
        H5WebActivity.startWithType(this, WebPageType.DNS_HELPER);
    }

    @Override
    public void showLoading() {
        // hasData blocks this once rows are shown, so a reload leaves the grid on screen instead
        // of swapping it for the spinner.
        if (isViewsReady() && !hasData()) {
            loading.setVisibility(View.VISIBLE);
            loadEmpty.setVisibility(View.GONE);
            loadFailed.setVisibility(View.GONE);
            allCategoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (isViewsReady()) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String message) {
        // Uses the same guard as showLoading, so a failed refresh after a successful load keeps
        // the old rows visible.
        if (isViewsReady() && !hasData()) {
            loadFailed.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.GONE);
            allCategoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFailView() {
        if (isViewsReady()) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public Context nfGetContext() {
        return this;
    }

    /**
     * showLoading and showFailView rely on this check: it is true only when the adapter exists and
     * holds a non-null, non-empty list.
     */
    private boolean hasData() {
        return adapter != null && adapter.getData() != null && !adapter.getData().isEmpty();
    }

    /**
     * All four views must be bound, so the state setters do nothing before inject or after reset.
     */
    private boolean isViewsReady() {
        return loading != null && loadEmpty != null && loadFailed != null && allCategoryView != null;
    }

    private void initPresenter() {
        presenter = new AllCategoryPresenter();
        presenter.bindView(this);
        presenter.bindRepository(new GloryAllCategoryRepository(this));
    }

    private void initRecyclerView() {
        // The adapter starts with null data and is filled later by setNewData in showCategories.
        adapter = new AllCategoryAdapter(null);
        allCategoryView.setAdapter(adapter);

        // The cast requires the RecyclerView to already carry a GridLayoutManager, since none is
        // created here.
        final GridLayoutManager layoutManager = (GridLayoutManager) allCategoryView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows (type 1) take 5 spans and child rows (type 2) take 1, so five
                // children fill the width of one header; any other type also takes 1.
                if (adapter != null) {
                    // 1: 一级分类标题占满一行, 2: 二级分类
                    switch (adapter.getItem(position).getType()) {
                        case 1:
                            return 5;
                        case 2:
                            return 1;
                    }
                }
                return 1;
            }
        });
        allCategoryView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                // Reads the row from the activity's own adapter field rather than from the adapter
                // passed into the callback.
                AllCategoryWrapperData item = AllCategoryActivity.this.adapter.getItem(position);
                // Header rows and children without data are ignored. For a child, finish() only
                // schedules the close, so the SecondLevelCategory is still posted on the next
                // lines.
                if (item.getType() == 2 && item.getData() != null) {
                    finish();
                    final SecondLevelCategory data = (SecondLevelCategory) item.getData();
                    EventBus.getDefault().post(new SecondCategoryEvent(data));
                }
            }
        });
    }

    private void showEmptyView() {
        hideFailView();
        hideLoading();
        if (allCategoryView != null) {
            allCategoryView.setVisibility(View.GONE);
        }
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    private ArrayList<AllCategoryWrapperData> buildWrapperData(List<FirstLevelCategory> first_level_list) {
        // For example, entry A with children x and y plus entry B with an empty tag2_list gives [A
        // as type 1, x as type 2, y as type 2], and B is dropped. An input made only of childless
        // entries therefore yields an empty list rather than null.
        ArrayList<AllCategoryWrapperData> result = null;
        if (first_level_list != null && !first_level_list.isEmpty()) {
            result = new ArrayList<>();
            for (FirstLevelCategory item : first_level_list) {
                final List<SecondLevelCategory> tag2_list = item.getTag2_list();
                if (tag2_list != null && !tag2_list.isEmpty()) {
                    // 一级标题
                    result.add(new AllCategoryWrapperData(1, item));
                    for (SecondLevelCategory child : tag2_list) {
                        result.add(new AllCategoryWrapperData(2, child));
                    }
                }
            }
        }
        return result;
    }
}
