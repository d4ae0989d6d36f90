/*
 * Requests profile data for a batch of uids from the app server with a POST to "user/batchInfo"
 * and hands the list or the error code to the view given at construction. The uid list is sent as
 * a single JSON-encoded "uids" parameter, and HeaderHelper2 builds the headers from that same
 * parameter map.
 */
package com.evmeto.message.presenter;

import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.BackgroundSubscriber;
import com.evmeto.message.presenter.iview.UserInfoView;
import com.evmeto.message.utils.GsonUtil;
import com.evmeto.message.utils.TransformerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoPresenter {

    private UserInfoView userInfoView;

    public UserInfoPresenter(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    public void getUserInfo(List<String> uidList) {
        // A null or empty list makes no request and sends no callback.
        if (uidList == null || uidList.size() == 0) return;
        Map<String, String> paramsMap = new HashMap<>();
        // Gson turns a list such as ["a","b"] into the JSON array text ["a","b"], sent as one
        // string value.
        paramsMap.put("uids", GsonUtil.getINSTANCE().getGson().toJson(uidList));
        Map<String, String> header = new HeaderHelper2().getHeaderMap("user/batchInfo", paramsMap, "POST");

        DataManager.getApiHelper2()
                .getFriendDetail(header, paramsMap)
                .compose(TransformerUtil.<List<ImUserInfo>>defaultScheduler())
                .subscribe(new BackgroundSubscriber<List<ImUserInfo>>() {
                    @Override
                    public void onSuccess(List<ImUserInfo> imUserInfos) {
                        // A null result list is not forwarded, so the view gets neither callback
                        // in that case.
                        if (userInfoView != null && imUserInfos != null) {
                            userInfoView.getUserInfoSuccess(imUserInfos);
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        // This path has no null check, so a view must be present when a request
                        // fails.
                        userInfoView.getUserInfoFail(errorCode);
                    }
                });

    }

}
