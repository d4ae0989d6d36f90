/*
 * Bottom action sheet for one released video, offering share, edit, delete and cancel. The caller
 * sets the video bean and a VideoEditerDelegate before showing. Share reports through the
 * delegate, and edit only shows a toast when the bean's re-audit flag is "1". Delete asks for
 * confirmation in a MyAlertDialog created on first use. It then either tells the delegate at once
 * (local mode) or calls APIHelper.deleteVideo behind a non-cancelable LoadingDialog, telling the
 * delegate only on success.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.MyVideoReleaseBean;

public class VideoReleaseEditerDialog extends Dialog {
    /**
     * True by default. setLocalMode clears it, so a confirmed delete skips the server request.
     */
    private boolean needServerDelete = true;
    private MyVideoReleaseBean videoBean;
    private TextView shareButton;
    private TextView editButton;
    private TextView deleteButton;
    private TextView cancelButton;
    private View line1;
    private View line2;
    /**
     * Created on the first delete tap and reused afterwards. Its callback reads videoBean,
     * delegate and needServerDelete when the positive button is tapped, so later setter calls
     * still take effect.
     */
    private MyAlertDialog deleteDialog;
    private VideoEditerDelegate delegate;
    /**
     * Created on the first server delete and reused. It is made non-cancelable, and both request
     * outcomes dismiss it.
     */
    private LoadingDialog loadingDialog;

    public VideoReleaseEditerDialog(Context context) {
        this(context, R.style.setting_birthday_dialog);
    }

    public VideoReleaseEditerDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public void setVideoBean(MyVideoReleaseBean bean) {
        videoBean = bean;
    }

    public void setDelegate(VideoEditerDelegate delegate) {
        this.delegate = delegate;
    }

    private void initViews() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Bottom gravity plus this animation style place the sheet along the screen's bottom edge.
        window.setWindowAnimations(R.style.setting_birthday_dialog_anim);
        View view = getLayoutInflater().inflate(R.layout.dialog_video_release_editer, null);
        shareButton = (TextView) view.findViewById(R.id.tv_video_share);
        editButton = (TextView) view.findViewById(R.id.tv_video_editer);
        deleteButton = (TextView) view.findViewById(R.id.tv_video_delete);
        cancelButton = (TextView) view.findViewById(R.id.tv_video_cancel);
        line1 = view.findViewById(R.id.v_line1);
        line2 = view.findViewById(R.id.v_line2);

        // clickListener is a field initializer, which runs before the constructor body calls
        // initViews, so it is already set here.
        shareButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        setContentView(view);
    }

    /**
     * Must follow construction, since it needs the views from initViews. It leaves only delete and
     * cancel visible.
     */
    public void setLocalMode() {
        needServerDelete = false;
        applyLocalStyle();
    }

    public void hideEditButton() {
        editButton.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        line1.setVisibility(View.INVISIBLE);
    }

    private void applyLocalStyle() {
        // 隐藏分享和编辑按钮
        if (null != shareButton) {
            shareButton.setVisibility(View.GONE);
        }
        if (null != editButton) {
            editButton.setVisibility(View.GONE);
        }
        if (null != line1) {
            line1.setVisibility(View.INVISIBLE);
        }
        if (null != line2) {
            line2.setVisibility(View.INVISIBLE);
        }
        // With share and edit gone, delete gets a different background drawable.
        deleteButton.setBackgroundResource(R.drawable.selector_bg_white_corner);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_video_share:
                    // Each button closes the sheet first, before any follow-up dialog or delegate
                    // call.
                    dismiss();
                    if (null != delegate) {
                        delegate.onShare(videoBean);
                    }
                    break;
                case R.id.tv_video_editer:
                    dismiss();
                    // The string "1" as the bean's re-audit flag leads to a toast saying the video
                    // cannot be edited while under review.
                    if ("1".equals(videoBean.getIs_re_audit())) {
                        ToastUtils.showToast("审核中无法再次编辑");
                    }
                    break;
                case R.id.tv_video_delete:
                    dismiss();
                    // Delete needs a bean; without one, the sheet just closes.
                    if (videoBean == null) {
                        return;
                    }
                    // A transcoding status of 91 stops deletion with a toast and no confirmation
                    // dialog.
                    if (videoBean.getTranscodingBean() != null && 91 == videoBean.getTranscodingBean().getStatus()) {
                        ToastUtils.showToast("剪辑中的视频不能删除");
                        return;
                    }
                    if (deleteDialog == null) {
                        deleteDialog = new MyAlertDialog(getContext());
                        deleteDialog.showPositiveButton("确定");
                        deleteDialog.setNegativeButtonText("取消");
                        deleteDialog.setMessage((CharSequence) "确定删除视频?");
                        deleteDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                            @Override
                            public void onPositive() {
                                // Local mode hands the bean straight to the delegate with no
                                // network request.
                                if (!needServerDelete) {
                                    if (null != delegate) {
                                        delegate.onDelete(videoBean);
                                    }
                                } else {
                                    if (loadingDialog == null) {
                                        loadingDialog = new LoadingDialog(getContext());
                                        loadingDialog.setCancelable(false);
                                    }
                                    // Keeps a second confirm from showing the loading dialog again
                                    // while it is already up.
                                    if (!loadingDialog.isShowing()) {
                                        loadingDialog.showLoading();
                                    }
                                    // The third argument is the constant "1". On success the
                                    // delegate learns of the deletion. On failure only a toast
                                    // appears and the delegate is not told.
                                    APIHelper.getInstance().deleteVideo(videoBean.getHashId(), videoBean.getVideoId(), "1", new DefaultStringCallback() {
                                        @Override
                                        public void onSuccess3(String result) {
                                            loadingDialog.dismiss();
                                            if (null != delegate) {
                                                delegate.onDelete(videoBean);
                                            }
                                        }

                                        @Override
                                        public void onFailure2(String error, String code) {
                                            loadingDialog.dismiss();
                                            ToastUtils.showToast("删除视频失败");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
                    }
                    // Reusing one dialog means a repeated tap must not call show on it while it is
                    // already visible.
                    if (!deleteDialog.isShowing()) {
                        deleteDialog.show();
                    }
                    break;
                case R.id.tv_video_cancel:
                    dismiss();
                    break;
            }
        }
    };

    public interface VideoEditerDelegate {

        void onDelete(MyVideoReleaseBean videoBean);

        void onShare(MyVideoReleaseBean videoBean);
    }
}
