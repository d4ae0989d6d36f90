/*
 * Builds the recorder's control panel in code: a progress bar and a time line above a row with
 * delete, a round record button and finish. The owner feeds it the recorded time through setTime
 * and the recorder state through updateState, and switches the delete and finish buttons as
 * recording pauses or ends. Button clicks go to one VideoControllerListener. reset returns the
 * buttons to their state before recording, and init calls it so a new view starts there.
 */
package com.dy.video.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dy.video.activity.DYVideoRecorderActivity;
import com.dy.video.controller.VideoRecorderShell;

import java.util.Locale;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Recording controls of the short-video recorder: the recorded time and its progress towards
 * DYVideoRecorderActivity.MAX_DURATION, the record button, and (while paused) delete and finish.
 */
public class VODControllerView extends LinearLayout implements View.OnClickListener {

    public enum CommitState {
        NONE, FINISH
    }

    public interface VideoControllerListener {
        void onRecordButtonClick();

        void onDeleteClick();

        void onEndClick();
    }

    private VideoControllerListener listener;
    private TextView timeText;
    private ProgressBar progressBar;
    private TextView deleteButton;
    private TextView recordButton;
    private TextView commitButton;
    private GradientDrawable recordBackground;

    public VODControllerView(Context context) {
        this(context, null);
    }

    public VODControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is set straight from setTime's value, so MAX_DURATION must be in the same unit
        // as the time passed there.
        progressBar.setMax(DYVideoRecorderActivity.MAX_DURATION);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisPlayUtil.dip2px(context, 4f)));

        timeText = new TextView(context);
        timeText.setTextColor(0xFFFFFFFF);
        timeText.setTextSize(12);
        addView(timeText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(HORIZONTAL);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        addView(actions, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        deleteButton = makeText(context, "回删");
        // Delete and finish share the spare width with weight 1 each, which keeps the fixed 72dp
        // record button in the middle.
        actions.addView(deleteButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        int recordSize = DisPlayUtil.dip2px(context, 72f);
        recordButton = makeText(context, "");
        // The view owns this drawable, so changing its colour in updateState recolours the record
        // button without setting a new background.
        recordBackground = new GradientDrawable();
        recordBackground.setShape(GradientDrawable.OVAL);
        recordBackground.setColor(0xFFFF7700);
        recordButton.setBackgroundDrawable(recordBackground);
        actions.addView(recordButton, new LayoutParams(recordSize, recordSize));

        commitButton = makeText(context, "完成");
        actions.addView(commitButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        setTime(0);
        reset();
    }

    private TextView makeText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(this);
        return view;
    }

    public void setListener(VideoControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == recordButton) {
            listener.onRecordButtonClick();
        } else if (v == deleteButton) {
            listener.onDeleteClick();
        } else if (v == commitButton) {
            listener.onEndClick();
        }
    }

    /**
     * @param time 已录制时长, 毫秒
     */
    public void setTime(int time) {
        progressBar.setProgress(time);
        // Example: 75500 ms gives 75 whole seconds and the text "01:15"; partial seconds are
        // dropped, and the minutes field grows past two digits from 100 minutes on.
        int seconds = time / 1000;
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void setActionsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's share of the row, so the record button
        // does not move; the finish button is handled the same way.
        deleteButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void onRecordStart() {
        timeText.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void setCommitBtnState(CommitState state) {
        commitButton.setVisibility(state == CommitState.FINISH ? VISIBLE : INVISIBLE);
    }

    public void setCommitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
        // A disabled finish button is also drawn at half opacity.
        commitButton.setAlpha(enabled ? 1f : 0.5f);
    }

    public void updateState(VideoRecorderShell.RecorderState state) {
        switch (state) {
            case STATE_RECORDING:
                recordButton.setText("暂停");
                recordBackground.setColor(0xFFFF3300);
                break;
            case STATE_PAUSE:
                recordButton.setText("继续");
                recordBackground.setColor(0xFFFF7700);
                break;
            case STATE_READY:
            // Any state other than recording or paused falls through to the idle look with an
            // empty label.
            default:
                recordButton.setText("");
                recordBackground.setColor(0xFFFF7700);
                break;
        }
    }

    /**
     * Back to the state before recording: no delete or finish, the record button idle.
     */
    public void reset() {
        // setTime is not called here, so the shown time and progress stay until the owner sets
        // them again.
        setActionsVisible(false);
        setCommitBtnState(CommitState.NONE);
        setCommitEnabled(false);
        updateState(VideoRecorderShell.RecorderState.STATE_READY);
        setVisibility(VISIBLE);
    }
}
