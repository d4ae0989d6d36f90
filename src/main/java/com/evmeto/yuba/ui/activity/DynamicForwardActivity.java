/*
 * Lets the user write a repost of a feed item, with optional emoticons, and publish it. onCreate
 * first reads the intent extras into fields, then binds and prefills the views, then attaches
 * listeners. The text watcher keeps the emoticon count and the character counter current, and
 * disables the publish button once the text passes the limit. Publishing checks the network, shows
 * an upload dialog and posts the content, feed id and type. On success it broadcasts the feed id
 * and finishes. mIsSelectingEmotion is shared by the toolbar click, onPause and the input-method
 * listener, so the toolbar stays visible while the emoticon panel is being opened.
 */
package com.evmeto.yuba.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.localbridge.data.database.EmoticonTableHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.UploadHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.StatusBarImmerse;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.FrameLayoutWithImmListener;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.utils.SpannableParserUtil;
import com.evtaria.content.widget.SpannableEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态转发评论界面
 */

public class DynamicForwardActivity extends BaseFragmentActivity implements View.OnClickListener,
        View.OnLongClickListener, CustomEmoticonKeyboard.OnEmoticonClickListener,
        CustomEmoticonKeyboard.OnToolBarClickListener {

    /**
     * Cap on EmotionSpan emoticons in the editor. onClick(String, String) checks it against
     * mCurEmoticonCount, which the text watcher recalculates.
     */
    private static final int MAX_EMOJI_COUNT = 50;
    /**
     * Character limit checked in dealWordNumber. 500 characters is still allowed, while 501 turns
     * the counter orange and makes the publish button non-clickable.
     */
    private static final int MAX_TITLE_LEN = 500;

    private String mFeedId;
    private String mFeedContent;
    private String mSrcTitle;
    private String mSrcContent;
    private String mSrcCoverUrl;
    private String mForwardType;

    private TextView mTvBack;
    private Button mRightBtn;
    private SpannableEditText mEdtInput;
    private CustomEmoticonKeyboard mEmoticonKeyboard;
    private TextView mTvCurInput;
    private FrameLayoutWithImmListener mImmLayout;

    private String mLastInput;
    /**
     * Number of EmotionSpans currently in the editor, refreshed on every text change.
     */
    private int mCurEmoticonCount;

    /**
     * True while the emoticon panel is being opened from the toolbar. While it is true, the
     * input-method hide callback leaves the input toolbar visible. Every place that hides the
     * popup resets it.
     */
    private boolean mIsSelectingEmotion;

    /**
     * Created anew on each send. Its dismiss listener cancels the upload.
     */
    private UploadProgressDialog mUploadProgress;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_post_forward);
        // initListener dereferences views that initView looks up, so these calls must stay in this
        // order.
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mEmoticonKeyboard.setOnToolBarClickListener(this);
        mEmoticonKeyboard.setOnEmoticonClickListener(this);
        mEdtInput.setOnClickListener(this);
        mEdtInput.setOnLongClickListener(this);
        // The touch listener returns false, so the EditText still does its own caret and selection
        // handling.
        mEdtInput.setOnTouchListener(mContentTouchListener);
        mEdtInput.addTextChangedListener(mContentTextWatcher);
        mImmLayout.setOnImmListener(mImmChangeListener);
    }

    private void initView() {
        setupImmerse(this);

        // On KitKat and later the root is padded by the status bar height, so the content starts
        // below the status bar.
        LinearLayout root = (LinearLayout) findViewById(R.id.ll_forward_root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            root.setPadding(0, StatusBarImmerse.getStatusBarHeight(this), 0, 0);
        }

        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);

        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(getString(R.string.yb_forward));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setVisibility(View.VISIBLE);

        mRightBtn = (Button) findViewById(R.id.bt_right_head);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(getString(R.string.yb_publish));
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRightBtn.setTextColor(Color.parseColor("#ffffff"));
        mRightBtn.setClickable(true);

        mEdtInput = (SpannableEditText) findViewById(R.id.et_forward_content);
        mTvCurInput = (TextView) findViewById(R.id.tv_word_num_tip_cur);

        // dealWordNumber is called directly here because the text watcher is not attached until
        // initListener runs.
        if (!TextUtils.isEmpty(mFeedContent)) {
            mEdtInput.setContent(mFeedContent);
            dealWordNumber(mEdtInput.getText());
        }
        mEdtInput.requestFocus();
        // The caret is placed at the start, so new text goes in front of any prefilled "//@user:"
        // quote.
        mEdtInput.setSelection(0);

        SimpleDraweeView coverImage = (SimpleDraweeView) findViewById(R.id.iv_forward_cover);
        coverImage.setImageURI(Uri.parse(mSrcCoverUrl));

        TextView title = (TextView) findViewById(R.id.tv_forward_title);
        title.setText(mSrcTitle);

        TextView content = (TextView) findViewById(R.id.tv_forward_content);
        content.setText(SpannableParserUtil.getInstance().toDisplayText(mSrcContent));

        mImmLayout = (FrameLayoutWithImmListener) findViewById(R.id.fl_forward_imm);
        mEmoticonKeyboard = (CustomEmoticonKeyboard) findViewById(R.id.kb_forward_emoticon);
    }

    private void initData() {
        mFeedId = getIntent().getStringExtra("feed_id");

        String feedUser = getIntent().getStringExtra("feed_user");
        mFeedContent = getIntent().getStringExtra("feed_content");
        if (!TextUtils.isEmpty(feedUser)) {
            mFeedContent = String.format("//@%s:", feedUser) + mFeedContent;
        }

        mSrcTitle = "@" + getIntent().getStringExtra("source_title");
        mSrcContent = getIntent().getStringExtra("source_content");
        mSrcCoverUrl = getIntent().getStringExtra("source_image");

        mForwardType = getIntent().getStringExtra("type");
    }

    /**
     * Turning off focusability stops the field from taking focus back on its own. The click
     * handler for et_forward_content makes it focusable again before calling requestFocus.
     */
    private void clearEditContentFocus() {
        mEdtInput.clearFocus();
        mEdtInput.setFocusable(false);
    }

    /**
     * 处理每次文字输入的数量
     *
     * @param editable
     */
    private void dealWordNumber(Editable editable) {
        // Length counts every character, including the "[desc]" text that each inserted emoticon
        // carries.
        int nowlen = editable.length();
        boolean isOverLimit = nowlen > MAX_TITLE_LEN;
        // 输入框字数提示
        mTvCurInput.setTextColor(Color.parseColor(isOverLimit ? "#ff7700" : "#999999"));
        mTvCurInput.setText(String.valueOf(nowlen));
        mRightBtn.setTextColor(Color.parseColor(isOverLimit ? "#ffb06a" : "#ffffff"));
        mRightBtn.setClickable(!isOverLimit);
    }

    /**
     * When the editor can still scroll, the parent is asked not to intercept the gesture, so a
     * drag scrolls the text. The request is released on ACTION_UP. ACTION_DOWN also tells the
     * emoticon keyboard the field was touched.
     */
    private View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (canVerticalScroll(mEdtInput)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mEmoticonKeyboard.onEdtContentTouch();
            }

            return false;
        }
    };

    /**
     * Compares the current scroll with the laid-out text height minus the visible height. For
     * example, a height of 800 with 300 visible gives a difference of 500, so scrollY 100 returns
     * true and scrollY 499 returns false. Text shorter than the view gives a negative difference,
     * so the result is false.
     */
    private boolean canVerticalScroll(EditText edtInput) {
        //滚动的距离
        int scrollY = edtInput.getScrollY();
        //edtInput的高度
        int scrollRange = edtInput.getLayout().getHeight();
        //edtInput显示在界面上的高度
        int scrollExtent = edtInput.getHeight() - edtInput.getCompoundPaddingTop() - edtInput.getCompoundPaddingBottom();
        //距离底部的高度
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            // When the text fits exactly, scrollY cannot be below -1. The result is then true only
            // when the view has been scrolled.
            return (scrollY > 0) || (scrollY < scrollDifference - 1);
        }

        return scrollY < scrollDifference - 1;
    }

    private void onSend() {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.yuba_no_connect_retry_after));
        } else {
            String sendStr = mEdtInput.getContent();

            // 显示上传框
            mUploadProgress = new UploadProgressDialog(this);
            // Any dismiss cancels the upload through UploadHelper, including the dismiss calls in
            // the success and failure callbacks.
            mUploadProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    UploadHelper.getInstance().cancelUpload();
                }
            });
            mUploadProgress.show();
            mUploadProgress.isShowCancelButton(0);
            release(sendStr);
        }
    }

    /**
     * 发布转发动态
     *
     * @param sendStr
     */
    private void release(String sendStr) {
        // The content is sent with an empty imglist, the source feed id and the forward type taken
        // from the intent.
        Map<String, String> params = new HashMap<>();
        params.put("content", sendStr);
        params.put("imglist", "");
        params.put("feed_id", mFeedId);
        params.put("type", mForwardType);
        // getHeaderMap is given the finished params map along with the path and method. Any new
        // parameter must be put into the map before this line.
        Map<String, String> header = new HeaderHelper().getHeaderMap(this, "wb/v3/repost", params, "POST");

        // 参数和请求头一并传进去
        RetrofitHelper.getRetrofit().create(APIHelper.class).rePostDynamic(header, params)
                .enqueue(new DefaultCallback<String>(this) {
            @Override
            public void onResponse(String bean) {
                // On success the dialog is filled and dismissed and a toast is shown. A
                // "com.evmeto.yuba.share" broadcast carrying the feed id goes out, and then the
                // screen closes.
                mUploadProgress.setProgress(100.0);
                mUploadProgress.dismiss();
                showToast(getString(R.string.yb_publish_success));
                sendBroadcast(new Intent("com.evmeto.yuba.share").putExtra("feed_id", mFeedId));
                finish();
            }

            @Override
            public void onFailure() {    //接口请求失败
                // On failure only the dialog is closed. The activity stays open and the editor
                // keeps its text, so the user can send again.
                mUploadProgress.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears focus, hides the soft input and the toolbar, and closes an open emoticon popup.
        // The flag is reset so that a later onHide does not keep the toolbar visible.
        clearEditContentFocus();
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
        mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);

        if (mEmoticonKeyboard.isPopupShowing()) {
            mIsSelectingEmotion = false;
            mEmoticonKeyboard.hidePopupView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
        // Any text asks for confirmation first, including text prefilled for a comment forward
        // that the user never edited.
        if (mEdtInput.getText().length() > 0) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.yuba_post_draft_tip))
                    .setNegativeButton(getString(R.string.yuba_display_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setPositiveButton(getString(R.string.yuba_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Calls the superclass method directly to skip this override, so
                            // confirming does not show the dialog again.
                            DynamicForwardActivity.super.onBackPressed();
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (!isWindowRepeatClick()) {
            int id = view.getId();
            if (id == R.id.tv_left) {
                onBackPressed();
            } else if (id == R.id.bt_right_head) {
                // Records a statistics event for the send, then hides the keyboard and clears
                // focus before sending.
                Yuba.onEventStatistics("click_trend_forward_send|page_publish", new HashMap<String, String>());
                mEmoticonKeyboard.hideSoftInput(view);
                clearEditContentFocus();
                onSend();
            } else if (id == R.id.et_forward_content) {
                if (mEmoticonKeyboard.isPopupShowing()) {
                    mIsSelectingEmotion = false;
                    mEmoticonKeyboard.hidePopupView();
                }
                // Undoes clearEditContentFocus by making the field focusable again, then focuses
                // it and opens the soft input.
                if (!mEdtInput.isFocused()) {
                    mEdtInput.setFocusable(true);
                    mEdtInput.setFocusableInTouchMode(true);
                    mEdtInput.requestFocus();
                    mEmoticonKeyboard.showSoftInput(view);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Closes the emoticon popup. Returning false leaves the long press unconsumed, so the
        // EditText's own long-press behaviour still runs.
        if (mEmoticonKeyboard.isPopupShowing()) {
            mIsSelectingEmotion = false;
            mEmoticonKeyboard.hidePopupView();
        }
        return false;
    }

    @Override
    public void onClick(View view, int position) {
        switch (position) {
            case 0:
                // The flag becomes true when the popup is about to open and false when it is about
                // to close. It is set before switching so that any onHide raised by the switch
                // already sees the new value.
                mIsSelectingEmotion = !mEmoticonKeyboard.isPopupShowing();
                mEmoticonKeyboard.switchEmotionKeyboard(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(String type, String code) {
        // Clicks are ignored unless the editor has focus. The "emoticon" type inserts an emoticon,
        // and any other type sends a DEL key, acting as backspace.
        if (mEdtInput.hasFocus()) {
            if (type.equals("emoticon")) {
                // Once the editor holds 50 emoticons, further insertions are refused with a toast.
                if (mCurEmoticonCount >= MAX_EMOJI_COUNT) {
                    showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT));
                    return;
                }
                String emotionDesc = EmoticonTableHelper.getInstance().queryDbDesc(code);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // Wraps the description in brackets and spans the whole range with EmotionSpan. A
                // description "smile" becomes the 7-character "[smile]", which counts toward the
                // character limit and is found by getSpans.
                stringBuilder.append("[").append(emotionDesc).append("]");
                stringBuilder.setSpan(new EmotionSpan(this, code), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int index = mEdtInput.getSelectionStart();
                // getSelectionStart returns -1 when there is no selection, so the emoticon is then
                // inserted at the start.
                if (index < 0) {
                    index = 0;
                }
                mEdtInput.getText().insert(index, stringBuilder);
            } else {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                mEdtInput.dispatchKeyEvent(event);
            }
        }
    }


    private TextWatcher mContentTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable text = mEdtInput.getText();
            // This count is recalculated in afterTextChanged, and that later value is the one
            // onClick reads.
            mCurEmoticonCount = mEdtInput.countEmotionSpans(text);
            mLastInput = text.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recounts the emoticons from the spans over the whole text, then updates the counter
            // and the publish button.
            EmotionSpan[] emotionSpans = mEdtInput.getText().getSpans(0, mEdtInput.length(), EmotionSpan.class);
            mCurEmoticonCount = emotionSpans.length;
            dealWordNumber(s);
        }
    };

    private FrameLayoutWithImmListener.ImmChangeListener mImmChangeListener = new FrameLayoutWithImmListener.ImmChangeListener() {
        @Override
        public void onShow() {
            logger.d("mImmChangeListener on show content focused = " + mEdtInput.isFocused());

            // 输入法显示时, 仅在输入框有焦点时显示功能区
            mEmoticonKeyboard.getLlInputToolbar().setVisibility(mEdtInput.isFocused() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onHide() {
            logger.d("mImmChangeListener on hide content focused = " + mEdtInput.isFocused());

            // 隐藏软键盘时隐藏功能区(正在选择表情时不隐藏)
            if (!mIsSelectingEmotion) {
                // INVISIBLE is used rather than GONE, so the toolbar keeps its layout space.
                mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 转发动态
     */
    public static void start(Context context, String feedId, String srcTitle,
                             String srcContent, String srcCoverUrl, String type) {
        // Forwards a feed item. No feed_user or feed_content extra is set, so the editor starts
        // empty.
        Intent intent = new Intent(context, DynamicForwardActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("source_title", srcTitle);
        intent.putExtra("source_content", srcContent);
        intent.putExtra("source_image", srcCoverUrl);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 转发评论
     */
    public static void start(Context context, String feedId, String replyUserName, String replyComent,
                             String srcTitle, String srcContent, String srcCoverUrl, String type) {
        // Forwards a comment. The reply user and comment are prefilled as "//@user:comment".
        Intent intent = new Intent(context, DynamicForwardActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("feed_user", replyUserName);
        intent.putExtra("feed_content", replyComent);
        intent.putExtra("source_title", srcTitle);
        intent.putExtra("source_content", srcContent);
        intent.putExtra("source_image", srcCoverUrl);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

}
