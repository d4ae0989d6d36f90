/*
 * Shows a screen with two tabs, day and hour, each backed by a list fragment in one shared
 * container. Each fragment is created on its first selection and tagged. After that it is only
 * shown or hidden, so switching tabs keeps each list as it was. On recreation the tagged fragments
 * are looked up again before the day tab is shown, so no second copy is added. Tab clicks also
 * send a tracking dot that carries a type value.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.view.fragment.SoaringDayListFragment;
import tv.douyu.view.fragment.SoaringHourListFragment;

public class SoaringListActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Tab ids passed to selectTab. Any value other than MODE_DAY selects the hour tab.
     */
    public static final int MODE_DAY = 1;
    public static final int MODE_HOUR = 2;
    @InjectView(R.id.action_layout)
    public LinearLayout titleBar;
    @InjectView(R.id.tv_label_day)
    public TextView tvLabelDay;

    /**
     * Empty override, so no toolbar layout is added through this hook; the screen uses the
     * injected action_layout view as its title bar.
     */
    @Override
    public void addToolBar(int layoutResId) {
    }

    @InjectView(R.id.tv_label_hour)
    public TextView tvLabelHour;

    /**
     * Fragment tags used both when adding the fragments and when finding them again after
     * recreation.
     */
    private static final String TAG_DAY = "soaring_day_list";
    private static final String TAG_HOUR = "soaring_hour_list";

    /**
     * Each stays null until its tab is first shown or it is recovered by tag in onCreate. The show
     * methods test these fields to choose between add and show.
     */
    SoaringDayListFragment dayFragment;
    SoaringHourListFragment hourFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soaring_list);
        tvLabelDay.setOnClickListener(this);
        tvLabelHour.setOnClickListener(this);
        findViewById(com.evmeto.bridge.R.id.iv_back).setOnClickListener(this);

        // From KitKat on, the title bar is padded by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            titleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);

        }
        // After recreation the fragment manager has already restored the fragments, so they are
        // recovered by tag. Otherwise showDayList would add a second instance to the container.
        if (savedInstanceState != null) {
            dayFragment = (SoaringDayListFragment) getSupportFragmentManager().findFragmentByTag(TAG_DAY);
            hourFragment = (SoaringHourListFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOUR);
        }
        // The screen always opens on the day tab, even when restoring a screen that last showed
        // the hour tab.
        showDayList();

        PointManager.getInstance().sendDot("init_page_riselist|page_riselist");


    }

    @Override
    protected void setToolBarInfo() {

    }

    /**
     * Adds the day fragment on first use, then shows it and hides the hour fragment if one exists,
     * all in one transaction. commitAllowingStateLoss lets the commit go through even after state
     * has been saved, where a plain commit would throw.
     */
    private void showDayList() {


        selectTab(MODE_DAY);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


        if (dayFragment == null) {
            dayFragment = new SoaringDayListFragment();
            ft.add(R.id.soaring_fragment_container, dayFragment, TAG_DAY);
        }
        ft.show(dayFragment);

        if (hourFragment != null) {
            ft.hide(hourFragment);
        }

        ft.commitAllowingStateLoss();

    }

    /**
     * Mirror of showDayList for the hour fragment: add it once, show it, hide the day fragment.
     */
    private void showHourList() {

        selectTab(MODE_HOUR);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (hourFragment == null) {
            hourFragment = new SoaringHourListFragment();
            ft.add(R.id.soaring_fragment_container, hourFragment, TAG_HOUR);
        }
        ft.show(hourFragment);

        if (dayFragment != null) {
            ft.hide(dayFragment);
        }

        ft.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.iv_back:
                finish();
                break;
            case R.id.tv_label_day:
                showDayList();
                Map<String, String> smap = new HashMap<>();
                // The day tab reports type "2" and the hour tab type "1" under the same click
                // event.
                smap.put("type", "2");
                PointManager.getInstance().sendDotWithRid("click_recom_riselist_more_type|page_riselist", JSON.toJSONString(smap));
                break;
            case R.id.tv_label_hour:
                Map<String, String> emap = new HashMap<>();
                emap.put("type", "1");
                PointManager.getInstance().sendDotWithRid("click_recom_riselist_more_type|page_riselist", JSON.toJSONString(emap));
                showHourList();
                break;
        }
    }

    /**
     * Highlights the chosen tab with the selected state and orange text, and resets the other tab
     * to white text.
     */
    private void selectTab(@Mode int mode) {

        if (mode == MODE_DAY) {

            tvLabelDay.setSelected(true);
            tvLabelDay.setTextColor(getResources().getColor(R.color.orange_txt_color));
            tvLabelHour.setSelected(false);
            tvLabelHour.setTextColor(getResources().getColor(R.color.text_color_white));

        } else {
            tvLabelDay.setSelected(false);
            tvLabelDay.setTextColor(getResources().getColor(R.color.text_color_white));
            tvLabelHour.setSelected(true);
            tvLabelHour.setTextColor(getResources().getColor(R.color.orange_txt_color));
        }
    }

    /**
     * Marker annotation for tab mode parameters. It declares no retention or target, so it places
     * no check on the value.
     */
    @interface Mode {

    }
}
