/*
 * Shows one user's photo album as month groups and pages through it from the album endpoint, 24
 * images per request. getData performs both kinds of load: type 1 replaces everything, and type 2
 * continues after the last loaded image. Its response handler merges groups by month, detects the
 * last page, updates the adapter's page and footer state, and switches among the loading, empty
 * and no-connection panels. setUser must run before the view is created, because the first load
 * builds its request path from the user id. Login and logout broadcasts, the reload button and the
 * footer retry all re-enter getData. Image taps open a preview with one flat index across all
 * groups.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.RecyclerViewItemNoAnimation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryFragment extends Fragment implements View.OnClickListener, GalleryAdapter.OnImageClickListener, LoadMoreRecyclerView.OnLoadMoreListener {
    public static final String RESULT_DATA = "result_data";
    private LoadMoreRecyclerView mRecyclerView;
    private ArrayList<ZoneGallery> mData = new ArrayList<>();
    private GalleryAdapter galleryAdapter;
    private String uid;
    private int mPage = 1;
    private boolean isMine = false;
    private String lastMonth = "";   //标识上一动态月份。

    /**
     * Set to true when a request starts and back to false once its response or failure arrives.
     */
    public boolean isLoading = false;

    private LinearLayout loading;
    private LinearLayout noContent;
    private LinearLayout noConnect;
    private TextView coContentText;

    private AnimationDrawable animation;
    private MyBroadcastReceiver mReceiver;
    /**
     * Set once a page brings fewer than 24 images. It blocks further type 2 loads until reload
     * clears it.
     */
    private boolean isEnd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.logout");
        mReceiver = new MyBroadcastReceiver();
        // Registered with a permission, so only senders holding that permission reach the
        // receiver; onDestroy unregisters it.
        getActivity().registerReceiver(mReceiver, filter, Manifest.permission.APP_BROADCAST, null);
    }

    /**
     * Sets which album to load and the empty-state wording. The text is updated here only if the
     * view already exists.
     */
    public void setUser(boolean isMine, String uid) {
        this.uid = uid;
        this.isMine = isMine;
        if (coContentText != null) {
            coContentText.setText(isMine ? "你还没有上传过照片呢~" : "这家伙还没有上传过照片呢~");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_sdk_all_zone, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new RecyclerViewItemNoAnimation());
        galleryAdapter = new GalleryAdapter(getContext(), mData);
        mRecyclerView.setAdapter(galleryAdapter);
        galleryAdapter.setOnImageClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);


        loading = (LinearLayout) view.findViewById(R.id.sdk_follow_first_footer);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) ((ImageView) view.findViewById(R.id.sdk_follow_loading_img)).getBackground();
        animation.start();

        noContent = (LinearLayout) view.findViewById(R.id.sdk_follow_no_content);
        noConnect = (LinearLayout) view.findViewById(R.id.sdk_follow_no_connect);

        coContentText = (TextView) view.findViewById(R.id.sdk_zone_no_content_text);
        TextView tvForum = (TextView) view.findViewById(R.id.sdk_follow_no_connect_config);
        TextView btnReload = (TextView) view.findViewById(R.id.sdk_follow_btn_reload);
        tvForum.setOnClickListener(this);
        btnReload.setOnClickListener(this);

        // The first load is type 1, so it sends empty cursor fields and starts from the beginning
        // of the album.
        getData(LoginUser.getToken(getActivity()), 1, 1);
    }


    @Override
    public void onImageClick(int parentPosition, int itemPosition, int type) {
        // A value of -1 comes from the footer retry, which requests the current page again as a
        // continuation.
        if (parentPosition == -1) {
            getData(LoginUser.getToken(getActivity()), mPage, 2);
        } else {
            // Converts a group index plus an in-group index into one index across all groups. For
            // example, with groups of 5 and 7 images, parentPosition 2 and itemPosition 3 give 5 +
            // 7 + 3 = 15.
            int firstIndex = 0;
            for (int n = 0; n < parentPosition; n++) {
                firstIndex += mData.get(n).list.size();
            }
            GalleryImagePreviewActivity.start(getActivity(), getContext(), parentPosition, firstIndex + itemPosition, mData);
        }
    }

    public ArrayList<ZoneGallery> getData() {
        return mData;
    }

    /**
     * Copies the like flag, like count and answer count back into the loaded images by position.
     * listData must have no more groups, and no more images per group, than mData, or get throws.
     */
    public void setData(ArrayList<ZoneGallery> listData) {
        for (int a = 0; a < listData.size(); a++) {
            for (int b = 0; b < listData.get(a).list.size(); b++) {
                mData.get(a).list.get(b).isLike = listData.get(a).list.get(b).isLike;
                mData.get(a).list.get(b).likeNum = listData.get(a).list.get(b).likeNum;
                mData.get(a).list.get(b).answerNum = listData.get(a).list.get(b).answerNum;
            }
        }
    }


    private ArrayList<ZoneGallery> parseNoHeaderJArray(String jsonObject) {
        JsonArray array;
        JsonParser parser = new JsonParser();
        array = parser.parse(jsonObject).getAsJsonArray();
        Gson gson = new Gson();
        ArrayList<ZoneGallery> datas = new ArrayList<>();
        for (JsonElement bean : array) {
            datas.add(gson.fromJson(bean, ZoneGallery.class));
        }
        return datas;

    }

    @Override
    public void onLoadMore() {
        // A continuation needs a last image to use as its cursor, so with nothing loaded the
        // request is skipped.
        if (mData.size() == 0) return;
        getData(LoginUser.getToken(getActivity()), mPage, 2);
    }

    private void getData(String token, final int page, final int type) {
        int i = mData.size();
        // Only continuations stop at the end of the album; a type 1 load always runs.
        if (isEnd && type == 2) return;
        isLoading = true;
        // Puts the footer into its loading display and sets the adapter's page to 2 before the
        // request goes out.
        galleryAdapter.setLoadState(1, 2);
        Map<String, String> pageMap = new HashMap<String, String>();

        pageMap.put("prv", "1");
        pageMap.put("limit", "24");

        // A continuation sends the id and src of the last image of the last group as its cursor.
        // Type 1 sends empty strings instead.
        pageMap.put("id", type == 2 ? mData.get(i - 1).list.get(mData.get(i - 1).list.size() - 1).id : "");

        pageMap.put("img", type == 2 ? mData.get(i - 1).list.get(mData.get(i - 1).list.size() - 1).src : "");
        String urlMid = "useralbum/{uid}";
        // A null uid makes replace throw, so setUser must have supplied one.
        urlMid = urlMid.replace("{uid}", uid);
        // The header map is built from the path, the query parameters and the method, so pageMap
        // must be complete before this call.
        Map<String, String> map = new HeaderHelper().getHeaderMap(getContext(), urlMid, pageMap, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).zoneAlbum(uid, map, pageMap).enqueue(new DefaultCallback<ArrayList<ZoneGallery>>(getContext()) {

            @Override
            public void onResponse(ArrayList<ZoneGallery> childBean) {
                // mPage rises with every successful response and is reset only by reload.
                mPage++;

                // Counts all images in the response for the end-of-album check below.
                int num = 0;
                for (int n = 0; n < childBean.size(); n++) {
                    num += childBean.get(n).list.size();
                }

                if (type == 1) {
                    mData.clear();
                    lastMonth = "";
                }


                // After a replace, page 1 makes every grid rebuild. A continuation passes the
                // advanced page, which is never 1 here, so its groups append.
                if (type == 1)
                    galleryAdapter.refreshData(1);
                else
                    galleryAdapter.refreshData(mPage);

                // A month can span two pages, so a response group whose month matches the current
                // last group is folded into that group. For example, a last group for March with
                // 24 images plus a response of March with 6 and February with 10 gives March 30
                // images and a new February group.
                for (int m = 0; m < childBean.size(); m++) {
                    if (mData.size() > 0) {
                        if (mData.get(mData.size() - 1).month.equals(childBean.get(m).month)) {
                            mData.get(mData.size() - 1).list.addAll(childBean.get(m).list);
                        } else {
                            mData.add(childBean.get(m));
                        }
                    } else {
                        mData.add(childBean.get(m));
                    }
                }
                // A response below the limit means there are no more pages. An empty album does
                // not set the flag.
                if (num < 24 && mData.size() > 0) {
                    isEnd = true;
                    galleryAdapter.setLoadState(0, 2);
                }


                if (mData.size() == 0) {
                    noContent.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    noConnect.setVisibility(View.GONE);
                } else {
                    loading.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                    noConnect.setVisibility(View.GONE);
                }

                mRecyclerView.loadMoreFinish();
                galleryAdapter.notifyDataSetChanged();
                isLoading = false;
            }

            @Override
            public void onFailure() {
                // A failed type 1 load empties the list and shows the no-connection panel. A
                // failed continuation keeps the data and shows the footer retry, with the
                // adapter's page set to 1.
                if (type == 1) {
                    mData.clear();
                    galleryAdapter.notifyDataSetChanged();

                    loading.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                    noConnect.setVisibility(View.VISIBLE);
                } else {
                    galleryAdapter.setLoadState(2, 1);
                }
                isLoading = false;
            }
        });
    }

    public void scrollToTop() {
        // the card can arrive before the pager has made this page; a list not made yet is at its top
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets paging and the end flag before a type 1 load, so continuations can run again
     * afterwards.
     */
    public void reload() {
        mPage = 1;
        isEnd = false;
        getData(LoginUser.getToken(getActivity()), mPage, 1);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered actions trigger the same full reload.
            switch (intent.getAction()) {
                case "com.douyusdk.login":
                    reload();
                    break;
                case "com.douyusdk.logout":
                    reload();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_follow_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://portal.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_follow_btn_reload) {
            // Reloads only when a connection is present; without one, the no-connection panel
            // stays visible.
            if (SystemUtil.isNetworkConnected(getContext())) {
                noConnect.setVisibility(View.GONE);
                animation.start();
                loading.setVisibility(View.VISIBLE);
                reload();
            }
        }
    }
}
