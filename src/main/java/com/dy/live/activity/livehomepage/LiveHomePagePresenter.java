/*
 * Sits between the activity and LiveHomePageModel: the activity calls loadRankAndGifts and
 * refreshLiveRoom, and results come back through the view inherited from BasePresenter, checked
 * for null on every use. refreshLiveRoom stops unless the user has a room; otherwise it stores the
 * avatar as the remark, requests room info and starts both share-content loads. A loaded room
 * unlocks the view, is cached, is used to load room gifts, and its name is posted through a
 * Handler.
 */
package com.dy.live.activity.livehomepage;

import android.os.Handler;

import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.UserRoomInfoManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.UserInfoManger;

class LiveHomePagePresenter extends BasePresenter<ILiveHomeView> {
    private final String TAG = "LiveHomePagePresenter";
    /**
     * Bound to the looper of the thread that builds the presenter, which is the activity's own
     * thread since it is created in a field initializer.
     */
    private Handler handler = new Handler();
    private ILiveHomePageModel model;

    LiveHomePagePresenter() {
        model = new LiveHomePageModel();
    }

    void loadRankAndGifts() {
        model.loadRankAndGifts();
    }

    /**
     * 刷新房间信息
     */
    void refreshLiveRoom() {
        // Without a room nothing is requested, so onRoomLoaded never arrives and the page's
        // buttons stay locked.
        if (UserInfoManger.getInstance().hasRoom()) {
            UserRoomInfoManager.getInstance().setRemark(UserInfoManger.getInstance().getAvatar());
            requestRoomInfo();
            preloadRoom();
            loadShareContents();
        }
    }

    /**
     * 加载分享内容（房间内和房间外）
     */
    private void loadShareContents() {
        model.loadShareContent();
        model.loadLiveShareContent();
    }

    @Deprecated
    void preloadRoom() {
    }

    /**
     * 获取该用户的房间信息
     */
    private void requestRoomInfo() {
        model.requestRoom(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(final RoomBean room, String msg) {
                MasterLog.a(TAG, msg);
                if (room == null) {
                    // A null room is treated as failure with code -2 and an empty message, so the
                    // view shows an error dialog and exits.
                    onFailure(-2, "");
                } else {
                    if (view != null)
                        view.onRoomLoaded();
                    UserRoomInfoManager.getInstance().setRoomBean(room);
                    GiftInfoManager.getInstance().loadRoomGifts(room);
                    // Only the name update is posted; onRoomLoaded and the caching run on whatever
                    // thread delivers this callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null)
                                view.showRoomName(room.getName());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (view != null)
                    view.showErrorAndExit(msg);
            }

            @Override
            protected void showResultToast(boolean success, String msg) {
                super.showResultToast(success, msg);
                if (success) {
                    requestRoomInfo();
                } else {
                    if (view != null)
                        view.exitPage();
                }
            }
        });
    }

}
