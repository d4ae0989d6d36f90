package tv.douyu.view.mediaplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.tv.douyu.king.R;
import tv.douyu.model.bean.RoomInfoBean;

/**
 * The room's info bar at the top of the landscape player in window mode: the room name, the anchor
 * and the online count, with the password and ticket hints of the room.
 */
public class WindowPlayerInfoWidget extends LinearLayout {
    private final TextView titleText;
    private final TextView anchorText;
    private RoomInfoBean roomInfo;
    private boolean pwdPrivileged;
    private boolean buyTicketShown;
    private boolean floating;

    public WindowPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_window_player_info, this);
        titleText = (TextView) findViewById(R.id.window_info_title);
        anchorText = (TextView) findViewById(R.id.window_info_anchor);
    }

    public void updateRoomInfo(RoomInfoBean info) {
        roomInfo = info;
        render();
    }

    /** Anchors and super admins enter password rooms without the password. */
    public void setPwdPrivilegedUser(boolean privileged) {
        pwdPrivileged = privileged;
        render();
    }

    public void setBuyticketViewShow(boolean show) {
        buyTicketShown = show;
        render();
    }

    /** Whether the bar floats over the video (it then stays when autoHide would hide it). */
    public void setIsFloat(boolean isFloat) {
        floating = isFloat;
    }

    /** Shows the bar; with hide it goes away again after delayMs unless it floats. */
    public void autoHide(long delayMs, boolean hide) {
        setVisibility(VISIBLE);
        if (hide) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!floating) {
                        setVisibility(GONE);
                    }
                }
            }, delayMs);
        }
    }

    private void render() {
        if (roomInfo == null) {
            return;
        }
        titleText.setText(roomInfo.getRoomName());
        StringBuilder info = new StringBuilder();
        info.append("主播：").append(roomInfo.getNickname());
        if (!TextUtils.isEmpty(roomInfo.getCate2Name())) {
            info.append("  ").append(roomInfo.getCate2Name());
        }
        info.append("  在线 ").append(roomInfo.getOnline());
        if (pwdPrivileged) {
            info.append("  (免密码)");
        }
        if (buyTicketShown) {
            info.append("  购票观看");
        }
        anchorText.setText(info);
    }
}
