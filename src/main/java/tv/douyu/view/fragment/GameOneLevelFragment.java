/*
 * Shows one top-level game category as a tabbed pager of second-level tag pages, with a
 * full-screen grid popup for picking any tag. When the view is inflated it wires the listeners,
 * builds the popup, then posts a restore of this category's cached tab list from gameTypeManager,
 * which always ends by fetching the tags from the network. The fetch callback either merges the
 * cached tabs with the fetched tags or builds a fresh list of an "all" tab plus tags, then sets up
 * the pager and writes the list back to the cache. Picking a tag in the popup moves or inserts it
 * at index 1, rebuilds the pager and saves again, so pageModels, partTwoLevelBeans and
 * gamePartBean are shared by every path. The arguments bundle is expected to carry "model",
 * "cateId", "name" and a non-null "push_vertical_screen".
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.CheckTypeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.GamePartTwoLevelBean;
import tv.douyu.model.bean.MyGameTypeModel;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.BtViewPager;

/**
 * Implements LoadViewHelper.OnErrorClick so the error view's retry button re-runs the tag fetch
 * through onRetry.
 */
public class GameOneLevelFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    @InjectView(R.id.open_menu_layout)
    public RelativeLayout open_menu_layout;
    @InjectView(R.id.top_layout)
    public RelativeLayout top_layout;
    @InjectView(R.id.img_tab)
    public ImageView mImageView; //标题选择滚动View
    @InjectView(R.id.hsv_view)
    public HorizontalScrollView mHorizontalScrollView;//标题滚动选择View
    @InjectView(R.id.hsv_content)
    public LinearLayout mLinearLayout;//标题滚动选择HorizontalScrollView内容布局
    @InjectView(R.id.btpager_live_two_level)
    public BtViewPager pager;

    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    /**
     * These popup views are built by hand in initCheckTypePopup rather than injected, so they stay
     * null until onViewInflated has run.
     */
    LinearLayout checkTypeLayout;
    GridView checkTypeGridView;
    /**
     * The grid treats its first cell as the "all" entry and offsets tag cells by one; a count of
     * one is taken to mean that no tags have been loaded yet.
     */
    public CheckTypeAdapter checkTypeAdapter;
    PopupWindow checkTypePopup;
    LinearLayout.LayoutParams gridLayoutParams;
    @InjectView(R.id.iv_open_checktype)
    ImageView iv_open_checktype;
    @InjectView(R.id.hsv_text_hint)
    public TextView hsv_text_hint;
    /**
     * The most recently fetched second-level tags; onSuccess replaces the whole list, and
     * rebuildPageList and updateGridHeight read it.
     */
    private List<GamePartTwoLevelBean> partTwoLevelBeans;
    private GameTypeManager gameTypeManager;
    private GamePartBean gamePartBean;
    /**
     * Tabs handed to the pager, with the "all" tab kept at index 0. restoreCachedPages and
     * rebuildPageList replace the list object, so hold no long-lived reference to it.
     */
    public ArrayList<BtViewPagerModel> pageModels = new ArrayList<>();
    private LoadViewHelper loadViewHelper;

    /**
     * 二级列表项 点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // When offline, nothing else happens: no analytics, no tab change, and the popup stays
            // open.
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                NiftyNotification.getInstance().show(GameOneLevelFragment.this.getActivity(), "网络断开", R.id.notify_live_one_level, null);
            } else if (position == 0) {
                PointManager.getInstance().sendDotWithRid("click_cate_sel_all|page_live", DotUtil.buildIdsJson(gamePartBean.getCate_id(), null, null, null));
                pager.setCurrentItem(0);
                checkTypePopup.dismiss();
            } else {
                // Grid position 1 maps to bean 0 because the "all" cell sits in front of the tags.
                GamePartTwoLevelBean gamePartTwoLevelBean = checkTypeAdapter.getBean(position - 1);
                PointManager.getInstance().sendDotWithRid("click_cate_sel_tag|page_live",
                        DotUtil.buildIdsJson(gamePartBean.getCate_id(), gamePartTwoLevelBean.getTag_id(), String.valueOf(position), null));
                // Looks for an existing tab with the same tag id and title. The return right after
                // the list is changed keeps the loop from advancing the iterator over the modified
                // list.
                Iterator<BtViewPagerModel> iterator = pageModels.iterator();
                while (iterator.hasNext()) {
                    BtViewPagerModel model = iterator.next();
                    if (model.getPageID().equals(gamePartTwoLevelBean.getTag_id())
                            && model.getTitle().equals(gamePartTwoLevelBean.getTag_name())) {
                        model.setIsfresh(true);
                        recordGameTag(model);
                        // Moves the tab to index 1, just after "all". For example, tabs [all, A,
                        // B, C] with C picked become [all, C, A, B].
                        pageModels.remove(model);
                        pageModels.add(1, model);
                        // Flags every tab except "all" for refresh, so the pages reload after the
                        // rebuild below.
                        for (int i = 0; i < pageModels.size(); i++) {
                            if (i != 0) {
                                pageModels.get(i).setIsfresh(true);
                            }
                        }
                        pager.setup(getActivity(), GameOneLevelFragment.this, pageModels,
                                mHorizontalScrollView, mImageView, mLinearLayout, true, 2, true);
                        pager.setCurrentItem(1);
                        saveCachedPages();
                        checkTypePopup.dismiss();
                        return;
                    }
                }
                // No tab exists for the tag yet, so one is created and inserted at index 1 with
                // the same refresh, rebuild and save steps.
                if (pageModels != null) {
                    BtViewPagerModel model = new BtViewPagerModel();
                    // The category id comes from the "cateId" argument here, not from
                    // gamePartBean.
                    model.setCateId(getArguments().getString("cateId"));
                    model.setPageID(gamePartTwoLevelBean.getTag_id());
                    model.setTitle(gamePartTwoLevelBean.getTag_name());
                    model.setPic_url(gamePartTwoLevelBean.getIcon_url());
                    model.setIsChilds(gamePartTwoLevelBean.getIsChilds());
                    // New tabs made here always use ChildLiveFragment; push_vertical_screen is not
                    // consulted as it is in rebuildPageList.
                    model.setNowClass(ChildLiveFragment.class);
                    model.setIsfresh(true);

                    recordGameTag(model);
                    pageModels.add(1, model);
                    // Caps the list at six tabs. For example, [all, A, B, C, D, E] plus F becomes
                    // [all, F, A, B, C, D, E], and removing index 6 drops E.
                    if (pageModels.size() > 6) {
                        pageModels.remove(6);
                    }
                    for (int i = 0; i < pageModels.size(); i++) {
                        if (i != 0) {
                            pageModels.get(i).setIsfresh(true);
                        }
                    }
                    pager.setup(getActivity(), GameOneLevelFragment.this, pageModels,
                            mHorizontalScrollView, mImageView, mLinearLayout, true, 2, true);
                    pager.setCurrentItem(1);
                    saveCachedPages();
                }
                checkTypePopup.dismiss();
            }
        }
    };
    /**
     * Sends a click analytics event for a tab title. The "all" tab is recognised by comparing its
     * title with the R.string.all resource, and other tabs report a 1-based position.
     */
    private BtViewPager.OnTitleclick onTitleClickListener = new BtViewPager.OnTitleclick() {
        @Override
        public void onTitleClick(int position) {
            // Guards against a position past the end of the list, because the pager may report a
            // title from before the list was replaced.
            if (pageModels != null && pageModels.size() >= position + 1) {
                BtViewPagerModel btViewPagerModel = pageModels.get(position);
                if (getResources().getString(R.string.all).equals(btViewPagerModel.getTitle())) {
                    String json = DotUtil.buildIdsJson(btViewPagerModel.getCateId(), null, null, null);
                    PointManager.getInstance().sendDotWithRid("click_cate_all|page_live", json);
                } else {
                    String json = DotUtil.buildIdsJson(btViewPagerModel.getCateId(),
                            btViewPagerModel.getPageID(), String.valueOf((position + 1)), null);
                    PointManager.getInstance().sendDotWithRid("click_cate_tag|page_live", json);
                    recordGameTag(btViewPagerModel);
                }
            }
        }
    };

    /**
     * Opens the tag popup below the clicked view. If the grid holds only its "all" cell, it first
     * starts a tag fetch, whose callback refills the adapter.
     */
    private View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PointManager.getInstance().sendDotWithRid("click_cate_sel|page_live", DotUtil.buildIdsJson(gamePartBean.getCate_id(), null, null, null));
            if (checkTypeAdapter.getCount() == 1) {
                //获取当前游戏下二级分类
                getPageName();
            }
            if (checkTypePopup != null) {
                // The hint and the pressed icon are undone by the popup's dismiss listener set in
                // initCheckTypePopup.
                hsv_text_hint.setVisibility(View.VISIBLE);
                checkTypePopup.showAsDropDown(v);
                iv_open_checktype.setImageResource(R.drawable.open_checktype_p);
                checkTypeAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Lazy loading: a page fetches its data only when it is selected and its list is still empty,
     * so returning to a filled page does not reload it.
     */
    private BtViewPager.OnPageSelectorListener onPageSelectorListener = new BtViewPager.OnPageSelectorListener() {
        @Override
        public void onPageSelected2(int position) {
            // Goes through the adapter's instantiateItem to obtain the fragment instance for that
            // position.
            Object item = pager.getAdapter().instantiateItem(pager, position);
            if (item instanceof ChildLiveFragment) {
                //游戏直播
                ChildLiveFragment live = (ChildLiveFragment) item;
                if (live.liveList.isEmpty()) {
                    // A ChildLiveFragment whose promptWrapper reports state 1 is skipped even when
                    // its list is empty.
                    if (live.promptWrapper.getState() != 1)
                        live.requestLiveList(true);
                }

            } else if (item instanceof AllLiveFragment) {
                //全部
                AllLiveFragment option = (AllLiveFragment) item;
                if (option.liveList.isEmpty()) {
                    option.getPageName();
                    option.loadData();
                }
            } else if (item instanceof VerticalLiveFragment) {
                VerticalLiveFragment option = (VerticalLiveFragment) item;
                if (option.liveList.isEmpty()) {
                    option.requestData(true);
                }
            }
        }
    };

    /**
     * Returns a fragment with no arguments. The caller has to attach the bundle keys read in
     * onPageEnd and rebuildPageList before the view is created.
     */
    public static GameOneLevelFragment onChangeRequested() {
        GameOneLevelFragment gameOneLevelFragment = new GameOneLevelFragment();
        return gameOneLevelFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_game_one_level);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // loadViewHelper is created first because getPageName, which runs from the posted restore,
        // shows loading and error states through it.
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage, empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClick(this);
        // Called here as a setup step: it loads gamePartBean and gameTypeManager, which
        // restoreCachedPages and the popup listeners need.
        onPageEnd();
        //页面加截后分类弹出框初始化
        initCheckTypePopup();
        restoreCachedPages();
    }

    /**
     * 初始化分类弹出框
     */
    private void initCheckTypePopup() {
        // Inflated with a null parent because the view becomes the popup's content rather than
        // part of the fragment's layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.check_type_view, null);
        checkTypeLayout = (LinearLayout) view.findViewById(R.id.check_type_layout);
        // Tapping the area around the grid closes the popup.
        checkTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkTypePopup != null) {
                    checkTypePopup.dismiss();
                }
            }
        });
        checkTypeGridView = (GridView) view.findViewById(R.id.otherfragment_checktype_gv);
        // Sets a minimum grid height of one third of the screen width; updateGridHeight later sets
        // the real height from the tag count.
        checkTypeGridView.setMinimumHeight(DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) / 3);
        checkTypeAdapter = new CheckTypeAdapter(getContext());
        checkTypeGridView.setAdapter(checkTypeAdapter);
        checkTypeGridView.setOnItemClickListener(onItemClickListener);
        // A full-screen, focusable popup. A background drawable is set because PopupWindow needs
        // one on older Android versions to dismiss on outside touches and the back key.
        checkTypePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        checkTypePopup.setAnimationStyle(R.style.PopupAnimation);
        checkTypePopup.setTouchable(true);
        checkTypePopup.setBackgroundDrawable(new BitmapDrawable());
        // Resets the icon and hides the hint shown by onMenuClickListener, however the popup was
        // closed.
        checkTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_open_checktype.setImageResource(R.drawable.open_checktype);
                hsv_text_hint.setVisibility(View.GONE);
            }
        });
    }

    private void recordGameTag(BtViewPagerModel btViewPagerModel) {
        GameBean gameBean = new GameBean();
        gameBean.setTagName(btViewPagerModel.getTitle());
        gameBean.setTag_id(btViewPagerModel.getPageID());
        gameBean.setIcon(btViewPagerModel.getPic_url());
        gameBean.setCate_id(getArguments().getString("cateId"));
    }

    protected void onPageEnd() {
        // Reads the shared category cache manager and the category bean from the "model" argument,
        // which later steps use without null checks.
        gameTypeManager = SoraApplication.getInstance().gameTypeManager;
        partTwoLevelBeans = new ArrayList<GamePartTwoLevelBean>();
        gamePartBean = (GamePartBean) getArguments().getSerializable("model");
        pager.setOnPageSelectorListener(onPageSelectorListener);
        open_menu_layout.setOnClickListener(onMenuClickListener);
        pager.setOnTitleclick(onTitleClickListener);
        pager.setOnTabPositionListener(new BtViewPager.OnTabPostionListener() {
            @Override
            public void onTabPositionChanged(int tabPosition) {
                // Returns early while no tabs exist yet, because the pager may report a position
                // before setup.
                if (pageModels == null || pageModels.size() < 1) {
                    return;
                }
                MasterLog.c("v2.0-dot", "Name is " + pageModels.get(tabPosition).getTitle());
            }
        });
    }

    /****************
     * 数据相关
     *********************/

    /**
     * 恢复缓存的顶部目录
     */
    private void restoreCachedPages() {
        // Posted, so it runs after onViewInflated returns. The cache is a JSON array of
        // per-category entries, and the entry whose cate_id matches this category supplies
        // pageModels; if several match, the last one wins.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(gameTypeManager.getMyContent())) {
                    List<MyGameTypeModel> models = JSON.parseArray(gameTypeManager.getMyContent(), MyGameTypeModel.class);
                    if (models == null) {
                        return;
                    }
                    for (MyGameTypeModel typeModel : models) {
                        if (typeModel.getCate_id().equals(gamePartBean.getCate_id())) {
                            pageModels = typeModel.getDetail();
                        }
                    }
                }
                // Runs whether or not a cache entry was found, so the cached tabs are always
                // checked against fresh tags.
                getPageName();
            }
        });
    }

    /**
     * 保存缓存的顶部目录
     */
    private void saveCachedPages() {
        // Posted, so it serialises pageModels as they are when the runnable runs, not at call
        // time. An existing entry for this category is updated in place, otherwise one is
        // appended, or a new array is started when the cache is empty.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                MyGameTypeModel myGameTypeModel = new MyGameTypeModel();
                myGameTypeModel.setCate_id(gamePartBean.getCate_id());
                myGameTypeModel.setDetail(pageModels);
                if (!TextUtils.isEmpty(gameTypeManager.getMyContent())) {
                    List<MyGameTypeModel> models = JSON.parseArray(gameTypeManager.getMyContent(), MyGameTypeModel.class);
                    // If the stored text does not parse to a list, nothing is written.
                    if (models == null) {
                        return;
                    }
                    for (MyGameTypeModel typeModel : models) {
                        if (typeModel.getCate_id().equals(gamePartBean.getCate_id())) {
                            typeModel.setDetail(pageModels);
                            gameTypeManager.setMyContent(JSONArray.toJSONString(models));
                            return;
                        }
                    }
                    models.add(myGameTypeModel);
                    gameTypeManager.setMyContent(JSONArray.toJSONString(models));
                } else {
                    List<MyGameTypeModel> models = new ArrayList<MyGameTypeModel>();
                    models.add(myGameTypeModel);
                    gameTypeManager.setMyContent(JSONArray.toJSONString(models));
                }
            }
        });
    }

    /****************
     * API接口部分
     ******************/

    /**
     * 获取页面名字并设置属性
     */
    protected void getPageName() {
        // When offline, it shows the error view and a notification and sends no request; the retry
        // button later comes back here.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            try {
                loadViewHelper.showError();
            } catch (Exception ignored) {
            }
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live, null);
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception ignored) {
            }
            // Tags are requested by the category's short name; the result goes to
            // createPartCallback.
            APIHelper.getInstance().getTwoLevelParts(SoraApplication.getInstance(), gamePartBean.getShort_name(), createPartCallback());
        }
    }

    /**
     * 重新构建页面List
     */
    private void rebuildPageList() {
        // With exactly one tag, the tabs are cleared. onSuccess then sees an empty list and builds
        // only the "all" tab, with the title bar hidden.
        if (partTwoLevelBeans != null && partTwoLevelBeans.size() == 1) {
            pageModels.clear();
        } else {
            // list1 keeps the cached tabs that still match a fetched tag (same cate id and tag
            // id), with the title and child flag refreshed from the server, and puts the "all" tab
            // first. Cached tabs with no matching tag are dropped.
            ArrayList<BtViewPagerModel> list1 = new ArrayList<BtViewPagerModel>();
            for (BtViewPagerModel model : pageModels) {
                // The "push_vertical_screen" argument picks the page class for every kept tab,
                // including "all".
                if(getArguments().getString("push_vertical_screen").equals("1")){
                    model.setNowClass(VerticalLiveFragment.class);
                }else{
                    model.setNowClass(ChildLiveFragment.class);
                }
                // The "all" tab is recognised by the marker title and picture value that onSuccess
                // gives it.
                if (model.getTitle().equals("全部") && model.getPic_url().equals("全部图")) {
                    list1.add(0, model);
                    continue;
                }
                for (GamePartTwoLevelBean bean : partTwoLevelBeans) {
                    if (model.getCateId().equals(bean.getCate_id()) && model.getPageID().equals(bean.getTag_id())) {
                        model.setTitle(bean.getTag_name());
                        model.setIsChilds(bean.getIsChilds());
                        list1.add(model);
                        break;
                    }
                }
            }
            // list2 collects fetched tags that are not in list1 yet, in server order, until the
            // two lists together hold six.
            ArrayList<BtViewPagerModel> list2 = new ArrayList<BtViewPagerModel>();
            for (GamePartTwoLevelBean bean : partTwoLevelBeans) {
                // stays false when list1 is empty
                boolean noHas = false;
                // Any non-matching model sets noHas, and only a match resets it and breaks. With a
                // non-empty list1, noHas therefore ends true only when no model matches the bean.
                for (BtViewPagerModel model : list1) {
                    if (bean.getCate_id().equals(model.getCateId()) && bean.getTag_id().equals(model.getPageID())) {
                        noHas = false;
                        break;
                    }
                    noHas = true;
                }
                if (noHas) {
                    BtViewPagerModel model = new BtViewPagerModel();
                    model.setTitle(bean.getTag_name());
                    model.setCateId(bean.getCate_id());
                    model.setPageID(bean.getTag_id());
                    model.setOneLevelTitle(getArguments().getString("name"));
                    model.setPic_url(bean.getIcon_url());
                    model.setIsChilds(bean.getIsChilds());
                    if(getArguments().getString("push_vertical_screen").equals("1")){
                        model.setNowClass(VerticalLiveFragment.class);
                    }else{
                        model.setNowClass(ChildLiveFragment.class);
                    }
                    list2.add(model);
                }
                // The check runs after each bean. For example, with list1 holding four tabs and
                // beans [x already kept, y, z, w], the totals go 4, 5, 6, then the loop stops and
                // w is not added.
                if (list2.size() + list1.size() >= 6) {
                    break;
                }
            }
            for (BtViewPagerModel model : list2) {
                list1.add(model);
            }
            // The merged list replaces the old object and is written back to the cache.
            pageModels = list1;
            saveCachedPages();
        }
    }

    /**
     * 创建二级分类CallBack
     */
    private DefaultListCallback createPartCallback() {
        // Callbacks are delivered through the fragment's handler, so the view updates below run on
        // that handler's thread.
        return new DefaultListCallback<GamePartTwoLevelBean>(this.getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<GamePartTwoLevelBean> beanList) {
                super.onSuccess(beanList);
                // The loading view is hidden 300 ms later, unless the empty message is shown below.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadViewHelper.hideAll();
                    }
                }, 300);
                // Must be stored before rebuildPageList, which reads partTwoLevelBeans.
                partTwoLevelBeans = beanList;
                //重构页面List
                rebuildPageList();
                // The popup grid always lists every fetched tag, even those without a tab.
                checkTypeAdapter.clearBeans();
                checkTypeAdapter.setBeanList(partTwoLevelBeans);
                updateGridHeight();

                if (partTwoLevelBeans.size() < 1) {
                    // The Handler is a fresh local object, so clearing it removes only the pending
                    // hide, and the empty message stays on screen.
                    handler.removeCallbacksAndMessages(null);
                    try {
                        loadViewHelper.showMessage("暂无直播,去其他栏目看看吧~");
                    } catch (Exception ignored) {
                    }
                    return;
                } else {
                    // Tabs survived the merge: the title bar is shown only when there is more than
                    // the "all" tab.
                    if (pageModels != null && pageModels.size() > 0) {
                        if (pageModels.size() > 1) {
                            top_layout.setVisibility(View.VISIBLE);
                        } else {
                            top_layout.setVisibility(View.GONE);
                        }
                        pager.setup(getActivity(), GameOneLevelFragment.this, pageModels,
                                mHorizontalScrollView, mImageView, mLinearLayout, true, 2, true);
                    } else {
                        // No usable tabs, so a default list is built. The "all" tab gets the
                        // marker title and picture that rebuildPageList looks for, and its page id
                        // is the category id.
                        pageModels.clear();
                        BtViewPagerModel allAppModel = new BtViewPagerModel();
                        allAppModel.setCateId(getArguments().getString("cateId"));
                        allAppModel.setOneLevelTitle(getArguments().getString("name"));

                        allAppModel.setTitle("全部");
                        allAppModel.setPic_url("全部图");
                        allAppModel.setPageID(gamePartBean.getCate_id());
                        // The "all" tab's class follows the argument, while each tag tab below
                        // follows its own bean's push_vertical_screen; TextUtils.equals also
                        // accepts a null value there.
                        if(getArguments().getString("push_vertical_screen").equals("1")){
                            allAppModel.setNowClass(VerticalLiveFragment.class);
                        }else{
                            allAppModel.setNowClass(ChildLiveFragment.class);
                        }
                        pageModels.add(allAppModel);

                        // With five or more tags only the first five become tabs, giving six with
                        // "all". Two to four tags all become tabs, and exactly one leaves just
                        // "all" with the bar hidden. Zero was handled above.
                        if (beanList != null && beanList.size() >= 5) {
                            top_layout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < 5; i++) {
                                GamePartTwoLevelBean bean = partTwoLevelBeans.get(i);
                                BtViewPagerModel model = new BtViewPagerModel();
                                model.setCateId(getArguments().getString("cateId"));
                                model.setOneLevelTitle(getArguments().getString("name"));
                                model.setTitle(bean.getTag_name());
                                model.setPageID(bean.getTag_id());
                                model.setPic_url(bean.getIcon_url());
                                model.setIsChilds(bean.getIsChilds());
                                if (TextUtils.equals(bean.getPush_vertical_screen(), "1")) {
                                    model.setNowClass(VerticalLiveFragment.class);
                                } else {
                                    model.setNowClass(ChildLiveFragment.class);
                                }
                                pageModels.add(model);
                            }
                        } else if (beanList != null && beanList.size() < 5 && beanList.size() > 1) {
                            top_layout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < partTwoLevelBeans.size(); i++) {
                                GamePartTwoLevelBean bean = partTwoLevelBeans.get(i);
                                BtViewPagerModel model = new BtViewPagerModel();
                                model.setCateId(getArguments().getString("cateId"));
                                model.setOneLevelTitle(getArguments().getString("name"));
                                model.setTitle(bean.getTag_name());
                                model.setPageID(bean.getTag_id());
                                model.setPic_url(bean.getIcon_url());
                                model.setIsChilds(bean.getIsChilds());
                                if (TextUtils.equals(bean.getPush_vertical_screen(), "1")) {
                                    model.setNowClass(VerticalLiveFragment.class);
                                } else {
                                    model.setNowClass(ChildLiveFragment.class);
                                }
                                pageModels.add(model);
                            }
                        } else if (beanList != null && beanList.size() == 1) {
                            top_layout.setVisibility(View.GONE);
                        }
                        // The default list is cached before the pager is set up, so the next visit
                        // goes through the merge path.
                        saveCachedPages();
                        pager.setup(getActivity(), GameOneLevelFragment.this, pageModels,
                                mHorizontalScrollView, mImageView, mLinearLayout, true, 2, true);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                try {
                    // Shows the error view, whose retry button calls onRetry, which calls
                    // getPageName.
                    loadViewHelper.showError();
                } catch (Exception ignored) {
                }
                MasterLog.g("tag", "msg:" + msg);

            }
        };
    }

    /**
     * 设置根据二级分类数量改变grideview的高度
     */
    private void updateGridHeight() {
        // The grid height steps by thirds of the screen width as the tag count grows. With width
        // 1080: up to 2 tags gives 360, 3–5 gives 720, 6–8 gives 1080, and 9 or more gives 1260.
        // width/3 is divided first, so 1081 also gives 720 for 3–5. A null list falls back to one
        // third.
        int width = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        if (partTwoLevelBeans == null) {
            gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 3);
            checkTypeGridView.setLayoutParams(gridLayoutParams);
        } else {
            int Sum = partTwoLevelBeans.size();
            if (Sum < 3) {
                gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 3);
                checkTypeGridView.setLayoutParams(gridLayoutParams);
            } else if (Sum >= 3 && Sum < 6) {
                gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 3 * 2);
                checkTypeGridView.setLayoutParams(gridLayoutParams);
            } else if (Sum >= 6 && Sum < 9) {
                gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 3 * 3);
                checkTypeGridView.setLayoutParams(gridLayoutParams);
            } else if (Sum >= 9 && Sum < 12) {

                // Nine or more tags share one height, so the grid stops growing at that point.
                gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 3 * 3 + (width / 6));
                checkTypeGridView.setLayoutParams(gridLayoutParams);
            } else {
                gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 3 * 3 + (width / 6));
                checkTypeGridView.setLayoutParams(gridLayoutParams);
            }
        }
    }

    @Override
    public void onRetry() {
        // Retry repeats the first-load path, including the loading view and the offline check.
        getPageName();
    }
}
