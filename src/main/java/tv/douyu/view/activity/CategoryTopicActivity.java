/*
 * Shows a paged two-column grid of one category's videos. onCreate requires the cid2 extra, sets
 * up the grid, its tap handlers and an end-of-list scroll check, and then loads the first page.
 * loadPage asks the server for PAGE_SIZE items starting at the adapter's current count. The
 * loading and hasMore flags, shared with the scroll listener, keep requests one at a time and stop
 * them after a short or empty page. Each successful page sets the title from its first video's
 * category name and is appended to the adapter.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoListBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.CategoryTopicAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.vod.DYVodActivity;

/**
 * 分类专题: the short videos of one second-level category (extra "cid2") in two columns, a page
 * more each time the list reaches its end. A tap opens the video; one on its author the author's page.
 */
public class CategoryTopicActivity extends SoraActivity {
    private static final String TAG = "CategoryTopicActivity";
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    private String cid2;
    private CategoryTopicAdapter adapter;
    /**
     * True while a request is in flight. Both callbacks clear it, so the scroll check cannot start
     * a second request in the meantime.
     */
    private boolean loading;
    /**
     * Set to false after an empty or short page, and loadPage then returns before it can be set
     * again, so loading stops for good; a failure leaves it unchanged, so the next scroll retries.
     */
    private boolean hasMore = true;

    public static void start(Context context, String cid2) {
        Intent intent = new Intent(context, CategoryTopicActivity.class);
        intent.putExtra("cid2", cid2);
        context.startActivity(intent);
    }

    public static void start6(Context context, String cid2) {
        start(context, cid2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid2 = getIntent().getStringExtra("cid2");
        // Without a category there is nothing to request, so the screen closes before inflating
        // its layout.
        if (TextUtils.isEmpty(cid2)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_category_topic);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryTopicAdapter(this, new ArrayList<VideoDetailsBean>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter baseAdapter, View view, int position) {
                VideoDetailsBean bean = adapter.getItem(position);
                if (bean != null) {
                    // Vertical videos pass their vertical cover, and the others pass the regular
                    // one.
                    DYVodActivity.startVod(CategoryTopicActivity.this, bean.getHashId(),
                            bean.isVertical() ? bean.getVideoVerticalCover() : bean.getVideoCover(), bean.isVertical());
                }
            }

            @Override
            public void onItemChildClick(BaseAdapter baseAdapter, View view, int position) {
                VideoDetailsBean bean = adapter.getItem(position);
                // Only taps on the author area open the author page; other child views are
                // ignored.
                if (bean != null && view.getId() == R.id.author_layout) {
                    VideoAuthorCenterActivity.launch(CategoryTopicActivity.this, bean.getAuthorUid(), bean.getNickName());
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires on every scroll while the last item is visible; the guards in loadPage
                // absorb the repeated calls.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // The offset is the number of items already loaded, e.g. 40 after two full pages, so the
        // next request starts at 40.
        APIHelper.getInstance().getCateVideoList(cid2, adapter.getDataCount(), PAGE_SIZE, new DefaultCallback<VideoListBean>() {
            @Override
            public void onSuccess2(VideoListBean data) {
                super.onSuccess2(data);
                loading = false;
                // loading is reset before this check, so the flag stays correct even when a
                // closing screen drops the result.
                if (isFinishing()) {
                    return;
                }
                if (data == null || data.getList() == null || data.getList().isEmpty()) {
                    hasMore = false;
                    return;
                }
                // A full page of 20 may have more behind it, while 13 items means the end was
                // reached.
                hasMore = data.getList().size() >= PAGE_SIZE;
                setTxt_title(data.getList().get(0).getCate2Name());
                adapter.addData(data.getList());
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                loading = false;
                MasterLog.f(TAG, "cate " + cid2 + " videos failed: " + code + " " + msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
