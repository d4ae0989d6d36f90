/*
 * Shows paged video search results for a keyword in a grid, with a popup to change the sort order.
 * search resets the paging state and shows the loading view, then loadVideos asks APIHelper for 20
 * results from offset; reaching the grid's last visible item raises offset by 20 and fetches the
 * next page into the same videoList. Results pass through handleResult and showResults, which
 * build the adapter on the first non-empty page and refresh it after that. Four layouts share the
 * screen (content, loading, empty and error): showContent resets them, and onPageEnd, showEmpty
 * and getPageName each call it, then hide the content and reveal their own layout.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.VideoSearchAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SearchVideoBean;
import tv.douyu.model.bean.VideoSearchResultBean;
import tv.douyu.view.view.HeaderGridView;
import tv.douyu.vod.DYVodActivity;

/**
 * A single click listener serves the order label and the three popup options; onClick tells them
 * apart by view id.
 */
public class VideoSearchFragment extends SoraFragment implements View.OnClickListener {

    @InjectView(R.id.ll_video_search_content)
    LinearLayout llSearchContent;
    @InjectView(R.id.gridview_result)
    HeaderGridView mHeaderGridView;
    //加载状态view
    @InjectView(R.id.load_layout)
    RelativeLayout layoutLoading;
    @InjectView(R.id.empty_layout)
    RelativeLayout layoutEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout layoutError;
    @InjectView(R.id.empty_icon)
    ImageView ivEmpty;
    @InjectView(R.id.buttonEmpty)
    TextView tvEmpty;
    @InjectView(R.id.textViewMessage)
    TextView tvEmptyMsg;
    @InjectView(R.id.imageViewLoading)
    ImageView ivLoading;
    @InjectView(R.id.buttonError)
    TextView tvError;

    /**
     * These codes go to searchVideos unchanged; the click report maps them to sot values 1, 4 and
     * 5.
     */
    public static final int SORT_NORM = 1; //默认
    public static final int SORT_HOT = 2; //热度
    public static final int SORT_FOLLOW = 3; //最新

    private int sortOrder = SORT_NORM;
    /**
     * Start index of the next page request: search resets it to 0, and it grows by 20, the page
     * size, each time the grid's last item shows.
     */
    protected int offset;
    private String keyword;
    @InjectView(R.id.txt_order)
    TextView tvOrder;
    private PopupWindow orderPopup;
    private TextView orderNormText;
    private TextView orderHotText;
    private TextView orderFollowText;

    /**
     * Stays null until the first non-empty page of a search arrives; search nulls it so that each
     * new keyword or order gets a fresh adapter.
     */
    private VideoSearchAdapter adapter = null;
    private List<SearchVideoBean> videoList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onChangeRequested uses mHeaderGridView and initOrderPopup uses tvOrder, so both run
        // after createView; onChangeRequested also creates videoList, which search clears, so
        // search cannot run before this method.
        View contentView = createView(inflater, container, null, R.layout.fragment_video_search);
        onChangeRequested();
        initOrderPopup();
        return contentView;
    }

    /**
     * 排序弹出
     */
    private void initOrderPopup() {
        tvOrder.setOnClickListener(this);
        View popupContentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_order, null);
        orderNormText = ((TextView) (popupContentView.findViewById(R.id.txt_order_norm)));
        orderHotText = ((TextView) (popupContentView.findViewById(R.id.txt_order_hot)));
        orderFollowText = ((TextView) (popupContentView.findViewById(R.id.txt_order_follow)));
        orderHotText.setText(R.string.hotest);
        orderFollowText.setText(R.string.lastet);
        orderNormText.setOnClickListener(this);
        orderHotText.setOnClickListener(this);
        orderFollowText.setOnClickListener(this);
        // Creates a focusable popup sized to its content; the background drawable together with
        // setOutsideTouchable lets a touch outside the popup close it.
        orderPopup = new PopupWindow(popupContentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        orderPopup.setBackgroundDrawable(new BitmapDrawable());
        orderPopup.setOutsideTouchable(true);
    }

    protected void onChangeRequested() {
        videoList = new ArrayList<>();
        // load listener
        mHeaderGridView.setOnLastItemVisibleListener(new HeaderGridView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page size is 20, matching the limit in loadVideos and the threshold in
                // showResults; offset goes 0, 20, 40 as pages load.
                offset += 20;
                loadVideos();
            }
        });

        mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the adapter directly; the report stores it one-based, so the
                // first cell sends pos 1.
                SearchVideoBean searchVideoBean = adapter.getItem(position);
                DYVodActivity.startVod(getActivity(), searchVideoBean.getHashId(), searchVideoBean.getIsVideoVertical());
                Map<String, String> map = new HashMap<String, String>();
                map.put("pos", String.valueOf(position + 1)); //位置
                map.put("vid", searchVideoBean.getHashId()); //vid
                map.put("tid", String.valueOf(searchVideoBean.getCid2())); //分区id
                // Report codes differ from request codes: SORT_NORM sends 1, SORT_HOT sends 4 and
                // SORT_FOLLOW sends 5; any other value leaves sot out.
                if (sortOrder == SORT_NORM) {
                    map.put("sot", String.valueOf(sortOrder)); //排序方式
                } else if (sortOrder == SORT_HOT) {
                    map.put("sot", String.valueOf(4)); //排序方式
                } else if (sortOrder == SORT_FOLLOW) {
                    map.put("sot", String.valueOf(5)); //排序方式
                }
                PointManager.getInstance().sendDotWithRid("click_result_video|page_search", DotUtil.mapToJson(map));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each option is reported even when it is already selected, but only a different choice
        // changes the label, moves the orange highlight, closes the popup and reruns the search
        // from offset 0.
        switch (view.getId()) {
            case R.id.txt_order:
                showOrderPopup(tvOrder);
                break;
            case R.id.txt_order_norm:
                DotUtil.reportSearchResult(1,"2");
                if (sortOrder != SORT_NORM) {
                    sortOrder = SORT_NORM;
                    tvOrder.setText(getResources().getString(R.string.relevance));
                    orderNormText.setTextColor(getResources().getColor(R.color.text_color_orange));
                    orderHotText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderFollowText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword);
                }
                break;
            case R.id.txt_order_hot:
                DotUtil.reportSearchResult(2,"2");
                if (sortOrder != SORT_HOT) {
                    sortOrder = SORT_HOT;
                    tvOrder.setText(R.string.hotest);
                    orderHotText.setTextColor(getResources().getColor(R.color.text_color_orange));
                    orderNormText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderFollowText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword);
                }
                break;
            case R.id.txt_order_follow:
                DotUtil.reportSearchResult(3,"2");
                if (sortOrder != SORT_FOLLOW) {
                    sortOrder = SORT_FOLLOW;
                    tvOrder.setText(R.string.lastet);
                    orderFollowText.setTextColor(getResources().getColor(R.color.text_color_orange));
                    orderHotText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderNormText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword);
                }
                break;
        }
    }

    public void search(String keyword) {
        // Order matters: the loading view appears, the adapter is dropped so showResults sets a
        // new one, old items are cleared and paging restarts before the request goes out.
        onPageEnd();
        adapter = null;
        this.keyword = keyword;
        videoList.clear();
        offset = 0;
        loadVideos();
    }

    private void loadVideos() {
        // Requests 20 items from offset with the current keyword and sortOrder; the callbacks
        // below drive the view state.
        APIHelper.getInstance().searchVideos(keyword, sortOrder, offset, 20, new DefaultCallback<VideoSearchResultBean>() {

            @Override
            public void onStart() {
                super.onStart();
                // Shows the content layout and hides loading, empty and error as the request
                // begins.
                showContent();
            }

            @Override
            public void onFailure2(String error_code, String message) {
                super.onFailure2(error_code, message);
                ToastUtils.showToast(message);
                // Shows the error layout in place of the list, even when only a later page failed;
                // its button reruns search with the same keyword from offset 0.
                getPageName();
            }

            @Override
            public void onSuccess2(VideoSearchResultBean data) {
                super.onSuccess2(data);
                // A null body is ignored, so the view stays as it is.
                handleResult(data);
            }
        });
    }

    private void showOrderPopup(View anchor) {
        WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x is the screen width minus 98dp and y sits 10px above the anchor's bottom edge; e.g. a
        // 1080px-wide screen at density 3 gives 1080 - 264 - 30 = 786, and an anchor at y 200 with
        // height 120 gives 310.
        orderPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, (int) (metrics.widthPixels - 88 * metrics.density - 10 * metrics.density), location[1] + anchor.getHeight() - 10);
    }

    protected void onPageEnd() {
        showContent();
        llSearchContent.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        // The cast below works only if load_anim is an animation drawable; starting it makes the
        // loading image spin.
        ivLoading.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) (ivLoading.getDrawable())).start();
    }

    /**
     * Hides the results and the empty layout's button, then shows the no-data icon with the given
     * tip.
     */
    protected void showEmpty(String tip) {
        showContent();
        llSearchContent.setVisibility(View.GONE);
        ivEmpty.setImageResource(R.drawable.search_no_data);
        tvEmpty.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
        tvEmptyMsg.setText(tip);
    }

    protected void getPageName() {
        showContent();
        llSearchContent.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        // Each call replaces the earlier listener, so repeated failures leave one retry action,
        // not several.
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(keyword);
            }
        });
    }

    /**
     * Baseline state used before every other state: content visible and all three overlays hidden.
     */
    protected void showContent() {
        llSearchContent.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
    }

    private void handleResult(VideoSearchResultBean data) {
        if (data != null) {
            showResults(data);
        }
    }

    private void showResults(VideoSearchResultBean resultBean) {
        // A page with items: fewer than 20 means no further page, so 13 items marks the last page,
        // while exactly 20 leaves paging open for a fetch at offset + 20.
        if (resultBean.getSearchVideoBeenList() != null && resultBean.getSearchVideoBeenList().size() != 0) {
            if (resultBean.getSearchVideoBeenList().size() < 20) {
                mHeaderGridView.setIsLastPage(true);
            } else {
                mHeaderGridView.setIsLastPage(false);
            }
            // Items go into videoList, the same list the adapter was built on, so
            // notifyDataSetChanged is enough to show them.
            Util.copyItems(resultBean.getSearchVideoBeenList(), videoList);
            if (adapter == null) {
                adapter = new VideoSearchAdapter(videoList);
                mHeaderGridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty or null page only ends paging if earlier items exist; on a first page it
            // shows the no-data tip instead.
            if (videoList.size() > 0) {
                // no more results
                mHeaderGridView.setIsLastPage(true);
            } else {
                showEmpty(getString(R.string.search_no_data_tips));
            }
        }
    }
}
