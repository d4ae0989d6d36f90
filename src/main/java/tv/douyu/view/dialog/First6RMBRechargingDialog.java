/*
 * Offers a first recharge in a dialog. initDialog wires the close, recharge and rule views, plus
 * three toggles that act as a single-choice group setting payType. Pressing recharge dismisses the
 * dialog, then asks FirstRecharge6RmbMgr whether the offer is still available and, if so, pays
 * with the chosen payType and roomInfo. The context given to any constructor must be an Activity,
 * because initDialog casts it to build a PayManager.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evmeto.dot.PointManager;

import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.PayManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RoomInfoBean;

/**
 * 首次6元充值弹窗
 */
public class First6RMBRechargingDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    /**
     * Guards initDialog, which is public, so a second call leaves the existing views and listeners
     * in place.
     */
    private boolean     initialized = false;
    PayManager          payManager  = null;
    RoomInfoBean        roomInfo    = null;
    /**
     * Keeps the value of the last toggle checked; unchecking a toggle never changes it.
     */
    private int         payType     = 9;//默认支付宝

    public First6RMBRechargingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initDialog(context, null, null);
    }

    /**
     * This is the only constructor that sets the button text and the room; the others pass null
     * for both.
     */
    public First6RMBRechargingDialog(@NonNull Context context, String tips, RoomInfoBean roomInfo) {
        super(context, R.style.MyDialogStyle);
        initDialog(context, tips, roomInfo);
    }

    protected First6RMBRechargingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog(context, null, null);
    }

    public void initDialog(final Context context, String positiveText, RoomInfoBean roomInfo) {
        if (initialized) {
            return;
        } else {
            initialized = true;
        }
        payManager = new PayManager((Activity) context);
        setContentView(R.layout.dialog_first_recharg_rmb6);
        this.roomInfo = roomInfo;
        ((TextView) findViewById(R.id.first_6rmb_bn)).setText(positiveText);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_recharge_firstrmb6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                checkAndPay(context);
                // The click is also recorded through PointManager, tagged with the screen type
                // from FirstRecharge6RmbMgr.
                PointManager.getInstance().sendDotWithRid("click_firstpay_pay|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"s_type", FirstRecharge6RmbMgr.INSTANCE.getScreenType()}));
            }
        });
        findViewById(R.id.txt_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule link toggles the rule panel between visible and gone.
                View viewRule = findViewById(R.id.rly_rule_announce);
                if (viewRule.getVisibility() == View.VISIBLE) {
                    viewRule.setVisibility(View.GONE);
                } else {
                    viewRule.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.first_6_rmb_recharge_pick_iv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                findViewById(R.id.rly_rule_announce).setVisibility(View.GONE);
                // Returning true consumes every touch on this image, so touching it only hides the
                // rule panel.
                return true;
            }
        });
        ((ToggleButton) findViewById(R.id.toggle_ali)).setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.toggle_wx)).setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.toggle_uni)).setOnCheckedChangeListener(this);
    }

    private void checkAndPay(final Context context) {
        FirstRecharge6RmbMgr.INSTANCE.checkForFirstRecharge6Rmb(new FirstRecharge6RmbMgr.onFirst6RmbCheckListener() {
            @Override
            public void onAvailable() {
                // Uses whichever payType is current when the availability check answers.
                FirstRecharge6RmbMgr.INSTANCE.pay(context, payType, roomInfo);
            }

            @Override
            public void onError(String code, String msg) {
                // Only this one error code shows the error dialog; any other error is ignored.
                if ("fp60".equals(code)) {
                    FirstRecharge6RmbMgr.INSTANCE.showErrDialog(context);
                }
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Released on stop; the initialized flag keeps initDialog from creating it again.
        payManager = null;

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one toggle sets payType and unchecks the other two. Those unchecks call back
        // here with isChecked false and change nothing. Unchecking the selected toggle by hand
        // leaves payType as it was, so the last checked method is the one used.
        if (buttonView.getId() == R.id.toggle_ali) {
            if (isChecked) {
                payType = 9;
                ((ToggleButton) findViewById(R.id.toggle_wx)).setChecked(false);
                ((ToggleButton) findViewById(R.id.toggle_uni)).setChecked(false);
            }
        } else if (buttonView.getId() == R.id.toggle_wx) {
            if (isChecked) {
                payType = 8;
                ((ToggleButton) findViewById(R.id.toggle_ali)).setChecked(false);
                ((ToggleButton) findViewById(R.id.toggle_uni)).setChecked(false);
            }
        } else if (buttonView.getId() == R.id.toggle_uni) {
            if (isChecked) {
                payType = 10;//银联
                ((ToggleButton) findViewById(R.id.toggle_ali)).setChecked(false);
                ((ToggleButton) findViewById(R.id.toggle_wx)).setChecked(false);
            }
        }
    }
}
