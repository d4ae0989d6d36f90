/*
 * Shows a second-level category page: a horizontal strip of third-level titles above a content
 * area, into which a child fragment is swapped for the chosen title and for the hot or nearby
 * mode. onAttach turns the game and orientation from the newInstance arguments into first- and
 * second-level beans. The presenter then loads titles once the fragment is visible and calls back
 * into showList, which rebuilds titleList with a leading "全部" entry and shows position 0. Picks
 * from the strip, the drop-down popup and the hot/near tabs all end in switchContent, which
 * chooses the child fragment from the position and pageType. The presenter also drives switchState
 * to show the loading, failed or empty views, and an EventBus event flips the page back to hot.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.activity.LiveBaseActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.event.NearEmpty2HotEvent;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.mz.secondLevel.MZThirdTitleRepository;
import tv.douyu.nf.fragment.BaseFragment;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelFragment;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelNearFragment;
import tv.douyu.nf.presenter.mz.MZThirdTitlePresenter;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.MZVariableLengthTextViewContainer;

public class MZTitleFragment extends BaseFragment implements MZBaseContract.View, LiveBaseActivity.OnOffsetChangedListener, MZThirdTitleAdapter.ITitleItemClick {

    private static final String TAG = MZTitleFragment.class.getSimpleName();
    @InjectView(R.id.content_container)
    protected FrameLayout contentContainer;
    @InjectView(R.id.third_title_container)
    protected RelativeLayout titleContainer;
    @InjectView(R.id.title_recycle_view)
    protected RecyclerView titleRecycleView;
    @InjectView(R.id.rl_title_hot_near_container)
    protected RelativeLayout rlHotNearContainer;
    @InjectView(R.id.tv_title_hot)
    protected TextView tvTitleHot;
    @InjectView(R.id.tv_title_near)
    protected TextView tvTitleNear;
    @InjectView(R.id.loading)
    View loadingView;
    @InjectView(R.id.load_failed)
    View loadFailedView;
    @InjectView(R.id.load_empty)
    View loadEmptyView;
    //悬浮窗
    @InjectView(R.id.drop_view)
    View dropView;
    /**
     * Built lazily by showPopWindow from the current titles. showList dismisses and clears it so
     * the next open rebuilds it from a new list.
     */
    protected PopupWindow popupWindow;
    /**
     * hotTab, nearTab and variableTextContainer live inside the popup and stay null until it is
     * first built, which is why the hot/near handlers null-check them.
     */
    protected TextView hotTab;
    protected TextView nearTab;
    protected MZVariableLengthTextViewContainer variableTextContainer;
    /**
     * Created with the fragment. onAttach gives it this view and the repository, and onDetach
     * releases it.
     */
    MZThirdTitlePresenter titlePresenter = new MZThirdTitlePresenter();
    MZThirdTitleRepository titleRepository;
    /**
     * Set once onCreateView has run. setUserVisibleHint may arrive before any view exists, so it
     * only triggers a load after this flag is true.
     */
    boolean viewCreated = false;
    /**
     * The same list is handed to the adapter. After showList, index 0 is the "全部" entry and later
     * indexes are third-level titles. Empty means titles are not loaded yet, which is what
     * loadTitlesIfVisible and retry test for.
     */
    protected List<WrapperModel> titleList = new ArrayList<>();
    protected MZSecondLevelBean secondLevelBean;
    protected MZFirstLevelBean firstLevelBean;
    protected int pageType = 1;//最热(1)和附近(2)之间切换的标记
    protected Game game;
    protected Fragment currentFragment;
    protected MZThirdTitleAdapter adapter;
    protected boolean isVertical;
    /**
     * -1 means no content has been switched in yet. switchContent writes it after each switch.
     */
    protected int currentPosition = -1;//当前点击标题的位置
    /**
     * True when at least one third-level title follows "全部". It is passed to the second-level
     * child fragments.
     */
    protected boolean hasMultipleTitles;

    /**
     * The GET_GAME and IS_VERTICAL keys are read back in onAttach. The game must not be null,
     * because onAttach dereferences it.
     */
    public static MZTitleFragment newInstance(Game game, boolean isVertical) {

        Bundle args = new Bundle();
        args.putParcelable("GET_GAME", game);
        args.putBoolean("IS_VERTICAL", isVertical);
        MZTitleFragment fragment = new MZTitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds views first so the fields exist. When onDestroyView has dropped the adapter, a new one
     * is refilled from the surviving titleList and currentPosition, so the strip comes back as it
     * was. viewCreated is set before the load check so later visibility changes can also load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nf_mztitle_fragment, container, false);
        ButterKnife.inject(this, view);
        if (adapter == null) {
            adapter = createTitleAdapter();
            adapter.setData(titleList);
            adapter.setSelectedPosition(currentPosition);
        }
        viewCreated = true;
        loadTitlesIfVisible(getUserVisibleHint());
        initRecyclerView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            game = getArguments().getParcelable("GET_GAME");
            isVertical = getArguments().getBoolean("IS_VERTICAL");
            // The first-level bean takes the category id and the second-level bean takes the tag
            // id and name. Both carry the push_nearby flag, which later decides whether the
            // hot/near controls appear.
            firstLevelBean = new MZFirstLevelBean(game.getPush_nearby(), game.getCate_id(), "");
            secondLevelBean = new MZSecondLevelBean(game.getPush_nearby(), game.getTag_id(), game.getTag_name(), isVertical);
            MasterLog.g(TAG, "secondLevelBean=" + secondLevelBean.toString());
        }
        if (adapter == null) {
            // Built once per attach; onDestroyView nulls it, and onCreateView rebuilds it for a
            // view recreated without a new attach.
            adapter = new MZThirdTitleAdapter(this, secondLevelBean, null);
        }
        if (titleRepository == null) {
            titleRepository = new MZThirdTitleRepository(getContext());
        }
        // The check keeps a repeated attach from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is rewired on each attach, so it always talks to this fragment and the
        // repository built for it.
        titlePresenter.setView(this);
        titlePresenter.setRepository(titleRepository);
    }

    /**
     * Stops presenter work and event delivery for the detached fragment, and resets to hot mode so
     * the next attach starts on hot content.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (titlePresenter != null) {
            titlePresenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        pageType = 1;
    }

    /**
     * Only the adapter is dropped here. titleList and currentPosition survive, so onCreateView can
     * rebuild the strip from them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * Before the view exists the hint is only recorded. onCreateView then checks
     * getUserVisibleHint itself to catch up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            loadTitlesIfVisible(isVisibleToUser);
        }
    }

    /**
     * Loads only when visible and titleList is empty, so titles are fetched once. Even an empty
     * result leaves titleList at size 1 ("全部" alone), so later visibility changes do not reload.
     */
    public void loadTitlesIfVisible(boolean visible) {
        if (visible) {
            MasterLog.d(TAG, "isVisible" + visible);
            if (titleList != null && titleList.size() == 0) {
                if (titleList != null) {
                    titleList.clear();
                }
                titlePresenter.loadData(secondLevelBean);
            }
        }
    }


    /**
     * Returns without touching titleList when the view is gone. The list stays empty in that case,
     * so the next visible load fetches again.
     */
    @Override
    public void showList(int pageId, List<WrapperModel> modelList) {
        if (adapter == null) {
            return;
        }
        // Clearing first makes a reload replace the old titles instead of appending to them.
        if (titleList != null && titleList.size() > 0) {
            titleList.clear();
        }
        //全部
        WrapperModel wrapperModel = new WrapperModel(2, new MZThirdLevelBean(secondLevelBean.getTagId(), "全部"));
        // Position 0 is always this "全部" entry, built from the second-level tag id, so it stands
        // for the whole tag.
        titleList.add(wrapperModel);
        if (modelList != null && modelList.size() > 0) {
            for (int i = 0; i < modelList.size(); i++) {
                MasterLog.g(TAG, "三级标题 title=" + ((MZThirdLevelBean) modelList.get(i).getObject()).getName());
                WrapperModel model = new WrapperModel(2, (MZThirdLevelBean) modelList.get(i).getObject());
                titleList.add(model);
            }
        }
        // The strip is made visible only when at least two third-level titles arrive. For example,
        // 1 title gives titleList size 2 and hasMultipleTitles true, but this block does not touch
        // the container's visibility.
        if (modelList != null && modelList.size() >= 2) {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }
        }
        MasterLog.g(TAG, "titleList size=" + titleList.size());
        //只有“全部”一个标题时显示最热/附近切换栏
        if ("1".equals(secondLevelBean.getPushNearby()) && titleList.size() == 1) {
            MasterLog.g(TAG, "-----------------------------");
            // Selects hot mode through onClickHotTitle and pushes the content area 44dp down to
            // sit below the now-visible hot/near bar.
            rlHotNearContainer.setVisibility(View.VISIBLE);
            onClickHotTitle();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, DisPlayUtil.dip2px(getContext(), 44.0F), 0, 0);
            contentContainer.setLayoutParams(params);
        }
        // titleList always holds at least the "全部" entry here, so one of these branches always
        // runs.
        if (titleList.size() == 1) {
            hasMultipleTitles = false;
        } else if (titleList.size() > 1) {
            hasMultipleTitles = true;
        }

        adapter.setData(titleList);
        // A popup built from the previous list would show stale names, so it is discarded and
        // rebuilt on the next open.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Shows the "全部" content and marks it selected, which leaves currentPosition at 0.
        switchContent(0);
        adapter.setSelectedPosition(0);
    }

    /**
     * The adapter onCreateView builds when onDestroyView has dropped it; a subclass that needs
     * another kind builds that here.
     */
    protected MZThirdTitleAdapter createTitleAdapter() {
        return new MZThirdTitleAdapter(this, secondLevelBean, null);
    }

    public void initRecyclerView() {
        // Assumes the layout gives the RecyclerView a LinearLayoutManager; the cast fails
        // otherwise.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) titleRecycleView.getLayoutManager();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycleView.setAdapter(adapter);
        // A decoration is added on each call. onCreateView makes exactly one call per new view.
        titleRecycleView.addItemDecoration(new SimpleItemDecoration());
    }

    /**
     * Called when a title is picked in the popup. It syncs the strip's highlight and scroll,
     * reports the click, and swaps content only for a different position, so re-picking the shown
     * title keeps the current child.
     */
    protected void onTitleSelected(int position) {
        adapter.setSelectedPosition(position);
        titleRecycleView.smoothScrollToPosition(position);
        reportTitleClick(position);
        if (currentPosition != position) {
            switchContent(position);
        }
    }

    /**
     * Position 0 reports a tag-level event. Any other position reports the child title id with a
     * 1-based pos, so position 2 sends "3". The position must be within titleList.
     */
    protected void reportTitleClick(int position) {
        if (position == 0) {
            PointManager.getInstance().sendDotWithRid("click_tag_sel_all|page_live", DotUtil.buildParams(
                    "tid", game.getTag_id()));
        } else {
            if (titleList != null) {
                MZThirdLevelBean levelBean = (MZThirdLevelBean) titleList.get(position).getObject();
                PointManager.getInstance().sendDotWithRid("click_tag_sel_child|page_live", DotUtil.buildParams(
                        "tid", game.getTag_id(),
                        "child", levelBean.getId(),
                        "pos", String.valueOf(position + 1)
                ));
            }
        }

    }

    //adapter itemClick
    @Override
    public void onTitleItemClick(int position) {
        // Strip clicks land here. The selection is mirrored into the popup's container only if the
        // popup has been built. Unlike onTitleSelected, no analytics are sent.
        MasterLog.g(TAG, "onTitleItemClick=" + position);
        if (variableTextContainer != null) {
            variableTextContainer.setmCurrentPosition(position);
            variableTextContainer.refreshSelection();
        }
        if (currentPosition != position) {
            switchContent(position);
        }
    }

    @OnClick(R.id.tv_title_hot)
    public void onClickHotTitle() {
        onHotClick();
    }

    @OnClick(R.id.tv_title_near)
    public void onClickNearTitle() {
        onNearClick();
    }

    /**
     * 切换二三级页面
     */
    protected void switchContent(int position) {
        // Replaces the child in content_container and keeps it in currentFragment so header
        // offsets can be forwarded to it. Position 0 with pageType 1 gives MZSecondLevelFragment
        // and with pageType 2 gives MZSecondLevelNearFragment. Other positions give
        // MZThirdLevelFragment or MZThirdLevelNearFragment. Any other pageType replaces nothing.
        MasterLog.g(TAG, "position=" + position + " , currPageType=" + pageType);
        if (currentPosition == position) {
            MasterLog.g(TAG, "lastPosition = position and return not change fragment");
        }
        if (position == 0) {//全部
            //当前二级页面，切换最热和附近
            if (pageType == 1) {
                MasterLog.g(TAG, "1111111111");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                currentFragment = MZSecondLevelFragment.newInstance(firstLevelBean, secondLevelBean, hasMultipleTitles);
                transaction.replace(R.id.content_container, currentFragment);
                transaction.commit();
            } else if (pageType == 2) {
                MasterLog.g(TAG, "222222222");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                currentFragment = MZSecondLevelNearFragment.newInstance(firstLevelBean, secondLevelBean, hasMultipleTitles);
                transaction.replace(R.id.content_container, currentFragment);
                transaction.commit();
            }
        } else {//三级标题
            // An entry whose object is not a MZThirdLevelBean leaves the current child in place.
            if (titleList.get(position).getObject() instanceof MZThirdLevelBean) {
                MasterLog.g(TAG, "333333333");
                MZThirdLevelBean thirdLevelBean = (MZThirdLevelBean) titleList.get(position).getObject();
                if (pageType == 1) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    currentFragment = MZThirdLevelFragment.newInstance(secondLevelBean, thirdLevelBean);
                    transaction.replace(R.id.content_container, currentFragment);
                    transaction.commit();
                } else if (pageType == 2) {
                    MasterLog.g(TAG, "44444444");
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    currentFragment = MZThirdLevelNearFragment.newInstance(secondLevelBean, thirdLevelBean);
                    transaction.replace(R.id.content_container, currentFragment);
                    transaction.commit();
                }
            }
        }
        //保存点击的位置
        currentPosition = position;
    }

    /**
     * Sets hot mode and updates the selection in both the popup tabs and the bar tabs, bolding the
     * active one. It then reloads content for the adapter's selection, where -1 maps to position
     * 0. Analytics send n_type "1" with a tag-level event for position 0 and a category event with
     * a 1-based pos otherwise.
     */
    public void onHotClick() {
        MasterLog.g(TAG, "onHotClick");
        pageType = 1;
        if (hotTab != null) {
            hotTab.setSelected(true);
        }

        if (nearTab != null) {
            nearTab.setSelected(false);
        }

        if (tvTitleHot != null) {
            tvTitleHot.setSelected(true);
            tvTitleHot.getPaint().setFakeBoldText(true);
        }

        if (tvTitleNear != null) {
            tvTitleNear.setSelected(false);
            tvTitleNear.getPaint().setFakeBoldText(false);
        }

        if (adapter != null) {
            if (adapter.getSelectedPosition() == -1) {
                switchContent(0);
                PointManager.getInstance().sendDotWithRid("click_tag_nearbytype|page_live", DotUtil.buildParams(
                        "tid", game.getTag_id(),
                        "n_type", "1"
                ));
            } else {
                switchContent(adapter.getSelectedPosition());
                if (adapter.getSelectedPosition() == 0) {
                    PointManager.getInstance().sendDotWithRid("click_tag_nearbytype|page_live", DotUtil.buildParams(
                            "tid", game.getTag_id(),
                            "n_type", "1"
                    ));
                } else {
                    PointManager.getInstance().sendDotWithRid("click_cate_tag_nearbytype|page_live", DotUtil.buildParams(
                            "cid",game.getCate_id(),
                            "tid", game.getTag_id(),
                            "pos", String.valueOf(adapter.getSelectedPosition() + 1),
                            "n_type", "1"
                    ));
                }
            }
        }
    }

    /**
     * Mirrors onHotClick for nearby mode with n_type "2", except it passes the adapter's selection
     * to switchContent as it is.
     */
    public void onNearClick() {
        MasterLog.g(TAG, "onNearClick");
        pageType = 2;
        if (hotTab != null) {
            hotTab.setSelected(false);
        }

        if (nearTab != null) {
            nearTab.setSelected(true);
        }

        if (tvTitleHot != null) {
            tvTitleHot.setSelected(false);
            tvTitleHot.getPaint().setFakeBoldText(false);
        }

        if (tvTitleNear != null) {
            tvTitleNear.setSelected(true);
            tvTitleNear.getPaint().setFakeBoldText(true);
        }

        if (adapter != null) {
            switchContent(adapter.getSelectedPosition());
            if (adapter.getSelectedPosition() == 0) {
                PointManager.getInstance().sendDotWithRid("click_tag_nearbytype|page_live", DotUtil.buildParams(
                        "tid", game.getTag_id(),
                        "n_type", "2"
                ));
            } else {
                PointManager.getInstance().sendDotWithRid("click_cate_tag_nearbytype|page_live", DotUtil.buildParams(
                        "cid",game.getCate_id(),
                        "tid", game.getTag_id(),
                        "pos", String.valueOf(adapter.getSelectedPosition() + 1),
                        "n_type", "2"
                ));
            }
        }

    }

    //附近页面为空时切换到最热
    public void onEventMainThread(NearEmpty2HotEvent event) {
        // EventBus finds this method by name and calls it on the main thread while the fragment is
        // registered between onAttach and onDetach. It switches to hot mode and reloads the
        // content.
        if (event != null) {
            onHotClick();
        }
    }


    /**
     * Does nothing until titles are loaded, then reports the menu click and opens the popup below
     * dropView.
     */
    @OnClick(R.id.menu)
    void showPopWindow() {
        if (titleList == null || titleList.size() == 0) {
            MasterLog.g(TAG, "adapterInstance is not MZSecondPageAdapter so return and do nothing");
            return;
        }

        PointManager.getInstance().sendDotWithRid("click_tag_sel|page_live", DotUtil.buildParams(
                "tid", game.getTag_id()
        ));

        // This local list shadows the field and holds only display names. Every titleList entry is
        // cast to MZThirdLevelBean.
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < this.titleList.size(); i++) {
            MZThirdLevelBean model = (MZThirdLevelBean) this.titleList.get(i).getObject();
            titleList.add(model.getName());
        }
        ViewUtil.getStatusBarHeight(dropView.getContext());
        // The popup and its title container are built once per title list and then reused; later
        // opens only refresh the selection via refreshSelection.
        if (popupWindow == null) {
            View view = LayoutInflater.from(dropView.getContext()).inflate(R.layout.nf_view_window_mz_second_level_next, null);
            // The up icon and the background area both just dismiss the popup.
            view.findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            hotTab = (TextView) view.findViewById(R.id.tv_hot);
            nearTab = (TextView) view.findViewById(R.id.tv_near);
            // The tabs start with hot selected. Later changes come from onHotClick and
            // onNearClick, which update them when they exist.
            hotTab.setSelected(true);
            nearTab.setSelected(false);
            hotTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHotClick();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            nearTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNearClick();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            RelativeLayout hotNearContainer = (RelativeLayout) view.findViewById(R.id.rl_hot_near_container);
            // The hot/near row inside the popup appears only when push_nearby is "1", the same
            // rule showList uses for the bar.
            if ("1".equals(secondLevelBean.getPushNearby())) {
                hotNearContainer.setVisibility(View.VISIBLE);
            } else {
                hotNearContainer.setVisibility(View.GONE);
            }
            view.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            variableTextContainer = new MZVariableLengthTextViewContainer(dropView.getContext());
            variableTextContainer.setOnItemClickListener(new MZVariableLengthTextViewContainer.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Dismisses first, then selects, so onTitleSelected runs with the popup
                    // already closing.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        onTitleSelected(position);
                    }
                }
            });
            // The popup opens with the strip's current selection, or with position 0 when no
            // adapter exists.
            if (adapter != null) {
                variableTextContainer.setData(titleList, adapter.getSelectedPosition());
            } else {
                variableTextContainer.setData(titleList, 0);
            }

            // measure(0, 0) passes UNSPECIFIED specs, which gives the container's natural height.
            // The scroll view then gets the smaller of that height and 132dp: a 300px container
            // under the cap shows at 300px, while a taller one is cut to the cap and scrolls.
            variableTextContainer.measure(0, 0);
            int titleH = variableTextContainer.getMeasuredHeight();
            int phoneH = DisPlayUtil.dip2px(dropView.getContext(), 132.0F);
            ScrollView scrollView = (ScrollView) view.findViewById(com.evmeto.yuba.R.id.scrollView);
            scrollView.addView(variableTextContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (titleH <= phoneH) {
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleH));
            } else {
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneH));
            }
            // Focusable is true and a background drawable is set, which together with outside
            // touch let a tap outside the popup or a back press dismiss it.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_game_fragment_transparent)));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            popupWindow.setOutsideTouchable(true);
        }
        // Opening an already showing popup does nothing. Otherwise the highlighted item is
        // refreshed first so it matches the current selection.
        if (!popupWindow.isShowing()) {
            variableTextContainer.refreshSelection();
            // On API 24 the popup is placed explicitly, using dropView's window coordinates plus
            // its height. Other versions anchor it with showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                dropView.getLocationInWindow(location);
                popupWindow.showAtLocation(((Activity) dropView.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + dropView.getHeight());
            } else {
                popupWindow.showAsDropDown(dropView);
            }

        }
    }


    /**
     * Passes the header offset on only to a child that implements
     * AppBarLayout.OnOffsetChangedListener. allOffset is not used.
     */
    @Override
    public void onHeaderOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, int allOffset) {
        if (currentFragment != null) {
            if (currentFragment instanceof AppBarLayout.OnOffsetChangedListener) {
                ((AppBarLayout.OnOffsetChangedListener) currentFragment).onOffsetChanged(appBarLayout, verticalOffset);
            }
        }
    }

    /**
     * Each state in switchState calls this first, so at most one of the three state views shows at
     * a time.
     */
    private void hideAllViews() {
        MasterLog.g(TAG, "hideAllViews");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }
        if (loadEmptyView != null) {
            loadEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * State 1 shows loading, 2 shows the failure view, 3 shows the empty view and 6 hides all
     * three. Any other state changes nothing, and params is not read.
     */
    @Override
    public void switchState(int state, Object... params) {
        switch (state) {
            case 1:
                hideAllViews();
                if (loadingView != null) {
                    MasterLog.g(TAG, "showLoading");
                    loadingView.setVisibility(View.VISIBLE);

                }
                break;
            case 2:
                hideAllViews();
                if (loadFailedView != null) {
                    MasterLog.g(TAG, "showFailView");
                    loadFailedView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                hideAllViews();
                if (loadEmptyView != null) {
                    MasterLog.g(TAG, "showEmpty");
                    loadEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                hideAllViews();
                break;
            default:
                break;
        }
    }


    /**
     * Opens the web page of type DNS_HELPER from the failure view's "more" control.
     */
    @OnClick(R.id.more)
    public void errorMore() {
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    /**
     * Shows a toast when offline. Otherwise it reloads under the same empty-list condition as
     * loadTitlesIfVisible.
     */
    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            if (titleList != null && titleList.size() == 0) {
                if (titleList != null) {
                    titleList.clear();
                }
                titlePresenter.loadData(secondLevelBean);
            }
        }
    }

    /**
     * Returns the fragment's context, which is null while the fragment is detached.
     */
    @Override
    public Context getContext2() {
        return getContext();
    }

    /**
     * Returns null, so the contract's adapter accessor gives callers nothing to use.
     */
    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    /**
     * This inner class reads the fragment's resources when it is constructed, so it can only be
     * created while the fragment is attached.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = (int) getResources().getDimension(R.dimen.nf_dp_10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Half the spacing on each side gives neighbouring titles a full spacing between them,
            // while the strip's two outer edges get half.
            outRect.set(spacing / 2, 0, spacing / 2, 0);

        }
    }
}
