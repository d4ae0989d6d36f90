/*
 * Asks the anchor to update the app before link-mic PK. Each time the dialog is shown it creates a
 * version checker and pauses its download. Dismissing resumes the download, and the update button
 * first starts a forced version check. The dialog cannot be cancelled, so only its two buttons
 * close it.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evmeto.dot.PointManager;

import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.misc.util.DisPlayUtil;

public class AppVersionMickPkDialog extends Dialog implements View.OnClickListener {

    private CheckAppVersion versionChecker;
    private Activity activity;

    public AppVersionMickPkDialog(Activity activity) {
        this(activity, R.style.MyDialogStyle);
    }

    public AppVersionMickPkDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        initContentView();
    }

    @Override
    public void show() {
        super.show();
        // A new checker is built on every show, so the pause and later resume apply to that
        // instance only.
        startVersionCheck();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Guards against a dismiss that comes before any show, when no checker exists yet.
        if (versionChecker != null) {
            versionChecker.resumeDownload();
        }
    }

    private void initContentView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_app_version_mic_pk, null);
        Button cancelBtn = (Button) contentView.findViewById(R.id.btn_link_mic_cancel),
                updateBtn = (Button) contentView.findViewById(R.id.btn_link_mic_update);
        cancelBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);

        // Back and outside taps are both ignored, so the choice must be made with one of the
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setContentView(contentView, createLayoutParams());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_link_mic_cancel:
                PointManager.getInstance().sendDot("click_pmicchat_upgrade_later|page_studio_p");
                dismiss();
                break;
            case R.id.btn_link_mic_update:
                PointManager.getInstance().sendDot("click_pmicchat_upgrade_now|page_studio_p");
                // The check starts before dismiss, and dismiss then resumes the download on the
                // same checker.
                versionChecker.checkVersion(true);
                dismiss();
                break;
        }
    }

    private void startVersionCheck() {
        // The host must be a FragmentActivity, or this cast throws ClassCastException when the
        // dialog is shown.
        versionChecker = new CheckAppVersion((FragmentActivity) activity);
        versionChecker.pauseDownload();
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        int width = DisPlayUtil.getScreenWidth(activity);
        int outlineWidth = DisPlayUtil.dip2px(getContext(), 80);
        // Screen width minus 80dp, e.g. 1080 - 240 = 840 px at density 3, leaving a 40dp margin on
        // each side.
        return new ViewGroup.LayoutParams(width - outlineWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
