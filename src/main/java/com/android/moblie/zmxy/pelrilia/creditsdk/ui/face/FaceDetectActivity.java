/*
 * Hosts the face detection screen: onCreate builds a FaceDetectView, creates a FaceDetectPresenter
 * as the controller, wires view clicks and surface events to it and hands it the launching intent.
 * Resume starts detection, pause pauses it and destroy releases the detector. In return the
 * activity implements the UI callback, turning each request into a small runnable run on the UI
 * thread. Most requests are dropped once the activity is finishing, and error-code prompts are
 * throttled through the busy flag.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.moblie.zmxy.pelrilia.creditsdk.face.FaceDetectView;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.ErrorCodeUtil;

public class FaceDetectActivity extends Activity implements FaceDetectUiCallback{

    /**
     * Created at the end of onCreate; the runnables that use it check it for null.
     */
    ProgressDialog progressDialog;
    FaceDetectView faceView;
    DetectionController controller;
    /**
     * Set by onErrorCode and cleared two seconds later by ResetBusyRunnable; while it is set,
     * further error codes are dropped.
     */
    volatile boolean busy;

    /**
     * Click events go to FaceDetectViewCallback and surface events to FaceCameraCallback, and both
     * read activity.controller when an event arrives.
     */
    private void bindListeners() {
        faceView.setOnClickListener(new FaceDetectViewCallback(this));
        faceView.setSurfaceListener(new FaceCameraCallback(this));
    }
    private View createFaceView() {
        faceView = new FaceDetectView(this);
        return faceView;
    }

    @Override
    public void stopFaceView() {
        if(this == null || isFinishing()) {
            return;
        }
        runOnUiThread(new StopViewRunnable(this));
    }

    @Override
    public void onErrorCode(int actionCode) {
        if(this == null || isFinishing() || busy) {
            return;
        }

        // With codes arriving at 0 s, 1 s and 2.5 s, the second is dropped and only the first and
        // third can show a prompt.
        busy = true;

        // allow the next prompt only after two seconds
        new Handler().postDelayed(new ResetBusyRunnable(this), 2000L);

        // busy is already set, so a code with no message still blocks others for the whole window.
        String errorMsg = ErrorCodeUtil.getMessage(actionCode);
        if(!TextUtils.isEmpty(errorMsg)){
            runOnUiThread(new ShowErrorCodeRunnable(this, errorMsg));
        }
    }

    @Override
    public void onFatalError(String errorMessage) {
        if(this == null || isFinishing()) {
            return;
        }

        if(!TextUtils.isEmpty(errorMessage)){
            runOnUiThread(new FinishDialogRunnable(this, errorMessage));
        }
    }

    @Override
    public void showConfirmDialog(String message, boolean cancelable) {
        if(this == null || isFinishing()) {
            return;
        }

        if(!TextUtils.isEmpty(message)){
            runOnUiThread(new ErrorDialogRunnable(this, message, cancelable));
        }
    }

    @Override
    public void onDetectionDone() {
        if(this == null || isFinishing()) {
            return;
        }
        runOnUiThread(new DetectionDoneRunnable(this));
    }



    @Override
    public void showToast(final String message) {
        // Posts through a main-looper Handler and has no finishing check, so a toast is still
        // shown while the activity is closing.
        new Handler(Looper.getMainLooper()).post(new ShowToastRunnable(this, message));
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void onViewReady() {
        if(this == null || isFinishing()) {
            return;
        }
        runOnUiThread(new ViewReadyRunnable(this));
    }

    @Override
    public void showProgress() {
        if(this == null || isFinishing()) {
            return ;
        }
        runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public void dismissProgress() {
        if(this == null || isFinishing()) {
            return ;
        }
        runOnUiThread(new DismissProgressRunnable(this));
    }

    public FaceDetectView getFaceView() {
        return this.faceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(createFaceView());
        controller = new FaceDetectPresenter(this);
        bindListeners();
        // handleIntent runs before progressDialog exists, so progress requests made here find it
        // null.
        controller.handleIntent(getIntent());
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.releaseDetector();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.pauseDetection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        controller.startDetection();
    }
}
