/*
 * Shows a live category page: a horizontal strip of category titles, a drop-down grid of
 * categories, and a child fragment for the chosen category. onAttach hands this view and the
 * repository to the presenter, which checkAndLoadData asks to load. showList splits the returned
 * flat list by type into titleModels and popTitleModels, feeds both adapters and selects the first
 * title. Taps on either list, and SecondCategoryEvent or LiveTitleReplaceEvent posts, sync the
 * selection in both adapters by category name and swap in a new SecondLevelCategoryFragment.
 * switchState drives the loading, failed and empty overlays.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.NFLivePopTitleAdapter;
import tv.douyu.nf.adapter.adapter.NFLiveTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.bean.event.LiveTitleReplaceEvent;
import tv.douyu.nf.core.bean.event.SecondCategoryEvent;
import tv.douyu.nf.core.repository.NFLiveRepository;
import tv.douyu.nf.presenter.mz.MZThirdTitlePresenter;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * @Description: 直播界面二级分类 Fragment
 */

public class NFLiveTitleFragment extends BaseFragment
        implements MZBaseContract.View, NFLivePopTitleAdapter.IPopTitleItemClick, NFLiveTitleAdapter.ITitleItemClick {

    private static final String TAG = NFLiveTitleFragment.class.getSimpleName();
    private static final String SECOND_LEVEL_CATEGORY_KEY = "second_level_category";

    /**
     * Created with the fragment; onAttach gives it this view and the repository on every attach.
     */
    MZThirdTitlePresenter presenter = new MZThirdTitlePresenter();
    /**
     * Built lazily in onAttach from the attached context and kept across detach and reattach.
     */
    NFLiveRepository repository;
    protected NFLiveTitleAdapter titleAdapter;
    private NFLivePopTitleAdapter popTitleAdapter;
    private PopupWindow popupWindow;

    /**
     * Cleared and refilled in place by showList and checkAndLoadData; the find*Position methods
     * search these lists by category name, so an index in them is the position set on the matching
     * adapter.
     */
    private List<WrapperModel> popTitleModels = new ArrayList<>();
    private List<WrapperModel> titleModels = new ArrayList<>();// 标题集合

    /**
     * Optional callback, told after each non-empty data set has been applied; may stay null.
     */
    private IReceiveData receiver;

    @InjectView(R.id.content_container)
    protected FrameLayout contentContainer;
    @InjectView(R.id.third_title_container)
    protected RelativeLayout titleContainer;
    @InjectView(R.id.title_recycle_view)
    protected RecyclerView titleRecycleView;

    @InjectView(R.id.error_message)
    TextView errorMessage;
    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.retry)
    TextView retry;

    @InjectView(R.id.loading)
    View loadingView;
    @InjectView(R.id.load_failed)
    View loadFailedView;
    @InjectView(R.id.load_empty)
    View loadEmptyView;

    @InjectView(R.id.drop_view)
    View dropView;


    /**
     * Lets an owner learn that titles have arrived; showList reads the field at call time, so
     * setReceiver works before or after the view exists.
     */
    public interface IReceiveData {
        void onDataReceived();
    }

    public static NFLiveTitleFragment newInstance() {
        NFLiveTitleFragment fragment = new NFLiveTitleFragment();
        return fragment;
    }

    public void setReceiver(IReceiveData receiver) {
        this.receiver = receiver;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and injection come first because initTitleRecycleView and the state views read
        // the injected fields.
        View view = inflater.inflate(R.layout.nf_live_fragment, container, false);
        ButterKnife.inject(this, view);
        // Registration is repeated here because onDestroyView unregisters, and onAttach is not
        // called again when only the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapters are null after onDestroyView; the rebuilt ones get the retained lists, so a
        // recreated view shows data that was already loaded.
        if (titleAdapter == null) {
            titleAdapter = new NFLiveTitleAdapter(this, null);
            titleAdapter.setData(titleModels);
        }
        if (popTitleAdapter == null) {
            popTitleAdapter = new NFLivePopTitleAdapter(this, null);
            popTitleAdapter.setData(popTitleModels);
        }
        initTitleRecycleView();
        // Loads only if a list is still empty, so a view recreated with data keeps that data
        // without a new load.
        checkAndLoadData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapters are built here, before onCreateView, because initTitleRecycleView hands
        // titleAdapter to the RecyclerView. onDestroyView nulls them, so onCreateView rebuilds
        // them too.
        if (titleAdapter == null) {
            titleAdapter = new NFLiveTitleAdapter(this, null);
        }
        if (popTitleAdapter == null) {
            popTitleAdapter = new NFLivePopTitleAdapter(this, null);
        }
        if (repository == null) {
            repository = new NFLiveRepository(getContext());
        }
        // Set on every attach because onDetach calls presenter.onDestroy.
        presenter.setView(this);
        presenter.setRepository(repository);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDestroy pairs with the setView in onAttach, and a later reattach sets up the presenter
        // again.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (titleAdapter != null) {
            titleAdapter = null;
        }
        if (popTitleAdapter != null) {
            popTitleAdapter = null;
        }
        // The popup holds the old popTitleAdapter and view tree, so it is dismissed and dropped;
        // showPopWindow then builds a fresh one against the new adapter.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The event handlers touch titleRecycleView and the child fragments, so events must stop
        // once the views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Nulls the injected views; hideAllViews and switchState check each view for null because
        // of this.
        ButterKnife.reset(this);
    }

    private void checkAndLoadData() {
        MasterLog.g(TAG, "start to check and load data");
        // Reloads when either list is empty. For example, a fetch that returned only type 21 items
        // leaves popTitleModels empty, so the next call loads again. titleModels is never
        // reassigned, so its null check never fires.
        if (titleModels == null || presenter == null
                || titleModels.size() == 0 || popTitleModels.size() == 0) {

            // Both lists are emptied before loadData, so until showList runs, showPopWindow
            // returns early and no category name can be matched.
            titleModels.clear();//重新加载先清空数据
            popTitleModels.clear();

            MasterLog.g(TAG, "load data really");
            presenter.loadData();
        }
    }

    /**
     * The selection is set before the content is swapped; a category whose name is in neither list
     * still replaces the content but leaves both selections unchanged.
     */
    public void onEventMainThread(SecondCategoryEvent event) {
        if (event != null) {
            setTitleState(event.getSecondLevelCategory());
            showSecondLevelCategory(event.getSecondLevelCategory());
        }
    }

    /**
     * Handled like SecondCategoryEvent; a null event is ignored.
     */
    public void onEventMainThread(LiveTitleReplaceEvent event) {
        if (event != null) {
            setTitleState(event.getSecondLevelCategory());// 首先设置选中状态
            showSecondLevelCategory(event.getSecondLevelCategory());
        }

    }

    @Override
    public void showList(int result, List<WrapperModel> models) {

        MasterLog.g(TAG, "------onReceiveData------");

        // A null or empty result leaves the lists, adapters, content and receiver untouched.
        if (models != null && models.size() > 0) {

            if (titleModels != null) {
                titleModels.clear();//重新加载先清空数据
            }
            if (popTitleModels != null) {
                popTitleModels.clear();
            }
            for (WrapperModel wrapperModel : models) {

                // Type 20 goes to the front of both lists, type 21 only to the title strip and any
                // other type only to the drop-down. Input [A(21), B(20), C(23)] gives titleModels
                // [B, A] and popTitleModels [B, C]. Two type 20 items end up in reverse order.
                if (wrapperModel.getType() == 20) {

                    popTitleModels.add(0, wrapperModel);
                    titleModels.add(0, wrapperModel);
                } else if (wrapperModel.getType() == 21) {

                    titleModels.add(wrapperModel);
                } else {

                    popTitleModels.add(wrapperModel);
                }
            }

            if (titleAdapter != null) {
                titleAdapter.setData(titleModels);
            }
            if (popTitleAdapter != null) {
                popTitleAdapter.setData(popTitleModels);
            }

            // 默认选中第一个分类
            if (titleModels != null && titleModels.size() > 0 && titleModels.get(0).getObject() instanceof SecondLevelCategory) {
                // In the example above, B becomes selected in both adapters and its content is
                // shown; if the first title does not wrap a SecondLevelCategory, nothing is
                // selected or shown.
                setTitleState((SecondLevelCategory) titleModels.get(0).getObject());
                showSecondLevelCategory((SecondLevelCategory) titleModels.get(0).getObject());
            }

            // Fires only after the adapters and the content are updated, so the receiver sees the
            // new state.
            if (receiver != null) {
                receiver.onDataReceived();
            }
        }
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    public void initTitleRecycleView() {
        // Casts the layout manager that the layout gives title_recycle_view, so that manager must
        // be a LinearLayoutManager; only its orientation is changed here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)titleRecycleView.getLayoutManager();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycleView.setAdapter(titleAdapter);
        // Runs on each onCreateView against a freshly injected RecyclerView, so decorations do not
        // pile up on one view.
        titleRecycleView.addItemDecoration(new SimpleItemDecoration());
    }

    @Override
    public void onTitleItemClick(int pos, SecondLevelCategory attachedObject) {
        // attachedObject must be non-null, since its name is read for logging and matching.
        MasterLog.g(TAG, "title=" + attachedObject.getTag2_name() + " , pos=" + pos);
        //点击列表之后，需要将点击的位置需要设置到下拉框列表里
        int popPos = findPopPosition(pos, attachedObject);
        // -1 means the drop-down has no type 23 or type 20 entry with this name, for example a
        // type 21 title, which showList puts only in titleModels; then only the content changes.
        if(popPos >= 0){
            popTitleAdapter.setSelectedPosition(popPos);
        }
        showSecondLevelCategory(attachedObject);
    }

    @Override
    public void onItemClick(int pos, SecondLevelCategory attachedObject) {
        MasterLog.g(TAG, "pop=" + attachedObject.getTag2_name() + ", pos=" + pos);

        // 点击PopWindow内区域，同样也需要设置类别状态，同时也需要改变标题栏 类名状态
        int titlePos = findTitlePosition(pos, attachedObject);
        // titlePos is -1 when no type 21 or 20 title shares the item's name; the strip then keeps
        // its old selection and does not scroll.
        if(titlePos >= 0){
            titleAdapter.setSelectedPosition(titlePos);
            titleRecycleView.smoothScrollToPosition(titlePos);
        }
        // Only a showing popup is dismissed; the content swap below runs either way.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        showSecondLevelCategory(attachedObject);
    }

    /**
     * 从popTitleModels集合中找到同名分类的位置，找不到返回-1
     * @param titlePos
     * @param attachedObject
     */
    private int findPopPosition(int titlePos, SecondLevelCategory attachedObject) {
        // Compares getTag2_name with TextUtils.equals, so two null names also match. The first
        // match wins, and only type 23 and type 20 entries are compared.
        String targetName = attachedObject.getTag2_name();
        MasterLog.g(TAG, "title2getPopPosition  --> targetName=" + targetName);
        if (popTitleModels != null && popTitleModels.size() > 0) {
            for (int i = 0; i < popTitleModels.size(); i++) {
                WrapperModel model = popTitleModels.get(i);
                if ((model.getType() == 23) ||
                        (model.getType() == 20)) {

                    // A wrapper of type 23 or 20 holding a non-null object of another class would
                    // throw ClassCastException here; a null object is skipped.
                    SecondLevelCategory secondModel = (SecondLevelCategory)model.getObject();
                    if(secondModel == null){
                        continue;
                    }
                    if (TextUtils.equals(secondModel.getTag2_name(),targetName)) {
                        MasterLog.g(TAG, "11111---> name=" + secondModel.getTag2_name() + " , index=" + i) ;
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 从titleModels集合中找到同名分类的位置，找不到返回-1
     * @param popPos
     * @param attachedObject
     */
    private int findTitlePosition(int popPos, SecondLevelCategory attachedObject) {
        // The same name lookup runs over titleModels but compares only type 21 and type 20
        // entries. Type 20 entries sit in both lists, so they match on both sides.
        String targetName = attachedObject.getTag2_name();
        MasterLog.g(TAG, "pop2TitlePosition  --> targetName=" + targetName);
        if (titleModels != null && titleModels.size() > 0) {
            for (int i = 0; i < titleModels.size(); i++) {
                WrapperModel model = titleModels.get(i);
                if ((model.getType() == 21) ||
                        (model.getType() == 20)) {

                    SecondLevelCategory secondModel = (SecondLevelCategory)model.getObject();
                    if (TextUtils.equals(secondModel.getTag2_name(), targetName)) {

                        MasterLog.g(TAG, "22222---> name=" + secondModel.getTag2_name() + " , index=" + i) ;
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void showSecondLevelCategory(SecondLevelCategory secondLevelCategory) {
        if (secondLevelCategory == null) {
            MasterLog.e(TAG, "secondLevelCategory is null");
            return;
        }

        // Each call builds a new SecondLevelCategoryFragment and replaces whatever
        // content_container holds, even when that category is already shown.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The second argument is 1 when the category's name equals the king_all string and 2
        // otherwise.
        fragmentTransaction.replace(R.id.content_container,
                SecondLevelCategoryFragment.newInstance(secondLevelCategory,
                        TextUtils.equals(getResources().getString(R.string.king_all),
                                secondLevelCategory.getTag2_name()) ? 1 : 2));
        // This may run after state is saved, so the commit allows state loss.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setTitleState(SecondLevelCategory cate2) {
        MasterLog.g(TAG, "====setTitleState====");
        if(cate2 != null){
            // Looks the category up by name in both lists, so the selection follows the name even
            // when the event carries a different object than the one in the lists.
            int pos= findTitlePosition(-1, cate2);
            // The null checks on the adapters cover the time after onDestroyView, when both are
            // null.
            if(pos >= 0 && titleAdapter != null){
                MasterLog.g(TAG, "---adapter--count=" + titleAdapter.getItemCount()) ;
                titleAdapter.setSelectedPosition(pos);
                titleRecycleView.smoothScrollToPosition(pos);
            }

            int popPos = findPopPosition(-1, cate2);
            if(popPos >= 0 && popTitleAdapter != null){
                popTitleAdapter.setSelectedPosition(popPos);
            }
        }
    }

    /**
     * 标题栏每个分类的空白：左， 右， 上
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Resolved from resources in pixels when the decoration is built; the cast truncates
         * getDimension's float.
         */
        private int horizontalSpacing = (int) getResources().getDimension(com.evmeto.yuba.R.dimen.dp_10);
        private int topSpacing = (int) getResources().getDimension(com.evmeto.yuba.R.dimen.dp_12);
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Half the spacing on each side puts neighbours a full spacing apart. With
            // horizontalSpacing 30 px, each item gets 15 px left and right, so two items sit 30 px
            // apart. Every item gets topSpacing above and nothing below.
            outRect.set(horizontalSpacing / 2, topSpacing, horizontalSpacing / 2, 0);
        }
    }

    /**
     * POP分类的空白 ： 左， 右
     */
    private class PoPSimpleItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = (int) getResources().getDimension(com.evmeto.yuba.R.dimen.dp_5);
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Full spacing on both sides, so neighbours in a row are twice the spacing apart (10
            // px gives 20 px); no vertical gap is added.
            outRect.set(spacing, 0, spacing, 0);
        }
    }

    @OnClick(R.id.menu)
    void showPopWindow() {

        // There is nothing to show before the first successful load, or after checkAndLoadData has
        // cleared the lists.
        if (popTitleModels == null || popTitleModels.size() == 0) {
            MasterLog.g(TAG, "popTitleList is noting to show");
            return;
        }
        // Built once per view and reused on later taps.
        if (popupWindow == null) {
            View popView = LayoutInflater.from(dropView.getContext()).inflate(R.layout.nf_view_pop_second_title, null);
            popView.findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            popView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            // If popTitleAdapter is null, the recycler gets no adapter, visibility or decoration,
            // and the span lookup below falls back to 1.
            RecyclerView popRecyclerView = (RecyclerView) popView.findViewById(R.id.pop_recycle_view);
            if (popTitleAdapter != null) {
                popRecyclerView.setVisibility(View.VISIBLE);
                popRecyclerView.setAdapter(popTitleAdapter);
                popRecyclerView.addItemDecoration(new PoPSimpleItemDecoration());
            }
            // The cast requires the layout manager on pop_recycle_view in nf_view_pop_second_title
            // to be a GridLayoutManager.
            GridLayoutManager manager = (GridLayoutManager) popRecyclerView.getLayoutManager();
            // Types 20 and 22 take 5 spans; type 23, any other type, and a null adapter take 1. In
            // a grid 5 spans wide, the 5-span items sit alone on their row.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    if (popTitleAdapter != null) {

                        WrapperModel model = popTitleAdapter.getItem(position);
                        switch (model.getType()) {
                            case 23:
                                return 1;
                            case 22:
                            case 20: // 占据整行5个位置
                                return 5;
                        }
                    }
                    return 1;
                }
            });
            // MATCH_PARENT in both directions with focusable true makes the popup cover the
            // window; the background and up_icon views inside it close it.
            popupWindow = new PopupWindow(
                    popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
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
        // A tap while the popup is showing does nothing, so repeated menu taps cannot stack
        // popups.
        if (!popupWindow.isShowing()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                // 在API 24上按下拉视图在窗口中的位置显示
                int[] location = new int[2];
                // location[1] is dropView's top in window coordinates, and adding its height puts
                // the popup's top at dropView's bottom: top 200 px and height 48 px give y 248.
                // The cast needs dropView's context to be an Activity.
                dropView.getLocationInWindow(location);
                popupWindow.showAtLocation(
                        ((Activity) dropView.getContext()).getWindow().getDecorView(),
                        Gravity.NO_GRAVITY,
                        0,
                        location[1] + dropView.getHeight()
                );
            } else {
                popupWindow.showAsDropDown(dropView);
            }
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        // Always null; this fragment's lists are driven by titleAdapter and popTitleAdapter
        // instead.
        return null;
    }

    /**
     * Any of these views may be null after ButterKnife.reset in onDestroyView, so each one is
     * checked.
     */
    private void hideAllViews(){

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

    @Override
    public void switchState(int state, Object... args) {

        // State 1 shows loading, 2 the failure view and 3 the empty view, while 6 hides all three.
        // Each case hides everything first, so at most one overlay shows. Any other value changes
        // nothing, and args is not read.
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
        }
    }

    @OnClick(R.id.more)
    public void errorMore(){
        // Opens the in-app web page of type DNS_HELPER with the current context.
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    @OnClick(R.id.retry)
    public void retry(){
        // Offline, only a toast appears. Online, checkAndLoadData reloads only if a list is still
        // empty, so a retry after a successful load does nothing.
        if(!NetUtil.isConnected(getContext())){
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        }else{
            checkAndLoadData();
        }
    }
}
