/*
 * Shows a channel's recommendations in a pull-to-refresh list: second-level categories with their
 * rooms, plus up to three adverts. A full refresh fetches the categories for the channel's
 * category-id string and requests the adverts. It runs on lazy load, page end, pull-down or a
 * click. Both callbacks refill lists the adapter draws from, then redraw it. When the
 * custom-category preference changes, the id string is read again and the categories reload. When
 * the adapter asks for a new batch of one category's rooms, roomCounts supplies the offset where
 * that category's next batch starts.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.ChannelRecoAdapter;
import tv.douyu.control.adapter.ChannelSubTabAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 频道推荐Fragment
 * 最多3张广告 + 根据分类设置变化刷新 (广告位、标题以页面参数的形式传进来)
 */
public class ChannelHomeSubTabFragment extends ListReloadFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, ChannelRecoAdapter.IChangeListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String titleKey = "title";
    private static final String adPosKey = "ad_pos_strs";
    private ChannelSubTabAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * categories and adverts are only cleared and refilled, never reassigned, because these same
     * objects are handed to the adapter in onViewInflated.
     */
    private List<SecondCategory> categories = new ArrayList<>();
    private List<AdvertiseBean> adverts = new ArrayList<>();
    /**
     * Maps a category id to the offset its next change-batch request starts from; emptied on every
     * full reload.
     */
    private Map<String,Integer> roomCounts = new HashMap<>(); //记录下来分页
    private ListView listView;
    private ListViewPromptMessageWrapper promptWrapper;
    @InjectView(R.id.ptr_listview)
    PullToRefreshListView mPtrListView;
    @InjectView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.buttonEmpty)
    TextView mEmptyButton;
    private String channelTitle; //频道名称
    private String cateString;//二级分类id串
    /**
     * Three fixed slots filled in order from the arguments; any slot the list does not reach stays
     * null.
     */
    private String[] adPositions = new String[3]; //广告位
    private CustomHomeInfoManager homeInfoManager;//自定义分类管理单例

    /**
     * Runs a full refresh, the same as lazy load and pull-down.
     */
    @Override
    protected void onPageEnd() {
        mPtrListView.i();
        refreshList();
    }

    /**
     * Title and advert positions travel in the arguments bundle, so onCreate can read them again
     * when the system re-creates the fragment.
     */
    public static ChannelHomeSubTabFragment newInstance(String title,ArrayList<String> adPositions){
        ChannelHomeSubTabFragment channelSubTabFragment = new ChannelHomeSubTabFragment();
        Bundle args = new Bundle();
        args.putString(titleKey,title);
        args.putStringArrayList(adPosKey,adPositions);
        channelSubTabFragment.setArguments(args);
        return channelSubTabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelTitle = getArguments().getString(titleKey);
            ArrayList<String> adPos = getArguments().getStringArrayList(adPosKey);
            if(adPos !=null && adPos.size()>0){
                // Copies by index: the first list entry becomes slot 0, and a two-entry list
                // leaves slot 2 null.
                for(int i =0;i<adPos.size();i++){
                    adPositions[i] = adPos.get(i);
                }
            }
        }
        homeInfoManager = CustomHomeInfoManager.getInstance();
        // Read once here; onSharedPreferenceChanged compares later values with this copy to decide
        // whether to reload.
        cateString = homeInfoManager.getCateString(channelTitle);
        // Paired with the unregister call in onDestroy, so a destroyed fragment stops receiving
        // preference changes.
        AppConfig.getInstance().registerSpChangeListener(this);//监听App sp变化
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().unregisterPrefsListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_channel_reco);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Runs after the views are injected, so mPtrListView is already set when the refresh
        // listener and adapter are attached.
        listView = mPtrListView.getRefreshableView();
        mPtrListView.setOnRefreshListener(this);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), this, listView);
        adapter = new ChannelSubTabAdapter(getActivity(),categories,adverts,channelTitle);
        // The advert position strings double as tab names, and the adapter reports changes through
        // this fragment's IChangeListener methods below.
        adapter.setTabNames(adPositions);
        adapter.setChangeListener(this);
        listView.setAdapter(adapter);

        loadingDialog = new LoadingDialog(getActivity());
        mEmptyButton.setVisibility(View.GONE);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the custom-category key matters. A different id string for this channel reloads the
        // categories from offset 0; an equal one only redraws the list.
        if ("custom_category".equals(key)) {
            String newCateString = homeInfoManager.getCateString(channelTitle);
            if(!TextUtils.equals(cateString,newCateString)){
                MasterLog.g("pengleigang-", "sp变化， 新的cateString:" + newCateString);
                updateCateString(newCateString);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 分类cateString发生变化
     */
    public void updateCateString(String newCateString) {
        // Stored before the request so later refreshes use the new string; adverts are not
        // reloaded on this path.
        this.cateString = newCateString;
        //重新加载数据
        requestSubTabs(false, cateString, 0);
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        refreshList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        refreshList();
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        //不处理上拉加载
    }

    /**
     * 刷新数据 默认offset为0
     */
    private void refreshList() {
        // The loading state is replaced by the empty state when there is no connection, and then
        // neither request is sent.
        promptWrapper.showLoadingState();
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            promptWrapper.showEmptyState();
            mPtrListView.h();
            return;
        }
        // A full reload from offset 0 also empties roomCounts, so later change batches start over.
        requestSubTabs(false, cateString, 0);
        loadAdvertise();//加载广告
    }

    /**
     * 加载广告
     */
    private void loadAdvertise() {
        if(adPositions == null || (adPositions !=null && adPositions.length ==0)){
            MasterLog.g("pengleigang-", "ad pos is empty");
            return;
        }
        final AdvertiseManager adManager = AdvertiseManager.getInstance((Context) getActivity());
        // The same tag goes to the request and to processAdvertises for the kept results.
        final String isShowTag = "0";
        adManager.requestAdvertises(getActivity(), adPositions, isShowTag, new AdvertiseManager.AdUICallBack() {
            @Override
            public void updateSuccess(List<AdvertiseBean> result) {
                // Clearing first means a null or empty result removes the adverts shown before.
                adverts.clear();
                if (result != null && result.size() > 0) {
                    //最多显示3张广告
                    if(result.size()>3){
                        result = result.subList(0,3);
                    }
                    AdvertiseManager.getInstance((Context) getActivity()).processAdvertises(getActivity(),result, isShowTag);
                    adverts.addAll(result);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void updateFail(String errCoed, String msg) {

            }
        });
    }

    /**
     * 请求子分类数据
     */
    private void requestSubTabs(final boolean isChange, final String cateString, final int offset) {
        // isChange false reloads all categories; true fetches more rooms for a single category,
        // and cateString is then that category's id, shadowing the field.
        if(!isChange) roomCounts.clear(); //非换一换时清空分页记录
        // An empty string means no category is chosen, so the empty layout shows and no request is
        // sent.
        if(TextUtils.isEmpty(cateString)){ //没有添加频道
            mEmptyLayout.setVisibility(View.VISIBLE);
            mPtrListView.h();
        }else{
            mEmptyLayout.setVisibility(View.GONE);
            APIHelper.getInstance().getSecondCategories(cateString, offset,4, new DefaultListCallback<SecondCategory>(getRequestContext()) {
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    super.onFailure(errorCode, errorMessage);
                    // A failed full reload shows the empty state; a failed change batch only shows
                    // a toast and keeps the current rows.
                    if(!isChange){
                        promptWrapper.showEmptyState();
                    }else{
                        ToastUtils.showToast(R.string.no_more_recom_video);
                        MasterLog.g("pengleigang-", "换一换 接口报错了");
                    }
                }

                @Override
                public void onSuccess(List<SecondCategory> list) {
                    super.onSuccess(list);
                    if(!isChange){
                        updateCategories(list);
                    }else{
                        // An empty batch stores offset 0 for this category, so the next change
                        // starts from the beginning.
                        if(list.size() == 0){
                            ToastUtils.showToast(R.string.no_more_recom_video);
                            roomCounts.put(cateString,0);
                        }else{
                            for(SecondCategory category:list){
                                // Only the entry whose id equals the requested one updates the
                                // adapter and the stored offset.
                                if(TextUtils.equals(category.getId(),cateString)){
                                    adapter.updateCategory(category);
                                    if(category.getHomeRoomBeanList() != null){
                                       // Example: the first change with offset 4 returns 4 rooms
                                       // and stores 8. The next change reads 8 in
                                       // onCategoryRoomsChange and, given 4 more rooms, stores 12.
                                       if(roomCounts.containsKey(cateString)){
                                           roomCounts.put(cateString,roomCounts.get(cateString) + category.getHomeRoomBeanList().size());
                                       }else{
                                           roomCounts.put(cateString,offset+category.getHomeRoomBeanList().size());
                                       }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    mPtrListView.h();
                    // Closes the loading dialog opened by onCategoryRoomsChange.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) { //缺省页面点击事件
        // Retries a full refresh of both categories and adverts.
        refreshList();
    }

    /**
     * 过滤出有效分类并刷新列表
     */
    private void updateCategories(List<SecondCategory> categories) {
        // Replaces the whole list with only the entries filterValidCategories keeps, so old rows
        // never mix with a new reload.
        this.categories.clear();
        this.categories.addAll(ChannelRecoAdapter.filterValidCategories(categories));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeRequested() { //这个tab不需要 该方法
    }


    @Override
    public void onCategoryRoomsChange(String cate,int offset) {
        loadingDialog.showLoadingById(R.string.loading_message);
        // A stored offset wins over the one the adapter passes, so repeated changes keep moving
        // forward. The adapter's offset is used only for the first change after a full reload.
        if(roomCounts.containsKey(cate)){
            requestSubTabs(true, cate, roomCounts.get(cate));  //有缓存  从缓存中取
        }else{
            requestSubTabs(true, cate, offset);  //无缓存就用原始offset
        }
    }
}
