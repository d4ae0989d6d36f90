/*
 * Native game-center home screen with three tabbed fragments in a pager, toolbar buttons for gifts
 * and the download manager, a badge counting download tasks, and a date-gated hot-game popup.
 * onCreate wires the views, requests the popup data and registers with EventBus, and onDestroy
 * unregisters. The badge is recomputed from DownloadManager's task list on every onResume and on
 * each DownloadGameRefreashEvent. The popup's last-shown date lives in SharedPreferences and is
 * written only from the popup's close and download callbacks.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.dy.live.widgets.badgeview.BadgeView;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.GameDownloadBean;
import tv.douyu.model.bean.HotDownloadBean;
import tv.douyu.view.dialog.HotGameDialog;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.fragment.GameCenterH5Fragment;
import tv.douyu.view.fragment.GameCenterHotFragment;
import tv.douyu.view.fragment.GameCenterMainFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class GameCenterNativeActivity extends BaseBackActivity {


    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpager_strip;

    /**
     * Tab titles, in the same order as the fragments added in initViewPager; setTitles pairs them
     * by index.
     */
    String[] tabTitles = new String[]{"首页", "精选", "免下载"};


    /**
     * Created in onCreate and attached to the download-manager button, so onResume can use it
     * without a null check.
     */
    private BadgeView badgeView = null;

    @InjectView(R.id.game_center_vp)
    ViewPager game_center_vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center_native);
        setTxt_title("游戏中心");
        image_right.setVisibility(View.VISIBLE);
        image_right.setImageResource(R.drawable.ic_gift_right);
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _Intent = new Intent(getContext(), GameCenterPresentActivity.class);
                startActivity(_Intent);
                PointManager.getInstance().sendDot("click_gamec_home_giftbag|page_mobilegame");
            }
        });
        image_right2.setVisibility(View.VISIBLE);
        image_right2.setImageResource(R.drawable.icon_downloadmng);
        image_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _Intent = new Intent(getContext(), DownLoadManagerActivity.class);
                startActivity(_Intent);
                PointManager.getInstance().sendDot("click_gamec_dlmm|page_mobilegame");
            }
        });

        // The badge sits on image_right2, so its count appears on the download-manager icon.
        badgeView = new BadgeView(this);
        badgeView.setTextColor(Color.parseColor("#FF0000"));
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        badgeView.setPadding(badgeView.dpToPx(4.0F), badgeView.dpToPx(1.0F), badgeView.dpToPx(4.0F), badgeView.dpToPx(1.0F));
        badgeView.setBadgeMargin(0, 4, 3, 0);
        badgeView.setBadgeBackground(6, Color.parseColor("#ffffff"));
        badgeView.setTargetView(image_right2);

        // EventBus registration comes after the badge exists, so an early refresh event finds a
        // badge to update.
        initViewPager();
        requestHotDownload();
        EventBus.getDefault().register(this);


        PointManager.getInstance().sendDot("init_page_mobilegame|page_mobilegame");

    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, which allows
     * the badge to be touched directly.
     */
    public void onEventMainThread(DownloadGameRefreashEvent event) {
        if (badgeView != null) {
            badgeView.setBadgeCount(countDownloadedTasks());
        }
    }


    private void requestHotDownload() {
        APIHelper.getInstance().getHotDownloadGame("5", new DefaultCallback<HotDownloadBean>() {
            @Override
            public void onSuccess2(final HotDownloadBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.url)) {
                    // The response can arrive after the activity has started finishing, and a
                    // dialog must not be shown on a finishing activity.
                    if (!isFinishing()) {
                        showHotGameDialog(bean);
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {

            }
        });
    }

    private HotGameDialog hotGameDialog;

    private void showHotGameDialog(final HotDownloadBean bean) {
        // The stored date defaults to 1910-01-01, which never equals today, so the first visit
        // always reaches the popup branch.
        final SharedPreferences prefs = getActivity().getSharedPreferences("recoGameDate", 0);
        if (prefs.getString("recoGameDate", "1910-01-01").equals(DateUtils.getToday())) {
            // 再次进入游戏中心当天不再提示
            MasterLog.g("cici","今天已经进入过手游中心");
        } else {
            // Because the date is saved only in onClose and onDownload, the popup can appear again
            // on a later visit the same day until one of those callbacks fires.
            hotGameDialog = new HotGameDialog(this, bean);
            if (!hotGameDialog.isShowing()) {
                hotGameDialog.show();
            }

            PointManager.getInstance().sendDotWithRid("show_gamec_popup|page_mobilegame", DotUtil.buildKeyValueJson(new String[]{
                    "sch_id", bean.sch_id,
                    "game_id", bean.game_id
            }));

            hotGameDialog.setEventCallBack(new HotGameDialog.EventCallBack() {
                @Override
                public void onClose() {

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("recoGameDate", DateUtils.getToday());
                    editor.commit();

                    PointManager.getInstance().sendDotWithRid("click_gamec_popup_close|page_mobilegame", DotUtil.buildKeyValueJson(new String[]{
                            "sch_id", bean.sch_id,
                            "game_id", bean.game_id
                    }));
                }

                @Override
                public void onDownload() {

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("recoGameDate", DateUtils.getToday());
                    editor.commit();

                    // Type 11 launches the game if it is installed and otherwise downloads it, and
                    // type 12 opens it as a web game. Any other type does nothing except send the
                    // click dot.
                    if (bean.type.equals("11")) {
                        // The code treats a version code of -999 as not installed, so any other
                        // value takes the launch path.
                        if (DeviceUtils.getInstalledVersionCode(GameCenterNativeActivity.this, bean.apk_package) != -999) {
                            // 已安装
                            // 设置启动Activity
                            final Intent intent = GameCenterNativeActivity.this.getPackageManager().getLaunchIntentForPackage(bean.apk_package);
                            // getLaunchIntentForPackage can return null when the package has no
                            // launchable activity, in which case nothing starts.
                            if (intent != null) {
                                startActivity(intent);
                            }

                        } else {
                            GameDownloadManager.getInstance().startDownload(GameCenterNativeActivity.this, bean.game_id, bean.url, bean.apk_package, bean.title, bean.icon_small, true);
                        }
                    } else if (bean.type.equals("12")) {
                        openWebGame(bean.title,bean.url);
                    }

                    PointManager.getInstance().sendDotWithRid("click_gamec_popup_button|page_mobilegame", DotUtil.buildKeyValueJson(new String[]{
                            "sch_id", bean.sch_id,
                            "game_id", bean.game_id
                    }));
                }
            });
        }

    }

    /**
     * 打开WEB游戏
     */
    private void openWebGame(String title, String url) {
        // Any exception from starting the web screen is swallowed, so a failed launch simply
        // leaves the user on this screen.
        try {
            GameCenterActivity.startWithUrlAndTitle(getContext(), url, title);
        } catch (Exception e) {

        }
    }




    private void initViewPager() {

        List<Fragment> fragmentsList = new ArrayList<Fragment>();

        GameCenterMainFragment gameCenterMainFragment = new GameCenterMainFragment();
        fragmentsList.add(gameCenterMainFragment);

        GameCenterHotFragment hotFragment = new GameCenterHotFragment();
        fragmentsList.add(hotFragment);

        GameCenterH5Fragment h5Fragment = new GameCenterH5Fragment();
        fragmentsList.add(h5Fragment);


        MainViewPagerAdapter mn = new MainViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
        mn.setTitles(tabTitles);
        // A limit equal to the fragment count, here 3, keeps every tab's fragment alive while
        // switching tabs.
        game_center_vp.setOffscreenPageLimit(fragmentsList.size());
        game_center_vp.setAdapter(mn);
        viewpager_strip.setViewPager(game_center_vp);
        viewpager_strip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
            @Override
            public void onTabChanged(int index) {
                // Index 2 is the third tab, 免下载, which is backed by GameCenterH5Fragment.
                if (index == 2) {
                    PointManager.getInstance().sendDot("click_gamec_h5game|page_mobilegame");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "手游中心");
    }

    @Override
    protected void onResume() {
        super.onResume();

        UMengUtils.startPageTracking(this, "手游中心");
        // Recounted on each resume so the badge reflects downloads that changed while another
        // screen was in front.
        badgeView.setBadgeCount(countDownloadedTasks());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When an exit ad exists, finish is not called here, and leaving the screen is left to
        // showExitAd.
        if (AdvertiseManager.getInstance((Context) GameCenterNativeActivity.this).hasExitAd()) {
            AdvertiseManager.getInstance((Context) GameCenterNativeActivity.this).showExitAd(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getPageCode() {
        return "page_mobilegame";
    }

    /**
     * Counts the tasks whose file is still on disk, with one stricter rule for state 4. States 1,
     * 2, 3 and 5 count whenever the file exists. State 4 counts only when the file's length equals
     * the task's total length and its package is not installed. For example, tasks in state 4 with
     * a complete file and no installed app, state 2 with a deleted file, and state 1 with a file
     * present give a total of 2.
     */
    private int countDownloadedTasks() {
        List<DownloadInfo> task = DownloadManager.getInstance().getAllTask();
        int _Total = 0;
        for (int i = 0; i < task.size(); i++) {
            // The path is built from DownloadManager's target folder and the task's file name, so
            // a file renamed or moved elsewhere is treated as missing.
            File file = new File(DownloadManager.getInstance().getTargetFolder() + File.separator + task.get(i).getFileName());
            if (task.get(i).getState() == 4) {
                GameDownloadBean _GameDownloadBean = (GameDownloadBean) task.get(i).getData();
                // A task without GameDownloadBean data is checked against the empty package name.
                if (file.exists() && file.length() == task.get(i).getTotalLength() && DeviceUtils.getInstalledVersionCode(this, _GameDownloadBean == null ? "" : _GameDownloadBean.getApk_package()) == -999) {
                    _Total++;
                }
            } else if (file.exists() && (task.get(i).getState() == 3 || task.get(i).getState() == 5)) {
                _Total++;
            } else if (file.exists() && task.get(i).getState() == 2) {
                _Total++;
            } else if (file.exists() && task.get(i).getState() == 1) {
                _Total++;
            }
        }

        return _Total;
    }

}
