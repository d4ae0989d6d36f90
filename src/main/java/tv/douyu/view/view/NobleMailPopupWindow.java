/*
 * Pops up an envelope-shaped panel at the bottom of the activity and plays a chained opening
 * animation before offering its buttons. Construction inflates the layout and scales every part to
 * the screen width in proportion to the envelope's natural width. show() starts the first flip,
 * and onAnimationEnd, the listener for every stage, moves animationState from sealed to flap
 * opened to content shown, starting the next animation at each step. Only after the last stage do
 * the close and view buttons appear and backdrop taps dismiss. The view button checks login and
 * the target uid before sending a notice for that uid.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;

public class NobleMailPopupWindow extends PopupWindow implements View.OnClickListener, Animation.AnimationListener {

    private static final String TAG = "NobleMailPopupWindow";

    private ImageView openButton, closeIcon;
    private View mailView;
    private ImageView mailBackground;
    private FrameLayout mailContent;
    private View dismissView;
    private ImageView closeImage;
    private View closeButton;
    private Button viewMailButton;

    private Activity activity;
    /**
     * Starts at STATE_SEALED (int default 0), and only onAnimationEnd moves it forward.
     */
    private int animationState;
    private String targetUid;
    private int mailWidth;

    /**
     * Stays false until the final animation ends, so tapping the backdrop during the opening
     * sequence does nothing.
     */
    private boolean dismissable;

    private static final int STATE_SEALED = 0;
    private static final int STATE_FLAP_OPENED = 1;
    private static final int STATE_CONTENT_SHOWN = 2;

    public NobleMailPopupWindow(Activity activity, String targetUid) {
        super(activity);
        this.targetUid = targetUid;
        initWindow(activity);
    }

    private void initWindow(Activity activity) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_noble_mail, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background lets the PopupWindow handle outside touches and the back key for
        // dismissal, together with the outside-touchable and focusable flags.
        setBackgroundDrawable(new BitmapDrawable());
        initViews(contentView);
    }

    private void initViews(View parent) {
        openButton = (ImageView) parent.findViewById(R.id.open);
        closeIcon = (ImageView) parent.findViewById(R.id.close);
        mailView = parent.findViewById(R.id.mail);
        mailBackground = (ImageView) parent.findViewById(R.id.mail_background);
        mailContent = (FrameLayout) parent.findViewById(R.id.mail_content);
        dismissView = parent.findViewById(R.id.dismiss_view);
        closeImage = (ImageView) parent.findViewById(R.id.close_img);
        closeButton = parent.findViewById(R.id.close_btn);
        viewMailButton = (Button) parent.findViewById(R.id.view_mail);

        dismissView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        viewMailButton.setOnClickListener(this);
        scaleViews();
    }

    /**
     * mailWidth must be measured before any scaleView call, because every view's size is divided
     * by it. The envelope itself is then scaled by the same ratio.
     */
    public void scaleViews() {
        mailView.measure(0, 0);
        mailWidth = mailView.getMeasuredWidth();

        scaleView(mailView);
        scaleView(mailBackground);
        scaleView(closeIcon);
        scaleView(openButton);
        scaleView(closeImage);
        scaleView(mailContent);
        scaleView(viewMailButton);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mailContent.getLayoutParams();
        // The negative bottom margin pulls the content down by 53% of its scaled height: a height
        // of 400px gives a margin of -212px.
        params.setMargins(0, 0, 0, -params.height * 53 / 100);
        mailContent.setLayoutParams(params);

    }

    /**
     * Scales the view's natural size by screen width / mailWidth. With a 1080px screen and a 540px
     * envelope, a 200×100 view becomes 400×200.
     */
    public void scaleView(View view) {
        int screen_width = DisPlayUtil.getScreenWidth((Context) activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.measure(0, 0);
        params.width = screen_width * view.getMeasuredWidth() / mailWidth;
        params.height = screen_width * view.getMeasuredHeight() / mailWidth;
        view.setLayoutParams(params);
    }

    public void showPopup() {
        show();
    }

    public void show() {
        // Anchored to the decor view, full width, at the bottom centre of the screen.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        startFlipAnimation();
    }

    private void startFlipAnimation() {
        // Pivots about the top centre of the closed flap and turns it 0→90°, ending edge-on so it
        // disappears.
        Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, closeIcon.getWidth() / 2, 0);
        rotation.setDuration(100);
        rotation.setAnimationListener(this);
        closeIcon.startAnimation(rotation);
    }

    private void viewMail() {
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().startLoginWithFac(activity, activity.getClass().getName(), "click_dynoble");
            return;
        }
        if (TextUtils.isEmpty(targetUid)) {
            MasterLog.f(TAG, "target uid is empty");
            return;
        }
        DYSDKBridgeUtil.sendNotice(activity, targetUid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close_btn:
            dismiss();
            break;
        case R.id.dismiss_view:
            if (dismissable) {
                dismiss();
            }
            break;
        case R.id.view_mail:
            viewMail();
            // Dismisses whatever viewMail did, including when it only opened the login flow or
            // returned early.
            dismiss();
            break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each stage starts the next animation with this same listener, so the state advances once
        // per finished animation.
        switch (animationState) {
        case STATE_SEALED:
            animationState = STATE_FLAP_OPENED;
            openButton.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.GONE);
            // Swaps in the open flap and turns it 270→360° about its bottom centre, so it unfolds
            // from edge-on to flat.
            Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, openButton.getWidth() / 2, openButton.getHeight());
            rotation.setDuration(100);
            rotation.setAnimationListener(this);
            openButton.startAnimation(rotation);
            break;
        case STATE_FLAP_OPENED:
            animationState = STATE_CONTENT_SHOWN;
            mailContent.setVisibility(View.VISIBLE);
            Animation out = AnimationUtils.loadAnimation(activity, R.anim.noble_mail_out);
            out.setAnimationListener(this);
            mailContent.startAnimation(out);
            break;
        case STATE_CONTENT_SHOWN:
            closeButton.setVisibility(View.VISIBLE);
            viewMailButton.setVisibility(View.VISIBLE);
            // Final stage: the buttons become usable and backdrop taps are allowed to close the
            // popup.
            dismissable = true;
            break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Flips a view about the horizontal axis through (centerX, centerY), giving a flap-like turn.
     */
    public class Rotate3dAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        private Camera camera;

        public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The Camera is created when the animation is initialised, so each run gets its own
            // instance.
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = this.fromDegrees;
            // Linear interpolation: at interpolatedTime 0.5, a 270→360 animation is at 315°.
            float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;

            final Matrix matrix = t.getMatrix();

            // save/restore keeps each frame's rotation from accumulating in the camera.
            camera.save();
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moves the pivot to the origin, rotates, then moves it back, so the turn happens
            // about (centerX, centerY) instead of the view's top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
