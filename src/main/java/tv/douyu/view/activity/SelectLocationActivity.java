/*
 * Lets the user pick a location and hands it back to the caller as "code" and "name" result
 * extras. It parses city_info.json from assets, treats the last province entry as the foreign
 * group, and shows the domestic provinces on page 0 and the foreign group on page 1. The radio
 * group and the pager mirror each other. On the domestic page a province click returns at once,
 * while opening a province's cities drills one level down; chinaListAtRoot tracks that level so
 * back and page changes return to the province list first.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.CityAdapter;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.adapter.ProvinceAdapter;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.Province;
import tv.douyu.view.fragment.ChinaCityFragment;
import tv.douyu.view.fragment.ForeignCityFragment;

/**
 * 直播 选择地区
 */
public class SelectLocationActivity extends BaseBackActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private RadioButton chinaRadio;
    private RadioButton foreignRadio;
    private ViewPager viewPager;
    private ForeignCityFragment foreignCityFragment;
    private ChinaCityFragment chinaCityFragment;

    /**
     * Filled in loadCityData with every parsed province except the last, which becomes
     * foreignProvince.
     */
    private List<Province> provinces = new ArrayList<>();
    private Province foreignProvince;
    /**
     * Set when a province's city list is opened, then used to build the result for a domestic
     * city.
     */
    private int selectedProvinceId;
    private String selectedProvinceName;

    /**
     * False while the domestic page shows one province's cities, true while it shows the province
     * list.
     */
    private boolean chinaListAtRoot = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        initViews();

        loadCityData();
    }

    private void initViews() {
        findViewById(com.evmeto.bridge.R.id.btn_back).setOnClickListener(this);
        chinaRadio = (RadioButton) findViewById(R.id.china_rb);
        foreignRadio = (RadioButton) findViewById(R.id.foreign_rb);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) findViewById(com.evmeto.bridge.R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void addToolBar(int layoutId) {

    }

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // From KitKat on, the header is padded by the status bar height so its content sits below
        // the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.action_layout).setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    /**
     * 加载City信息
     */
    private void loadCityData() {
        // Expects a JSON object whose "data" array ends with the foreign group entry.
        String cityStr = readAssetText(this, "city_info.json");
        JSONObject jsonObject = JSONObject.parseObject(cityStr);
        String cities = jsonObject.getString("data");
        provinces = JSONObject.parseArray(cities, Province.class);
        int foreignPosition = provinces.size() - 1;

        foreignProvince = provinces.get(foreignPosition);
        provinces.remove(foreignPosition);


        List<Fragment> fragments = new ArrayList<>();
        chinaCityFragment = ChinaCityFragment.newInstance();

        chinaCityFragment.bindData(provinces, provinceClickListener, cityClickListener);
        fragments.add(chinaCityFragment);

        foreignCityFragment = ForeignCityFragment.newInstance();
        foreignCityFragment.setProvinceAndListener(foreignProvince, cityClickListener);
        fragments.add(foreignCityFragment);

        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8; any
     * exception is printed and the initial value returned, and the stream is closed either way.
     */
    public static String readAssetText(Context context, String fileName) {
        String ret = "";
        InputStream input = null;
        try {
            input = context.getResources().getAssets().open(fileName);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            ret = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return ret;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch moves the pager only when it is not already on the matching page, so the
        // call made from onPageSelected does not loop back.
        if (checkedId == R.id.china_rb && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
        if (checkedId == R.id.foreign_rb && viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking a radio fires onCheckedChanged, which finds the pager already on that page and
        // does nothing.
        if (position == 0 && !chinaRadio.isChecked()) {
            chinaRadio.setChecked(true);
        }
        if (position == 1 && !foreignRadio.isChecked()) {
            foreignRadio.setChecked(true);
        }

        // Any selection that leaves the domestic radio checked resets that page to its province
        // list.
        if (chinaRadio.isChecked() && chinaCityFragment != null) {
            chinaCityFragment.onPageEnd();
            chinaListAtRoot = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open city list and leaves the screen only from the province level.
        if (chinaRadio.isChecked() && !chinaListAtRoot) {
            chinaCityFragment.onPageEnd();
            chinaListAtRoot = true;
        } else {
            super.onBackPressed();
        }
    }

    private ProvinceAdapter.OnClickItemListener provinceClickListener = new ProvinceAdapter.OnClickItemListener() {

        /**
         * 点击省
         */
        @Override
        public void onProvinceClick(int id, String provinceName) {
            Intent intent = new Intent();
            // A province result carries the province id alone as its code.
            intent.putExtra("code", String.valueOf(id));
            intent.putExtra("name", provinceName);
            setResult(RESULT_OK, intent);
            finish();
        }

        /**
         * 展开该省的市列表
         */
        @Override
        public void onCityClick(int id, String provinceName) {
            // The domestic page switches to this province's cities; the id and name are kept for
            // the result of the city click that follows.
            chinaCityFragment.showCities(id);
            selectedProvinceId = id;
            selectedProvinceName = provinceName;
            chinaListAtRoot = false;
        }
    };

    private CityAdapter.OnClickItemListener cityClickListener = new CityAdapter.OnClickItemListener() {
        @Override
        public void onItemClick(int id, String name) {
            Intent intent = new Intent();
            if (foreignRadio.isChecked()) {
                // Foreign results use code "0," plus the city id, with the foreign_city string in
                // front of the name.
                intent.putExtra("code", "0," + id);
                intent.putExtra("name", Util.getResString(R.string.foreign_city) + " " + name);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Domestic results join the stored province with the city: province 12 and city 34
                // give code "12,34", and the name is the province name, a space, and the city
                // name.
                intent.putExtra("code", selectedProvinceId + "," + id);
                intent.putExtra("name", selectedProvinceName + " " + name);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
}
