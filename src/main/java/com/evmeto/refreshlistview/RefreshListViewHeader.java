/*
 * Shows the pull-to-refresh header. It holds a container inflated from xlistview_header, whose
 * layout height follows the pull, plus an arrow that flips between the pull and release hints and
 * a progress bar that replaces the arrow while refreshing. The owning list drives it through
 * setVisiableHeight, setPullOffset and setState. The hint setters can change the texts at any time
 * and show a new text at once when it belongs to the current state.
 */
package com.evmeto.refreshlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.swipemenurefreshlistview.R;

/**
 * Pull-down header of RefreshListView. Its visible height follows the finger; states are 0 normal
 * (pull), 1 ready (release), 2 refreshing and 3 done.
 */
public class RefreshListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_DONE = 3;

    private static final int ROTATE_ANIM_DURATION = 180;

    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;

    private int mState = STATE_NORMAL;

    private String xlistview_header_hint_normal = "下拉刷新";
    private String xlistview_header_hint_ready = "松开刷新数据";
    private String xlistview_header_hint_loading = "正在加载...";

    public RefreshListViewHeader(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The header starts with a height of 0; pulling grows it through setVisiableHeight.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(android.view.Gravity.BOTTOM);

        // The ids are looked up from this view, which finds them inside the container just added.
        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        hintView.setText(xlistview_header_hint_normal);

        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        // fillAfter keeps the arrow turned after the animation ends, until clearAnimation or the
        // opposite animation replaces it.
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        rotateDownAnim.setFillAfter(true);
    }

    public void setState(int state) {
        // Repeated calls with the same state do nothing, so calling this on every move does not
        // restart the arrow animation.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            // Clearing the animation drops the held upside-down turn before the arrow is hidden.
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_READY:
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnim);
                hintView.setText(xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                hintView.setText(xlistview_header_hint_loading);
                break;
            default:
                // Back from READY the arrow turns down again; NORMAL and DONE show the pull hint.
                if (mState == STATE_READY) {
                    arrowView.startAnimation(rotateDownAnim);
                } else {
                    arrowView.clearAnimation();
                }
                hintView.setText(xlistview_header_hint_normal);
                break;
        }
        mState = state;
    }

    public int getmState() {
        return mState;
    }

    /**
     * Negative heights become 0. The cast matches the LinearLayout params given to the container
     * in init.
     */
    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    /**
     * Returns the last height set, not the measured height.
     */
    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    /**
     * The drag distance of the current pull (0 or less): the content fades in with it and is fully
     * shown once the pull reaches the content's height.
     */
    public void setPullOffset(int offset) {
        View content = findViewById(R.id.xlistview_header_content);
        int height = content.getHeight();
        // With a content height of 200, an offset of -50 gives alpha 0.25, and -200 or beyond
        // gives 1. Before layout the height is 0 and the content is shown fully.
        content.setAlpha(height == 0 ? 1f : Math.min(1f, -offset / (float) height));
    }

    public void setHeaderColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for an unknown colour.
        container.setBackgroundColor(Color.parseColor(color));
    }

    public void setXlistview_header_hint_normal(String xlistview_header_hint_normal) {
        this.xlistview_header_hint_normal = xlistview_header_hint_normal;
        // NORMAL and DONE both show this text.
        if (mState != STATE_READY && mState != STATE_REFRESHING) {
            hintView.setText(xlistview_header_hint_normal);
        }
    }

    public void setXlistview_header_hint_ready(String xlistview_header_hint_ready) {
        this.xlistview_header_hint_ready = xlistview_header_hint_ready;
        if (mState == STATE_READY) {
            hintView.setText(xlistview_header_hint_ready);
        }
    }

    public void setXlistview_header_hint_loading(String xlistview_header_hint_loading) {
        this.xlistview_header_hint_loading = xlistview_header_hint_loading;
        if (mState == STATE_REFRESHING) {
            hintView.setText(xlistview_header_hint_loading);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.
     */
    public int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
