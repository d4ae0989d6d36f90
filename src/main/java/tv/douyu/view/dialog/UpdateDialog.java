/*
 * Shows an update prompt whose version, release notes, download percentage and button word the
 * caller pushes in through setters. The constructor inflates the layout and looks up every view,
 * so the setters work before the dialog is shown. onCreate runs on the first show and wires both
 * buttons to one listener. A tap on update hands control back through EventCallBack.onUpdate, and
 * a tap on cancel closes the dialog. Both taps also send an analytics dot built from
 * DotUtil.buildVersionJson().
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import tv.douyu.misc.util.DotUtil;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    public void setVersion(String version) {
        versionText.setText(version);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setAmount(String amount) {
        // Callers pass only the number, because the sign is appended here: "42" is displayed as
        // 42%.
        amountText.setText(amount + "%");
    }

    /** The update button's word: what a tap does now (update, retry a failed download, install). */
    public void setUpdateText(String text) {
        updateButton.setText(text);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no space. The update button's
     * click handler also reads this visibility to decide whether to close the dialog.
     */
    public void setCancelVisible(boolean isVisible) {
        if (isVisible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.OnClickListener onClickListener = new OnClickListener();
        updateButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);
        // Runs after super.onCreate and sizes the window to its content on both axes.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_update);
        amountText = (TextView) window.findViewById(R.id.user_amount_txt);
        versionText = (TextView) window.findViewById(R.id.version_txt);
        contentText = (TextView) window.findViewById(R.id.content_txt);
        // Lets the release notes scroll inside their TextView when they are longer than its
        // height.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateButton = (TextView) window.findViewById(R.id.update_btn);
        cancelButton = (ImageView) window.findViewById(R.id.cancel_btn);
    }

    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_btn:
                    PointManager.getInstance().sendDotWithRid("click_version_later|com_module", DotUtil.buildVersionJson());
                    dismiss();
                    break;
                case R.id.update_btn:
                    // With cancel visible, the dialog closes before the callback runs. With cancel
                    // hidden, it stays up, so the caller can keep changing the percentage and the
                    // button word through the setters.
                    if (cancelButton.getVisibility() == View.VISIBLE) {
                        dismiss();
                    }
                    // The callback is optional. Without one, a tap only closes the dialog (when
                    // cancel is shown) and sends the dot.
                    if (eventCallBack != null) {
                        eventCallBack.onUpdate();
                    }
                    PointManager.getInstance().sendDotWithRid("click_version_update|com_module", DotUtil.buildVersionJson());
                    break;
            }

        }
    }

    private EventCallBack eventCallBack;
    private TextView amountText;
    private TextView versionText;
    private TextView contentText;
    private TextView updateButton;
    private ImageView cancelButton;

    public interface EventCallBack {
        void onUpdate(); //点击更新按钮
    }
}
