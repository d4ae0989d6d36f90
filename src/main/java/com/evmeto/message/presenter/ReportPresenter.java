/*
 * Handles two actions against another user. A report is sent as a POST to accused/index with the
 * target id given at construction, a type, a class and free-text content. The blacklist action
 * adds an id through the IM SDK's friendship manager. Each result goes to the matching success or
 * failure method on the view.
 */
package com.evmeto.message.presenter;

import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.iview.ReportView;
import com.evmeto.message.utils.TransformerUtil;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportPresenter extends BasePresenter<ReportView> {

    /**
     * Target of reportUser; addBlackList takes its own id instead.
     */
    private String mFid;

    public ReportPresenter(String fid) {
        this.mFid = fid;
    }

    /**
     * 举报
     */
    public void reportUser(String type, String typeModule, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("dst_uid", mFid);
        params.put("type", type);
        // The module type is sent under the key class.
        params.put("class", typeModule);
        params.put("content", content);
        Map<String, String> head = new HeaderHelper2().getHeaderMap("accused/index", params, "POST");
        DataManager.getApiHelper2().report(head, params)
                .compose(TransformerUtil.<List<String>>defaultScheduler())
                .subscribe(new DefaultSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> list) {
                        // The returned list is ignored; only the fact of success reaches the view.
                        mMvpView.onReportSuccess();
                    }

                    @Override
                    public void onFail(int i) {
                        mMvpView.onReportFail();
                    }
                });

    }

    /**
     * The list holds only the given id, which is independent of mFid.
     */
    public void addBlackList(String id){
        List<String> list = new ArrayList<>();
        list.add(id);
        TIMFriendshipManager.getInstance().addBlackList(list, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                // The SDK error code is passed on, and desc is dropped.
                mMvpView.addToBlackFail(code);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                mMvpView.addToBlackSuccess();
            }
        });
    }
}
