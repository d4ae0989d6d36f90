/*
 * Lists the cities of one province in a vertical RecyclerView, using the fragment_china_city
 * layout. A caller hands in the province, and optionally an item-click listener, before the view
 * exists. onViewCreated then builds the CityAdapter once from those fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.CityAdapter;
import tv.douyu.model.bean.CityBean;
import tv.douyu.model.bean.Province;

public class ForeignCityFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    private CityAdapter adapter;
    private Province province;
    private Activity activity;
    /**
     * Starts empty, so a fragment shown without setProvince gets an adapter with no cities.
     */
    private List<CityBean> cities = new ArrayList<>();
    private CityAdapter.OnClickItemListener clickListener;

    public static ForeignCityFragment newInstance() {
        return new ForeignCityFragment();
    }

    public void setProvince(Province foreignProvince) {
        province = foreignProvince;
        // The argument is dereferenced, so a null province throws NullPointerException.
        cities = province.getCity();
    }

    public void setProvinceAndListener(Province foreignProvince, CityAdapter.OnClickItemListener listener) {
        province = foreignProvince;
        cities = province.getCity();
        clickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_china_city);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.city_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is made only here, so this class never hands it a province or listener set
        // after onViewCreated. Without setProvinceAndListener, the listener passed is null.
        adapter = new CityAdapter(activity, cities);
        adapter.setOnClickItemListener(clickListener);
        recyclerView.setAdapter(adapter);


    }

}
