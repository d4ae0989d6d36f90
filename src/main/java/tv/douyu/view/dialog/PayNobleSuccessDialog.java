/*
 * Shows a fixed-size, non-cancelable dialog after a noble purchase with the buyer's avatar,
 * nickname and reward text taken from a NoblePayUserInfo. initView builds the whole view during
 * construction, so userInfo and activity must be assigned before it runs, as the public
 * constructors do. Both buttons post a NoblePaySuccessEvent on the default EventBus and close the
 * dialog; the OK button first opens MyNobleActivity.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import de.greenrobot.event.EventBus;

import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.NoblePayUserInfo;
import tv.douyu.view.activity.MyNobleActivity;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * Description :贵族开通成功对话框
 */
public class PayNobleSuccessDialog extends Dialog implements View.OnClickListener {
    private TextView nicknameView;
    private TextView rewardView;
    private CustomImageView avatarView;
    private Button okButton;
    private Button backButton;
    private NoblePayUserInfo userInfo;
    private Activity activity;

    public PayNobleSuccessDialog(Activity activity, NoblePayUserInfo userInfo) {
        this(activity, R.style.error_dialog, userInfo);
    }

    public PayNobleSuccessDialog(Activity context, int theme, NoblePayUserInfo userInfo) {
        super(context, theme);
        this.userInfo = userInfo;
        this.activity = context;
        initView();
    }

    protected PayNobleSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_noble_success, null);
        nicknameView = (TextView) view.findViewById(R.id.nickname);
        backButton = (Button) view.findViewById(R.id.button_back);
        // The OK button's id comes from a different R class, and onClick matches it against that
        // same class's id.
        okButton = (Button) view.findViewById(com.evmeto.bridge.R.id.btn_ok);
        avatarView = (CustomImageView) view.findViewById(R.id.avatar_image);
        rewardView = (TextView) view.findViewById(R.id.noble_yuchi_tv);
        loadAvatar(userInfo.getAvatarUrl());
        nicknameView.setText("昵称：" + userInfo.getNickName());
        // When the reward data equals the localized immediate-arrival string, the immediate format
        // is used; any other value goes into the general reward format.
        if (TextUtils.equals(getContext().getString(R.string.immediately_arrive), userInfo.getNobleReawrdData())) {
            rewardView.setText(activity.getString(R.string.noble_recharge_reward_data_imm, userInfo.getNobleReawrdData()));
        } else {
            rewardView.setText(activity.getString(R.string.noble_recharge_reward_data, userInfo.getNobleReawrdData()));
        }
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The window is sized to 290 by 392 dp, converted to pixels for this device.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(((int) Util.dpToPx(getContext(), 290)), (int) Util.dpToPx(getContext(), 392));
        setCanceledOnTouchOutside(false);
        // Neither outside touches nor the back key close it, so only the two buttons do.
        setCancelable(false);
        getWindow().setContentView(view, params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.btn_ok:
                openMyNoble();
                break;
            case R.id.button_back:
                EventBus.getDefault().post(new NoblePaySuccessEvent());
                dismiss();
                break;
        }
    }

    private void openMyNoble() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("paySuccess", true);
        // MyNobleActivity is started with paySuccess set to true in the bundle, then the same
        // event as the back button is posted and the dialog closes.
        MyNobleActivity.start(activity, bundle);
        EventBus.getDefault().post(new NoblePaySuccessEvent());
        dismiss();

    }

    private void loadAvatar(String url) {
        // An empty URL skips loading and leaves the avatar view as the layout defines it.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .build();
            avatarView.setController(controller);
        }
    }
}
