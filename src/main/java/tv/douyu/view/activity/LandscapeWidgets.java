package tv.douyu.view.activity;

import android.content.Intent;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.dialog.AnchorInfoDialog;

/**
 * The helpers of the landscape room that its dialogs and managers reach on PlayerActivity: the
 * anchor card, the goods entry, a lottery's gift, the red-package and business-support icons and
 * the game-promotion stubs. The danmu input, balances, combo and online fish-ball gift are the
 * control layer's (UIPlayerInfoWidget's bars and panels).
 */
public final class LandscapeWidgets {

    private LandscapeWidgets() {
    }

    /**
     * Opens the anchor's card for the room; its 举报 and 关注 act as the vertical room's card
     * (LiveFollowView): a signed-in viewer reports in ReportActivity and follows through the
     * FollowManager, a signed-out one logs in first.
     */
    public static class AnchorInfoController implements AnchorInfoDialog.AnchorFollowBackcall {
        private final PlayerActivity context;
        private AnchorInfoDialog dialog;
        private RoomInfoBean roomInfo;

        public AnchorInfoController(PlayerActivity context) {
            this.context = context;
        }

        public void setRoomInfo(RoomInfoBean roomInfo) {
            this.roomInfo = roomInfo;
        }

        public void showAnchorInfo() {
            if (roomInfo == null) {
                return;
            }
            if (dialog == null) {
                dialog = new AnchorInfoDialog(context);
                dialog.setCallback(this);
            }
            dialog.setRoomInfo(roomInfo, null, followManager(), false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        /** The viewer's follow changed: an open card shows it. */
        public void updateFollowState() {
            if (dialog != null && dialog.isShowing()) {
                dialog.updateFollowState(followManager());
            }
        }

        private FollowManager followManager() {
            return FollowManager.getInstance(context, context.getMemberInfo(), roomInfo);
        }

        @Override
        public void onFollow() {
            if (UserInfoManger.getInstance().isLogin()) {
                followManager().toggleFollow(context);
            } else {
                LoginDialogManager.getInstance().showLoginDialog(context, "Following", "click_pavatar_follow");
            }
        }

        @Override
        public void onReport() {
            if (UserInfoManger.getInstance().isLogin()) {
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("room_id", roomInfo.getRoomId());
                intent.putExtra("dot_type", 1);
                context.startActivity(intent);
            } else {
                LoginDialogManager.getInstance().showLoginDialog(context, context.getClass().getName(), "click_pavatar_report");
            }
        }
    }

    /** Shows or hides the goods entry on the landscape overlay's fish-ball bar, once there is one. */
    public static class GoodsController {
        private final PlayerActivity activity;

        public GoodsController(PlayerActivity activity) {
            this.activity = activity;
        }

        public void setGoodsEnabled(boolean enabled) {
            tv.douyu.view.mediaplay.UIPlayerOnLineYuWanWidget controlLayer = activity.landscapeViewHolder.controlLayer;
            if (controlLayer == null) {
                return;
            }
            if (enabled) {
                controlLayer.showEntry();
            } else {
                controlLayer.hideEntry();
            }
        }
    }

    /** The player's control overlay: only its anchor card is reached. */
    public static class ControlWidget {
        public final AnchorInfoController anchorInfoController;

        public ControlWidget(AnchorInfoController anchorInfoController) {
            this.anchorInfoController = anchorInfoController;
        }
    }

    /**
     * Sends a gift picked outside the gift panel (a lottery's gift) through GiftManager's send.
     * Without the screen's gift manager it uses one of its own, loaded with the room's gifts.
     */
    public static class GiftSendHelper {
        private final PlayerActivity activity;
        private tv.douyu.control.manager.gift.GiftManager ownGiftManager;

        public GiftSendHelper(PlayerActivity activity) {
            this.activity = activity;
        }

        /** args and mode as GiftManager.sendGiftFromArgs takes them; count, name and lottery id are logged. */
        public void sendGift(String roomId, int giftPosition, Object[] args, int mode, int count, String giftName, String lotteryId) {
            tv.douyu.control.manager.gift.GiftManager giftManager = activity.giftManager;
            if (giftManager == null) {
                if (activity.roomInfo == null) {
                    return;
                }
                if (ownGiftManager == null) {
                    ownGiftManager = new tv.douyu.control.manager.gift.GiftManager(activity);
                }
                ownGiftManager.loadGiftsFromRoom(activity.roomInfo);
                giftManager = ownGiftManager;
            }
            MasterLog.g("GiftSend", "lottery " + lotteryId + ": " + count + " x " + giftName + " to room " + roomId);
            giftManager.sendGiftFromArgs(roomId, giftPosition, args, mode);
        }
    }

    /** Passes clicks on the chat tab's red-package icon to the room's red-package manager, once there is one. */
    public static class RedPackageHelper {
        private final PlayerActivity activity;

        public RedPackageHelper(PlayerActivity activity) {
            this.activity = activity;
        }

        public void onRedPackageClick(android.view.View view) {
            if (activity.redPacketHandler != null) {
                activity.redPacketHandler.onRedPackageClick(view);
            }
        }
    }

    /** Gives the chat tab's business-support icon (the half-screen one) to the room's BizSuptManager, once there is one. */
    public static class BizSupportHelper {
        private final PlayerActivity activity;

        public BizSupportHelper(PlayerActivity activity) {
            this.activity = activity;
        }

        public void bindBizSupportView(tv.douyu.view.view.CustomImageView view) {
            if (activity.bizSuptManager != null) {
                activity.bizSuptManager.setHalfIcon(view);
            }
        }
    }

    /** The portrait layout: the chat tab holds the game-promotion stub; unset without the player. */
    public static class PortraitViewHolder {
        public tv.douyu.view.fragment.ChatFragment playerViews;
    }

    /** The landscape overlay: its online fish-ball bar holds the game-promotion stub; unset without the player. */
    public static class LandscapeViewHolder {
        public tv.douyu.view.mediaplay.UIPlayerOnLineYuWanWidget controlLayer;
    }
}
