package tv.douyu.view.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.orhanobut.logger.MasterLog;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.dialog.AnchorInfoDialog;

/**
 * The widgets of the landscape room that the danmu and gift managers reach on PlayerActivity: the
 * danmu input bars, the balances, the gift layer's combo button, the online fish-ball gift and the
 * anchor card: plain views that keep what the managers set (they are not on screen; the control
 * layer is the first commit's UIPlayerInfoWidget).
 */
public final class LandscapeWidgets {

    private LandscapeWidgets() {
    }

    /** Shows whether the danmu connection is up. */
    public static class ConnectView extends TextView {

        public ConnectView(Context context) {
            super(context);
            setConnect(false);
        }

        public void setConnect(boolean connect) {
            setText(connect ? "弹幕已连接" : "弹幕未连接");
        }
    }

    /** The colour danmu choice; it shows the colour danmu cards left. */
    public static class ColorPicker extends TextView {

        public ColorPicker(Context context) {
            super(context);
            resetCardState();
        }

        /** No colour is chosen any more: the next danmu is a plain one. */
        public void clearSelection() {
            setSelected(false);
        }

        /** The card count is read again. */
        public void resetCardState() {
            int cards = NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardCount());
            setText(cards > 0 ? "彩色弹幕卡 " + cards : "");
        }
    }

    /** The danmu text field with its connection state and colour picker. */
    public static class InputLayout extends LinearLayout {
        public final EditText editText;
        public final ConnectView connectView;
        public final ColorPicker colorPicker;

        public InputLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            editText = new EditText(context);
            editText.setHint("发个弹幕吧");
            editText.setEnabled(false);
            connectView = new ConnectView(context);
            colorPicker = new ColorPicker(context);
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addView(colorPicker);
            addView(connectView);
        }

        public void setMaxLegth(int maxLength) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        /** Sending is possible only while the danmu connection is up. */
        public void setSendEditStatus(boolean enabled) {
            editText.setEnabled(enabled);
        }
    }

    /** A danmu input bar: the input and the user's fish balls. */
    public static class InputBar extends LinearLayout {
        public final InputLayout inputLayout;
        public final ColorPicker colorPicker;
        private final TextView balanceText;

        public InputBar(Context context) {
            super(context);
            setOrientation(VERTICAL);
            inputLayout = new InputLayout(context);
            colorPicker = inputLayout.colorPicker;
            balanceText = new TextView(context);
            addView(inputLayout);
            addView(balanceText);
            refreshGold();
        }

        /** A fish-ball gift was answered: "0" means it went through, so the balance is read again. */
        public void setNYuWanTxt(YuwanBean yuwan) {
            if (TextUtils.equals("0", yuwan.getYuwan_r())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshYuwan();
                    }
                });
            }
        }

        public void setMaxLegth(int maxLength) {
            inputLayout.setMaxLegth(maxLength);
        }

        public void refreshGold() {
            balanceText.setText("鱼丸 " + UserInfoManger.getInstance().getGoldDisplay());
        }

        public void refreshYuwan() {
            refreshGold();
        }

        /** Puts a lottery's phrase into the danmu input, ready to send. */
        public void setLotteryInput(String words) {
            inputLayout.editText.setText(words);
            inputLayout.editText.setSelection(inputLayout.editText.getText().length());
        }
    }

    /** The landscape control overlay: its bottom bar and the danmu input in it. */
    public static class LandscapeControl {
        public final InputBar bottomBar;
        public final InputLayout danmuInput;

        public LandscapeControl(InputBar bottomBar) {
            this.bottomBar = bottomBar;
            this.danmuInput = bottomBar.inputLayout;
        }

        public void setSendEditStatus(boolean enabled) {
            danmuInput.setSendEditStatus(enabled);
        }
    }

    /** The fins balance. */
    public static class BalanceView extends TextView {

        public BalanceView(Context context) {
            super(context);
        }

        public void setYuChi(String yuchi) {
            setText("鱼翅 " + yuchi);
        }
    }

    /** The gift send button's combo state: after a gift it offers to send the same gift again for a while. */
    public static class ComboButton extends TextView {
        private static final long COMBO_MS = 3000;

        private final Runnable endCombo = new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        };

        public ComboButton(Context context) {
            super(context);
            setText("连送");
            setVisibility(GONE);
        }

        public void startCombo() {
            removeCallbacks(endCombo);
            setVisibility(VISIBLE);
            postDelayed(endCombo, COMBO_MS);
        }
    }

    /** The gift panel: its combo button. */
    public static class GiftWidget {
        public final ComboButton comboButton;

        public GiftWidget(ComboButton comboButton) {
            this.comboButton = comboButton;
        }
    }

    /** The gift layer: the gift panel and the fins balance beside it. */
    public static class GiftLayer {
        public final GiftWidget giftWidget;
        private final BalanceView balanceView;

        public GiftLayer(GiftWidget giftWidget, BalanceView balanceView) {
            this.giftWidget = giftWidget;
            this.balanceView = balanceView;
        }

        public void updateBalance() {
            balanceView.setYuChi(UserInfoManger.getInstance().getString("yu_ci"));
        }
    }

    /** The layers drawn over the video; only the gift layer is reached. */
    public static class LayerManager {
        public final GiftLayer giftLayer;

        public LayerManager(GiftLayer giftLayer) {
            this.giftLayer = giftLayer;
        }
    }

    /**
     * The online fish-ball gift: the danmu server says after how many seconds (time) the next gift
     * of ia fish balls at level is due; the helper counts down to it. Status 0 is idle, 1 counting,
     * 2 due.
     */
    public static class OnlineGiftHelper {
        private String time = "0";
        private String ia;
        private String level;
        private int status;
        private Timer timer = new Timer();

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIa() {
            return ia;
        }

        public void setIa(String ia) {
            this.ia = ia;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Timer getTimer() {
            return timer;
        }

        public void requestOnlineGift(String time, String ia) {
            timer.cancel();
            timer = new Timer();
            long seconds = NumberUtils.toLong(time);
            MasterLog.g("OnlineGift", "level " + level + ": " + ia + " fish balls in " + seconds + " s");
            status = 1;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    status = 2;
                }
            }, Math.max(0, seconds) * 1000);
        }
    }

    /** Opens the anchor's card for the room. */
    public static class AnchorInfoController {
        private final Context context;
        private AnchorInfoDialog dialog;
        private RoomInfoBean roomInfo;

        public AnchorInfoController(Context context) {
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
            }
            dialog.setRoomInfo(roomInfo, null, null, false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * The online fish-ball task entry of the control overlay. Status 0 is counting down, 1 ready
     * to claim, 2 unavailable (hidden).
     */
    public static class OnlineYuwanEntry extends TextView {

        public OnlineYuwanEntry(Context context) {
            super(context);
            setVisibility(GONE);
        }

        public void setTaskStatus(int status) {
            if (status == 0) {
                setText("在线鱼丸 计时中");
                setVisibility(VISIBLE);
            } else if (status == 1) {
                setText("在线鱼丸 可领取");
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    /** The control overlay's managed widgets: the online fish-ball entry. */
    public static class ControlManager {
        public final OnlineYuwanEntry yuwanWidget;

        public ControlManager(OnlineYuwanEntry yuwanWidget) {
            this.yuwanWidget = yuwanWidget;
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
