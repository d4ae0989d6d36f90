/*
 * Sends the friend-add requests made from a target user's screen. Three server calls fetch that
 * user's anti-harassment config, post a check for them, or post the friend add itself, and one
 * call sets the allow type through the IM SDK's TIMFriendshipManager. Each server call follows the
 * same path: a parameter map keyed by dst_uid, a header map built by HeaderHelper2 from the
 * endpoint path, those parameters and the HTTP verb, then the default scheduler transform and a
 * DefaultSubscriber. That subscriber forwards success or the error code to matching view methods.
 * mMvpView is dereferenced in those callbacks without a null check, so a view must be attached
 * when they fire.
 */
package com.evmeto.message.presenter;

import com.evmeto.message.bean.Fin;
import com.evmeto.message.bean.SettingConfig;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.iview.FriendAddedView;
import com.evmeto.message.utils.TransformerUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendAllowType;
import com.tencent.TIMFriendshipManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendAddedPresenter extends BasePresenter<FriendAddedView> {
    private static final String TAG = FriendAddedPresenter.class.getName();

    /**
     * Queries "config" with GET for dstId; the SettingConfig reply goes to onAntiharassSuccess and
     * an error code to onAntiharassFail.
     */
    public void getAntiharass(String dstId) {
        Map<String, String> map = new HashMap<>();
        map.put("dst_uid", dstId);



        // The header map is computed from the same path, parameters and verb as the request, so
        // these three must match the API call that follows.
        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("config", map, "GET");
        // This request is added to mCompositeSubscription, as are the other two calls in this
        // class.
        mCompositeSubscription.add(DataManager.getApiHelper2().getSettingConfig(headerMap,map)
                .compose(TransformerUtil.defaultScheduler())
                .subscribe(new DefaultSubscriber<SettingConfig>() {
                    @Override
                    public void onSuccess(SettingConfig data) {

                        mMvpView.onAntiharassSuccess(data);
                    }

                    @Override
                    public void onFail(int error) {
                        mMvpView.onAntiharassFail(error);

                    }
                }));

    }

    /**
     * Posts dstId to "friend/check"; the Fin reply is handed unchanged to onFinSuccess.
     */
    public void getFin( String  dstId) {
        Map<String, String> map = new HashMap<>();
        map.put("dst_uid", dstId);


        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("friend/check", map, "POST");
        mCompositeSubscription.add(DataManager.getApiHelper2().getCheck(headerMap,map)
                .compose(TransformerUtil.defaultScheduler())
                .subscribe(new DefaultSubscriber<Fin>() {
                    @Override
                    public void onSuccess(Fin fin) {
                        mMvpView.onFinSuccess(fin);
                    }

                    @Override
                    public void onFail(int error) {
                        mMvpView.onFinFail(error);
                    }
                }));
    }

    //设置加好友验证方式
    public void setFriendAllowType(TIMFriendAllowType timFriendAllowType) {
        // Both callbacks are empty, so neither success nor failure of the allow-type change
        // reaches the view.
        TIMFriendshipManager.getInstance().setAllowType(timFriendAllowType, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    //同步到我们自己的服务器
    public void sendFriend2Server(String dstId, String desc, String source, int anti_harassment) {
        Map<String, String> map = new HashMap<>();
        map.put("dst_uid", dstId);
        map.put("message", desc);
        map.put("source", source);
        // Every value is sent as a string; anti_harassment is converted with String.valueOf, so 1
        // becomes "1".
        map.put("anti_harassment", String.valueOf(anti_harassment));


        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("friend/friendsadd", map, "POST");
        mCompositeSubscription.add(DataManager.getApiHelper2().addFriend(headerMap,map)
                .compose(TransformerUtil.defaultScheduler())
                .subscribe(new DefaultSubscriber<List<Void>>() {
                    // The list in the reply is not read; only the arrival of success matters, and
                    // onAddFriendSuccess gets no data.
                    @Override
                    public void onSuccess(List<Void> data) {
                        mMvpView.onAddFriendSuccess();
                    }

                    @Override
                    public void onFail(int error) {
                        mMvpView.onAddFriendFail(error);

                    }
                }));
    }


}
