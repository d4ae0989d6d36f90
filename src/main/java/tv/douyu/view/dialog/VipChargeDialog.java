/*
 * Dialog that shows the signed-in user's nickname and a button that opens the VIP charge web page
 * in H5WebActivity. The constructor inflates the layout at a fixed 280 dp width, fills the
 * nickname from UserInfoManger and wires the close and see buttons. setQqNumbers can then fill two
 * extra text lines.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.webview.H5WebActivity;

public class VipChargeDialog extends Dialog {
    private ImageView closeButton;
    private Button seeButton;
    private TextView nameText;
    private TextView  qq1Text;
    private TextView  qq2Text;
    private UserInfoManger userInfoManager;

    public VipChargeDialog(Context context) {
        this(context, R.style.vip_charge_dialog);
    }

    public VipChargeDialog(Context context, int theme) {
        super(context, theme);
        initViews();
        initNickname();
    }

    private void initViews() {
        View view = getLayoutInflater().inflate(R.layout.dialog_vip_charge, null);
        // Width is fixed at 280 dp converted to pixels, and height wraps the content. Passing
        // these params with the view to setContentView applies them to the root.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) Util.dpToPx(getContext(), 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside does not close the dialog. The back key still can, since the cancelable
        // flag keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        getWindow().setContentView(view, layoutParams);
        seeButton = (Button) view.findViewById(R.id.vip_charge_btn_see);
        seeButton.setOnClickListener(clickListener);
        nameText = (TextView) view.findViewById(R.id.vip_charge_tv_name);
        closeButton = (ImageView) view.findViewById(R.id.btn_exit);
        closeButton.setOnClickListener(clickListener);
        qq1Text = (TextView) view.findViewById(R.id.vip_charge_tv_qq1);
        qq2Text = (TextView) view.findViewById(R.id.vip_charge_tv_qq2);
    }

    private void initNickname() {
        userInfoManager = UserInfoManger.getInstance();
        // Read once at construction, so a nickname changed later appears only in a newly built
        // dialog.
        String nickname = userInfoManager.getConfigString("nickname");
        nameText.setText(nickname);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_exit:
                    dismiss();
                    break;
                case R.id.vip_charge_btn_see:
                    // Launches the web page from the dialog's context before dismissing.
                    H5WebActivity.startWithUrl(getContext(), APIHelper.getInstance().getVipChargeUrl());
                    dismiss();
                    break;
            }
        }
    };

    public void setQqNumbers(String[] numbers) {
        // Needs at least two entries. A null or shorter array leaves both lines unchanged, and
        // entries past the second are ignored. Each line is a string resource prefix followed by
        // the number.
        if (numbers != null && numbers.length >= 2) {
            qq1Text.setText(getContext().getString(R.string.vip_charge_qq_first) +  numbers[0]);
            qq2Text.setText(getContext().getString(R.string.vip_charge_qq_second) + numbers[1]);
        }
    }
}
