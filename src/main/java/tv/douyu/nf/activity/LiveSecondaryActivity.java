/*
 * Shows one game's category page. It reads a Game from the launching intent and asks a presenter
 * to load header data by the game's tag id. When showHeaders is called, it fills the banner area
 * and builds one fragment tab per recognised component into a private pager adapter. The presenter
 * drives switchState to toggle the loading, failure, empty and content views, and retry repeats
 * the load. A start-live button, shown for configured categories, runs a permission check and then
 * a launcher; a bus event re-enters that same path.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.yuba.sdk.followdynamics.PartitionFollowFragment;
import com.dy.live.common.MobileGameLiveLauncher;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.SwitchBean;
import tv.douyu.nf.Contract.LiveSecondaryHeaderContract;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.LiveComponent;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.LiveSecondaryHeaderRepository;
import tv.douyu.nf.dialog.LiveGameDescDialog;
import tv.douyu.nf.fragment.mz.MZVideoFlowFragment;
import tv.douyu.nf.fragment.mz.SecondLevelVideoListFragment;
import tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment;
import tv.douyu.nf.fragment.web.SubareaWebFragment;
import tv.douyu.nf.utils.LiveLayoutUtils;
import tv.douyu.nf.view.TabAdapter;
import tv.douyu.view.activity.SearchActivity;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;

/**
 * 分区详情页 二级分区 (手机竞技)
 * <p/>
 */
public class LiveSecondaryActivity extends LiveBaseActivity implements LiveSecondaryHeaderContract.View {

    private static final String logTag = "LiveSecondaryActivity";
    private static final String gameExtraKey = "game";

    /**
     * Component ids kept as strings and compared with TextUtils.equals against LiveComponent ids,
     * both when building tabs in showHeaders and when choosing which tab event onTabSelected
     * sends.
     */
    private static final String titleComponentId = "0";
    private static final String videoListComponentId = "4";
    private static final String newsComponentId = "5";
    private static final String h5ComponentId = "6";
    private static final String svideoComponentId = "7";

    /**
     * The game is parcelled under gameExtraKey; onAfterCreate finishes the activity when that
     * extra is missing.
     */
    public static void start(Activity activityContext, Game game) {
        Intent intent = new Intent(activityContext, LiveSecondaryActivity.class);
        intent.putExtra(gameExtraKey, game);
        activityContext.startActivity(intent);
    }

    /**
     * Set from the intent in onAfterCreate and read by the click, tab and header handlers for its
     * tag id, tag name and other fields.
     */
    private Game game;
    private CustomPagerAdapter pagerAdapter;
    private LiveGameDescDialog gameDescDialog;
    private MobileGameLiveLauncher gameLiveLauncher;

    /**
     * Created with the activity. It is attached to this view and given a repository in
     * onAfterCreate before the first load, and it follows onResume, onPause and onDestroy.
     */
    private LiveSecondaryHeaderContract.Presenter presenter = new LiveSecondaryHeaderContract.Presenter();

    /**
     * Returns the same lazily created instance as getOrCreatePagerAdapter, so callers of either
     * method and showHeaders all work on one adapter object.
     */
    @Override
    public BasePagerAdapter createPagerAdapter() {
        return getOrCreatePagerAdapter();
    }

    public CustomPagerAdapter getOrCreatePagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
        }
        return pagerAdapter;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // ReLaunchMobileGameLiveEvent for the whole life of the activity.
        EventBus.getDefault().register(this);

        backBt.setImageResource(R.drawable.icon_left_back_selector);
        searchBt.setImageResource(R.drawable.image_search_bg_selector);

        Intent intent = getIntent();
        if (intent != null) {
            // Keeps up to three pages on each side of the current one alive, so moving between
            // nearby tabs does not recreate their fragments.
            viewPager.setOffscreenPageLimit(3);
            // The presenter needs its view and repository before the loadHeaders call below.
            presenter.attachView(this);
            presenter.setRepository(new LiveSecondaryHeaderRepository(this));

            game = intent.getParcelableExtra(gameExtraKey);
            // With a game, the title is set, the start-live button is checked and headers are
            // loaded by tag id; without one the activity closes. A null intent skips all of this.
            if (game != null) {
                titleText.setText(game.getTag_name());
                updateStartLiveVisibility();
                presenter.loadHeaders(game.getTag_id());
            } else {
                finish();
            }
        }
    }

    /**
     * Bolds the tab text when selected and unbolds it otherwise. An analytics event is sent only
     * on selection, and its name depends on the component at that position. pos is 1-based, so
     * position 0 sends "1". A title component sends nothing, and the size check skips any position
     * beyond the component list.
     */
    @Override
    public void onTabSelected(int position, View view, boolean select) {
        View text = view.findViewById(R.id.custom_text);
        if (text instanceof TextView) {
            TextPaint paint = ((TextView) text).getPaint();
            paint.setFakeBoldText(select);
        }
        if (pagerAdapter != null) {
            if (select) {
                List<LiveComponent> componentList = pagerAdapter.getComponents();
                if (componentList.size() > position) {
                    LiveComponent component = componentList.get(position);
                    if (TextUtils.equals(videoListComponentId, component.getComponent_id())) {
                        PointManager.getInstance().sendDotWithRid("click_tag_all_video_tab|page_live",
                                DotUtil.buildKeyValueJson("class", game.getTag_name(),
                                        "tid", game.getTag_id(),
                                        "pos", String.valueOf(position + 1)));
                    } else if (TextUtils.equals(newsComponentId, component.getComponent_id())) {
                        PointManager.getInstance().sendDotWithRid("click_tag_all_news_tab|page_live",
                                DotUtil.buildKeyValueJson("class", game.getTag_name(),
                                        "tid", game.getTag_id(),
                                        "pos", String.valueOf(position + 1)));
                    } else if (TextUtils.equals(h5ComponentId, component.getComponent_id())) {
                        // Only the h5 tab event also carries the tab title, as b_name.
                        PointManager.getInstance().sendDotWithRid("click_tag_all_h5_tab|page_live",
                                DotUtil.buildKeyValueJson("class", game.getTag_name(),
                                        "tid", game.getTag_id(),
                                        "pos", String.valueOf(position + 1), "b_name", component.getTitle()));
                    } else if (TextUtils.equals(svideoComponentId, component.getComponent_id())) {
                        PointManager.getInstance().sendDotWithRid("click_tag_all_svideo_tab|page_live",
                                DotUtil.buildKeyValueJson("class", game.getTag_name(),
                                        "tid", game.getTag_id(),
                                        "pos", String.valueOf(position + 1)));
                    }
                }
            }
        }
    }

    @OnClick(R.id.back_bt)
    void goBack() {
        finish();
    }

    /**
     * Sends the search event tagged with this category, then opens search with an Intent that
     * carries no extras.
     */
    @OnClick(R.id.search_bt)
    void goSearch() {
        PointManager.getInstance().sendDotWithRid("click_tag_all_search|page_live",
                DotUtil.buildKeyValueJson("class", game.getTag_name(),
                        "tid", game.getTag_id()));
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Does nothing when offline. The description dialog is built on the first click and reused
     * after that; the event is sent on every online click.
     */
    @OnClick(R.id.title_text)
    void onClickTitle(View view) {
        if (NetUtil.isConnected(view.getContext())) {
            if (gameDescDialog == null) {
                gameDescDialog = new LiveGameDescDialog(view.getContext(), game);
            }
            gameDescDialog.loadGameDesc(titleLayout);

            PointManager.getInstance().sendDotWithRid("click_tag_all_introduction|page_live",
                    DotUtil.buildKeyValueJson("class", game.getTag_name(), "tid", game.getTag_id()));
        }
    }

    /**
     * Sends the start-live event on every call. It goes on only if PermissionUtils reports request
     * code 19 as already granted; otherwise onRequestPermissionsResult calls back here after a
     * grant. The launcher is created once and reused.
     */
    @OnClick(R.id.icon_start_live)
    public void onClickStartLive() {
        Map<String, String> dotMap = new HashMap<>();
        dotMap.put("cid", game.getCate_id());
        dotMap.put("tid", game.getTag_id());
        PointManager.getInstance().sendDotWithRid("click_tab_stypelive|page_live", DotUtil.mapToJson(dotMap));
        if (PermissionUtils.checkAndRequestPermission(this, 19)) {
            if (gameLiveLauncher == null) {
                gameLiveLauncher = new MobileGameLiveLauncher(MobileGameLiveLauncher.FromType.COMMON);
            }
            gameLiveLauncher.launch(this);
        }
    }

    /**
     * Matches the code passed in onClickStartLive. When every permission is granted, the click is
     * replayed, so the event is sent a second time and the permission check now passes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 19) {
            if (PermissionUtils.allGranted(grantResults)) {
                onClickStartLive();
            }
        }
    }

    /**
     * Map keys select parts of the page. Key 7 wins over key 3: when both are present, only the
     * key-7 banner is inflated. Key 15 holds the components used for tabs. A missing key or a null
     * model leaves that part of the page untouched.
     */
    @Override
    public void showHeaders(Map<Integer, WrapperModel> componentDataMap) {
        // 活动
        if (componentDataMap.containsKey(7)) {
            WrapperModel model = componentDataMap.get(7);
            if (model != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.nf_view_item_live_third_game, bannerView, false);
                addBannerView(view);
                BaseViewHolder holder = new BaseViewHolder(view);
                LiveLayoutUtils.bindMgamePromo(this, game, holder, model);// 魔方
            }

        } else if (componentDataMap.containsKey(3)) {
            WrapperModel model = componentDataMap.get(3);
            if (model != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.nf_list_slider_item, bannerView, false);
                addBannerView(view);
                BaseViewHolder holder = new BaseViewHolder(view);
                LiveLayoutUtils.bindRecoSlider(this, game, holder, model);// 轮播

            }
        }

        if (componentDataMap.containsKey(15)) {
            WrapperModel model = componentDataMap.get(15);
            if (model != null) {
                // Unchecked cast: the model under key 15 must hold a List of LiveComponent.
                List<LiveComponent> newsComponents = (List<LiveComponent>) model.getObject();

                // components and fragments grow together, so index i in one matches index i in the
                // other; the adapter pairs titles with pages by that index.
                List<LiveComponent> components = new ArrayList<>();
                List<Fragment> fragments = new ArrayList<>();
                for (LiveComponent component : newsComponents) {
                    if (TextUtils.equals(titleComponentId, component.getComponent_id())) {
                        fragments.add(MZTitleFragment.newInstance(game, false));
                        components.add(component);
                    } else if (TextUtils.equals(videoListComponentId, component.getComponent_id())) {
                        MZSecondLevelBean secondLevelBean = new MZSecondLevelBean(game.getPush_nearby(), game.getTag_id(), game.getTag_name(), false);
                        fragments.add(SecondLevelVideoListFragment.newInstance(secondLevelBean));
                        components.add(component);
                    } else if (TextUtils.equals(newsComponentId, component.getComponent_id())) {
                        fragments.add(PartitionFollowFragment.newInstance(game.getTag_id(), game.getTag_name()));
                        components.add(component);
                    } else if (TextUtils.equals(h5ComponentId, component.getComponent_id())) {
                        fragments.add(SubareaWebFragment.newInstance(game.getTag_id()));
                        components.add(component);
                    } else if (TextUtils.equals(svideoComponentId, component.getComponent_id())) {
                        fragments.add(MZVideoFlowFragment.newInstance(game));
                        components.add(component);
                    } else {
                        // Unknown ids are logged and dropped, so they get neither a tab nor a
                        // page.
                        MasterLog.g("dev", "LiveSecondaryActivity  component id: " + component.getComponent_id());
                    }
                }

                // The tab strip is shown only for two or more tabs, e.g. a single component gives
                // one page with no strip; nothing here hides the strip again.
                if (components.size() > 1) {
                    setTabsVisible(View.VISIBLE);
                }

                // Replaces any earlier tabs, then binds offset listeners once the adapter holds
                // the new fragments.
                pagerAdapter.updateTabs(components, fragments);
                bindFragmentOffsetListeners();
            }
        }
    }

    /**
     * When offline, it only shows a toast and leaves the current state view in place; when online,
     * it reloads headers for the same tag id.
     */
    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isConnected(this)) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            presenter.loadHeaders(game.getTag_id());
        }
    }

    /**
     * Hides all four state views, content included. Each case of switchState calls this first, so
     * only the chosen view stays visible. The null checks let any of the views be absent.
     */
    private void hideStateViews() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * State codes: 0 content, 1 loading, 2 load failed, 3 empty. Any other value changes nothing,
     * and args is not used.
     */
    @Override
    public void switchState(int state, Object... args) {
        switch (state) {
            case 0:
                hideStateViews();
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                hideStateViews();
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                hideStateViews();
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                hideStateViews();
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Hands out the activity itself as the Context.
     */
    @Override
    public Context getContext2() {
        return this;
    }

    /**
     * Forwards resume and pause to the presenter after the base activity has handled them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Tears down the presenter and drops the bus registration made in onAfterCreate, so no event
     * reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only ever shows the start-live icon and never hides it, so its default visibility comes from
     * the layout. With no server config, it falls back to one fixed tag id together with a name
     * check. With config, the icon shows when cate2 contains this tag id, and both values are
     * logged.
     */
    private void updateStartLiveVisibility() {
        SwitchBean.MgliveCateBean mgliveCateBean = AppConfig.getInstance().getMgliveCate();
        if (mgliveCateBean == null) {
            if (TextUtils.equals(game.getTag_id(), "181") && game.getTag_name().contains("王者荣耀")) {
                findViewById(R.id.icon_start_live).setVisibility(View.VISIBLE);
            }
        } else {
            if (mgliveCateBean.getCate2() != null
                    && mgliveCateBean.getCate2().contains(game.getTag_id())) {
                findViewById(R.id.icon_start_live).setVisibility(View.VISIBLE);
            }
            MasterLog.f("devlog-", "\n" + "当前分类id: " + game.getTag_id());
            MasterLog.f("devlog-", "\n" + "后台配置的二级分类列表: " + mgliveCateBean.getCate2());
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name. It repeats the full
     * start-live flow, including the event and the permission check.
     */
    public void onEventMainThread(ReLaunchMobileGameLiveEvent event) {
        onClickStartLive();
    }

    /**
     * Pager and tab source backed by two parallel lists. Page count and titles come from
     * components, while pages come from fragments, so the two lists must be the same length;
     * updateTabs changes both together.
     */
    private class CustomPagerAdapter extends BasePagerAdapter implements TabAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        /**
         * Starts as an immutable empty list, so getCount returns 0 and onTabSelected finds no
         * component until updateTabs runs.
         */
        private List<LiveComponent> components = Collections.emptyList();

        CustomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies the fragments into this adapter's own list but keeps a reference to the
         * components list it was given, then tells the pager to refresh.
         */
        public void updateTabs(List<LiveComponent> components, List<Fragment> fragments) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            this.components = components;
            notifyDataSetChanged();
        }

        public List<LiveComponent> getComponents() {
            return components;
        }

        @Override
        public List<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public boolean hasFragments() {
            return !fragments.isEmpty();
        }

        @Override
        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return components.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return components.size();
        }

        /**
         * Tabs are text only.
         */
        @Override
        public Drawable getTabIcon(int position) {
            return null;
        }

        /**
         * Each tab view holds custom_text, the same id onTabSelected looks up to bold the selected
         * tab.
         */
        @Override
        public View createTabView(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_tab_live_base, parent, false);
            TextView titleText = (TextView) view.findViewById(R.id.custom_text);
            titleText.setText(getPageTitle(position));
            return view;
        }
    }
}
