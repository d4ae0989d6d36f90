/*
 * Shows the images of a ZoneActivity's galleries full screen in a swipeable pager, with a bottom
 * bar for title, like, comment and save actions. The data comes from the ZoneActivity stored by
 * start. initDate flattens its galleries into one list, and setCard redraws the bar for
 * pagerPosition. Clicks, like requests and broadcasts update that flat list and the gallery lists.
 * onBackPressed hands the gallery lists back to the ZoneActivity, and the receiver registered in
 * onCreate is removed in onDestroy.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.service.settingservice.Setting;
import com.evmeto.yuba.service.settingservice.SettingImpl;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.activity.PostAnswerActivity;
import com.evmeto.yuba.ui.fragment.PictureFragment;
import com.evmeto.yuba.util.FrescoUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.HackyViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryImagePreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public final static String EXTRA_DATA = "image_data";

    public final static String EXTRA_IMAGE_INDEX = "image_index";

    private Setting mSetting;

    private HackyViewPager mHackViewPager;
    /**
     * Index into the flattened mUrls of the page on screen; setCard, onClick, saveImage and
     * requestLike all read the item at this index.
     */
    private int pagerPosition;
    private String url;
    // 点赞后返回动态页更新数据
    private static ZoneActivity mActivity;

    private TextView galleryTitle;
    private TextView galleryLikeText;
    private TextView galleryCommText;
    private ImageView galleryLikeIcon;
    private ImageView gallerySaveIcon;

    private LinearLayout commBar;
    private LinearLayout likeBar;
    private LinearLayout saveBar;
    private RelativeLayout mainView;

    //保存图片按钮
    private TextView mImageSave;

    private MyBroadcastReceiver mReceiver;
    // 保存返回的自选集列表
    private ArrayList<ZoneGallery> zoneGalleries;
    // 图片集
    private ArrayList<ZoneGallery.ImageList> mUrls = new ArrayList<>();
    /**
     * Fragment most recently created by the pager adapter; onBackPressed forwards the back press
     * to it when set.
     */
    private PictureFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver only gets broadcasts from senders holding the APP_BROADCAST permission, and
        // the null handler makes onReceive run on the main thread.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evmeto.refresh.broadcast.receiver");
        intentFilter.addAction("com.douyusdk.login");
        intentFilter.addAction("com.douyusdk.postDetailQuit");
        intentFilter.addAction("com.douyusdk.logout");
        mReceiver = new MyBroadcastReceiver();
        registerReceiver(mReceiver, intentFilter, Manifest.permission.APP_BROADCAST, null);
        // The layout must be set before initMyView looks up views, and initDate must fill mUrls
        // first because initMyView ends in setCard, which reads mUrls at pagerPosition.
        setContentView(R.layout.yb_sdk_zone_gallery_big_img);
        initDate();
        initMyView();
        initViewPager();

    }

    private void initMyView() {
        mHackViewPager = ((HackyViewPager) findViewById(R.id.hack_viewpager_show_big_pic));
        galleryTitle = (TextView) findViewById(R.id.zone_gallery_title);
        galleryLikeText = (TextView) findViewById(R.id.zone_gallery_like_text);
        galleryCommText = (TextView) findViewById(R.id.zone_gallery_comm_text);
        galleryLikeIcon = (ImageView) findViewById(R.id.zone_gallery_like_icon);
        gallerySaveIcon = (ImageView) findViewById(R.id.zone_gallery_save_icon);
        mImageSave = (TextView) findViewById(R.id.zone_gallery_save_text);
        saveBar = (LinearLayout) findViewById(R.id.zone_gallery_save_bar);
        commBar = (LinearLayout) findViewById(R.id.zone_gallery_comm_bar);
        likeBar = (LinearLayout) findViewById(R.id.zone_gallery_like_bar);
        mainView = (RelativeLayout) findViewById(R.id.zone_gallery_main);
        saveBar.setOnClickListener(this);
        commBar.setOnClickListener(this);
        likeBar.setOnClickListener(this);
        mainView.setOnClickListener(this);
        mHackViewPager.setOnPageChangeListener(this);
        setCard();
    }

    private void initDate() {
        overridePendingTransition(R.anim.yb_image_into_anim, 0);//启动activity的动画
        mSetting = new SettingImpl();
        mSetting.setContext(this);
        // A missing index defaults to the first image.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // mActivity is set only by start, so this activity has to be launched through start for
        // this call to have a source.
        zoneGalleries = mActivity.getGalleryData();
        // Galleries are concatenated in order, so the index counts across groups: with groups of 3
        // and 2 images, index 4 is the second image of the second group. The entries are the same
        // objects held in zoneGalleries, so a change made through mUrls shows in both.
        for (int i = 0; i < zoneGalleries.size(); i++) {
            ArrayList<ZoneGallery.ImageList> list = zoneGalleries.get(i).list;
            mUrls.addAll(list);
        }

        // Drops a size part from the file suffix, e.g. x.580x0.jpg becomes x.jpg, and leaves other
        // URLs as they are; this rewrites src on the shared objects.
        for (int i = 0; i < mUrls.size(); i++) {
            if (mUrls.get(i).src.endsWith(".200x0.jpg")) {
                mUrls.get(i).src = mUrls.get(i).src.replace(".200x0.jpg", ".jpg");
            } else if (mUrls.get(i).src.endsWith(".580x0.jpg")) {
                mUrls.get(i).src = mUrls.get(i).src.replace(".580x0.jpg", ".jpg");
            } else if (mUrls.get(i).src.endsWith(".160x0.jpg")) {
                mUrls.get(i).src = mUrls.get(i).src.replace(".160x0.jpg", ".jpg");
            }
        }
    }

    private void setCard() {
        // Zero counts show a word in place of a number, so answerNum 0 reads 评论 while 3 reads 3.
        // isLike 0 picks the normal like icon and any other value the pressed one. A saved item
        // gets the other save icon and grey label text.
        galleryTitle.setText(mUrls.get(pagerPosition).title);
        galleryCommText.setText(mUrls.get(pagerPosition).answerNum == 0 ? "评论" : mUrls.get(pagerPosition).answerNum + "");
        galleryLikeText.setText(mUrls.get(pagerPosition).likeNum == 0 ? "赞" : mUrls.get(pagerPosition).likeNum + "");
        galleryLikeIcon.setImageResource(mUrls.get(pagerPosition).isLike == 0 ? R.drawable.yb_sdk_find_like_normal2 : R.drawable.yb_sdk_find_like_pressed);
        gallerySaveIcon.setImageResource(!mUrls.get(pagerPosition).isSave ? R.drawable.yb_sdk_zone_gallery_save_icon_nor : R.drawable.yb_sdk_zone_gallery_save_icon);
        mImageSave.setTextColor(mUrls.get(pagerPosition).isSave ? Color.rgb(180, 180, 180) : Color.rgb(255, 255, 255));
    }

    private ArrayList<ZoneGallery> parseNoHeaderJArray(String jsonObject) {
        JsonParser parser = new JsonParser();
        JsonArray element = parser.parse(jsonObject).getAsJsonArray();
        Gson gson = new Gson();
        ArrayList<ZoneGallery> ts = new ArrayList<>();
        for (JsonElement json : element) {
            ZoneGallery entity = gson.fromJson(json, ZoneGallery.class);
            ts.add(entity);
        }
        return ts;
    }

    private void initViewPager() {
        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mUrls);
        mHackViewPager.setAdapter(mPagerAdapter);
        // Runs after setAdapter so the pager knows the page count when it jumps to the requested
        // image.
        mHackViewPager.setCurrentItem(pagerPosition);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps pagerPosition in step with the visible page so the bar and every action refer to
        // the image on screen.
        pagerPosition = position;
        setCard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_image_back) {
            finish();
        } else if (vId == R.id.zone_gallery_save_bar) {
            saveImage(mUrls.get(pagerPosition).src);
        } else if (vId == R.id.zone_gallery_comm_bar) { // 点按回答
            if (LoginUser.isLogin(this)) {
                // With no answers yet, the answer editor opens directly; otherwise the post detail
                // opens.
                if (mUrls.get(pagerPosition).answerNum == 0) {
                    PostAnswerActivity.localStart(this, mUrls.get(pagerPosition).qid, mUrls.get(pagerPosition).qid, LoginUser.getLoginUser(this).uid, true, true);
                } else {
                    Yuba.openPostDetail(this, mUrls.get(pagerPosition).qid);
                }
            } else {
                Yuba.requestLogin(this);
            }
        } else if (vId == R.id.zone_gallery_like_bar) { // 点赞
            if (LoginUser.isLogin(this)) {
                // 点赞
                if (mUrls.get(pagerPosition).isLike == 0) {
                    // Only an unliked item sends a request, so tapping an already liked item does
                    // nothing; the network check avoids sending a request while offline and shows
                    // a toast instead.
                    if (SystemUtil.isNetworkConnected(this)) {
                        requestLike();
                    } else {
                        Toast.makeText(this, R.string.NoConnect, Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                Yuba.requestLogin(this);
            }
        } else if (vId == R.id.zone_gallery_main) {
            // Tapping the main view outside the bars, which have their own listeners, opens the
            // post for the current image.
            Yuba.openPostDetail(this, mUrls.get(pagerPosition).qid);
        }
    }

    /**
     * 点赞
     */
    private void requestLike() {
        // Optimistic update: the like shows at once, e.g. likeNum 4 becomes 5, and onFailure takes
        // it back to 4.
        mUrls.get(pagerPosition).isLike = 1;
        mUrls.get(pagerPosition).likeNum++;
        setCard();
        Map<String, String> params = new HashMap<>();
        params.put("qid", mUrls.get(pagerPosition).qid + "");
        params.put("type", "1");

        HeaderHelper headerHelper = new HeaderHelper();
        // The headers are computed from the endpoint path, the params map and the method, so
        // params is filled first.
        Map<String, String> headers = headerHelper.getHeaderMap(this, "like/post", params, "POST");

        // Captured before the async call because pagerPosition can change while the request is in
        // flight.
        final ZoneGallery.ImageList likedItem = mUrls.get(pagerPosition);
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.requestLike(headers, params).enqueue(new DefaultCallback<Void>(this) {
            @Override
            public void onResponse(Void response) {

                // On success, the new count and liked state are copied into every gallery entry
                // with the same qid, so the lists handed back to mActivity match.
                for (int j = 0; j < zoneGalleries.size(); j++) {

                    for (int i = 0; i < zoneGalleries.get(j).list.size(); i++) {
                        // Uses the item that was current when the like was sent.
                        if (zoneGalleries.get(j).list.get(i).qid.equals(likedItem.qid)) {
                            zoneGalleries.get(j).list.get(i).likeNum = likedItem.likeNum;
                            zoneGalleries.get(j).list.get(i).isLike = 1;
                        }
                    }

                }
            }

            @Override
            public void onFailure() {
                // Reverts the item that was liked, even if the user has paged away.
                likedItem.isLike = 0;
                likedItem.likeNum--;
                setCard();
            }
        });

    }

    /**
     * 保存图片到系统相册
     */
    public void saveImage(String url) {
        // The boolean from savePicture picks the success or failure message; the current item is
        // then marked saved, which greys its save label in setCard.
        showToast(getString(FrescoUtil.savePicture(url, getApplicationContext()) ? R.string.yuba_image_preview_activity_image_save_success : R.string.yuba_image_preview_activity_image_save_fail));
        mUrls.get(pagerPosition).isSave = true;
        setCard();
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This is mUrls itself, passed in by initViewPager, so changes to mUrls entries show on
         * rebuilt pages.
         */
        ArrayList<ZoneGallery.ImageList> fileList;

        ViewPagerAdapter(FragmentManager fm, ArrayList<ZoneGallery.ImageList> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call overwrites url and fragment, so they hold the page built last; that page
            // can be a neighbour of the visible one, because the pager builds pages ahead.
            url = fileList.get(position).src;
            fragment = PictureFragment.newInstance(url);

            return fragment;
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager.
            return fileList == null ? 0 : fileList.size();
        }
    }

    public static void start(Activity activity, Context context, int position, int imageIndex, ArrayList<ZoneGallery> list) {
        // context  当前的 context
        mActivity = (ZoneActivity) activity;
        Intent intent = new Intent(context, GalleryImagePreviewActivity.class);
        // NEW_TASK allows context to be a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_IMAGE_INDEX, imageIndex);
        context.startActivity(intent);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A pid extra is read whatever the action is. The value ref only shows a toast; any
            // other value adds one to answerNum for mUrls entries whose qid equals it and then
            // redraws the bar.
            String pid = intent.getStringExtra("pid");
            if (pid != null) {
                if (pid.equals("ref")) {
                    Toast.makeText(context, "刷新数据", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < mUrls.size(); i++) {
                        if (pid.equals(mUrls.get(i).qid)) {
                            mUrls.get(i).answerNum++;
                            for (int j = 0; j < zoneGalleries.size(); j++) {
                                for (int k = 0; k < zoneGalleries.get(j).list.size(); k++) {
                                    if (zoneGalleries.get(j).list.get(k).qid.equals(mUrls.get(pagerPosition).qid)) {
                                        zoneGalleries.get(j).list.get(k).answerNum++;
                                    }
                                }

                            }
                        }
                    }
                    setCard();
                }
            }
            // After the post detail closes, its like state and counts are applied to entries whose
            // qid, as a string, equals postId. A null isLike becomes the string null and counts as
            // unliked.
            if (intent.getAction().equals("com.douyusdk.postDetailQuit")) {
                String postId = intent.getStringExtra("postId");
                String isLike = intent.getStringExtra("isLike");
                String likeNum = intent.getStringExtra("likeNum");
                String replyNum = intent.getStringExtra("replyNum");
                System.out.println("postId" + postId);
                Integer likeCount = parseCount(likeNum);
                Integer replyCount = parseCount(replyNum);
                // Both counts must parse: likeNum 12 with replyNum x changes no entry, though
                // setCard below still redraws.
                if (likeCount != null && replyCount != null) {
                    for (int i = 0; i < mUrls.size(); i++) {
                        if ((mUrls.get(i).qid + "").equals(postId)) {
                            mUrls.get(i).isLike = (isLike + "").equals("1") ? 1 : 0;
                            mUrls.get(i).likeNum = likeCount;
                            mUrls.get(i).answerNum = replyCount;
                            for (int j = 0; j < zoneGalleries.size(); j++) {
                                for (int k = 0; k < zoneGalleries.get(j).list.size(); k++) {
                                    if (zoneGalleries.get(j).list.get(k).qid.equals(mUrls.get(pagerPosition).qid)) {
                                        zoneGalleries.get(j).list.get(k).likeNum = likeCount;
                                        zoneGalleries.get(j).list.get(k).isLike = (isLike + "").equals("1") ? 1 : 0;
                                        zoneGalleries.get(j).list.get(k).answerNum = replyCount;
                                    }
                                }

                            }
                        }
                    }
                }
                setCard();
            }
            // Login and logout only show a toast; no data is reloaded here.
            if (intent.getAction().equals("com.douyusdk.login")) {

                Toast.makeText(context, "刷新数据", Toast.LENGTH_SHORT).show();

            }
            if (intent.getAction().equals("com.douyusdk.logout")) {
                Toast.makeText(context, "刷新数据", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Returns null for a missing or non-numeric value, e.g. 7 gives 7 and abc gives null, so
         * the caller can skip the update.
         */
        private Integer parseCount(String value) {
            if (value == null) {
                return null;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The gallery lists go back to mActivity before finishing, so it gets the likes, answers
        // and saves made here.
        mActivity.setGalleryData(zoneGalleries);
        if (fragment != null)
            fragment.onBackPressed();
        super.onBackPressed();
        // The exit animation is set after super.onBackPressed, which finishes the activity.
        overridePendingTransition(0, R.anim.yb_image_out_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; a receiver left registered after destroy is
        // reported as leaked.
        unregisterReceiver(mReceiver);
    }
}
