/*
 * Drives the IM login lifecycle on TIMManager and republishes login and connection state to
 * Observable observers. Login either fetches a fresh signature through getUserSig or logs in
 * directly with the stored uid and sig; both paths end in loginIM, whose callbacks retry, refetch
 * the signature or publish FAIL, and on success start the message, group, conversation and friend
 * modules. Every state change goes through a notify method that updates mLoginState or
 * mConnectState and sends an RxBus typed "im_login_state". The class also stores server mobile
 * config in shared preferences and posts dialog events over RxBusUtil.
 */
package com.evmeto.message.event;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.data.database.IMTableHelper;
import com.evmeto.message.Message;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.bean.GroupInfo;
import com.evmeto.message.bean.LoginUser;
import com.evmeto.message.bean.MobileConfig;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.constant.IMConst;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.database.DBHelper;
import com.evmeto.message.data.http.HeaderHelper;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.module.subscriber.BackgroundSubscriber;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.FriendAddedPresenter;
import com.evmeto.message.presenter.FriendListPresenter;
import com.evmeto.message.presenter.ShieldUserPresenter;
import com.evmeto.message.service.MessageService;
import com.evmeto.message.util.PushUtil;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.TransformerUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMFriendAllowType;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class LoginEvent extends Observable {
    private static LoginEvent mInstance;
    private static final String TAG = LoginEvent.class.getName();
    /**
     * Static and starting at FAIL, so getLoginState reports FAIL until a notification changes it.
     */
    private static LoginState mLoginState = LoginState.FAIL;
    public static enum ConnectState {CONNECT, DISCONNECT}

    /**
     * Stays null until the first connection or login notification, so getConnectState can return
     * null before then.
     */
    private ConnectState mConnectState;
    public enum LoginState {LOADING, SUCCESS, FAIL, OFFLINE}

    private LoginEvent() {
        // The connection listener is installed as soon as getInstance is first called, before any
        // login is tried.
        init();
    }

    public static LoginEvent getInstance() {
        if (null == mInstance) {
            synchronized (LoginEvent.class) {
                if (null == mInstance) {
                    mInstance = new LoginEvent();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        setConnectionListener();
    }

    /**
     * 连接状态监听
     */
    private void setConnectionListener() {
        // These SDK callbacks only rewrite mConnectState and notify observers. They never touch
        // mLoginState.
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                notifyConnectIM();
            }

            @Override
            public void onDisconnected(int i, String s) {
                notifyDisconnectIM();
            }

            @Override
            public void onWifiNeedAuth(String s) {
                DYLog.i(TAG, "connect im server wifi");
            }
        });
    }

    private void setLoginStatusListener() {
        // Installed only after a successful login or storage init, so force-offline and
        // signature-expiry events before then are not handled here.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // The returned identifier is not used; observers only see the OFFLINE state that
                // follows.
                TIMManager.getInstance().getIdentification();
                notifyLoginState(LoginState.OFFLINE);
            }

            @Override
            public void onUserSigExpired() {
                // Without a token the signature request is skipped, so the expired signature is
                // left as it is.
                if (!TextUtils.isEmpty(LoginModule.getInstance().getToken())) {
                    getUserSig();
                }
            }
        });
    }

    private void notifyLoginState(LoginState loginState) {
        mLoginState = loginState;
        // Only SUCCESS counts as connected. LOADING, FAIL and OFFLINE all set DISCONNECT, so a
        // LOADING notice also flips getConnectState.
        mConnectState = loginState == LoginState.SUCCESS ? ConnectState.CONNECT : ConnectState.DISCONNECT;
        RxBus bus = new RxBus();
        bus.type = "im_login_state";
        bus.loginState = loginState;
        // offLineTime is stamped on every login-state event, not only on OFFLINE.
        bus.offLineTime = System.currentTimeMillis();
        setChanged();
        notifyObservers(bus);
    }

    /**
     * Differs from notifyDisconnectIM by also setting isShow and hideOffLine to true, flags that
     * the SDK disconnect event does not carry.
     */
    public void notifyOffLineDisConnect() {
        mConnectState = ConnectState.DISCONNECT;
        RxBus bus = new RxBus();
        bus.type = "im_login_state";
        bus.connectState = ConnectState.DISCONNECT;
        bus.isShow = true;
        bus.hideOffLine = true;
        setChanged();
        notifyObservers(bus);
    }

    private void notifyConnectIM() {
        mConnectState = ConnectState.CONNECT;
        RxBus bus = new RxBus();
        // All connection and login notices share the "im_login_state" type. Observers tell them
        // apart by whether loginState or connectState is set.
        bus.type = "im_login_state";
        bus.connectState = ConnectState.CONNECT;
        setChanged();
        notifyObservers(bus);
    }

    private void notifyDisconnectIM() {
        mConnectState = ConnectState.DISCONNECT;
        RxBus bus = new RxBus();
        bus.type = "im_login_state";
        bus.connectState = ConnectState.DISCONNECT;
        setChanged();
        notifyObservers(bus);
    }

    public LoginState getLoginState() {
        return mLoginState;
    }

    public ConnectState getConnectState() {
        return mConnectState;
    }

    public void Login() {
        // Without an available token nothing happens and no state is published.
        if (LoginModule.getInstance().isTokenAvailable()) {
            String uid = LoginModule.getInstance().getUid();
            String sig = LoginModule.getInstance().getSig();
            if (SystemUtil.isNetworkConnected(MessageApplication.context)) {
                // If either credential is missing, a new signature is fetched first, and
                // getUserSig logs in when it succeeds.
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(sig)) {
                    getUserSig();
                } else {
                    notifyLoginState(LoginState.LOADING);
                    // The uid-scoped local database is connected before loginIM, the same order
                    // getUserSig uses.
                    DBHelper.getInstance().connectDB(MessageApplication.context, LoginModule.getInstance().getUid());
                    loginIM(uid, sig);
                }
            } else {
                // With no network the state becomes FAIL, but initStorage still loads the SDK's
                // local storage and initialises cached data without a network login.
                notifyLoginState(LoginState.FAIL);
                getInstance().initStorage();
            }
        }
    }

    public void getUserSig() {
        notifyLoginState(LoginState.LOADING);
        HashMap<String, String> map = new HashMap<>();
        // The request carries an empty parameter map. HeaderHelper2 builds its headers from the
        // path, that map and the GET method.
        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("login/getUserSig", map, "GET");
        DataManager.getApiHelper2().getUserSig(headerMap, map).
                compose(TransformerUtil.defaultScheduler())
                .subscribe(new DefaultSubscriber<LoginUser>() {
                    @Override
                    public void onSuccess(LoginUser loginUser) {
                        // Credentials are saved before loginIM, so a later Login or reLoginIM
                        // finds uid and sig and skips this request.
                        DataManager.getSharePrefreshHelper().setTokenAvailable(true);
                        LoginModule.getInstance().setUid(loginUser.uid);
                        LoginModule.getInstance().setSig(loginUser.sig);
                        LoginModule.getInstance().setNickName(loginUser.nickname);
                        // Records when this signature was obtained, in milliseconds.
                        DataManager.getSharePrefreshHelper().setLong("im_sig_time", System.currentTimeMillis());
                        DBHelper.getInstance().connectDB(MessageApplication.context, LoginModule.getInstance().getUid());
                        loginIM(loginUser.uid, loginUser.sig);
                        MessageHelper.getMyselfDecodeUid();
                        MessageHelper.getMySelfInfo();
                    }

                    @Override
                    public void onFail(int code) {
                        // Any failure code ends in FAIL with no retry.
                        notifyLoginState(LoginState.FAIL);
                    }
                });
    }

    /**
     * 发送登录广播
     */
    public void sendLogin() {
        Intent intent = new Intent();
        intent.setAction("im_login_im");
        // Reaches any receiver registered for the "im_login_im" action in the app context.
        MessageApplication.context.sendBroadcast(intent);
    }


    /**
     * 登录IM
     */
    private void loginIM(final String uid, final String userSign) {
        TIMUser timUser = new TIMUser();
        // The account type and app id go into TIMUser as strings, while login itself takes the
        // numeric app id.
        timUser.setAccountType(String.valueOf(IMConst.IM_ACCOUNT_TYPE));
        timUser.setAppIdAt3rd(String.valueOf(IMConst.IM_SDK_APPID));
        timUser.setIdentifier(uid);
        TIMManager.getInstance().login(IMConst.IM_SDK_APPID, timUser, userSign, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                switch (i) {
                    // Code 6208 retries with the same uid and signature, recursively and with no
                    // attempt counter.
                    case 6208:
                        //重新登录
                        loginIM(uid, userSign);
                        break;
                    // Codes 70001 and 70009 drop the current signature and request a new one,
                    // which leads back into loginIM.
                    case 70001:
                    case 70009:
                        getUserSig();
                        break;
                    default:
                        notifyLoginState(LoginState.FAIL);
                        break;
                }
            }

            @Override
            public void onSuccess() {
                // SUCCESS is published first. Then the push, message and group singletons are
                // created, and conversation, friend and blacklist data is loaded and the
                // friend-approval setting applied.
                notifyLoginState(LoginState.SUCCESS);
                PushUtil.getInstance();
                setLoginStatusListener();
                MessageEvent.getInstance();
                GroupInfo.getInstance();
                ConversationPresenter.getInstance().initData();
                FriendListPresenter.getInstance().getIMFriendList();
                FriendListPresenter.getInstance().getFriendshipLastMessage();
                ShieldUserPresenter.getInstance().getBlackList();
                // Sets new friend requests to require confirmation.
                new FriendAddedPresenter().setFriendAllowType(TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM);
            }
        });
    }

    public void reLoginIM() {
        if (TextUtils.isEmpty(LoginModule.getInstance().getToken())) {
            // With no token the host is told through tokenExpiredCallback with -1001, and no login
            // is tried.
            Message.tokenExpiredCallback(-1001);
        } else {
            notifyLoginState(LoginState.LOADING);
            // Unlike Login, the stored credentials are used as they are, even if empty. Only SDK
            // error codes lead to getUserSig.
            final String uid = LoginModule.getInstance().getUid();
            final String userSign = LoginModule.getInstance().getSig();
            TIMUser timUser = new TIMUser();
            timUser.setAccountType(String.valueOf(IMConst.IM_ACCOUNT_TYPE));
            timUser.setAppIdAt3rd(String.valueOf(IMConst.IM_SDK_APPID));
            timUser.setIdentifier(uid);
            TIMManager.getInstance().login(IMConst.IM_SDK_APPID, timUser, userSign, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    switch (i) {
                        case 6208:
                            //重新登录
                            reLoginIM();
                            break;
                        case 70001:
                        case 70009:
                            getUserSig();
                            break;
                        default:
                            notifyLoginState(LoginState.FAIL);
                            break;
                    }
                }

                @Override
                public void onSuccess() {
                    notifyLoginState(LoginState.SUCCESS);
                    PushUtil.getInstance();
                    setLoginStatusListener();
                    MessageEvent.getInstance();
                    GroupInfo.getInstance();
                    // After a reconnect, conversations are reloaded only when the list is null or
                    // empty.
                    if (ConversationPresenter.getInstance().getConversationList() == null ||
                            ConversationPresenter.getInstance().getConversationList().size() == 0) {
                        ConversationPresenter.getInstance().initData();
                    }
                    // Friend data is refetched when the list is null or has at most two entries.
                    // For example, two entries cause a refetch, while three keep the current list.
                    if (FriendListPresenter.getInstance().getFriendList() == null ||
                            FriendListPresenter.getInstance().getFriendList().size() <= 2) {
                        FriendListPresenter.getInstance().getIMFriendList();
                        FriendListPresenter.getInstance().getFriendshipLastMessage();
                        ShieldUserPresenter.getInstance().getBlackList();
                        new FriendAddedPresenter().setFriendAllowType(TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM);
                    }
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    public void initStorage() {
        // Needs an available token and a non-empty uid; otherwise it does nothing.
        if (LoginModule.getInstance().isTokenAvailable() && !TextUtils.isEmpty(LoginModule.getInstance().getUid())) {
            DBHelper.getInstance().connectDB(MessageApplication.context, LoginModule.getInstance().getUid());
            TIMUser timUser = new TIMUser();
            timUser.setIdentifier(LoginModule.getInstance().getUid());
            // Opens the SDK's local data for this user without a network login. Only the
            // identifier is set on TIMUser here.
            TIMManager.getInstance().initStorage(IMConst.IM_SDK_APPID, timUser,
                    LoginModule.getInstance().getSig(), new TIMCallBack() {
                        @Override
                        public void onSuccess() {
                            // Does the same setup as a successful login, minus the blacklist fetch
                            // and the friend-approval setting, and publishes no login state.
                            PushUtil.getInstance();
                            setLoginStatusListener();
                            MessageEvent.getInstance();
                            GroupInfo.getInstance();
                            ConversationPresenter.getInstance().initData();
                            FriendListPresenter.getInstance().getIMFriendList();
                            FriendListPresenter.getInstance().getFriendshipLastMessage();
                        }

                        // Errors are ignored and no state is published.
                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
        }
    }

    /**
     * 登出User
     */
    public void logoutIM() {
        // Only logs the outcome and leaves mLoginState and mConnectState unchanged.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                DYLog.d(TAG, "login out fail");
            }

            @Override
            public void onSuccess() {
                DYLog.d(TAG, "login out success");
            }
        });
    }

    public void onUserFail() {
        // Dialog events go through RxBusUtil rather than to this Observable's observers.
        RxBus bus = new RxBus();
        bus.type = "im_error_dialog";
        bus.isHideDialog = false;
        bus.mState = RxBus.State.SHOWFAIL;
        RxBusUtil.getInstance().post(bus);
    }

    public void onUserSuccess() {
        RxBus bus = new RxBus();
        bus.type = "im_error_dialog";
        bus.isHideDialog = true;
        bus.mState = RxBus.State.HIDE;
        RxBusUtil.getInstance().post(bus);
        // Clears the "im_anchor_use_short_time" flag before MessageService is started.
        DataManager.getSharePrefreshHelper().setBoolean("im_anchor_use_short_time", false);
        //启动service
        MessageService.start();
    }


    /**
     * 从Server拉取mobileConfig
     */
    public void getMobileConfig() {
        //获取网络配置
        Map<String, String> mapModel = new HashMap<>();
        // project=im is passed both to HeaderHelper for the headers and as the request's query
        // map.
        mapModel.put("project", "im");
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("/mobileConfig", mapModel, "GET");
        DataManager.getApiHelper().getConfig(headerMap, mapModel).compose(TransformerUtil.defaultScheduler())
                .subscribe(new BackgroundSubscriber<MobileConfig>() {
                    @Override
                    public void onSuccess(MobileConfig mobileConfig) {
                        onConfigSuccess(mobileConfig);
                    }

                    @Override
                    public void onFail(int code) {
                    }
                });
    }

    /**
     * 保存服务器下发的配置
     *
     * @param mobileConfig
     */
    private void onConfigSuccess(MobileConfig mobileConfig) {
        // Each value is stored by its own helper, which skips it when it is empty or not all
        // digits, so one bad field does not block the others.
        if (null != mobileConfig) {
            savNetworkTimeDiff(mobileConfig.now);
            saveMaxLevel(mobileConfig.maxLevel);
            saveTime("inMinTime", mobileConfig.inMinTime,
                    "inMaxTime", mobileConfig.inMaxTime);
            saveTime("outMinTime", mobileConfig.outMinTime,
                    "outMaxTime", mobileConfig.outMaxTime);
            saveYuBaConfig(mobileConfig.anchorCommentPageSize, mobileConfig.anchorCommentRedTimes);
        }
    }

    /**
     * 保存时间的最大最小值
     *
     * @param minTimeKey
     * @param minTime
     * @param maxTimeKey
     * @param maxTime
     */
    private void saveTime(String minTimeKey, String minTime, String maxTimeKey, String maxTime) {
        // A min/max pair is stored together or not at all. For example, minTime "5" with an empty
        // maxTime stores neither. Digit strings beyond int range make parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(minTime) && !TextUtils.isEmpty(maxTime)
                && minTime.matches("^[0-9]+$") && maxTime.matches("^[0-9]+$")) {
            DataManager.getSharePrefreshHelper().setInt(minTimeKey, Integer.parseInt(minTime));
            DataManager.getSharePrefreshHelper().setInt(maxTimeKey, Integer.parseInt(maxTime));
        }
    }

    /**
     * 保存等级
     *
     * @param maxLevel
     */
    private void saveMaxLevel(String maxLevel) {
        // Same digits-only rule. An empty or non-numeric level leaves the stored "maxLevel" as it
        // was.
        if (!TextUtils.isEmpty(maxLevel) && maxLevel.matches("^[0-9]+$")) {
            DataManager.getSharePrefreshHelper().setInt("maxLevel", Integer.valueOf(maxLevel));
        }
    }

    private void saveYuBaConfig(String anchorCommentPageSize, String anchorCommentRedTimes) {
        // The two values are checked separately, so either one can be saved without the other.
        if (!TextUtils.isEmpty(anchorCommentPageSize) && anchorCommentPageSize.matches("^[0-9]+$")) {
            DataManager.getSharePrefreshHelper().setInt("yuBaPageSize", Integer.valueOf(anchorCommentPageSize));
        }
        if (!TextUtils.isEmpty(anchorCommentRedTimes) && anchorCommentRedTimes.matches("^[0-9]+$")) {
            DataManager.getSharePrefreshHelper().setInt("yuBaRedTimes", Integer.valueOf(anchorCommentRedTimes));
        }
    }

    /**
     * 保存网络时间差
     *
     * @param now
     */
    private void savNetworkTimeDiff(String now) {
        if (!TextUtils.isEmpty(now) && now.matches("^[0-9]+$")) {
            // The server value is treated as seconds. With now "1000100" and a local 1000000 s,
            // diffTime is 100, saved both as a long preference and as a string through
            // IMTableHelper.
            long nowTime = System.currentTimeMillis() / 1000;
            DataManager.getSharePrefreshHelper().setLong("diffTime", Long.parseLong(now) - nowTime);
            IMTableHelper.getInstance().saveDiffTime(String.valueOf(Long.parseLong(now) - nowTime));
        }
    }

    /**
     * 有token但没有uid时重新登录
     * token和uid都有时回调登录成功
     * 否则延时回调登录失败
     */
    public void handlerError() {
        String uid = LoginModule.getInstance().getUid();
        String token = LoginModule.getInstance().getToken();
        // A token without a uid restarts the login through LocalBridge.
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(uid)) {
            LocalBridge.login();
        } else if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            LoginModule.getInstance().loginSuccess();
        } else {
            // Without a token, loginFail runs on the main thread after 300 ms. This branch also
            // covers a uid with no token.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginModule.getInstance().loginFail();
                }
            }, 300);
        }
    }

    public void clear() {
        // Resets both states and drops the singleton. The next getInstance builds a new object,
        // which registers a new connection listener and starts with no observers.
        mConnectState = ConnectState.DISCONNECT;
        mLoginState = LoginState.FAIL;
        mInstance = null;
    }
}
