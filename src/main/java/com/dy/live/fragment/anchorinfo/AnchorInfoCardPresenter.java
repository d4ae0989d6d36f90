/*
 * Connects the card's model to its view: each load asks the model for data and, in the callback,
 * pushes the fields into the view through its setters. The view comes from BasePresenter, and
 * every callback returns early when it is null, so results that arrive after detaching are
 * dropped. The only state of its own is the fullLevel flag, which records the model's full-level
 * signal even when no view is attached.
 */
package com.dy.live.fragment.anchorinfo;

import com.dy.live.activity.presenter.BasePresenter;

import tv.douyu.control.manager.AnthorLevelManager;

/**
 * @Title: AnchorInfoCardPresenter
 * @Description: 主播信息卡片-Presenter
 */
public class AnchorInfoCardPresenter extends BasePresenter<IViewAnchorInfoCard> {
    private IModelAnchorInfoCard model;
    /**
     * Set to true by the full-level callback and never reset, so once a load has reported full
     * level, isFullLevel keeps returning true for this presenter.
     */
    private boolean fullLevel = false;

    public AnchorInfoCardPresenter() {
        model = new AnchorInfoCardModel();
    }

    public boolean isFullLevel() {
        return fullLevel;
    }

    @Deprecated
    public void release() {

    }

    public void loadRoomInfo() {
        model.requestRoomInfo(new AnchorInfoCardModel.RoomInfoCallback() {
            @Override
            public void onRoomInfo(AnchorCardBean roomInfo) {
                // Results that arrive after the view is gone are dropped.
                if (view == null) return;
                //主播名称   房间号   粉丝数   所在地   鱼重
                view.setAnchorName(roomInfo.getAnchorName());
                view.setRoomId(roomInfo.getRoomId());
                view.setFansNumber(roomInfo.getFollower());
                view.setLocation(roomInfo.getLocation());
                view.setWeight(roomInfo.getWeight());

                //保级
                view.setExpTask(roomInfo.getExpForTask(), roomInfo.getExpDistanceForTask());
                view.setExpTaskDate(roomInfo.getTastEndTime());

                //等级图标
                view.setLevelIcon(AnthorLevelManager.getInstance().getIconUrl(roomInfo.getCurrentLevel()));
            }

            @Override
            public void onFullLevel() {
                // The flag is set before the null check so it is recorded even when no view is
                // attached.
                fullLevel = true;
                if (view == null) return;
                view.hideNextLevel();
            }
        });
    }

    public void loadAvatar() {
        model.requestAvatar(new AnchorInfoCardModel.AvatarCallback() {
            @Override
            public void onAvatarLoaded(String avatarStatus, String avatarUrl) {
                if (view == null) return;
                // The URL is shown before the status, so the label updates after the image request
                // is started.
                view.setAvatar(avatarUrl);
                view.setAvatarCheckStatus(avatarStatus);
            }
        });
    }
}
