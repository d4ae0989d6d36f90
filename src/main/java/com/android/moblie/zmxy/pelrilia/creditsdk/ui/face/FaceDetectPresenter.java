/*
 * Drives a face liveness check. handleIntent checks device support, builds the detector and starts
 * GenAuthTask to authorise it, and onPreviewFrame feeds each camera frame to the detector. The
 * detector calls onFrameDetected for each frame; five qualifying frames in a row trigger
 * startDetect, and 500 ms later RestartDetectTask begins two random actions. Each
 * onDetectionSuccess advances the sequencer, and processFrame stores one quality frame and one
 * live frame per step; when the last step ends in time, UploadVerifyTask sends them. The volatile
 * flags are shared with worker threads and posted Handler tasks, and a countdown started on the
 * first frame ends the session with a timeout error.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.android.moblie.zmxy.pelrilia.creditsdk.face.CountdownHandler;
import com.android.moblie.zmxy.pelrilia.creditsdk.face.DetectionSequencer;
import com.android.moblie.zmxy.pelrilia.creditsdk.face.DeviceInspector;
import com.android.moblie.zmxy.pelrilia.creditsdk.face.DeviceInspectorSelector;
import com.android.moblie.zmxy.pelrilia.creditsdk.face.MediaService;
import com.android.moblie.zmxy.pelrilia.creditsdk.face.MediaServiceImpl;
import com.android.moblie.zmxy.pelrilia.creditsdk.face.MusicBroadcast;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.MessageResolver;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.Detector.DetectionFailedType;
import com.megvii.livenessdetection.Detector.DetectionType;
import com.megvii.livenessdetection.bean.FaceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class FaceDetectPresenter implements DetectionController {
	/**
	 * Frames taken from index 1 of the detector's valid-frame list, one per completed step;
	 * UploadVerifyTask reads the first two.
	 */
	Vector<DetectionFrame> liveFrames;
	/**
	 * Frames taken from index 0 of the valid-frame list; hasEnoughFrames, pickBestFrame and the
	 * upload read these.
	 */
	Vector<DetectionFrame> qualityFrames;
	/**
	 * Rotation passed to doDetection with every preview frame: 360 minus the camera rotation, or
	 * 90 when that lookup throws.
	 */
	private int rotationDegrees;
	private AudioManager audioManager;
	DetectionSequencer sequence;
	private CountdownHandler timer;

	/**
	 * Count of qualifying frames in a row; a frame at or below minQuality resets it to 0.
	 */
	private int qualifiedCount;
	/**
	 * Step counter that drives the progress display; reaching 3 in onDetectionSuccess forces DONE.
	 */
	private volatile int stepIndex;
	private DetectionFrame bestFrame;
	/**
	 * Set by pauseDetection; startDetection and onDetectionFailed check it.
	 */
	private volatile boolean inBackground;
	/**
	 * Set once when the countdown expires, so the timeout branch runs only once and failure
	 * prompts stop.
	 */
	private volatile boolean timedOut;
	/**
	 * Set only by startDetect. Once it is true, quality counting is skipped, and retryDetection
	 * asks for confirmation instead of closing.
	 */
	private volatile boolean detecting;
	/**
	 * True only when the last step succeeds before the countdown expires; RestartDetectTask clears
	 * it.
	 */
	volatile boolean finished;
	/**
	 * Face quality must be strictly greater than this value to count.
	 */
	final int minQuality = 40;
	private boolean firstFrame;
	DeviceInspector deviceChecker;
	String token;
	List<DetectionType> steps;
	Detector detector;
	private MusicBroadcast volumeReceiver;
	MediaService soundPlayer;
	FaceDetectActivity activity;
	FaceDetectUiCallback view;
	String eventId;
	/**
	 * Set by onDetectionSuccess just before it calls processFrame and cleared at the end of
	 * processFrame, so processFrame acts only within a success callback.
	 */
	private boolean framePending = false;

	public FaceDetectPresenter(FaceDetectActivity activity){
		super();
		// The detector itself is built later in initDetector, so detector stays null until
		// handleIntent runs on a supported device.
		this.deviceChecker = new DeviceInspectorSelector(activity);
		this.view = activity;
		this.activity = activity;
		this.inBackground = false;
		this.finished = false;
		this.detecting = false;
		this.firstFrame = true;
		this.stepIndex = 0;
		this.timer = new CountdownHandler();
		this.steps = new ArrayList();
		this.sequence = new DetectionSequencer();
		this.audioManager = ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE));
		this.soundPlayer = new MediaServiceImpl(activity, this);
		this.liveFrames = new Vector();
		this.qualityFrames = new Vector();
	}

	/**
	 * 是否质量ok
	 */
	private void checkFrameQuality(final DetectionFrame frame) {
		// Once detection has started this gate skips quality counting, so startDetect runs at most
		// once per presenter.
		if (detecting) {
			Logger.get().v("facedev","is detecting");
		} else {
			Logger.get().d("facedev","onDetect");
			FaceInfo faceInfo ;
			faceInfo = frame.getFaceInfo();
			if (faceInfo!=null) {
				// Example: qualities 45, 50 and 38 give counts 1, 2 and then 0; five frames above
				// 40 in a row reach 5 and start detection. A frame with no face info leaves the
				// count unchanged.
				boolean isQualityOK = faceInfo.faceQuality > minQuality;
				if (isQualityOK) {
					this.qualifiedCount += 1;
					if (this.bestFrame == null) {
						this.bestFrame = frame;
					} else if (this.bestFrame.getFaceQuality() < frame.getFaceQuality()) {
						this.bestFrame = frame;
					}
					if (this.qualifiedCount >= 5) {
						startDetect();
					}
				} else {
					Logger.get().v("FaceDetectActivityPresenterImpl","quality not ok");
					this.qualifiedCount = 0;
				}
			}
		}
	}

	/**
	 * When singleFace is true the detector is reset before the type changes, so the action starts
	 * afresh; RestartDetectTask and onDetectionFailed pass true.
	 */
	private void switchDetectionType(DetectionType type, boolean singleFace) {
		if (singleFace) {
			this.detector.reset();
		}
		this.detector.changeDetectionType(type);
	}

	private void collectValidFrames(ArrayList<DetectionFrame> frames) {
		// Reads the detector's current valid frames. With at least two, index 0 goes to the
		// quality list and index 1 to the live list; otherwise this step adds no frames, and
		// hasEnoughFrames may later fail.
		if (this.detector.getValidFrame() != null && this.detector.getValidFrame().size() >= 2) {
			this.qualityFrames.add(this.detector.getValidFrame().get(0));
			this.liveFrames.add(this.detector.getValidFrame().get(1));
		}
	}

	private int checkFaceError(final DetectionFrame frame) {
		// Returns 1002 when the frame has no face and 0 otherwise; onFrameDetected reports
		// non-zero codes to the view until the session finishes.
		if (!frame.hasFace()) return 1002;
		else return 0;
	}

	/**
	 * 值为frame里面stepIndex外部+1下次要显示的index
	 * @param index
     */
	private void notifyProgress(int index){
		// Does nothing if the face view is absent.
		if (activity.getFaceView() != null) activity.getFaceView().setProgress(index);
	}

	final void advanceStep(DetectionType type, boolean singleFace) {
		// Plays the voice prompt for every type except DONE, updates progress and the shown action
		// when the face view exists, then switches the detector.
		if (type != DetectionType.DONE) {
			this.soundPlayer.playDetectionSound(type);
		}
		if (this.activity.getFaceView() != null) {
			notifyProgress(this.stepIndex);
			this.activity.getFaceView().showDetectionType(type);
		}
		switchDetectionType(type, singleFace);
	}

	private void reportError(int errorCode) {
		this.view.onErrorCode(errorCode);
	}

	private void initDetector() {
		// GenAuthTask calls init on this same detector, so the detector and its listener must be
		// set before that thread starts.
		shuffleSteps();
		DetectionConfig.Builder builder = new DetectionConfig.Builder();
		// Each action times out after 8000 ms.
		builder.setDetectionTimeout(8000);
		this.detector = new Detector(builder.build());
		this.detector.setDetectionListener(this);
		new Thread(new GenAuthTask(this)).start();
	}

	final void shuffleSteps() {
		// Picks two distinct actions out of four at random; for example, a shuffle of [MOUTH,
		// BLINK, POS_YAW, POS_PITCH_DOWN] gives steps [MOUTH, BLINK]. Clearing the list first
		// keeps it at exactly two.
		this.steps.clear();

		ArrayList<DetectionType> subSteps = new ArrayList();
		subSteps.add(DetectionType.BLINK);
		subSteps.add(DetectionType.MOUTH);
		subSteps.add(DetectionType.POS_YAW);
		subSteps.add(DetectionType.POS_PITCH_DOWN);

		Collections.shuffle(subSteps);
		for (int i = 0; i < 2; i++) {
			this.steps.add(subSteps.get(i));
		}
	}

	private void startDetect() {
		Logger.get().i("facedev","start detect");
		this.detecting = true;
		this.view.onViewReady();
		// Frames from any earlier attempt are dropped so that only this sequence's frames are
		// uploaded.
		clearFrames();
		Thread thread = new Thread(new PlayDingTask(this));
		thread.start();
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one.
		new Handler().postDelayed(new RestartDetectTask(this), 500L);
	}

	private void processFrame() {
		// Stores this step's frames, restarts the sequencer timer for 1000 ms and, one second
		// later, posts DetectionStepRunnable with the next type.
		if (this.framePending) {
			collectValidFrames(this.detector.getValidFrame());
			this.sequence.startTimer(1000L);
			DetectionType type = this.sequence.getCurrent();
			// On DONE with finished set, the session ends: too few frames give face_pic_error,
			// otherwise the upload starts. If DONE arrives after the countdown expired, finished
			// stays false and nothing is uploaded.
			if (type == DetectionType.DONE) {
				if (this.finished) {
					if (this.soundPlayer != null) {
						Thread play = new Thread( new PlayGoodTask(this));
						play.start();
					}
					if (!hasEnoughFrames()) {
						LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FPICF");
						setErrorResult("ZMCSP.face_pic_error");
						this.view.showToast(MessageResolver.getMessage("ZMCSP.face_pic_error"));
						this.activity.finish();
						// This return skips the step scheduling below, so no further action is
						// posted after this failure.
						return;
					}
					LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FPICU");
					this.view.showProgress();
					Thread upload = new Thread(new UploadVerifyTask(this));
					upload.start();
				}

			} else if (this.soundPlayer != null){
				Thread play = new Thread(new PlayNextStepSoundRunnable(this));
				play.start();
			}
			Logger.get().i("FaceDetectActivityPresenterImpl", "change type to " + type);
			new Handler().postDelayed(new DetectionStepRunnable(this, type), 1000L);

			this.framePending = false;
		}

	}

	private void clearFrames() {
		this.qualityFrames.clear();
		this.liveFrames.clear();
	}

	private boolean hasEnoughFrames() {
		// Needs at least two frames in each list, the number UploadVerifyTask indexes, and the
		// lowest-quality frame at 30 or more; for example, qualities 55 and 28 fail.
		return (this.qualityFrames.size() >= 2) && (this.liveFrames.size() >= 2) && (pickBestFrame().getFaceQuality() >= 30.0F);
	}

	// Returns the frame with the lowest quality, so the threshold check covers every collected frame
	private DetectionFrame pickBestFrame() {
		DetectionFrame target = null;
		float quality = 0.0F;
		if (this.qualityFrames.size() > 0) {
			target = this.qualityFrames.get(0);
			if (target != null) {
				quality = target.getFaceQuality();
			}
			for (DetectionFrame frame : this.qualityFrames) {
				// Because the comparison uses >=, a later frame of equal quality replaces the
				// earlier one.
				if (quality >= frame.getFaceQuality()) {
					quality = frame.getFaceQuality();
					target = frame;
				}
			}
		}
		return target;
	}

	@Override
	public void startDetection() {
		// A session that went to the background ends with a fatal error when it resumes instead of
		// continuing; otherwise only the named device model stops the face view while unfinished.
		if (this.inBackground) {
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-BTFG");
			this.view.onDetectionDone();
			this.view.onFatalError("人脸识别中断，请重试");
		} else if (!this.finished && "M040".equals(Build.MODEL)) {
			this.view.stopFaceView();
		}
	}

	@Override
	public void handleErrorCode(int errorCode) {
		Logger.get().i("facedev","on surface error: " + errorCode);
		reportError(errorCode);
	}

	@Override
	public void handleIntent(final android.content.Intent intent) {
		LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FDST");
		// Token and event id read here are used later by GenAuthTask and UploadVerifyTask.
		if (this.deviceChecker.isSupported()) {
			try {
				// Example: a camera rotation of 270 gives 90.
				this.rotationDegrees = (360 - MessageResolver.getCameraRotation(activity));
			} catch (Exception e) {
				this.rotationDegrees = 90;
			}
			Logger.get().i("facedev", "degress = " + this.rotationDegrees);
			initDetector();
			IntentFilter volumeFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
			this.volumeReceiver = new MusicBroadcast(activity, this);
			activity.registerReceiver(this.volumeReceiver, volumeFilter);
			try {
				this.token = intent.getStringExtra("token");
				this.eventId = intent.getStringExtra("event_id");
				// Shows progress for index 0, then moves stepIndex to 1.
				notifyProgress(stepIndex);
				stepIndex++;
				Logger.get().i("facedev","get token from h5, event id is " + this.eventId);
			} catch (Throwable error) {
				Logger.get().i("FaceDetectActivityPresenterImpl", error.getMessage());
				// A failure while reading the extras ends the activity with face_token_error as
				// its result.
				Intent result = new Intent();
				result.putExtra("errorCode", "ZMCSP.face_token_error");
				this.activity.setResult(-1, result);
				this.activity.finish();
			}
		} else {
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FCNU");
			setErrorResult("ZMCSP.device_not_support");
			// An unsupported device gets device_not_support as its result, and a fatal message
			// looked up by the camera id.
			this.view.onFatalError(MessageResolver.getMessage(this.deviceChecker.getCameraId()));
		}
	}

	public void setErrorResult(String code) {
		// Uses -1 (RESULT_OK) with an errorCode extra. Success also returns -1, so callers tell
		// the two apart by the extras.
		Intent result = new Intent();
		result.putExtra("errorCode", code);
		this.activity.setResult(-1, result);
	}

	@Override
	public void onFaceDetected(boolean soundOn) {
		if (this.soundPlayer != null) {
			// Prompts are muted when soundOn is false. When sound is wanted but the queried
			// stream's volume is zero, the ringer is switched to normal mode.
			this.soundPlayer.setMuted(!soundOn);
		}
		if ((soundOn) && (this.audioManager.getStreamVolume(3) == 0)) {
			this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		boolean success = false;
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// Any throwable from the camera parameters or the detector is caught just below; it is
			// logged and the frame is dropped, so it never reaches the camera callback.
			success = detector.doDetection(data, size.width, size.height, rotationDegrees);
			Logger.get().i("facedev","degress = " + this.rotationDegrees);
		} catch (Throwable e) {
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FCNU");
			Logger.get().e("facedev","preview error: " + e.getMessage());
		}
		Logger.get().v("facedev","preview detect: " + success);
	}

	@Override
	public void pauseDetection() {
		LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-GTBG");
		// The next startDetection then ends the session instead of resuming it.
		this.inBackground = true;
		this.view.onDetectionDone();
		this.sequence.cancelTimer();
		this.soundPlayer.stop();
		this.soundPlayer.stopPlayback();
	}

	@Override
	public void onRecordingChanged(boolean recording) {
		if (this.soundPlayer != null) {
			this.soundPlayer.setMuted(recording);
		}
	}

	@Override
	public void releaseDetector() {
		if (this.volumeReceiver != null) {
			// Failures such as an already-unregistered receiver are ignored so that the player is
			// still released.
			try {
				this.activity.unregisterReceiver(this.volumeReceiver);
			} catch (Throwable ignored) {
			}
		}
		this.soundPlayer.release();
	}

	@Override
	public void retryDetection() {
		LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FDCD");
		// Once detection has started, the user must confirm the interruption; before that the
		// activity simply closes.
		if (this.detecting) {
			this.view.showConfirmDialog("是否中断识别", true);
		} else {
			this.view.closeActivity();
		}
	}

	@Override
	public boolean isDetecting() {
		return this.finished;
	}

	@Override
	public boolean isFinished() {
		return this.timedOut;
	}

	@Override
	public void onDetectionFailed(DetectionFailedType type) {
		Logger.get().i("facedev","onDetectionFailed");
		// Resets the detector and restarts the current action instead of ending the session; the
		// prompt is replayed on a thread unless the session timed out or went to the background.
		DetectionType detectionType = this.sequence.getCurrent();
		switchDetectionType(detectionType, true);
		if (!this.timedOut && !this.inBackground) {
			Thread failed = new Thread(new StepSwitchTask(this));
			failed.start();
		}
	}

	@Override
	public DetectionType onDetectionSuccess(DetectionFrame frame) {
		Logger.get().i("facedev","onDetectionSuccess");
		// The step count and sequencer advance here, and framePending lets processFrame act on
		// this success.
		this.stepIndex += 1;
		Logger.get().i("FaceDetectActivityPresenterImpl", "success " + this.sequence.getCurrent());
		this.framePending = true;
		DetectionType next = this.sequence.next();
		this.sequence.cancelTimer();

		// Starting from 1 on the first frame, two successes reach 3, which forces DONE whatever
		// the sequencer returned.
		if (this.stepIndex==3){
			next = DetectionType.DONE;
		}
		// finished is set only when the last step completes before the countdown expires, so a
		// late success neither uploads nor plays the success sound.
		if (next == DetectionType.DONE&&!this.timer.isExpired()) {
			this.finished = true;
		}
		processFrame();
		return next;
	}

	@Override
	public void onFrameDetected(long time, DetectionFrame frame) {
		Logger.get().v("facedev","onFrameDetected");
		// The first callback starts the countdown and resets the counters; the timeout is measured
		// from this frame.
		if (this.firstFrame) {
			this.firstFrame = false;
			this.stepIndex = 1;
			this.qualifiedCount = 0;
			this.timedOut = false;
			this.timer.startCountdown();
			Logger.get().i("facedev","first frame");
		}
		checkFrameQuality(frame);
		// Setting timedOut makes this branch run only once, and it is skipped after finished so
		// that a completed session is not overridden.
		if ((this.timer.isExpired()) && (!this.timedOut)&&(!this.finished)) {
			Logger.get().i("facedev","detect time out");
			this.timedOut = true;
			this.sequence.cancelTimer();
			this.soundPlayer.stop();
			this.view.onDetectionDone();
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FDTO");
			setErrorResult("ZMCSP.face_timeout");
			this.view.onFatalError("采集超时，请重试");
		} else {
			// Frames without a face are reported only while the session is unfinished.
			int errorCode = checkFaceError(frame);
			if ((errorCode != 0) && (!this.finished)) {
				Logger.get().d("facedev","detect frame has error: " + errorCode);
				reportError(errorCode);
			}
		}
	}
}
