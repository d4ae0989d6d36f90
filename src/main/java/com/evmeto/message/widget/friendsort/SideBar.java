/*
 * Draws 27 index labels, A to Z and then #, in equal horizontal bands from top to bottom, and
 * turns touches into band indexes. dispatchTouchEvent maps the finger's y to a band. On each move
 * into a new valid band it tells the listener, shows the label in the optional dialog TextView and
 * highlights it. Lifting or cancelling clears the highlight and hides the dialog. mChoose is the
 * state shared by the touch code and onDraw.
 */
package com.evmeto.message.widget.friendsort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 好友列表右侧的字母索引: touching or sliding over a letter tells the listener (which scrolls the
 * list to that section) and shows the letter in the dialog TextView while the finger is down.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted label, or -1 while no finger is down.
     */
    private int mChoose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTypeface(Typeface.DEFAULT);
        // 11 sp multiplied by scaledDensity, so the labels follow the system font scale.
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each label gets an equal share of the height; a 540 px bar gives 20 px per label.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#ff7700") : Color.parseColor("#999999"));
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            // The text baseline sits at the bottom of band i, so each label is drawn inside its
            // own band.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // y as a fraction of the height, times 27; on a 540 px bar, y 100 gives 100/540*27 = 5,
        // the label F. Indexes outside 0 to 26 are skipped below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Only a change to a different valid label is reported, so sliding within one band
                // does not repeat the callback.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    mChoose = index;
                    invalidate();
                }
                break;
        }
        // Returning true for every event, without calling the super method, claims the whole
        // gesture, so later moves and the release keep arriving here.
        return true;
    }
}
