/*
 * Shows a combo-gift result dialog whose title is formatted from the owner name and the bean's
 * getCmc value. The content can be replaced on an existing instance through updateContent. The
 * close button only dismisses. The "check now" button optionally syncs the SDK bridge, sends a
 * tracking dot chosen by source, and then dismisses.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;

public class ComboGiftDialog extends Dialog implements View.OnClickListener {
    private ComboGiftResBean giftBean;
    private String ownerName;
    /**
     * Selects the tracking event on "check now": 3 and 1 map to two different event names, and any
     * other value sends none.
     */
    private int source;

    private ImageView closeButton;
    private TextView checkNowButton;
    private TextView titleView;

    /**
     * Uses the error_dialog style; the second constructor takes an explicit theme instead.
     */
    public ComboGiftDialog(Context context, String name, ComboGiftResBean bean, int source) {
        super(context, R.style.error_dialog);

        this.giftBean = bean;
        this.ownerName = name;
        this.source = source;

        initViews();
    }

    public ComboGiftDialog(Context context, String name, ComboGiftResBean bean, int source, int themeResId) {
        super(context, themeResId);

        this.giftBean = bean;
        this.ownerName = name;
        this.source = source;

        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_combo_gift);

        closeButton = (ImageView) window.findViewById(R.id.close_btn);
        checkNowButton = (TextView) window.findViewById(R.id.check_now_btn);
        titleView = (TextView) window.findViewById(R.id.combo_gift_dlg_title);

        closeButton.setOnClickListener(this);
        checkNowButton.setOnClickListener(this);

        setCancelable(true);
        // Back can close the dialog, but touching outside it does not.
        setCanceledOnTouchOutside(false);

        // When the bean is null the title keeps its layout text, and the buttons still work.
        if (titleView != null && giftBean != null) {
          titleView.setText(String.format(getContext().getString(R.string.combo_gift_res_dlg_title),
                    ownerName,
                    giftBean.getCmc()));
        }
    }

    /**
     * Same as updateContent.
     */
    public void updateComboGift(String name, ComboGiftResBean bean) {
        updateContent(name, bean);
    }

    public void updateContent(String name, ComboGiftResBean bean) {
        // New values are stored even when the bean is null; in that case the title simply keeps
        // its previous text.
        this.giftBean = bean;
        this.ownerName = name;

        if (titleView != null && giftBean != null) {
            titleView.setText(String.format(getContext().getString(R.string.combo_gift_res_dlg_title),
                    ownerName,
                    giftBean.getCmc()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.check_now_btn:
                // The bridge state is synced only for users who have a nickname; the tracking dot
                // and dismissal happen regardless.
                if (UserInfoManger.getInstance().hasNickname()) {
                    DYSDKBridgeUtil.syncBridgeState(getContext());
                }
                if (3 == source) {
                    // The gfid is sent as "0" when no bean is set, so the event always carries a
                    // gfid key.
                    PointManager.getInstance().sendDotWithRid("click_combo_gift_get_gift_view|page_studio_p",
                            DotUtil.buildKeyValueJson(new String[]{"gfid", giftBean == null ? "0" : giftBean.getGfid()}));
                } else if (1 == source) {
                    PointManager.getInstance().sendDotWithRid("click_combo_gift_get_gift_view|page_studio_l",
                            DotUtil.buildKeyValueJson(new String[]{"gfid", giftBean == null ? "0" : giftBean.getGfid()}));
                }


                // Dismisses after every "check now" click, whatever the source.
                dismiss();
                break;
        }
    }
}
