/*
 * Turns a text button into a press-and-hold voice recorder driving the shared AudioRecordManager
 * instance. A press checks the microphone permission, stops any playback and starts recording.
 * Moves switch between cancel and continue by where the finger is, and release or cancel stops the
 * recording and tears it down. The manager reports progress through a listener registered in the
 * constructor, which forwards tips to the VoicePromptView given to attachView and the finished
 * file to the OnSendListener. Both should be set before the first press, since each null one is
 * skipped. ToMp3 is a separate static helper that runs an ffmpeg binary to convert a file.
 */
package com.evmeto.message.widget.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.util.FileUtil;
import com.evmeto.message.widget.recorder.AudioPlayManager;
import com.evmeto.message.widget.recorder.AudioRecordManager;
import com.evmeto.message.widget.recorder.IAudioRecordListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SendVoiceView extends RelativeLayout {
    /**
     * Set in the three-argument constructor before initListener, which needs it to get the record
     * manager instance.
     */
    private Context mContext;
    private VoicePromptView mVoicePromptView;
    private TextView mSendVoice;
    private OnSendListener mOnSendListener;

    public SendVoiceView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public SendVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }


    public SendVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        mSendVoice = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSendVoice.setLayoutParams(layoutParams);
        mSendVoice.setTextColor(getContext().getResources().getColor(R.color.im_gray_999999));
        // 单位是dp
        mSendVoice.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        mSendVoice.setBackground(getContext().getResources().getDrawable(R.drawable.im_shape_chat_send_voice));
        mSendVoice.setGravity(Gravity.CENTER);
        mSendVoice.setText("按住说话");
        addView(mSendVoice);
    }

    public void attachView (VoicePromptView voicePromptView){
        this.mVoicePromptView = voicePromptView;
    }

    /**
     * True shows the pressed "release to send" state; false restores the idle "hold to talk" text
     * and background.
     */
    public void refreshUI(boolean isLongClick) {
        if (isLongClick) {
            mSendVoice.setText("松开发送");
            mSendVoice.setBackgroundResource(R.drawable.im_shape_send_voice_press);
        } else {
            mSendVoice.setText("按住说话");
            mSendVoice.setBackgroundResource(R.drawable.im_shape_chat_send_voice);
        }
    }

    private void initListener() {
        mSendVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The Activity cast below requires this view to live in an Activity
                        // context; 1002 is the request code the Activity's permission result will
                        // carry.
                        boolean hasPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
                        if (!hasPermission) {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 1002);
                            // Returning false leaves this down event unconsumed and skips the
                            // recording steps, so the user must press again after granting.
                            return false;
                        }

                        // Playback is stopped before recording starts so the two do not overlap.
                        AudioPlayManager.getInstance().stopPlay();
                        AudioRecordManager.getInstance(mContext).startRecord();
                        refreshUI(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshUI(false);
                        AudioRecordManager.getInstance(mContext).stopRecord();
                        AudioRecordManager.getInstance(mContext).destroyRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move re-evaluates the position, so sliding back inside the button
                        // after a cancel tip resumes the normal recording state.
                        if (isCancelled(v, event)) {
                            AudioRecordManager.getInstance(mContext).willCancelRecord();
                        } else {
                            AudioRecordManager.getInstance(mContext).continueRecord();
                        }
                        break;
                    // A system-cancelled gesture is torn down like a release, so recording never
                    // outlives the touch.
                    case MotionEvent.ACTION_CANCEL:
                        refreshUI(false);
                        AudioRecordManager.getInstance(mContext).stopRecord();
                        AudioRecordManager.getInstance(mContext).destroyRecord();
                        break;
                    default:
                        break;
                }
                // Every event other than a refused down is consumed, which keeps move and up
                // events coming to this listener.
                return true;
            }
        });


        AudioRecordManager.getInstance(mContext).setAudioRecordListener(new IAudioRecordListener() {
            @Override
            public void initTipView() {

            }

            @Override
            public void setTimeoutTipView(int counter) {
                if (mVoicePromptView != null) {
                    mVoicePromptView.showTimer(counter);
                }
            }

            @Override
            public void setRecordingTipView() {
                if (mVoicePromptView != null) {
                    mVoicePromptView.showStart();
                }
            }

            @Override
            public void setAudioShortTipView() {
                if (mVoicePromptView != null) {
                    mVoicePromptView.showShort();
                }
            }

            @Override
            public void setCancelTipView() {
                if (mVoicePromptView != null) {
                    mVoicePromptView.showCancel();
                }
            }

            @Override
            public void destroyTipView() {
                if (mVoicePromptView != null) {
                    mVoicePromptView.end();
                }
            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onFinish(Uri audioPath, int recordTime) {
                // Nothing is sent if the manager reports no record permission or the recorded file
                // is missing. When sent, the listener gets the recorded file's own path.
                if (AudioRecordManager.getInstance(mContext).hasRecordPermission()) {
                    final File file = new File(audioPath.getPath());
                    if (file.exists()) {
                        File audioFile = new File(FileUtil.getCacheVoiceMp3DirPath() + "/" + System.currentTimeMillis() + ".mp3");
                        if (mOnSendListener != null) {
                            // Duration is capped at 60 seconds, e.g. a reported 75 becomes 60
                            // while 42 passes unchanged.
                            int time = recordTime > 60 ? 60 : recordTime;
                            mOnSendListener.onSend(audioPath.getPath(), time);
                        }
                    }

                }
            }

            @Override
            public void onAudioDBChanged(int db) {
                if (mVoicePromptView != null) {
                    // The level is divided by 5 to pick an icon, e.g. 17 gives 3 and the third
                    // volume image.
                    mVoicePromptView.showVoice(db / 5);
                }
            }
        });
    }

    /**
     * Runs path + "files/ffmpeg" to encode path + fileName with libmp3lame into path + fileName +
     * ".mp3". With path "/d/" and fileName "a.amr" the output is "/d/a.amr.mp3".
     * Runtime.exec(String) splits the command on whitespace, so neither argument may contain
     * spaces. Any exception is printed and swallowed, so callers get no failure signal.
     */
    public static void ToMp3(String path, String fileName) {
        Runtime runtime = null;
        try {
            runtime = Runtime.getRuntime();// 获取当前程序的运行进对象
            long start = System.currentTimeMillis();
            // 调用ffmpeg进行转换，返回值为与虚拟机的一个通道
            String mp3 = fileName + ".mp3";

            Process process = runtime.exec(path + "files/ffmpeg -i " + path
                    + fileName + " -acodec libmp3lame "
                    + path + mp3);
            // Input to ffmpeg is closed, and its output is read to the end and discarded before
            // waiting.
            process.getOutputStream().close();
            drainStream(process.getErrorStream());
            drainStream(process.getInputStream());
            // waitFor blocks the calling thread until ffmpeg exits, so this should not run on the
            // UI thread.
            process.waitFor();// 等待转换完成
            long end = System.currentTimeMillis();
            System.out.println(fileName + " convert success, costs:"
                    + (end - start) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            runtime.freeMemory();
        }

    }

    /**
     * Reads 4096-byte chunks until end of stream and then closes it; if a read throws, the stream
     * is left open and the exception goes to the caller.
     */
    private static void drainStream(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        while (in.read(buffer) != -1) {
            // discard
        }
        in.close();
    }

    /**
     * 判断触摸点是否移出控件范围（用于取消发送）
     */
    private boolean isCancelled(View v, MotionEvent event) {
        // Worked example: a button at screen left 100, top 500, width 300 gives right 400. rawX 99
        // or 401 cancels, and so does rawY 479, but 480 does not. Moving below the button never
        // cancels.
        int[] locations = new int[2];
        v.getLocationOnScreen(locations);
        int left = locations[0];
        int top = locations[1];
        int right = left + v.getWidth();
        if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top - 20) {
            return true;
        }

        return false;
    }


    /**
     * Holds one listener at a time; a later call replaces the earlier one.
     */
    public void setOnSendListener(OnSendListener onSendListener) {
        this.mOnSendListener = onSendListener;
    }


    public interface OnSendListener {
        void onSend(String mp3Path, int duration);
    }
}
