package com.evmeto.yuba.service;

import android.content.Context;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.UnReadNum;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.StringConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the community service how many new posts the followed users have and hands the number to
 * the app through Yuba.postYubaAnchorDynamicNum (the follow tab's dot).
 */
public class DynamicUnreadModule {

    private static final int SUCCESS = 200;
    private static DynamicUnreadModule sInstance;

    private DYLog logger = new DYLog(getClass().getName());

    private DynamicUnreadModule() {
    }

    public static synchronized DynamicUnreadModule getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicUnreadModule();
        }
        return sInstance;
    }

    /**
     * Without a logged-in user there is nothing to count and no request is sent.
     */
    public void requestUnreadNum() {
        Context context = YubaApplication.mApplication;
        if (context == null || !LoginUser.isLogin(context)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HeaderHelper().getHeaderMap(context,
                StringConstant.REQUEST_UN_READ_NUM, params, StringConstant.TYPE_GET);
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .unReadNum(headers, params)
                .enqueue(new BaseCallback<HttpResult<UnReadNum>>() {
                    @Override
                    public void onResponses(HttpResult<UnReadNum> result) {
                        if (result.status_code == SUCCESS && result.data != null) {
                            Yuba.postYubaAnchorDynamicNum(result.data.followFeed);
                        } else {
                            logger.i("unread num failed: " + result.status_code);
                        }
                    }

                    @Override
                    public void onFailure() {
                        logger.i("unread num request failed");
                    }
                });
    }
}
