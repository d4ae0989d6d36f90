/*
 * Shows a room's related videos as a list of computed height and tells the enclosing pager how
 * tall to be. A room event from the event bus stores the room and starts a request. The callback
 * fills the list, sizes it from the item count, pushes that height to the parent fragment's pager
 * and sends one show dot per video. Loading, error and empty layouts share the space with the list
 * and are toggled by showLoading, getPageName and hideLayouts, while the loaded flag changes how
 * later requests treat the offline and loading cases.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.RoomVideoListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.UpdateRoomVideoEvent;
import tv.douyu.view.view.HeightViewPager;
import tv.douyu.view.view.LinearLayoutForListView;

public class RoomRelativeVideoListFragment extends SoraFragment {

    @InjectView(R.id.video_list)
    LinearLayoutForListView video_list;

    private RoomVideoListAdapter adapter;
    /**
     * Replaced whole by each non-empty result; item clicks index into it, so it must stay in step
     * with the adapter built from it.
     */
    private List<VideoInfoBean> videos = new ArrayList<>();
    /**
     * Set only after a successful response; once true, later requests neither show the loading
     * view nor swap in the offline error view.
     */
    private boolean loaded;

    //加载视图部分
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;
    //错误视图部分
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    //数据为空显示视图的内容
    @InjectView(R.id.empty_layout)
    LinearLayout empty_layout;

    private RoomInfoBean roomInfo;
    /**
     * Pixels the list needs: the viewPager_height dimension until a non-empty result, then the
     * computed list height, and the dimension again after an empty one.
     */
    private int listHeight;

    /**
     * Returns a new fragment with no arguments; room data arrives later by event, not through the
     * bundle.
     */
    public static RoomRelativeVideoListFragment onPageEnd() {
        RoomRelativeVideoListFragment fragment = new RoomRelativeVideoListFragment();
        return fragment;
    }

    public int onChangeRequested() {
        return listHeight;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createView(inflater, container, null, R.layout.fragment_room_video_list);
        return contentView;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        listHeight = getResources().getDimensionPixelSize(R.dimen.viewPager_height);
        video_list.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayoutForListView l, Object o, int position) {
                // position indexes videos directly, which matches the adapter because both come
                // from the same list in onSuccess.
                VideoInfoBean video = videos.get(position);
                video.startVideoPlayer(getActivity());
                VideoInfoBean item = videos.get(position);
                Map<String, String> extend = new HashMap<>();
                // pos is one-based, so the first row reports 1; the three ranking keys are added
                // only when the video source is "2".
                extend.put("pos", String.valueOf(position + 1));
                extend.put("vid", item.getHash_id());
                extend.put("tid", item.getCid2());
                if (TextUtils.equals(item.getVideoSource(), "2")) {
                    extend.put("rt", item.getRankType());
                    extend.put("sub_rt", item.getRecomType());
                    extend.put("rpos", item.getRpos());
                }
                PointManager.getInstance().sendDotWithRid("click_recommend_vrecom_video|page_studio_l", DotUtil.mapToJson(extend));
            }
        });
    }

    /**
     * Delivered on the main thread by the event bus naming rule; a null room replaces the stored
     * one but sends no request.
     */
    public void onEventMainThread(UpdateRoomVideoEvent event) {
        roomInfo = event.roomInfo;
        if (roomInfo != null) {
            requestVideos();
        }
    }

    /**
     * Online and not yet loaded, it shows the loading view. Offline, it returns early and swaps in
     * the error view only if nothing has loaded, so a filled list stays. A room without an owner
     * uid sends nothing.
     */
    private void requestVideos() {

        if (SoraApplication.getInstance().isNetworkConnected()) {
            if (!loaded) {
                showLoading("正在加载中");
            }
        } else {
            if (!loaded) {
                hideLayouts();
                getPageName();
            }
            return;
        }
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getOwnerUid())) {
            return;
        }
        APIHelper.getInstance().requestRelativeVideos(getActivity(), roomInfo.getRoomId(), roomInfo.getOwnerUid(), roomInfo.getCid2(), 0, 10, createListCallback());
    }

    private DefaultListCallback<VideoInfoBean> createListCallback() {
        // Each request gets a fresh callback; onComplete hides the three status layouts but leaves
        // the list as it is.
        return new DefaultListCallback<VideoInfoBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                hideLayouts();
            }

            @Override
            public void onSuccess(List<VideoInfoBean> videoInfoBeanList) {
                super.onSuccess(videoInfoBeanList);
                loaded = true;
                if (videoInfoBeanList != null && !videoInfoBeanList.isEmpty()) {
                    reportVideosShown(videoInfoBeanList);
                    video_list.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                    videos = videoInfoBeanList;
                    adapter = new RoomVideoListAdapter(videos, getContext());
                    video_list.setAdapter(adapter);
                    video_list.setItemHeight(DisPlayUtil.dip2px(getContext(), 90));
                    ViewGroup.LayoutParams params = video_list.getLayoutParams();
                    // Rows times row height plus 12dp: four videos with a 90dp row at 180px and
                    // 12dp at 24px give 4 × 180 + 24 = 744px.
                    params.height = adapter.getCount() * video_list.getItemHeight() + DisPlayUtil.dip2px(getContext(), 12);
                    listHeight = params.height;
                    video_list.setLayoutParams(params);

                    // The pager is found by id main_vp inside the parent fragment's view and, if
                    // present, set to the same height so the whole list shows.
                    HeightViewPager viewPager = (HeightViewPager) getParentFragment().getView().findViewById(R.id.main_vp);
                    if (viewPager != null) {
                        viewPager.setHeight(listHeight);
                    }
                } else {
                    listHeight = getResources().getDimensionPixelSize(R.dimen.viewPager_height);
                    video_list.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                getPageName();
            }
        };
    }

    /**
     * 上报相关视频列表展示的数据
     * pos 位置
     * vid 视频hashid
     * tid 对应话题
     * rt 展位类型
     * sub_rt 推荐策略id
     * rpos 推荐位置id
     */
    private void reportVideosShown(List<VideoInfoBean> videos) {
        for (int i = 0; i < videos.size(); i++) {
            VideoInfoBean item = videos.get(i);
            Map<String, String> extend = new HashMap<>();
            extend.put("pos", String.valueOf(i + 1));
            extend.put("vid", item.getHash_id());
            extend.put("tid", item.getCid2());
            if (TextUtils.equals(item.getVideoSource(), "2")) {
                extend.put("rt", item.getRankType());
                extend.put("sub_rt", item.getRecomType());
                extend.put("rpos", item.getRpos());
            }
            PointManager.getInstance().sendDotWithRid("show_recommend_vrecom_video|page_studio_l", DotUtil.mapToJson(extend));
        }
    }


    /**
     * Other layouts are cleared first so only the loading view shows; the cast needs load_anim to
     * be an animation drawable.
     */
    private void showLoading(String content) {
        hideLayouts();
        load_layout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable anim = (AnimationDrawable) imageViewLoading.getDrawable();
        anim.start();
        textViewMessage.setText(content);
    }

    /**
     * Shows the error layout and hides the list. Retry calls requestVideos again, the other button
     * opens the DNS_HELPER web page, and each call replaces the earlier listeners.
     */
    protected void getPageName() {
        error_layout.setVisibility(View.VISIBLE);
        video_list.setVisibility(View.GONE);
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVideos();
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    protected void hideLayouts() {
        load_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregistering in onDestroy, so events reach the fragment from creation to
        // destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
