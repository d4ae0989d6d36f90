/*
 * Shows a full-width first-recharge prompt that can open RechargeActivity, offers a "no notify"
 * link, and reports each close, get-now and no-notify choice through PointManager with the current
 * room id. The constructors build the view at once. setScreenMode/setDialogType and
 * setAnchorView/setEntryView only store state that the click handlers read later, so they must be
 * called before the user taps. show() records the display with FirstRechargeManager every time it
 * runs. The integer dialogType picks one of three event keys for each action, and any value
 * outside 0 to 2 sends no report.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import tv.douyu.control.manager.FirstRechargeManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.view.activity.RechargeActivity;

public class FirstRechargeDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional view that is hidden when the user picks no-notify; while it is null nothing is
     * hidden and notifyNotFirstPay is not called.
     */
    private View entryView;
    /**
     * Picks the set of reporting keys (0, 1 or 2). It starts at 0, so a dialog whose type was
     * never set reports with the case-0 keys.
     */
    private int dialogType;

    public FirstRechargeDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public FirstRechargeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Alias for setDialogType; both write the same field.
     */
    public void setScreenMode(int dialogType) {
        setDialogType(dialogType);
    }

    /**
     * Alias for setEntryView; both write the same field.
     */
    public void setAnchorView(View view) {
        setEntryView(view);
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show() so the record follows the window being displayed; it repeats on
        // every call, not only the first.
        FirstRechargeManager.getInstance().markDeviceShown();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_recharge, null);

        ((ImageButton) view.findViewById(R.id.imgb_dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener below, so a close-button tap reports
                // the close event only once.
                dismiss();
                reportCloseClick();
            }
        });

        view.findViewById(R.id.btn_get_now).setOnClickListener(this);
        TextView tvNoNofity = (TextView) view.findViewById(R.id.tv_no_notify);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing must
        // be turned back on afterwards.
        tvNoNofity.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNoNofity.getPaint().setAntiAlias(true);
        tvNoNofity.setOnClickListener(this);

        // Window attributes are set before the content view is installed, giving the prompt full
        // width and content height.
        adjustWindowSize();
        getWindow().setContentView(view);
        // A back press or outside touch cancels the dialog and reports the same close event as the
        // close button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                reportCloseClick();
            }
        });
    }

    public void setEntryView(View view) {
        entryView = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_now:
                dismiss();
                // The dialog is dismissed before RechargeActivity starts from its context, and the
                // report is sent after the launch.
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                getContext().startActivity(intent);
                reportGetNowClick();
                break;
            case R.id.tv_no_notify:
                // The opt-out time is stored even without an entry view; hiding that view and
                // notifyNotFirstPay happen only when one was set.
                FirstRechargeManager.getInstance().updateNoNotifyTime();
                dismiss();
                if (entryView != null) {
                    entryView.setVisibility(View.GONE);
                    FirstRechargeManager.getInstance().notifyNotFirstPay();
                }
                reportNoNotifyClick();
                break;
        }
    }

    public void adjustWindowSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


    /**
     * Example: dialogType 1 sends the ffirstpay close key tagged page_studio_l, type 2 sends the
     * pfirstpay key tagged page_studio_p, and a type of 5 sends nothing.
     */
    private void reportCloseClick() {
        switch (dialogType) {
            case 0:
                PointManager.getInstance().sendDotWithExt("click_hfirstpay_remind_close|page_studio_l",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
            case 1:
                PointManager.getInstance().sendDotWithExt("click_ffirstpay_remind_close|page_studio_l",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
            case 2:
                PointManager.getInstance().sendDotWithExt("click_pfirstpay_remind_close|page_studio_p",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
        }
    }

    /**
     * Uses the same type-to-key mapping as reportCloseClick, with the no-notify keys.
     */
    private void reportNoNotifyClick() {
        switch (dialogType) {
            case 0:
                PointManager.getInstance().sendDotWithExt("click_hfirstpay_remind_no|page_studio_l",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
            case 1:
                PointManager.getInstance().sendDotWithExt("click_ffirstpay_remind_no|page_studio_l",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
            case 2:
                PointManager.getInstance().sendDotWithExt("click_pfirstpay_remind_no|page_studio_p",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
        }

    }

    /**
     * Uses the same type-to-key mapping, with the get-now keys; it is called only after
     * RechargeActivity has been started.
     */
    private void reportGetNowClick() {
        switch (dialogType) {
            case 0:
                PointManager.getInstance().sendDotWithExt("click_hfirstpay_remind_get|page_studio_l",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
            case 1:
                PointManager.getInstance().sendDotWithExt("click_ffirstpay_remind_get|page_studio_l",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
            case 2:
                PointManager.getInstance().sendDotWithExt("click_pfirstpay_remind_get|page_studio_p",
                        RoomInfoManager.getInstance().getRoomId(), null);
                break;
        }
    }
}
