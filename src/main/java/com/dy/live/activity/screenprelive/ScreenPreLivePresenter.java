/*
 * Drives the going-live page. It requests location, the user's room and the room's category
 * details through model objects, then pushes the results to the attached view. The constructor
 * attaches the view, builds the location and home-page models, and starts rank and gift loading
 * straight away. A successful room request stores the room in the shared UserRoomInfoManager
 * singleton and loads its gifts. It then refreshes the title and category text from that singleton
 * and chains a category request, whose result reaches the view through showAuthRequired. Callbacks
 * that touch the view check it for null first.
 */
package com.dy.live.activity.screenprelive;

import com.dy.live.activity.changeroomtitle.ChangeRoomModel;
import com.dy.live.activity.changeroomtitle.IChangeRoomTitleModel;
import com.dy.live.activity.livehomepage.ILiveHomePageModel;
import com.dy.live.activity.livehomepage.LiveHomePageModel;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.RoomTitleStatusBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.module.livelocation.IModelLiveLocation;
import com.dy.live.module.livelocation.LiveLocationModel;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;

/**
 * desc  :开播页面的数据业务处理
 */
class ScreenPreLivePresenter extends BasePresenter<IScreenPreLiveView> implements LiveLocationManager.LiveLocationListener, LiveLocationModel.Callback {

    /**
     * Built with this presenter as its callback, so location results come back to this presenter's
     * callback methods rather than being returned from calls.
     */
    private IModelLiveLocation liveLocationModel;

    /**
     * Built eagerly in the constructor, yet requestRoomInfo and loadRoomData still recreate it if
     * it is null.
     */
    private ILiveHomePageModel liveHomePageModel;

    /**
     * Created lazily on the first changeRoomTitle call.
     */
    private IChangeRoomTitleModel changeRoomTitleModel;

    /**
     * @param view 开播页面的视图
     */
    ScreenPreLivePresenter(IScreenPreLiveView view) {
        super();
        attachView(view);
        liveLocationModel = new LiveLocationModel(this);
        liveHomePageModel = new LiveHomePageModel();
        // Rank and gift loading starts as soon as the presenter exists, independent of any room
        // request.
        liveHomePageModel.loadRankAndGifts();
    }

    @Override
    public void onStateChanged(int status) {

    }

    @Deprecated
    void reset() {
        //TODO 重置数据的方法，暂时不用
    }

    /**
     * 发起定位请求
     */
    void requestLocation() {
        // Nothing is returned here; the outcome reaches this presenter through the callback
        // registered in the constructor.
        liveLocationModel.toggleLocation();
    }

    @Override
    public void onLocationOff() {
        // The callback can arrive when no view is attached, hence the null check.
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onLocationStatus(int code, String msg) {
        if (view != null) {
            // The message is shown as an error whatever the code is.
            view.showError(msg);
        }
    }

    /**
     * 请求房间信息
     */
    public void requestRoomInfo(final boolean isAuto) {

        if (view != null) {
            if (liveHomePageModel == null) {
                liveHomePageModel = new LiveHomePageModel();
            }
            MasterLog.c("zhonghua-", "\n请求房间信息，是否自动申请直播间的流程: " + isAuto);
            // The request is only sent while a view is attached; with no view the method does
            // nothing.
            liveHomePageModel.requestRoom(new HttpCallback<RoomBean>() {
                @Override
                public void onSuccess(RoomBean bean, String t) {
                    // A null body is handled as a failure with code -2 and an empty message, so
                    // the view ends up showing an empty tip.
                    if (bean == null) {
                        onFailure(-2, "");
                        return;
                    }
                    // The room must be stored in the singleton before reloadRoomInfo, which reads
                    // the title and category from there rather than from bean.
                    UserRoomInfoManager.getInstance().setRoomBean(bean);
                    GiftInfoManager.getInstance().loadRoomGifts(bean);
                    ScreenPreLivePresenter.this.reloadRoomInfo();
                    // Chains the category request, using the room's game name and category id.
                    requestCategoryInfo(bean.getGameName(), bean.getCateID());
                    // Only the automatic flow hides the loading indicator here; a manual call
                    // leaves the indicator as it is.
                    if (isAuto) {
                        if (view != null)
                            view.hideLoading();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Failures only surface as a tip; nothing is stored and nothing is retried.
                    if (view != null)
                        view.showTip(msg);
                }
            });
        }
    }

    /**
     * 获取房间数据
     */
    public void loadRoomData() {
        if (liveHomePageModel == null) {
            liveHomePageModel = new LiveHomePageModel();
        }
        // Stores the user's avatar as the room remark in the shared room info before the share
        // content is loaded.
        UserRoomInfoManager.getInstance().setRemark(UserInfoManger.getInstance().getAvatar());
        // Both share loads are started without callbacks here, so their results stay inside the
        // model.
        liveHomePageModel.loadShareContent();
        liveHomePageModel.loadLiveShareContent();
    }

    /**
     * 刷新页面上的房间信息
     */
    private void reloadRoomInfo() {
        if (view != null) {
            // The title comes from the shared room info, so it only reflects a room already stored
            // by requestRoomInfo.
            String title = UserRoomInfoManager.getInstance().getRoomName();
            view.showWarning(title);
            view.showWarning(title);
            view.showInfo(UserRoomInfoManager.getInstance().getCategoryTitle());
        }

    }

    /**
     * 请求修改房间标题
     */
    public void changeRoomTitle(String newRoomTitle) {
        if (changeRoomTitleModel == null) {
            changeRoomTitleModel = new ChangeRoomModel();
        }
        // The response does not reach the view; both callbacks have empty bodies.
        changeRoomTitleModel.changeRoomTitle(newRoomTitle, new HttpCallback<RoomTitleStatusBean>() {
            @Override
            public void onSuccess(RoomTitleStatusBean bean, String t) {
                //TODO 暂时未用
            }

            @Override
            public void onFailure(int code, String msg) {
                //TODO 暂时未用
            }
        });
    }

    /**
     * desc :请求分类的额外信息，并交给开播页面显示
     *
     * @param gameName 游戏名
     * @param tagId    游戏tagId
     */
    private void requestCategoryInfo(final String gameName, final String tagId) {
        // The bean is prefilled with the game name and id, so the view gets a usable category even
        // when the request fails.
        final SecondCateGoryBean categoryBean = new SecondCateGoryBean();
        categoryBean.setTag_name(gameName);
        categoryBean.setTagId(tagId);
        if (view != null) {
            MasterLog.c("zhonghua-", "\n请求分类额外信息: " + tagId);
            // Sent only while a view is attached.
            APIHelper.getInstance().requestSecondCategoryInfo(tagId, new DefaultCallback<SecondCateGoryBean>() {
                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    MasterLog.c("zhonghua-", "\n请求分类额外信息: onFailure\n" + code + msg);
                    if (view != null) {
                        // On failure the view still receives the bean, with only the name and id
                        // set and no package name or orientation.
                        categoryBean.setTag_name(gameName);
                        categoryBean.setTagId(tagId);
                        view.showAuthRequired(categoryBean);
                    }
                }

                @Override
                public void onSuccess2(SecondCateGoryBean object) {
                    super.onSuccess2(object);
                    MasterLog.c("zhonghua-", "\n请求分类额外信息: onSuccess");
                    if (view != null) {
                        // Name and id come from the caller, while package name and screen
                        // orientation are copied from the response, merging both into one bean.
                        categoryBean.setTag_name(gameName);
                        categoryBean.setTagId(tagId);
                        categoryBean.setPackgeName(object.getPackgeName());
                        categoryBean.setScreenOrientation(object.getScreenOrientation());
                        view.showAuthRequired(categoryBean);
                    }
                }
            });
        }
    }

    /**
     * 显示自己的房间信息
     */
    public void showOwnRoomTitle() {
        // Builds a default title from the nickname plus the suffix 的直播间 instead of the stored room
        // name; a nickname of abc gives abc的直播间. The view is used without a null check, so this
        // must only be called while a view is attached.
        String title = UserInfoManger.getInstance().getNickname() + "的直播间";
        view.showWarning(title);
        view.showInfo(UserRoomInfoManager.getInstance().getCategoryTitle());
    }
}
