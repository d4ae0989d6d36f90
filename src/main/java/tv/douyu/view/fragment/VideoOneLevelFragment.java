/*
 * Shows the sub-categories of one video category as tabs in a BtViewPager, with a drop-down popup
 * that lists the same tabs and offers a hot/new sort switch. requestData checks the network, shows
 * the loading layer and asks APIHelper for the children of the 'cateId' argument. The callback
 * then either hides the layers and passes the children to setupTabs, or shows an empty message; a
 * failure shows the error layer. setupTabs builds the shared models list, and the pager, the
 * popup, the click reports and the tag jump all index that list by position. A RecoVideoEvent from
 * EventBus stores a tagId, and the pager moves to the tab whose page id matches, either right away
 * or once setupTabs runs.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.CustomCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.VideoTabChildBean;
import tv.douyu.model.bean.VideoTabChildItemBean;
import tv.douyu.model.event.RecoVideoEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.BtViewPager;
import tv.douyu.view.view.VariableLengthTextViewContainer;

/**
 *  视频一级分类下的fragment
 */
public class VideoOneLevelFragment extends BaseLazyFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, LoadViewHelper.OnErrorClick,
        VariableLengthTextViewContainer.OnItemClickListener {
    @InjectView(R.id.divider_view)
    View mDividerView;
    @InjectView(R.id.view_top_line)
    View viewTopLine;
    @InjectView(R.id.drop_down_view)
    View mDrowDownView;//下拉小箭头
    @InjectView(R.id.top_view)
    View mTopView;
    @InjectView(R.id.hsv_content)
    LinearLayout mLinearLayout;
    @InjectView(R.id.img_tab)
    ImageView mImageView;
    @InjectView(R.id.hsv_view)
    HorizontalScrollView mScrollView;
    @InjectView(R.id.viewPager)
    BtViewPager mViewPager;//viewpager

    //布局需要的控件
    @InjectView(R.id.load_layout)
    RelativeLayout loadLayout; //加载层
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout emptyLayout; //提示层
    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout errorLayout; //错误层
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    /**
     * Created in onViewInflated. requestData and the callback show the loading, empty and error
     * layers through it, so they depend on onViewInflated having run first.
     */
    private LoadViewHelper loadViewHelper;

    //排序参数 (默认是最热的)
    private String sortType = "hot";
    /**
     * The empty-child branch of setupTabs reads titles and sortActions in pairs by index 0 and 1,
     * so both arrays must keep at least two entries in matching order.
     */
    private String[] titles = {"最热", "最新"};
    private String[] sortActions = {"hot", "new"};

    /**
     * Tag grid inside the popup, created by initPopup. It stays null until a category with
     * children arrives, and while it is null the drop-down click opens nothing.
     */
    VariableLengthTextViewContainer tagContainer;
    /**
     * Built by initPopup only in the branch of setupTabs that has children, and null otherwise.
     */
    private PopupWindow popupWindow;

    //梳理后的信息
    public List<BtViewPagerModel> models = new ArrayList<>();

    /**
     * Sets no arguments. The caller must attach a Bundle with 'cateId' and 'name', because
     * requestData, setupTabs and the click reports read them through getArguments().
     */
    public static VideoOneLevelFragment newInstance() {
        return new VideoOneLevelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_video_one_level);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The isRegistered check keeps a repeated onPostCreate from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded the same way, so destroying a fragment that never registered does nothing here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Must come after the views are injected, because LoadViewHelper takes the injected load,
        // empty and error layers and their buttons.
        loadViewHelper = new LoadViewHelper(getActivity(), loadLayout
                , imageViewLoading, textViewMessage,
                emptyLayout, emptyIcon, buttonEmpty,
                errorLayout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClick(this);
        mDrowDownView.setOnClickListener(this);
        // Selecting a page can start the video request of that page's ChildVideoFragment; see
        // pageSelectorListener.
        mViewPager.setOnPageSelectorListener(pageSelectorListener);
    }

    @Override
    public void onRetry() {
        // LoadViewHelper calls this when its error layer is clicked, since setOnErrorClick(this)
        // registered the fragment.
        requestData();
    }

    /** Old name of requestData. */
    public void onPageEnd() {
        requestData();
    }

    protected void requestData() {
        // Without a network, a notification and the error layer are shown and no request is sent.
        // A new attempt then comes through onRetry.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live_main, null);
            // Any exception thrown while showing a layer is caught and dropped, so requestData
            // still returns normally.
            try {
                loadViewHelper.showError();
            } catch (Exception e) {

            }
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {

            }

            // The 'cateId' argument selects the category whose children are fetched, and the
            // answer arrives in the callback built by createCallback.
            APIHelper.getInstance().requestVideoCateChildren(getArguments().getString("cateId"),createCallback());
        }
    }

    private CustomCallback createCallback() {
        // Only onSuccess2 and onFailure2 add behaviour. onStart just calls the base method.
        return new CustomCallback<VideoTabChildBean>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess2(final VideoTabChildBean vTabChildBean) {
                super.onSuccess2(vTabChildBean);

                // hideAll runs 300 ms after the answer, unless the empty message is shown in this
                // callback.
                Handler handler = new Handler();
                // The Handler is bound to the looper of the thread running this callback. Its
                // delayed hideAll is what removes the loading layer after a successful answer.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadViewHelper.hideAll();
                    }
                }, 300);
                // A non-null but empty child list still goes to setupTabs, which then builds the
                // two sort tabs instead of showing the empty message.
                if (vTabChildBean!=null&&vTabChildBean.getChild()!=null) {
                    ArrayList<VideoTabChildItemBean> videoChildeBeanArrayList = vTabChildBean.getChild();
                    setupTabs(videoChildeBeanArrayList);
                } else {
                    // Passing null clears every pending message on this Handler, and here the only
                    // one is the hideAll runnable.
                    handler.removeCallbacksAndMessages(null);
                    loadViewHelper.showMessage("暂无视频,去其他栏目看看吧~");
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                try {
                    // The error layer is shown for any failure code; msg is only logged.
                    loadViewHelper.showError();
                } catch (Exception e) {

                }
                MasterLog.g("tag", "msg:" + msg);
            }
        };
    }

    /**
     * 初始化界面布局
     *
     * @param videoChildBeanList
     */
    private void setupTabs(ArrayList<VideoTabChildItemBean> videoChildBeanList) {
        // A null list leaves the earlier models, tabs and popup untouched.
        if (videoChildBeanList == null) {
            return;
        }
        // models is replaced rather than cleared, so the pager and the popup built below see only
        // this call's tabs.
        models = new ArrayList<>();

        // With no children, two tabs are built from titles and sortActions. Both use the parent
        // category id and page id "0", and each is fixed to its own action, so index 1 gives a tab
        // whose action is "new". The divider and the drop-down arrow are hidden and no popup is
        // built.
        if (videoChildBeanList.size() == 0) {
            mDividerView.setVisibility(View.GONE);
            mDrowDownView.setVisibility(View.GONE);
            for (int i = 0; i < 2; i++) {
                BtViewPagerModel model = new BtViewPagerModel();
                model.setRecommend("0");
                model.setCateId(getArguments().getString("cateId"));
                model.setPageID("0");
                model.setTitle(titles[i]);
                model.setPic_url(null);
                model.setIsChilds("0");
                model.setOneLevelTitle(getArguments().getString("name"));
                model.setNowClass(ChildVideoFragment.class);
                model.setAction(sortActions[i]);
                models.add(model);
            }
            // In both branches the colours and item backgrounds are set before setup. This branch
            // uses white on grey with the hot/new shapes.
            mViewPager.setColor_p("#ffffff");
            mViewPager.setColor_n("#666666");
            mViewPager.setItem_bg_p(R.drawable.mobile_hot_new_shape);
            mViewPager.setItem_bg_n(R.drawable.mobile_hot_new_shape_n);
            mViewPager.setup(getActivity(), this, models, mScrollView, mImageView,
                    mLinearLayout, true, 2,true);
        } else  {
            mDividerView.setVisibility(View.VISIBLE);
            mDrowDownView.setVisibility(View.VISIBLE);
            // Each child becomes one tab with the current sortType, so a sort chosen earlier
            // carries over when tabs are rebuilt.
            for (VideoTabChildItemBean videoChildBean : videoChildBeanList) {
                BtViewPagerModel model = new BtViewPagerModel();
                model.setRecommend(videoChildBean.getRecommend());
                model.setCateId(videoChildBean.getCatIe1d());
                model.setPageID(videoChildBean.getCate2Id());
                model.setTitle(videoChildBean.getCate2Name());
                model.setPic_url(null);
                model.setIsChilds("0");
                model.setOneLevelTitle(getArguments().getString("name"));
                model.setNowClass(videoChildBean.getCurrentFragment());
                model.setAction(sortType);
                models.add(model);
            }
            // An extra all-items tab on the parent category, with page id "0", is inserted at
            // index 0. So n children give n+1 tabs, and child k sits at position k+1.
            BtViewPagerModel model = new BtViewPagerModel();
            model.setCateId(getArguments().getString("cateId"));
            model.setRecommend("0");
            model.setPageID("0");
            model.setTitle("全部");
            model.setOneLevelTitle(getArguments().getString("name"));
            model.setPic_url(null);
            model.setIsChilds("0");
            model.setNowClass(ChildVideoFragment.class);
            model.setAction(sortType);
            models.add(0, model);

            // The popup is built from the finished list, so its tag order matches the pager
            // positions.
            initPopup(models);
            mViewPager.setColor_p("#ff7700");
            mViewPager.setColor_n("#999999");
            mViewPager.setItem_bg_p(R.drawable.mobile_game_child_top_shape);
            mViewPager.setItem_bg_n(R.drawable.mobile_game_child_top_shape_n);
            mViewPager.setup(getActivity(), this, models, mScrollView, mImageView, mLinearLayout, true, 2,true);
            // Tab clicks are reported by title. Position 0 sends the all-tab event; any other
            // position adds 'pos' as position+1, so the third tab (position 2) reports "3".
            mViewPager.setOnTitleclick(new BtViewPager.OnTitleclick() {
                @Override
                public void onTitleClick(int position) {
                    if (position==0){
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("class", models.get(position).getTitle());
                        PointManager.getInstance().sendDotWithRid("click_class_all|page_video",DotUtil.mapToJson(paramMap));
                    }
                    else {
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("class", models.get(position).getTitle());
                        paramMap.put("pos",String.valueOf(position+1));
                        PointManager.getInstance().sendDotWithRid("click_class_tag|page_video",DotUtil.mapToJson(paramMap));
                    }
                }
            });

            //跳转到相应的tag下
            if(tagId!=null&&!tagId.isEmpty()){
                MasterLog.g("jdoe-","tagId2="+tagId);
                // A tagId stored by an earlier RecoVideoEvent is applied 200 ms after setup. The
                // lookup falls back to index 0 when no page id matches; for example, page ids "0",
                // "12", "15" with tagId "15" select index 2.
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int index2 =0;
                        //遍历models，找出是第几个标签
                        for (int i=0;i<models.size();i++){
                            if(tagId.equals(models.get(i).getPageID())){
                                index2=i;
                                break;
                            }
                        }
                        MasterLog.g("jdoe-","index2="+index2);
                        mViewPager.setCurrentItem(index2);
                    }
                },200);
            }

        }
    }

    /**
     * Page id of the tab to open. It starts empty, so setupTabs jumps nowhere until a
     * RecoVideoEvent sets it. It is never cleared, so each later setupTabs call jumps to it again.
     */
    private String tagId = "";

    /**
     * EventBus calls this on the main thread for each posted RecoVideoEvent. The tag id is always
     * stored. The pager moves now only if its adapter already has pages; otherwise setupTabs does
     * the jump once the tabs exist.
     */
    public void onEventMainThread(RecoVideoEvent event ) {
        if(event !=null){
            tagId =event.getTagId();
            MasterLog.g("jdoe-","tagId1="+tagId);
            if(mViewPager.getAdapter()!=null&&mViewPager.getAdapter().getCount()>0){//判断viewpager是否初始化好了
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int index1=0;
                        //遍历models，找出是第几个标签
                        for (int i=0;i<models.size();i++){
                            if(tagId.equals(models.get(i).getPageID())){
                                index1=i;
                                break;
                            }
                        }
                        MasterLog.g("jdoe-","index1="+index1);
                        // Unlike the jump in setupTabs, this one scrolls to the page smoothly.
                        mViewPager.setCurrentItem(index1,true);
                    }
                },200);
            }
        }
    }

    /**
     * Builds the drop-down popup from the tab titles and their recommend values, in tab order. It
     * stores the results in tagContainer and popupWindow.
     */
    private void initPopup(List<BtViewPagerModel> models) {

        List<String> icon_url_list = new ArrayList<String>();
        List<String> titleList = new ArrayList<String>();
        //取出标题以及推荐标记
        for (BtViewPagerModel model:models) {
            titleList.add(model.getTitle());
            // Each tab's recommend value is what fills the icon list given to setTags.
            icon_url_list.add(model.getRecommend());
        }
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.popup_third_level, null);
        View cancelView = convertView.findViewById(R.id.up_icon);
        // This id comes from a different package's R class than the other ids in the popup.
        ScrollView scrollView = (ScrollView) convertView.findViewById(com.evmeto.yuba.R.id.scrollView);
        RadioGroup radioGroup = (RadioGroup) convertView.findViewById(R.id.rg_hot_new);
        radioGroup.setVisibility(View.VISIBLE);
        // The hot/new radio group reports its changes to onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        tagContainer = new VariableLengthTextViewContainer(getActivity());
        tagContainer.setOnItemClickListener(this);
        tagContainer.setTempViewPager(mViewPager);
        tagContainer.setTags(titleList,icon_url_list,0);

        //计算出按钮的高度，如果按钮高度大于变长整体的高度，则变成scroll
        tagContainer.measure(0, 0);
        int height = tagContainer.getMeasuredHeight();
        int maxHeight = DisPlayUtil.dip2px((Context) getActivity(), 132.0F);

        int realHeight = maxHeight;

        // The scroll view takes the smaller of the measured height and the 132-dip cap, so a tall
        // tag grid scrolls inside it. For example, if the cap comes out at 396 px, a measured 250
        // stays 250 and 500 becomes 396.
        if (height <= maxHeight) {
            realHeight = height;
        } else {
            realHeight = maxHeight;
        }
        scrollView.addView(tagContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
        scrollView.setLayoutParams(layoutParams);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        convertView.findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Full-screen and focusable. Clicking up_icon or the popup_layout root dismisses it.
        popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setTouchable(true);
        // PopupWindow needs a background drawable to dismiss on an outside touch or the back key
        // on older API levels, so an empty one is set.
        BitmapDrawable bd = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(bd);
        // onClick hides the top view while the popup shows, and every dismissal restores it here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTopView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the drop-down arrow is handled.
        switch (v.getId()) {
            case R.id.drop_down_view:
                // This report is sent on every click, even when the popup does not open.
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("class", getArguments().getString("name"));
                PointManager.getInstance().sendDotWithRid("click_class_sel|page_video",DotUtil.mapToJson(paramMap));
               //打点
                if (popupWindow != null && !popupWindow.isShowing() && tagContainer != null) {
                    // The popup opens only after setupTabs had children and only while it is not
                    // already showing. updateSelected is called on the grid before each show.
                    mTopView.setVisibility(View.INVISIBLE);
                    tagContainer.updateSelected();
                    // On API level 24 only, the popup is placed by window coordinates: x is 0 and
                    // y is the bottom edge of viewTopLine, so a top line at y 300 with height 2
                    // gives 302. Other levels use showAsDropDown.
                    if (Build.VERSION.SDK_INT == 24) {
                        int[] location = new int[2];
                        viewTopLine.getLocationInWindow(location);
                        int windowHeight = location[1] + viewTopLine.getHeight();
                        popupWindow.showAtLocation(((Activity)viewTopLine.getContext()).getWindow().getDecorView(), 0, 0, windowHeight);
                    } else {
                        popupWindow.showAsDropDown(viewTopLine);
                    }
                }
                break;
        }
    }

    private BtViewPager.OnPageSelectorListener pageSelectorListener = new BtViewPager.OnPageSelectorListener() {

        @Override
        public void onPageSelected2(int position) {
            // instantiateItem yields the pager's fragment for this position. Its list is requested
            // only when that list is non-null and empty and promptWrapper's state is not 1.
            Object object = mViewPager.getAdapter().instantiateItem(mViewPager, position);
            if (object instanceof ChildVideoFragment) {
                ChildVideoFragment childVideoFragment = (ChildVideoFragment) object;
                if (childVideoFragment.videoList != null && childVideoFragment.videoList.isEmpty() && childVideoFragment.promptWrapper.getState() != 1) {
                    childVideoFragment.requestVideoList(true);
                }
            }

        }
    };

    @Override
    public void OnClick(int position) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mViewPager.setCurrentItem(position);
        if (position == 0){
            HashMap<String, String> map = new HashMap<>();
            map.put("class", getArguments().getString("name"));
            PointManager.getInstance().sendDotWithRid("click_class_sel_all|page_video",DotUtil.mapToJson(map));
        }else {
             HashMap<String, String> map = new HashMap<>();
             map.put("class", getArguments().getString("name"));
             map.put("pos", String.valueOf(position + 1));
             map.put("tid", models.get(position).getPageID());
             PointManager.getInstance().sendDotWithRid("click_class_sel_tag|page_video",DotUtil.mapToJson(map));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both sort buttons take the same steps with a different value: close the popup, set
        // sortType, mark every model fresh with the new action, rebuild the pager and restore the
        // page index. The report is sent even when there are no models.
        switch (checkedId) {
            case R.id.rb_hot:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (models != null && models.size() > 0) {
                    sortType = "hot";
                    for (BtViewPagerModel model : models) {
                        model.setIsfresh(true);
                        model.setAction(sortType);
                    }
                    int index = mViewPager.getCurrentItem();//保留当前pager的index
                    // setup runs again on the same list, so the tabs keep their order and only
                    // their action and fresh flag change.
                    mViewPager.setup(getActivity(), this, models, mScrollView, mImageView, mLinearLayout, true, 2,true);
                    mViewPager.setCurrentItem(index,false);//恢复到之前的index
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("class", getArguments().getString("name"));
                map.put("type","hot");
                PointManager.getInstance().sendDotWithRid("click_class_sel_select|page_video",DotUtil.mapToJson(map));
                break;
            case R.id.rb_new:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (models != null && models.size() > 0) {
                    sortType = "new";
                    for (BtViewPagerModel model : models) {
                        model.setIsfresh(true);
                        model.setAction(sortType);
                    }
                    int index = mViewPager.getCurrentItem();//保留当前pager的index
                    mViewPager.setup(getActivity(), this, models, mScrollView, mImageView, mLinearLayout, true, 2,true);
                    mViewPager.setCurrentItem(index,false);//恢复到之前的index
                }
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("class", getArguments().getString("name"));
                stringStringHashMap.put("type","new");
                PointManager.getInstance().sendDotWithRid("click_class_sel_select|page_video",DotUtil.mapToJson(stringStringHashMap));
                break;
        }
    }
}
