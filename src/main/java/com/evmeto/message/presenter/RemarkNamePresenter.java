/*
 * Sends a remark name for another user as a POST to friend/attr and reports the outcome to the
 * view. Success calls commitRemarksSuccess, and failure passes the error code on to
 * commitRemarksFail.
 */
package com.evmeto.message.presenter;

import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.iview.RemarkNameView;
import com.evmeto.message.utils.TransformerUtil;

import java.util.HashMap;
import java.util.Map;

public class RemarkNamePresenter extends BasePresenter<RemarkNameView> {

    /**
     * 设置备注名
     */
    public void commitUserInfo(String fid, final String remarkName) {
        Map<String, String> params = new HashMap<>();
        params.put("remark_name", remarkName);
        params.put("dst_uid", fid);
        // The headers are derived from the same params map, so both entries must be in place
        // before this call.
        Map<String, String> head = new HeaderHelper2().getHeaderMap("friend/attr", params, "POST");
        DataManager.getApiHelper2().commitUserRemarks(head, params)
                .compose(TransformerUtil.<String>defaultScheduler())
                .subscribe(new DefaultSubscriber<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // mMvpView is called without a null check, so a view must be attached when
                        // the response arrives.
                        mMvpView.commitRemarksSuccess();
                    }

                    @Override
                    public void onFail(int code) {
                        mMvpView.commitRemarksFail(code);
                    }
                });
    }
}
