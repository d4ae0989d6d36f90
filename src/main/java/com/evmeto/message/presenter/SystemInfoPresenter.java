/*
 * Fetches one official system-info record by id from the app server with a GET to "user/official"
 * and reports the record or the error code to the attached view. The request headers are built by
 * HeaderHelper2 from the path, the same parameter map that is sent, and the HTTP method.
 */
package com.evmeto.message.presenter;

import android.text.TextUtils;

import com.evmeto.message.bean.SystemInfo;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.BackgroundSubscriber;
import com.evmeto.message.presenter.iview.SystemInfoView;
import com.evmeto.message.utils.TransformerUtil;

import java.util.HashMap;
import java.util.Map;

public class SystemInfoPresenter extends BasePresenter<SystemInfoView> {


    public void getSystemInfo(String id) {
        // A null or empty id makes no request and sends no view callback.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("id", id);
        // The header is computed from the same paramsMap passed to the request, so any parameter
        // added afterwards would not be reflected in it.
        Map<String, String> header = new HeaderHelper2().getHeaderMap("user/official", paramsMap, "GET");
        DataManager.getApiHelper2()
                .getSystemInfo(header, paramsMap)
                .compose(TransformerUtil.defaultScheduler())
                .subscribe(new BackgroundSubscriber<SystemInfo>() {
                    @Override
                    public void onSuccess(SystemInfo systemInfo) {
                        if (mMvpView != null) {
                            mMvpView.getSystemInfoSuccess(systemInfo);
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        if (mMvpView != null) {
                            mMvpView.getSystemInfoFail(errorCode);
                        }
                    }
                });

    }
}
