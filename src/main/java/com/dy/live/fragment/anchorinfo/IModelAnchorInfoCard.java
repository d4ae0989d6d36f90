/*
 * Contract for fetching the card's room info and its avatar, each answered through a callback.
 */
package com.dy.live.fragment.anchorinfo;

public interface IModelAnchorInfoCard {
    void requestRoomInfo(AnchorInfoCardModel.RoomInfoCallback callback);

    void requestAvatar(AnchorInfoCardModel.AvatarCallback callback);
}
