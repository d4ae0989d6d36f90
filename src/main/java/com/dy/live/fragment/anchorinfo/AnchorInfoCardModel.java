/*
 * Fetches the card's data from two remote services and reduces each outcome to a callback.
 * requestRoomInfo asks for the anchor's level-related info and, on success, builds a full
 * AnchorCardBean and signals onFullLevel first when the result reports it. On failure or a null
 * result it builds a basic card from the local room bean instead. requestAvatar reports an avatar
 * status code with a URL, using the stored user avatar for the approved, failed and null cases.
 */
package com.dy.live.fragment.anchorinfo;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.AvatarStatusBean;
import com.dy.live.common.UserRoomInfoManager;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.AnchorRelateInfoBean;

/**
 * @Title: AnchorInfoCardModel
 * @Description: 主播信息卡片-Model
 */
public class AnchorInfoCardModel implements IModelAnchorInfoCard {
    public AnchorInfoCardModel() {

    }

    @Override
    public void requestRoomInfo(final RoomInfoCallback callback) {
        APIHelper.getInstance().getAnchorRelateInfo(new DefaultCallback<AnchorRelateInfoBean>() {
            @Override
            public void onFailure2(String code, String msg) {
                // On a request failure the card still appears, built from the locally held room
                // bean, so only name, room id, fans, city and weight are filled.
                super.onFailure2(code, msg);
                //主播名称   房间号   粉丝数   所在地   鱼重
                AnchorCardBean roomInfoBean = new AnchorCardBean(UserRoomInfoManager.getInstance().getRoomBean());
                callback.onRoomInfo(roomInfoBean);
            }

            @Override
            public void onSuccess2(AnchorRelateInfoBean result) {
                super.onSuccess2(result);
                // A successful but empty response is handled like a failure, with the same local
                // fallback.
                if (result == null) {
                    //无等级相关信息
                    AnchorCardBean roomInfoBean = new AnchorCardBean(UserRoomInfoManager.getInstance().getRoomBean());
                    callback.onRoomInfo(roomInfoBean);
                } else {
                    AnchorCardBean roomInfoBean = new AnchorCardBean(result);

                    // For a full-level anchor onFullLevel fires before onRoomInfo, and both come
                    // from the same response.
                    if (result.isFullLevel()) {
                        callback.onFullLevel();
                    }

                    callback.onRoomInfo(roomInfoBean);
                }
            }
        });
    }

    @Override
    public void requestAvatar(final AvatarCallback callback) {
        DYApiManager.getInstance().getAvatarStatus(new HttpCallback<AvatarStatusBean>() {
            @Override
            public void onSuccess(AvatarStatusBean bean, String msg) {
                if (bean == null) {
                    // A null body is treated as status "1", so the check label is hidden and the
                    // stored user avatar is shown.
                    callback.onAvatarLoaded("1", UserInfoManger.getInstance().getAvatar());
                } else {
                    // Only the "middle" entry of the image map is used, and only for the pending
                    // and rejected statuses.
                    String avatarUrl = bean.getImage().get("middle");
                    String avatarStatus = bean.getStatus();
                    switch (avatarStatus) {
                        case "0":
                            callback.onAvatarLoaded(avatarStatus, avatarUrl);
                            break;
                        case "1":
                            // Once the avatar is approved, the stored user avatar is shown instead
                            // of the image from this response.
                            callback.onAvatarLoaded(avatarStatus, UserInfoManger.getInstance().getAvatar());
                            break;
                        case "2":
                            callback.onAvatarLoaded(avatarStatus, avatarUrl);
                            break;
                        // Any other status produces no callback, so the card keeps its current
                        // avatar and label.
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request falls back to the same result as a null body: status "1" with
                // the stored avatar.
                callback.onAvatarLoaded("1", UserInfoManger.getInstance().getAvatar());
            }
        });
    }

    /**
     * In each outcome of requestRoomInfo, onRoomInfo is called once; onFullLevel is called only
     * before it, and only when the response reports full level.
     */
    public interface RoomInfoCallback {
        void onRoomInfo(AnchorCardBean roomInfo);

        void onFullLevel();
    }

    /**
     * avatarStatus is "0", "1" or "2" in every call made by requestAvatar.
     */
    public interface AvatarCallback {
        void onAvatarLoaded(String avatarStatus, String avatarUrl);
    }
}
