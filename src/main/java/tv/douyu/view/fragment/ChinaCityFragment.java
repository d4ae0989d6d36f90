/*
 * Lets the user pick a province and then one of its cities in a single RecyclerView, by swapping
 * its adapter between a province adapter and a city adapter. Both adapters are built in
 * onViewCreated from the provinces and listeners held at that moment, so the host must call
 * bindData before the view is created. After that, showCities switches to a province's cities, and
 * showProvinces or onPageEnd switches back.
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
import tv.douyu.control.adapter.ProvinceAdapter;
import tv.douyu.model.bean.CityBean;
import tv.douyu.model.bean.Province;

public class ChinaCityFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    private Activity activity;

    /**
     * The list handed to the province adapter when the view is set up; showCities reads from it.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<CityBean> cities = new ArrayList<>();
    private ProvinceAdapter.OnClickItemListener provinceClickListener;//监听
    private CityAdapter.OnClickItemListener cityClickListener;


    public static ChinaCityFragment newInstance() {
        ChinaCityFragment chinaCityFragment = new ChinaCityFragment();
        return chinaCityFragment;
    }

    /**
     * Replaces only this field's reference; a province adapter that already exists keeps the list
     * it was given.
     */
    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }

    public void bindData(List<Province> provinces, ProvinceAdapter.OnClickItemListener provinceListener, CityAdapter.OnClickItemListener cityListener) {
        this.provinces = provinces;
        this.provinceClickListener = provinceListener;
        this.cityClickListener = cityListener;
    }

    /**
     * pos is one more than the province index: pos 1 shows the cities of provinces.get(0). The
     * adapter is swapped first, then given the cities.
     */
    public void showCities(int pos) {
        cities = provinces.get(pos - 1).getCity();
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setCities(cities);
    }

    /** Back to the province list. */
    public void onPageEnd() {
        showProvinces();
    }

    public void showProvinces(){
        recyclerView.setAdapter(provinceAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_china_city);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is stored before setupRecyclerView, which uses it for the layout manager
        // and both adapters.
        activity = getActivity();
        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.city_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Each adapter is built once, with the data and listeners bound so far; cities starts as
        // an empty list until showCities is called.
        provinceAdapter = new ProvinceAdapter(activity, provinces);
        provinceAdapter.setOnClickItemListener(provinceClickListener);
        cityAdapter = new CityAdapter(activity, cities);
        cityAdapter.setOnClickItemListener(cityClickListener);
        // The province list is shown first.
        recyclerView.setAdapter(provinceAdapter);
    }

}
