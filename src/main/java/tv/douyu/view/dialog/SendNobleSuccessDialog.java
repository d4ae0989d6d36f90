/*
 * A fixed-size dialog that shows the avatar and nickname of the user a noble purchase was made
 * for, once that purchase has succeeded. The two-argument constructor fills in the user info and
 * then builds the views. The dialog cannot be cancelled, so it closes only through its two
 * buttons. Each button posts its own EventBus event before dismissing, so that listeners elsewhere
 * can tell which path the user took.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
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
import tv.douyu.view.eventbus.NoblePayForOthersSuccessEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.view.CustomImageView;

public class SendNobleSuccessDialog extends Dialog implements View.OnClickListener {

    private TextView mNicknameTv;
    private CustomImageView mAvatarView;
    private Button mBackBtn;
    private Button mOkBtn;
    private NoblePayUserInfo mUserInfo;

    public SendNobleSuccessDialog(Context context,NoblePayUserInfo userInfo) {
        // Delegates with the error_dialog style.
        this(context, R.style.error_dialog,userInfo);
    }

    public SendNobleSuccessDialog(Context context, int theme,NoblePayUserInfo userInfo) {
        super(context, theme);
        // This must be assigned before initView runs, because initView reads the avatar URL and
        // nickname from it.
        this.mUserInfo=userInfo;
        initView();
    }

    protected SendNobleSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the root's layout size, which is why an explicit size
        // is supplied when the content is set below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_noble_success, null);
        mNicknameTv = (TextView) root.findViewById(R.id.nickname);
        mBackBtn = (Button) root.findViewById(R.id.button_back);
        // This id comes from a different R class, and the matching case in onClick uses the same
        // id.
        mOkBtn = (Button) root.findViewById(com.evmeto.bridge.R.id.btn_ok);
        mAvatarView = (CustomImageView) root.findViewById(R.id.avatar_image);

        loadAvatar(mUserInfo.getAvatarUrl());

        mNicknameTv.setText("昵称："+mUserInfo.getNickName());

        mBackBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        // The fixed size is 290 by 392 dp, converted to pixels for the current density.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                (int) Util.dip2px(getContext(), 290), (int) Util.dip2px(getContext(), 392));
        // Back presses and outside touches are both blocked, so one of the two button events is
        // always posted before the dialog closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setContentView(root, layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons close the dialog, but each hands a different event to EventBus.getDefault().post()
            // first: this one a NoblePayForOthersSuccessEvent, the back button a
            // NoblePaySuccessEvent.
            case com.evmeto.bridge.R.id.btn_ok:
                onOkClick();
                break;
            case R.id.button_back:
                EventBus.getDefault().post(new NoblePaySuccessEvent());
                dismiss();
                break;
        }

    }

    /**
     * The event is posted before dismiss, so subscribers hear of it while the dialog is still
     * attached.
     */
    private void onOkClick() {

        EventBus.getDefault().post(new NoblePayForOthersSuccessEvent());
        dismiss();
    }

    /**
     * A null or empty path leaves the avatar view untouched; any other string is parsed as a URI
     * and handed to a new Fresco controller.
     */
    private void loadAvatar(String path) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            mAvatarView.setController(controller);
        }
    }
}
