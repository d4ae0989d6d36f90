/*
 * Shows the centered overlay tip for a voice recording: a volume icon, a countdown, a cancel hint
 * or a too-short or too-long warning. SendVoiceView's record listener drives it. showStart is the
 * only method that makes the overlay itself visible and end is the only one that hides it. The
 * other show methods only swap which children are visible, so they assume showStart ran first.
 * showVoice changes the volume image without touching any visibility.
 */
package com.evmeto.message.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;

public class VoicePromptView extends RelativeLayout {
    public ImageView mAudioImage;
    public TextView mAudioTimer;
    public TextView mAudioText;
    public TextView mAudioCancel;
    private Context mContext;

    public VoicePromptView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public VoicePromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * mContext is assigned before initView, which inflates with it; the extra assignments in the
     * shorter constructors store the same value again.
     */
    public VoicePromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        // Centers the inflated child, which was added with default params because it was inflated
        // without a root.
        setGravity(Gravity.CENTER);

    }


    private void initView() {
        View chatView = LayoutInflater.from(mContext).inflate(R.layout.im_view_voice_prompt, null);
        mAudioImage = (ImageView) chatView.findViewById(R.id.iv_audio_state);
        mAudioTimer = (TextView) chatView.findViewById(R.id.tv_audio_timer);
        mAudioText = (TextView) chatView.findViewById(R.id.tv_audio_text);
        mAudioCancel = (TextView) chatView.findViewById(R.id.tv_audio_cancel);
        addView(chatView);
    }

    public void showStart() {
        setVisibility(View.VISIBLE);
        mAudioImage.setVisibility(View.VISIBLE);
        mAudioImage.setImageResource(R.drawable.im_voice_1);
        mAudioTimer.setVisibility(View.GONE);
        mAudioCancel.setVisibility(View.GONE);
        mAudioText.setVisibility(View.VISIBLE);
        mAudioText.setText("手指上滑，取消发送");
    }

    /**
     * Replaces the volume icon with the number of seconds passed in, e.g. 3 shows "3". When it
     * reaches 0 it switches to the too-long warning instead.
     */
    public void showTimer(int second) {
        mAudioImage.setVisibility(View.GONE);
        mAudioTimer.setVisibility(View.VISIBLE);
        mAudioCancel.setVisibility(View.GONE);
        mAudioText.setVisibility(View.VISIBLE);
        mAudioTimer.setText(second + "");
        mAudioText.setText("手指上滑，取消发送");
        if (second == 0) {
            showLong();
        }
    }

    public void showShort() {
        mAudioImage.setVisibility(View.VISIBLE);
        mAudioImage.setImageResource(R.drawable.im_audio_time_short);
        mAudioTimer.setVisibility(View.GONE);
        mAudioCancel.setVisibility(View.GONE);
        mAudioText.setVisibility(View.VISIBLE);
        mAudioText.setText("说话时间太短");
    }

    /**
     * Reuses the too-short image and only changes the text to the too-long message.
     */
    public void showLong() {
        mAudioImage.setVisibility(View.VISIBLE);
        mAudioImage.setImageResource(R.drawable.im_audio_time_short);
        mAudioTimer.setVisibility(View.GONE);
        mAudioCancel.setVisibility(View.GONE);
        mAudioText.setVisibility(View.VISIBLE);
        mAudioText.setText("说话时间超长");
    }

    /**
     * The cancel state hides the general text and shows the separate cancel label instead.
     */
    public void showCancel() {
        mAudioImage.setVisibility(View.VISIBLE);
        mAudioImage.setImageResource(R.drawable.im_audio_cancel);
        mAudioTimer.setVisibility(View.GONE);
        mAudioCancel.setVisibility(View.VISIBLE);
        mAudioText.setVisibility(View.GONE);
    }

    public void end() {
        setVisibility(View.GONE);
    }

    /**
     * Maps levels 0–1, 2, 3, 4–5 to images 1 to 4, and 6 or any other value, negatives included,
     * to image 5. The image may be hidden at the time, e.g. while the countdown shows, and the new
     * level then takes effect only once showStart or showShort shows the image again.
     */
    public void showVoice(int value) {
        switch (value) {
            case 0:
            case 1:
                mAudioImage.setImageResource(R.drawable.im_voice_1);
                break;
            case 2:
                mAudioImage.setImageResource(R.drawable.im_voice_2);
                break;
            case 3:
                mAudioImage.setImageResource(R.drawable.im_voice_3);
                break;
            case 4:
            case 5:
                mAudioImage.setImageResource(R.drawable.im_voice_4);
                break;
            case 6:
                mAudioImage.setImageResource(R.drawable.im_voice_5);
                break;
            default:
                mAudioImage.setImageResource(R.drawable.im_voice_5);
                break;
        }
    }
}
