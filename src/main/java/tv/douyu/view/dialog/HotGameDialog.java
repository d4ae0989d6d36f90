/*
 * Shows a full-screen promotion for a recommended game, with a background image and a download
 * button taken from the given bean. A tap on close or download clears the active flag, tells the
 * optional callback which button was tapped, and dismisses. The back key still cancels the dialog,
 * but that path does not reach onClick and so skips the callback.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import tv.douyu.model.bean.HotDownloadBean;
import tv.douyu.view.view.CustomImageView;

public class HotGameDialog extends Dialog implements android.view.View.OnClickListener {

    private HotDownloadBean gameBean;
    /**
     * Starts true, is set true again in initView, and is set false by either button tap.
     */
    private boolean isActive = true;
    private EventCallBack callback;
    private Context context;

    /**
     * This constructor leaves gameBean null, so neither image is loaded.
     */
    public HotGameDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    public HotGameDialog(Context context, HotDownloadBean bean) {
        super(context, R.style.error_dialog);
        this.gameBean = bean;
        this.context = context;
        initView();
    }

    private void initView() {
        isActive = true;
        Window window = getWindow();
        window.setContentView(R.layout.view_reco_game_dialog);
        // Called after the content is set, so the window fills the screen in both directions.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        TextView closeButton = (TextView) window.findViewById(R.id.btn_close);
        CustomImageView bgIcon = (CustomImageView) window.findViewById(R.id.icon_game_reco_bg);
        CustomImageView download = (CustomImageView) window.findViewById(R.id.icon_game_reco_down);


        // Without a bean no images load, but both buttons still respond.
        if (gameBean != null) {
            ImageLoader.getInstance().loadImage(bgIcon, gameBean.pop_icon);
            ImageLoader.getInstance().loadImage(download,gameBean.button_icon);
        }

        closeButton.setOnClickListener(this);
        download.setOnClickListener(this);

        // Outside touches are ignored, while the back key still cancels.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                isActive = false;
                // The callback is optional. The dialog dismisses whether or not one is set.
                if (callback != null) {
                    callback.onClose();

                }
                dismiss();
                break;
            case R.id.icon_game_reco_down:
                isActive = false;
                if (callback != null) {
                    callback.onDownload();

                }
                dismiss();
                break;
        }
    }


    /**
     * Can be set at any time after construction; taps made before it is set only dismiss.
     */
    public void setEventCallBack(EventCallBack callback) {
        this.callback = callback;
    }

    /**
     * 事件回调
     */
    public interface EventCallBack {
        void onClose();

        void onDownload();
    }
}
