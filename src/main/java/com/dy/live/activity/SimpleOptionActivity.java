/*
 * Shows a single-choice picker whose list, title and result code depend on the int extra "type": 1
 * is user levels, 2 is supporter tiers, 3 is admin restriction. The option that matches the
 * "current_value" extra is pre-checked; when that extra is absent, the matching value from
 * AppConfigManager is used instead. A tap returns the row's label as "result_str" and its number
 * as "result_value", with the type as the result code, then closes the screen. Type 0, which is
 * also what a missing extra becomes, shows an error toast and finishes.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;

public class SimpleOptionActivity extends BaseActivity {

    /**
     * Parallel static arrays of 50 entries, filled in onCreate so that index equals value; because
     * they are static, every instance shares them and refills them with the same content.
     * levelValues[0] is never assigned and keeps Java's default 0.
     */
    public static String[] levelNames = new String[50];
    public static int[] levelValues = new int[50];

    /**
     * Labels and values are parallel by index; the label at position i returns the value
     * nobleValues[i], which here equals i.
     */
    private String[] nobleNames = {"不限制", "赠送初级酬勤以上", "赠送中级酬勤以上 ", "赠送高级酬勤以上"};
    private int[] nobleValues = {0, 1, 2, 3};


    /**
     * Parallel to adminNames: position 0 returns 200 and position 1 returns 201.
     */
    private String[] adminNames = {"不限制", "仅限房管"};
    private int[] adminValues = {200, 201};


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        afterPostCreate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_option;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    private void afterPostCreate() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up right after super.onCreate, so they resolve only if the base
        // class has already set the content view by then.
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        ListView simpleItemList = (ListView) findViewById(R.id.option_list);
        TextView titleName = (TextView) findViewById(R.id.actionbar_title);
        levelNames[0] = "不限制";
        // Builds the level labels, e.g. i = 7 gives "7级以上" with value 7; index 0 keeps the
        // no-limit label set just above.
        for (int i = 1; i < 50; i++) {
            levelNames[i] = i + "级以上";
            levelValues[i] = i;
        }

        // A missing "type" extra yields 0, which takes the error-and-finish path.
        switch (getIntent().getIntExtra("type", 0)) {
            case 0:
                 showToast2("获取设置信息失败，请重试");
                 finish();
                break;
            case 1:
                titleName.setText("用户等级");
                simpleItemList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                simpleItemList.setAdapter(new ArrayAdapter<>(SimpleOptionActivity.this, R.layout.layout_simple_options_item, levelNames));
                simpleItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent data = new Intent();
                        data.putExtra("result_str", levelNames[position]);
                        data.putExtra("result_value", levelValues[position]);
                        // Result code 1 tells the caller that the level list produced this result.
                        setResult(1, data);
                        SimpleOptionActivity.this.finish();
                    }
                });
                // Falls back to the configured minimum rank when the caller did not pass
                // "current_value".
                int currentLevel = getIntent().getIntExtra("current_value", appConfigManager.getDhMinRank());
                int position = 0;
                // Linear search for the row holding currentLevel, e.g. 12 gives position 12; a
                // value that appears nowhere, such as 75, leaves position 0 checked.
                for (int i=0; i<levelValues.length; ++i) {
                    if (levelValues[i] == currentLevel) {
                        position = i;
                    }
                }
                simpleItemList.setItemChecked(position, true);

                break;
            case 2:
                titleName.setText("酬勤会员");
                simpleItemList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                simpleItemList.setAdapter(new ArrayAdapter<>(SimpleOptionActivity.this, R.layout.layout_simple_options_item, nobleNames));
                simpleItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent data = new Intent();
                        data.putExtra("result_str", nobleNames[position]);
                        data.putExtra("result_value", nobleValues[position]);
                        setResult(2, data);
                        SimpleOptionActivity.this.finish();
                    }
                });
                // Falls back to the configured minimum supporter tier when no "current_value" is
                // passed.
                int currentNoble = getIntent().getIntExtra("current_value", appConfigManager.getDhMinDeserve());
                int noblePosition = 0;
                // Same lookup as for levels: a value of 2 checks row 2, and anything outside 0 to
                // 3 checks row 0.
                for (int i=0; i< nobleValues.length; ++i) {
                    if (nobleValues[i] == currentNoble) {
                        noblePosition = i;
                    }
                }
                simpleItemList.setItemChecked(noblePosition, true);

                break;
            case 3:
                titleName.setText("房管身份");
                simpleItemList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                simpleItemList.setAdapter(new ArrayAdapter<>(SimpleOptionActivity.this, R.layout.layout_simple_options_item, adminNames));
                simpleItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent data = new Intent();
                        data.putExtra("result_str", adminNames[position]);
                        data.putExtra("result_value", adminValues[position]);
                        setResult(3, data);
                        SimpleOptionActivity.this.finish();
                    }
                });
                // The stored values are 200 and 201, not positions, so a passed 201 resolves to
                // row 1 through the loop below.
                int currentAdmin = getIntent().getIntExtra("current_value", appConfigManager.getDhStatusLimit());
                int adminPosition = 0;
                // Any value other than 200 or 201 leaves row 0 checked.
                for (int i=0; i< adminValues.length; ++i) {
                    if (adminValues[i] == currentAdmin) {
                        adminPosition = i;
                    }
                }
                simpleItemList.setItemChecked(adminPosition, true);
                break;
            // Any other type sets no title and no adapter, and leaves the screen open.
            default:


                break;
        }


    }
}
