/*
 * A title bar inflated from a layout resource, with a left image, a title, and on the right either
 * an image or a text label, chosen by XML attributes. Clicks on the left image or on either right
 * view are forwarded to a registered OnHeaderClickListener as LEFT or RIGHT. setTheme passes one
 * theme name to the themed child views, and showLoading and hideLoading swap the title for a
 * loading view.
 */
package com.evmeto.message.widget.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.theme.ThemeImageView;
import com.evmeto.message.theme.ThemeTextView;
import com.evmeto.message.widget.LoadingCollectView;

public class IMHeaderView extends RelativeLayout implements View.OnClickListener {
    private ThemeImageView mIvLeft;
    private ThemeImageView mIvRight;
    private ThemeTextView mTitle;
    private ThemeTextView mRedPoint;
    private TextView mTvRight;
    private LoadingCollectView mLoadingView;
    private String mTheme;

    private boolean mIvLeftVisible;
    private boolean mIvRightVisible;
    private String mTitleText;
    private String mRightText;

    public IMHeaderView(Context context) {
        this(context, null);
    }

    public IMHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read into fields before initView applies them to the inflated children. By
     * default the left image shows and the right image is hidden, so without attributes the right
     * text label is what appears.
     */
    public IMHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.im_header, defStyle, 0);
        mIvLeftVisible = a.getBoolean(R.styleable.im_header_left_image_visible, true);
        mIvRightVisible = a.getBoolean(R.styleable.im_header_right_image_visible, false);
        // Null when the attribute is absent, which leaves the title text empty.
        mTitleText = a.getString(R.styleable.im_header_title_text);
        mRightText = a.getString(R.styleable.im_header_right_text);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this layout itself, which is why every findViewById below must follow it.
        View.inflate(context, R.layout.im_view_head, this);
        mLoadingView = (LoadingCollectView) findViewById(R.id.ll_chat_request);
        mTitle = (ThemeTextView) findViewById(R.id.tv_head_nv_title);
        mIvLeft = (ThemeImageView) findViewById(R.id.iv_head_nv_left);
        mIvRight = (ThemeImageView) findViewById(R.id.iv_head_nav_right);
        mTvRight = (TextView) findViewById(R.id.tv_head_nav_right);
        mRedPoint = (ThemeTextView) findViewById(R.id.tv_red_point);
        mTitle.setText(mTitleText);
        mIvLeft.setVisibility(mIvLeftVisible ? View.VISIBLE : View.GONE);
        // Exactly one right view is visible; the text label receives mRightText only in this
        // second branch.
        if (mIvRightVisible) {
            mTvRight.setVisibility(GONE);
            mIvRight.setVisibility(VISIBLE);
        } else {
            mTvRight.setText(mRightText);
            mTvRight.setVisibility(VISIBLE);
            mIvRight.setVisibility(GONE);
        }
        // All three views share this class's onClick, which tells them apart by view id.
        mIvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    /**
     * Needs initView to have run, which the constructor does; mTvRight is a plain TextView and is
     * not passed the theme.
     */
    public void setTheme(String theme) {
        mTheme = theme;
        mTitle.setTheme(theme);
        mIvLeft.setTheme(theme);
        mIvRight.setTheme(theme);
        mRedPoint.setTheme(theme);
        mLoadingView.setTheme(theme);
    }

    /**
     * The loading view takes the title's place until hideLoading restores it.
     */
    public void showLoading() {
        mLoadingView.show();
        mTitle.setVisibility(GONE);
    }

    public void hideLoading() {
        mLoadingView.hide();
        mTitle.setVisibility(VISIBLE);
    }

    private OnHeaderClickListener mOnHeaderClickListener;

    public interface OnHeaderClickListener {
        void onHeaderClick(Header type);
    }

    enum Header {
        LEFT, RIGHT,TITLE
    }

    /**
     * Clicks are dropped while no listener is set; both right views map to the same RIGHT value.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (mOnHeaderClickListener != null) {
            if (id == R.id.iv_head_nv_left) {
                mOnHeaderClickListener.onHeaderClick(Header.LEFT);
            } else if (id == R.id.tv_head_nav_right || id == R.id.iv_head_nav_right) {
                mOnHeaderClickListener.onHeaderClick(Header.RIGHT);
            }
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops forwarding.
     */
    public void setOnHeaderClickListner(OnHeaderClickListener l) {
        mOnHeaderClickListener = l;
    }
}
