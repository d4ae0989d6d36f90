/*
 * Does the loading work behind the live home page: it either passes the caller's callback straight
 * to DYApiManager or stores parsed results in UserRoomInfoManager. loadRankAndGifts starts rank
 * bitmap loading and gift effect setup. Room info and room name and status go to DYApiManager with
 * the caller's callback unchanged. The two share-content loaders fetch only while their cached
 * list is null or empty; each parses a JSON array of strings from the response and stores it as
 * the tag list or the selected tags. Network errors are ignored and parse errors are only printed,
 * so the cache stays empty and the next call tries again.
 */
package com.dy.live.activity.livehomepage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.common.GiftEffectManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.common.UserRoomInfoManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;

public class LiveHomePageModel implements ILiveHomePageModel {
    private final static String TAG = "ZC_LiveHomePageModel";

    @Override
    public void loadRankAndGifts() {
        RankInfoManager.getInstance().loadRankBitmaps();
        GiftEffectManager.getInstance().init();
    }

    @Override
    public void requestRoom(HttpCallback<RoomBean> callback) {
        DYApiManager.getInstance().getAttachRoomInfo(callback);
    }

    @Override
    public void requestRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        DYApiManager.getInstance().getRoomNameStatus(callback);
    }

    @Override
    public void loadShareContent() {
        // A non-empty cached tag list skips the request entirely, so the fetch repeats only while
        // the list is null or empty.
        if (UserRoomInfoManager.getInstance().getTagList() == null || UserRoomInfoManager.getInstance().getTagList().size() <= 0) {
            PackageManager packageManager = SoraApplication.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                // GET_META_DATA makes the ApplicationInfo sent to uploadAppInfo carry the manifest
                // meta-data; if the package lookup fails, nothing is sent.
                applicationInfo = packageManager.getApplicationInfo(SoraApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                DYApiManager.getInstance().uploadAppInfo(applicationInfo, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        parseShareContent((String) response);
                    }

                    public void parseShareContent(String response) {

                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // The array is expected at the top level, e.g.
                            // {"share_content":["a","b"]} yields the list ["a","b"]; a null object
                            // or a missing key leaves the cache untouched.
                            if (jsonObject != null && jsonObject.get("share_content") != null) {
                                // The value is written back to text and parsed again as an array;
                                // a non-array value throws JSONException, which the catch below
                                // prints.
                                JSONArray jsonArray = JSON.parseArray(jsonObject.get("share_content").toString());
                                ArrayList<String> arrayList = new ArrayList<String>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    MasterLog.f(TAG, jsonArray.get(i).toString());
                                    // Index i always equals the list's current size, so this
                                    // appends the entries in response order.
                                    arrayList.add(i, jsonArray.get(i).toString());
                                }
                                UserRoomInfoManager.getInstance().setTagList(arrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void loadLiveShareContent() {
        // Same guard as loadShareContent, applied to the selected tags.
        if (UserRoomInfoManager.getInstance().getSelectedTags() == null || UserRoomInfoManager.getInstance().getSelectedTags().size() <= 0) {
            DYApiManager.getInstance().requestRaw(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Object response) {
                    parseLiveShareContent((String) response);
                }

                public void parseLiveShareContent(String response) {
                    MasterLog.a(TAG, response);
                    try {
                        JSONObject jsonAll = JSON.parseObject(response);
                        // Unlike loadShareContent, the array sits under data.live_share_content; a
                        // missing data object or key throws, and the broad catch leaves the cache
                        // empty.
                        JSONObject job = jsonAll.getJSONObject("data");
                        JSONArray jsonArray = JSON.parseArray(job.get("live_share_content").toString());
                        ArrayList<String> arrayList = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            MasterLog.f(TAG, jsonArray.get(i).toString());
                            arrayList.add(i, jsonArray.get(i).toString());
                        }
                        // Stored only after the whole array parses, so a failure partway through
                        // stores nothing.
                        UserRoomInfoManager.getInstance().setSelectedTags(arrayList);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
