/*
 * Builds a fixed 265 by 310 dp dialog in the constructor. It shows the badge name and level
 * carried by an AdornFirstRecharge6ObtainEvent, along with the current room owner's nickname in
 * quotes. Its only action is the wear button, which dismisses the dialog, posts an AdornEvent for
 * the current room on the default EventBus, and reports the click with the screen type from
 * FirstRecharge6RmbMgr and the badge id. Touching outside does not close it.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.eventbus.AdornEvent;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;

/**
 * 首充6元弹出窗口dialog
 */

public class FirstRechargeEndRmb6Dialog extends Dialog {
    /**
     * Kept so that the wear click can read the badge id after construction.
     */
    AdornFirstRecharge6ObtainEvent event;


    public FirstRechargeEndRmb6Dialog(Context context, AdornFirstRecharge6ObtainEvent adornFirstRecharge6ObtainEvent) {
        super(context, R.style.MyDialogStyle);
        bindEvent(adornFirstRecharge6ObtainEvent);
    }


    private void bindEvent(AdornFirstRecharge6ObtainEvent adornFirstRecharge6ObtainEvent) {
        event = adornFirstRecharge6ObtainEvent;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_recharg_end_rmb6, null);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_anchor_name);
        ImageView badge = (ImageView) view.findViewById(R.id.imgv_room_badge);
        Button wearButton = (Button) view.findViewById(R.id.btn_wear);
        TextView txtFirst6Badge = (TextView) view.findViewById(R.id.first_6_rmb_bn);
        TextView txtFirst6Lever = (TextView) view.findViewById(R.id.first_6_rmb_lever);

        // The event and its obtainBean must be non-null here; the name and level strings go
        // straight into the text views.
        String bName = adornFirstRecharge6ObtainEvent.obtainBean.getBnn();
        String bLevel = adornFirstRecharge6ObtainEvent.obtainBean.getBl();

        txtFirst6Badge.setText(bName);
        txtFirst6Lever.setText(bLevel);
        String roomName = "";
        // If this lookup throws, for example because no room info is held, the name stays empty. A
        // null nickname is also turned into an empty string, so the label shows at least a pair of
        // quotes.
        try {
            roomName = RoomInfoManager.getInstance().getRoomInfo().getNickname();
        } catch (Exception e) {
        }
        roomName = roomName == null ? "" : roomName;
        tvDesc.setText("\"" + roomName + "\"");
        wearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The adorn event is posted before the report is sent; postAdornEvent skips the
                // post when no room info is held.
                postAdornEvent();
                PointManager.getInstance().sendDotWithRid("click_firstpay_sel|page_studio_l",
                        DotUtil.buildKeyValueJson(new String[]{"s_type", FirstRecharge6RmbMgr.INSTANCE.getScreenType(), "bdg_id", event.obtainBean.getEid()}));
            }
        });
        setCanceledOnTouchOutside(false);
        // Explicit dp-based layout params give the card its 265 by 310 dp size instead of the
        // inflated root's own sizing.
        getWindow().setContentView(view, createLayoutParams());
    }

    /**
     * 发送佩戴事件
     */
    private void postAdornEvent() {
        if (RoomInfoManager.getInstance().getRoomInfo() != null) {
            EventBus.getDefault().post(new AdornEvent(RoomInfoManager.getInstance().getRoomInfo().getRoomId(), 1));
        }
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(DisPlayUtil.dip2px(getContext(), 265.0F), DisPlayUtil.dip2px(getContext(), 310.0F));
    }


    /**
     * Sets the window attributes to full width and wrap-content height when called after
     * construction.
     */
    public void adjustWindowSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


}
