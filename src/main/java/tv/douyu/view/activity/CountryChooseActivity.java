/*
 * Lists a fixed table of countries with their dialing codes and returns the tapped one to the
 * caller as a RESULT_OK result before closing. COUNTRIES feeds both the countries list and the
 * displayed strings in the same order, so a list position indexes straight into countries.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.model.bean.CountryBean;

/**
 * 选择国家/地区: picks the country of a mobile number. The choice goes back to the caller as the
 * extras "country" (name) and "mobile_area_code" (dialing code without "+").
 */
public class CountryChooseActivity extends SoraActivity implements AdapterView.OnItemClickListener {

    /**
     * Each row holds the name, then the dialing code without +. Codes can repeat, as 美国 and 加拿大
     * both use 1.
     */
    private static final String[][] COUNTRIES = {
            {"中国", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"},
            {"美国", "1"}, {"加拿大", "1"}, {"日本", "81"}, {"韩国", "82"}, {"新加坡", "65"},
            {"马来西亚", "60"}, {"泰国", "66"}, {"越南", "84"}, {"菲律宾", "63"}, {"印度尼西亚", "62"},
            {"澳大利亚", "61"}, {"新西兰", "64"}, {"英国", "44"}, {"法国", "33"}, {"德国", "49"},
            {"意大利", "39"}, {"西班牙", "34"}, {"俄罗斯", "7"}
    };

    private final List<CountryBean> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> items = new ArrayList<>();
        for (String[] row : COUNTRIES) {
            CountryBean bean = new CountryBean();
            bean.countryName = row[0];
            bean.countryCode = row[1];
            countries.add(bean);
            // Produces display text such as 中国  +86, while the result carries the name and the
            // code separately.
            items.add(bean.countryName + "  +" + bean.countryCode);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryBean bean = countries.get(position);
        Intent data = new Intent();
        data.putExtra("country", bean.countryName);
        data.putExtra("mobile_area_code", bean.countryCode);
        // Only a caller that started this screen for a result receives the data.
        setResult(RESULT_OK, data);
        finish();
    }
}
