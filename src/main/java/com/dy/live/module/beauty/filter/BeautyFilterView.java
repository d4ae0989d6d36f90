/*
 * Builds a horizontal list of filter choices from resource arrays and reports which one the user
 * taps. The constructor finds the RecyclerView in the given root view and calls loadFilters.
 * loadFilters fills a list of FilterItem objects, hands that same list to a FilterListAdapter and
 * attaches a tap listener. On a tap the listener moves the selected flag to the tapped item, asks
 * the adapter to redraw, then passes that item to the Callback.
 */
package com.dy.live.module.beauty.filter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeto.yuba.R;
import com.dy.live.widgets.link_mic.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 美颜界面：这里主要是滤镜界面的实现
 */

public class BeautyFilterView {


    private Context context;
    private RecyclerView recyclerView;

    /**
     * Shared by reference with the adapter, so selection flags changed by the tap listener show on
     * the adapter's next redraw.
     */
    private List<FilterItem> filterItems;

    private FilterListAdapter adapter;

    //添加回调函数
    private Callback callback;


    /**
     * rootview must contain a RecyclerView with id recycler_view, and the list is built at once,
     * so context must already give access to the resource arrays.
     */
    public BeautyFilterView(Context context, @NonNull View rootview, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.recyclerView = (RecyclerView) rootview.findViewById(R.id.recycler_view);
        loadFilters();
    }

    /**
     * The existing list is cleared and reused, so a repeated call rebuilds it rather than
     * appending. Position i takes the i-th entry of the name, real-name and value arrays and the
     * i-th icon. The loop runs to the length of the name array, so the other arrays must be at
     * least that long, and no more than 14 names fit the icon table.
     */
    public void loadFilters() {
        if (filterItems == null) {
            filterItems = new ArrayList<>();
        } else {
            filterItems.clear();
        }
        String[] filterNames = context.getResources().getStringArray(air.tv.douyu.king.R.array.filter_nickname);
        String[] realName = context.getResources().getStringArray(air.tv.douyu.king.R.array.filter_realname);
        int[] mValue = context.getResources().getIntArray(air.tv.douyu.king.R.array.filter_value);
        int[] filterIcons = new int[]{
                air.tv.douyu.king.R.drawable.f_none,
                air.tv.douyu.king.R.drawable.f_basic,
                air.tv.douyu.king.R.drawable.f_natural,
                air.tv.douyu.king.R.drawable.f_fresh,
                air.tv.douyu.king.R.drawable.f_bright,
                air.tv.douyu.king.R.drawable.f_pink,
                air.tv.douyu.king.R.drawable.f_beautiful,
                air.tv.douyu.king.R.drawable.f_japanese,
                air.tv.douyu.king.R.drawable.f_retro,
                air.tv.douyu.king.R.drawable.f_tranquil,
                air.tv.douyu.king.R.drawable.f_elegant,
                air.tv.douyu.king.R.drawable.f_bronze,
                air.tv.douyu.king.R.drawable.f_moonlight,
                air.tv.douyu.king.R.drawable.f_film
        };

        for (int i = 0; i < filterNames.length; i++) {
            FilterItem filterItem = new FilterItem();
            filterItem.setFilterName(filterNames[i]);
            filterItem.setRealName(realName[i]);
            filterItem.setValue(mValue[i]);
            filterItem.setIconRes(filterIcons[i]);
            // Only the first entry starts selected: with 14 names, item 0 is selected and items 1
            // to 13 are not.
            filterItem.setSelected(i == 0);
            filterItems.add(filterItem);
        }

        adapter = new FilterListAdapter(context, filterItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int index) {

                // Clears every flag and sets only the one at the tapped index, so one item stays
                // selected when index is in range; null entries are skipped.
                for (int i = 0; i < filterItems.size(); i++) {
                    FilterItem filterItem = filterItems.get(i);
                    if (filterItem != null) {
                        filterItem.setSelected(false);
                        if (i == index) {
                            filterItem.setSelected(true);
                        }
                    }
                }
                // A full refresh, because two rows change: the old selection and the new one.
                adapter.notifyDataSetChanged();

                if (callback != null) {
                    // Reads filterItems.get(index) directly, so index must be a valid position.
                    callback.onFilterSelected(filterItems.get(index));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        }));

    }

    public interface Callback {
        void onFilterSelected(FilterItem filter);
    }
}
