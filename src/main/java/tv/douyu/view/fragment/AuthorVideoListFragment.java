/*
 * Shows an author's videos in a two-column staggered grid and fetches further pages from the
 * server as the user scrolls to the bottom. onLazyLoad sets up the list with its click and scroll
 * listeners, then requests the first page. loadData sends each request through APIHelper with the
 * callback built by getPageName, which appends results and updates the shared flags requesting,
 * refreshing and noMoreData. showLoadingMessage, onChangeRequested and onPageEnd toggle three
 * overlays (loading, error and empty), and onPageEnd hides all three before loading is shown.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.AuthorVideoListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.vod.DYVodActivity;

public class AuthorVideoListFragment extends BaseLazyFragment {
    @InjectView(R.id.video_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    @InjectView(R.id.empty_layout)
    LinearLayout empty_layout;


    /**
     * Holds every loaded video. Its size is the offset sent with the next page request.
     */
    private AuthorVideoListAdapter adapter;
    /**
     * True while a request is in flight, which blocks further requests until the callback's
     * onComplete clears it.
     */
    private boolean requesting;
    /**
     * Set from loadData's paging argument. When true, an empty result shows the empty layout and a
     * failure shows the error layout.
     */
    private boolean refreshing;
    /**
     * Set once a response is null or holds fewer than pageSize items, which stops loading on
     * scroll.
     */
    private boolean noMoreData;

    private String authorId;
    private final int pageSize = 12;

    public static AuthorVideoListFragment newInstance(String authorId) {
        AuthorVideoListFragment fragment = new AuthorVideoListFragment();

        Bundle args = new Bundle();
        args.putString("author_id", authorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be made through newInstance, or getArguments returns null here.
        authorId = getArguments().getString("author_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_author_video_list);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        onPageEnd();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        // With no item animator, pages appended by addData appear without animation.
        mRecyclerView.setItemAnimator(null);

        adapter = new AuthorVideoListAdapter(getContext(), null);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter baseAdapter, View view, int position) {
                WrapperModel model = adapter.getItem(position);
                final VideoDetailsBean bean = (VideoDetailsBean) model.getObject();
                EventBus.getDefault().post(new BaseEvent(20));
                // Vertical videos pass their vertical picture as the cover, horizontal ones their
                // video cover.
                DYVodActivity.startVod(getActivity(), bean.getHashId(), bean.isVertical() ? bean.getVerPic() : bean.getVideoCover(), bean.isVertical());
                Map<String, String> map = new HashMap<>();
                // Position is reported 1-based, so the first cell, position 0, is sent as pos 1.
                map.put("pos", String.valueOf(position + 1));
                map.put("vid", bean.getHashId());
                PointManager.getInstance().sendDotWithRid("click_author_video|page_author", DotUtil.mapToJson(map));
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list is at its end when the visible extent plus the scroll offset reaches
                // the full range. For example, extent 800 plus offset 1200 against range 2000
                // requests the next page, unless noMoreData or requesting is set.
                int extend = recyclerView.computeVerticalScrollExtent();
                int offset = recyclerView.computeVerticalScrollOffset();
                int range = recyclerView.computeVerticalScrollRange();

                if (extend + offset >= range && !noMoreData && !requesting) {
                    loadData(false);
                }
            }
        });
        // The first request passes true, so an empty or failed first page shows the empty or error
        // layout.
        loadData(true);
    }

    /**
     * Requests pageSize videos starting at the current item count, so with 12 items loaded it asks
     * for offset 12, limit 12. Without a network it shows the error layout instead. A call made
     * while requesting is set only updates refreshing and the loading message.
     */
    private void loadData(boolean paging) {
        this.refreshing = paging;
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            onPageEnd();
            onChangeRequested();
        } else {
            if (paging) {
                showLoadingMessage("正在加载中");
            }

            if (!requesting) {
                requesting = true;
                APIHelper.getInstance().getAuthorVideoList(getActivity(), authorId, adapter.getData().size(), pageSize, getPageName());
            }
        }
    }

    /**
     * Builds the callback handed to getAuthorVideoList, constructed with the fragment's handler.
     * onComplete clears requesting so the next scroll can load again, and it hides the overlays.
     */
    private DefaultListCallback<VideoDetailsBean> getPageName() {
        return new DefaultListCallback<VideoDetailsBean>(getHandler()) {

            @Override
            public void onComplete() {
                super.onComplete();
                requesting = false;
                onPageEnd();
            }

            @Override
            public void onSuccess(List<VideoDetailsBean> videos) {
                super.onSuccess(videos);
                if (refreshing) {
                    if (videos == null || videos.isEmpty()) {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }
                if (videos != null && !videos.isEmpty()) {
                    List<WrapperModel> models = new ArrayList<>();
                    for (VideoDetailsBean bean : videos) {
                        // item type 1 for vertical videos, 2 for horizontal ones
                        if (bean.isVertical()) {
                            models.add(new WrapperModel(1, bean));
                        } else {
                            models.add(new WrapperModel(2, bean));
                        }
                    }
                    adapter.addData(models);
                }

                // A full page of 12 keeps paging open, while 7 items or a null list mark the end.
                noMoreData = videos == null || videos.size() < pageSize;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failures on pages loaded by scrolling show nothing; only a failed first or
                // retried load shows the error layout.
                if (refreshing) {
                    onChangeRequested();
                }
            }
        };
    }

    /**
     * Clears the other overlays, then shows the loading layout with its frame animation started.
     * load_anim must be an AnimationDrawable or the cast fails.
     */
    private void showLoadingMessage(String message) {
        onPageEnd();
        load_layout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) imageViewLoading.getDrawable()).start();
        textViewMessage.setText(message);
    }


    /**
     * Shows the error layout and binds its two buttons. Retry reloads as a first page through
     * loadData(true), and the other button opens the web help page of type DNS_HELPER. Both
     * listeners are rebound on every call, replacing the previous ones.
     */
    protected void onChangeRequested() {
        error_layout.setVisibility(View.VISIBLE);
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    protected void onPageEnd() {
        load_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
    }

    /**
     * Pads every cell by horizontalSpacing on both sides and by verticalSpacing above and below,
     * so neighbouring cells end up two spacings apart.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;
        private int verticalSpacing;

        private GridItemDecoration() {
            horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_3);
            verticalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            outRect.set(horizontalSpacing, verticalSpacing,
                    horizontalSpacing, verticalSpacing);
        }
    }
}
