/*
 * Shows a four-column grid of second-level categories, built without a layout file. onCreateView
 * makes the RecyclerView and adapter and subscribes to GloryAllCategoryRepository. Each emitted
 * list of first-level categories is flattened by otherCategories, which drops the category whose
 * id equals the tag config's getLiveCid2 value, and the result replaces the grid's data.
 * onDestroyView cancels the subscription and drops the adapter. A tap posts a SecondCategoryEvent
 * on the default EventBus.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dy.king.ConfigCache;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.FirstLevelCategory;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.bean.TagConfig;
import tv.douyu.nf.core.bean.event.SecondCategoryEvent;
import tv.douyu.nf.core.repository.GloryAllCategoryRepository;
import tv.douyu.view.view.CustomImageView;

/**
 * The live tab's "other games" page: a grid of every second-level category but the featured
 * game's. Picking one posts a SecondCategoryEvent, which brings the live tab back to the title
 * page showing that category.
 */
public class NFLiveOtherFragment extends BaseFragment {

    private static final String TAG = NFLiveOtherFragment.class.getSimpleName();
    private static final int COLUMN_COUNT = 4;

    private CategoryAdapter adapter;
    /**
     * Held so that onDestroyView can cancel a load still in progress.
     */
    private Subscription subscription;

    public static NFLiveOtherFragment newInstance() {
        return new NFLiveOtherFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMN_COUNT));
        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);
        // Loading starts with each created view, so the categories load again whenever the view is
        // rebuilt.
        loadCategories();
        return recyclerView;
    }

    private void loadCategories() {
        subscription = new GloryAllCategoryRepository(getContext()).loadCategories()
                .subscribe(new Subscriber<List<FirstLevelCategory>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, and the grid stays as it was.
                        MasterLog.g(TAG, "loadCategories failed: " + e);
                    }

                    @Override
                    public void onNext(List<FirstLevelCategory> categories) {
                        // Results arriving after onDestroyView find the adapter null and are
                        // dropped.
                        if (adapter != null && categories != null) {
                            adapter.setNewData(otherCategories(categories));
                        }
                    }
                });
    }

    /** Every second-level category of every first-level one, less the featured game's. */
    private static List<SecondLevelCategory> otherCategories(List<FirstLevelCategory> categories) {
        TagConfig config = ConfigCache.getInstance().getTagConfig();
        // With no tag config, featured is null; TextUtils.equals treats two nulls as equal, so
        // only categories with a null id are left out.
        String featured = config == null ? null : config.getLiveCid2();
        List<SecondLevelCategory> others = new ArrayList<>();
        for (FirstLevelCategory first : categories) {
            // First-level categories without a second-level list add nothing.
            if (first.getTag2_list() == null) {
                continue;
            }
            for (SecondLevelCategory second : first.getTag2_list()) {
                // Example: if featured matches one of three second-level ids, the other two are
                // kept, in the order the repository gave them.
                if (!TextUtils.equals(second.getTag2_id(), featured)) {
                    others.add(second);
                }
            }
        }
        return others;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            // Unsubscribing stops onNext and onError from reaching this fragment after its view is
            // gone.
            subscription.unsubscribe();
            subscription = null;
        }
        adapter = null;
    }

    private static class CategoryAdapter extends BaseAdapter<SecondLevelCategory> {

        CategoryAdapter() {
            // Starts with null data; items arrive through setNewData.
            super(R.layout.nf_view_item_home_partition_grid, null);
        }

        @Override
        protected void bindItem(int position, BaseViewHolder holder, final SecondLevelCategory category) {
            // The view ids come from the com.evmeto.yuba R class rather than this app's, so they
            // must match the ids in nf_view_item_home_partition_grid.
            CustomImageView imageView = holder.getView(com.evmeto.yuba.R.id.image);
            ImageLoader.getInstance().display(imageView, NetUtil.getImageUrl(category.getTag2_icon()));
            holder.setText(com.evmeto.yuba.R.id.text, category.getTag2_name());
            // The listener is set again on each bind, so a recycled row posts the category it now
            // shows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SecondCategoryEvent(category));
                }
            });
        }
    }
}
