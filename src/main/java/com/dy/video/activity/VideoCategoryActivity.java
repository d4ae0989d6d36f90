/*
 * Two-level category picker that returns the chosen second-level category to its caller. initViews
 * creates both lists with empty adapters. initListeners loads first-level categories from one of
 * two API calls, chosen by the isShort extra. setFirstCategories fills the first list, checks its
 * first entry and shows that entry's second-level items, and tapping a first-level item swaps the
 * second list. Tapping a second-level item returns cate1id, cate2id and cate2name with RESULT_OK
 * and finishes.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.utils.UIUtils;
import com.dy.video.adapter.VideoFirstCateAdapter;
import com.dy.video.adapter.VideoSecondCateAdapter;
import com.dy.video.bean.data.VideoFirstCateBean;
import com.dy.video.bean.data.VideoSecondCateBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryActivity extends BaseVideoActivity {
    public static final String TAG = "ZC_ModifyLiveCategoryActivity";

    private VideoFirstCateAdapter firstCateAdapter;
    private VideoSecondCateAdapter secondCateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_category;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        TextView mTitleView = (TextView) findViewById(R.id.actionbar_title);
        mTitleView.setText("视频分类");
        findViewById(R.id.t1).setVisibility(View.GONE);

        // The adapters are created here; the load callbacks started in initListeners write into
        // them through setFirstCategories.
        initFirstCategoryList();
        initSecondCategoryList();
    }

    @Override
    protected void initListeners() {
        // The extra defaults to false, so a caller that does not pass isShort gets the full video
        // category list.
        boolean isShort = getIntent().getBooleanExtra("isShort", false);
        if (isShort) {
            loadShortCategories();
        } else {
            loadVideoCategories();
        }
    }

    private void initSecondCategoryList() {
        RecyclerView mSecondCateList = (RecyclerView) findViewById(R.id.cate2_recyclerview);
        mSecondCateList.setLayoutManager(new LinearLayoutManager(this));
        secondCateAdapter = new VideoSecondCateAdapter(new ArrayList<VideoSecondCateBean>(), this);
        secondCateAdapter.setOnItemClickListener(new VideoSecondCateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoSecondCateBean cate) {
                // isFastClick filters repeated taps, so the result is set and finish is called
                // only once per quick burst of taps.
                if (!UIUtils.isFastClick()) {
                    Intent data = new Intent();
                    data.putExtra("cate1id", cate.getCate1_id());
                    data.putExtra("cate2id", cate.getCate2_id());
                    data.putExtra("cate2name", cate.getCate2_name());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        mSecondCateList.setAdapter(secondCateAdapter);
        mSecondCateList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initFirstCategoryList() {
        RecyclerView mCateOneList = (RecyclerView) findViewById(R.id.cate1_recyclerview);
        mCateOneList.setLayoutManager(new LinearLayoutManager(this));
        firstCateAdapter = new VideoFirstCateAdapter(new ArrayList<VideoFirstCateBean>(), this);
        firstCateAdapter.setOnItemClickListener(new VideoFirstCateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoFirstCateBean category) {
                // A tap only swaps the second-level list; this listener does not change the
                // checked flag.
                selectFirstCategory(category);
            }
        });
        mCateOneList.setAdapter(firstCateAdapter);
    }

    private void loadShortCategories() {
        DYApiManager.getInstance().getVideoFirstCateList(new HttpCallbackArray<VideoFirstCateBean>() {

            @Override
            public void onSuccess(List<VideoFirstCateBean> bitmapList, String status) {
                MasterLog.f("videocate", "requestShortCategoryInfo  mBitmapList = " + bitmapList);
                // The dialog is closed on both success and failure. On failure the lists stay as
                // they were and the error is only logged.
                dismissDialog();
                // A null response leaves both lists unchanged.
                if (bitmapList != null) {
                    setFirstCategories(bitmapList);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                dismissDialog();
                MasterLog.f("videocate", "requestShortCategoryInfo  error = " + error + "\nmsg = " + msg);
            }
        });
    }

    private void loadVideoCategories() {
        DYApiManager.getInstance().getVideoCateList(new HttpCallbackArray<VideoFirstCateBean>() {

            @Override
            public void onSuccess(List<VideoFirstCateBean> bitmapList, String status) {
                MasterLog.f("videocate", "getVideoCateInfo  mBitmapList = " + bitmapList);
                dismissDialog();
                if (bitmapList != null) {
                    setFirstCategories(bitmapList);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                dismissDialog();
                MasterLog.f("videocate", "getVideoCateInfo  error = " + error + "\nmsg = " + msg);
            }
        });
    }

    private void setFirstCategories(List<VideoFirstCateBean> cate1List) {
        // An empty list is ignored, so the first list keeps its previous contents.
        if (cate1List != null && cate1List.size() > 0) {
            firstCateAdapter.replaceCates(cate1List);
            // The first category is checked and opened by default, so a second-level list is shown
            // as soon as data arrives.
            VideoFirstCateBean bean = firstCateAdapter.getCate(0);
            bean.setChecked(true);
            selectFirstCategory(bean);
        }
    }

    private void selectFirstCategory(VideoFirstCateBean category) {
        List<VideoSecondCateBean> cate2List = category.getSecondCateList();
        // When a category has no second-level list, the previous category's items remain on
        // screen.
        if (cate2List != null) {
            secondCateAdapter.replaceItems(cate2List);
        }
    }
}
