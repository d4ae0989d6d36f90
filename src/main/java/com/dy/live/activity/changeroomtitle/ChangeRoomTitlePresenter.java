/*
 * Applies the title rules and drives the view. loadRoomName fetches the current and pending name
 * and either shows it or resets the field with an error toast. commitTitle rejects empty titles
 * and titles outside 5 to 20 characters, shows loading, and submits the new title. A successful
 * reply finishes the screen with the new title, and a failed one shows the server's message or a
 * default message. Each network reply is re-posted through a Handler, so view methods run on that
 * Handler's thread.
 */
package com.dy.live.activity.changeroomtitle;

import air.tv.douyu.king.R;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;
import com.dy.live.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改直播间标题的业务处理类
 */

public class ChangeRoomTitlePresenter extends BasePresenter<IChangeRoomTitleView> {
    private static final int MIN_LENGTH = 5;
    private static final int MAX_LENGTH = 20;
    private static final int STATE_ON = 1;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the presenter; that is the main thread when it is created as an activity field.
     */
    private Handler handler = new Handler();
    private IChangeRoomTitleModel model;
    /**
     * Set from each successful submit reply and read only right after it is set, to choose the
     * toast.
     */
    private boolean titleOn;

    public ChangeRoomTitlePresenter() {
        this.model = new ChangeRoomModel();
    }

    public void loadRoomName() {
        model.fetchRoomName(new HttpCallback<RoomNameStatusBean>() {
            @Override
            public void onSuccess(final RoomNameStatusBean bean, String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showRoomName(bean);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.resetRoomName();
                        view.showToast(CommonUtils.getStringById(R.string.toast_roomname_get_fail));
                    }
                });
            }
        });
    }

    public void commitTitle(final String newRoomTitle) {
        if (TextUtils.isEmpty(newRoomTitle)) {
            view.showToast(CommonUtils.getStringById(R.string.toast_roomname_null));
            return;
        }
        // The bounds are inclusive and count UTF-16 chars: 5 and 20 are accepted, 4 and 21 are
        // rejected.
        if (newRoomTitle.length() < MIN_LENGTH || newRoomTitle.length() > MAX_LENGTH) {
            view.showToast(CommonUtils.getStringById(R.string.toast_roomname_length));
            return;
        }
        // Every reply path below calls hideLoading, so the dialog is closed both on success and on
        // failure.
        view.showLoading();
        model.changeRoomTitle(newRoomTitle, new HttpCallback<RoomTitleStatusBean>() {
            @Override
            public void onSuccess(final RoomTitleStatusBean bean, String errorMsg) {
                PointManager.getInstance()
                        .sendDot("show_live_title_modify_succ|page_pliveset");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        // on == 1 means the title went to review and gets the "submitted" toast;
                        // any other value gets the "set" toast. Both cases finish with the
                        // requested title.
                        titleOn = bean.getOn() == STATE_ON;
                        if (titleOn) {
                            view.showToast(CommonUtils.getStringById(R.string.toast_roomname_commited));
                        } else {
                            view.showToast(CommonUtils.getStringById(R.string.toast_roomname_set_success));
                        }
                        view.finishWithTitle(newRoomTitle);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                // Reports the raw error text under the key "em" with the failure dot.
                Map rMap = new HashMap();
                rMap.put("em", errorMsg);
                PointManager.getInstance().sendDotWithRid("show_live_title_modify_fail|page_pliveset",
                        JSON.toJSONString(rMap));

                // The default message is replaced by the "msg" field when errorMsg parses as a
                // JSON object, e.g. {"msg":"x"} gives "x"; text that is not JSON throws
                // JSONException and keeps the default.
                String toastMsg = CommonUtils.getStringById(R.string.change_title_fail);
                try {
                    JSONObject jsonObject = JSON.parseObject(errorMsg);
                    if (jsonObject != null) {
                        toastMsg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A final copy is needed because the anonymous Runnable below captures it.
                final String showMsg = toastMsg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showToast(showMsg);
                    }
                });
            }
        });
    }
}
