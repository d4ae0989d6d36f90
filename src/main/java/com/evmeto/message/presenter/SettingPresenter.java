/*
 * Reads and writes the user's messaging settings through the single config endpoint. A GET with
 * empty params fetches a SettingConfig. A POST with one field updates either the anti-harassment
 * option or the minimum sender level. Both writes go through commitSettingConfig with different
 * keys, and each response is routed to the view method for that action, so the view can tell which
 * write succeeded or failed.
 */
package com.evmeto.message.presenter;

import com.evmeto.message.bean.SettingConfig;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.iview.SettingView;
import com.evmeto.message.utils.TransformerUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter extends BasePresenter<SettingView> {


    /**
     * 获取设置信息
     */
    public void getSetting() {
        // The params stay empty but are still passed, because the header map is built from them.
        Map<String, String> params = new HashMap<>();
        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("config", params, "GET");
        DataManager.getApiHelper2().getSettingConfig(headerMap, params)
                .compose(TransformerUtil.<SettingConfig>defaultScheduler())
                .subscribe(new DefaultSubscriber<SettingConfig>() {
                    @Override
                    public void onSuccess(SettingConfig result) {
                        mMvpView.getSettingSuccess(result);
                    }

                    @Override
                    public void onFail(int i) {
                        // The failure code is dropped; the view only learns that the fetch failed.
                        mMvpView.getSettingFail();
                    }
                });
    }

    /**
     * 提交私信防骚扰
     */
    public void commitSetting(String limit) {
        Map<String, String> params = new HashMap<>();
        // Only this one key is sent, so the level setting is not included in this request.
        params.put("anti_harassment", limit);
        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("config", params, "POST");
        DataManager.getApiHelper2().commitSettingConfig(headerMap, params)
                .compose(TransformerUtil.<String>defaultScheduler())
                .subscribe(new DefaultSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mMvpView.commitSettingSuccess();
                    }

                    @Override
                    public void onFail(int i) {
                        // As with the fetch, the error code does not reach the view.
                        mMvpView.commitSettingFail();
                    }
                });
    }

    /**
     * 提交私信等级限制
     */
    public void commitLevelLimit(String limit_level) {
        Map<String, String> params = new HashMap<>();
        // This is kept separate from commitSetting so results reach the level-specific view
        // callbacks instead of the anti-harassment ones.
        params.put("msg_accept_level", limit_level);
        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("config", params, "POST");
        DataManager.getApiHelper2().commitSettingConfig(headerMap, params)
                .compose(TransformerUtil.<String>defaultScheduler())
                .subscribe(new DefaultSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mMvpView.commitLevelSuccess();
                    }

                    @Override
                    public void onFail(int i) {
                        mMvpView.commitLevelFail();
                    }
                });
    }

}
