/*
 * Runs the screen for composing a lottery post: text with inline emoticons, up to nine images, up
 * to five prizes, a level limit, follow and fan-group limits, and a draw time. Listeners set up in
 * onCreate keep focus, the soft keyboard, the emoticon toolbar and the publish button's enabled
 * state in step with what the user enters. Images and prizes are picked on other activities and
 * merged back in onActivityResult. Publishing goes through onSend: images are scaled, then
 * uploaded, then release posts every collected field to "post/prize". A progress dialog spans all
 * of these steps.
 */
package com.evmeto.yuba.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.bean.PostPrizes;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.UploadHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.adapter.LotteryPrizesAdapter;
import com.evmeto.yuba.ui.adapter.PostReleasePhotoAdapter;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.DyImageLoader;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.StatusBarImmerse;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.BooleanSelectorDialog;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.FrameLayoutWithImmListener;
import com.evmeto.yuba.widget.TimeSelectorDialog;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.evtaria.content.ContentManager;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.widget.CompatibleEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryPostActivity extends BaseFragmentActivity implements View.OnClickListener,
        View.OnLongClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        PostReleasePhotoAdapter.OnItemDeleteListener, CustomEmoticonKeyboard.OnEmoticonClickListener,
        CustomEmoticonKeyboard.OnToolBarClickListener {

    /**
     * Longest the post text may grow; the content watcher cuts or reverts longer input back to
     * this many characters.
     */
    private static final int MAX_TITLE_LEN = 500;
    /**
     * Cap on emoticon spans in the text; it is passed to the input in initListener and checked
     * again in onClick(String, String) before inserting.
     */
    private static final int MAX_EMOJI_COUNT = 30;
    /**
     * Item clicks that arrive within this many milliseconds of the previous accepted one are
     * dropped by onItemClick.
     */
    private static final int REPEAT_CLICK_TIME = 300;
    /**
     * Highest level the level-limit field accepts; larger entries are rolled back by
     * mLevelLimitTextWatcher.
     */
    private static final int MAX_LEVEL_LIMIT = 120;

    /**
     * Number of prizes at which the "add prize" footer row is removed from the prize list.
     */
    private static final int MAX_PRIZES_COUNT = 5;

    private TextView mTvBack;
    private Button mRightBtn;
    private CompatibleEditText mEdtInput;
    private CustomEmoticonKeyboard mEmoticonKeyboard;
    private EditText mEdtLevelLimit;
    /**
     * Count of EmotionSpan objects in the text, recounted after every text change and after each
     * emoticon insert.
     */
    private int mEmoticonCount;
    private GridView mGvImages;
    private ListView mLvPrizes;
    /**
     * Footer row of the prize list that starts adding a prize; it is attached only while fewer
     * than MAX_PRIZES_COUNT prizes exist.
     */
    private View mFooterView;
    private TextView mTvFollowLimit;
    private TextView mTvFansLimit;
    private TextView mTvLotteryTime;
    private FrameLayoutWithImmListener mImmLayout;

    /**
     * Image markup appended to the title on publish: empty when no images are sent, otherwise one
     * "#[pic,url]" line per uploaded URL.
     */
    private String mImageOption;
    private UploadProgressDialog mUploadProgress;
    private BooleanSelectorDialog mFollowSelector;
    private TimeSelectorDialog mTimeSelector;

    /**
     * Picked images, plus one trailing placeholder whose mimeType is IMAGE_ITEM_TYPE_ADD whenever
     * fewer than nine are picked; the grid shows that placeholder as the add button.
     */
    private ArrayList<ImageItem> mImageList = new ArrayList<>();
    private ArrayList<PostPrizes> mPrizesList = new ArrayList<PostPrizes>();

    /**
     * Request codes for the image picker and the image preview/delete screen, told apart in
     * onActivityResult.
     */
    private static final int IMAGE_PICKER = 18;
    private static final int IMAGE_DELETE = 19;

    public static final String IMAGE_ITEM_TYPE_ADD = "type_add";
    public static final String SELECTED_PHOTO_COUNT = "selected_photo_no";

    private String mTopicId;
    private PostReleasePhotoAdapter mPhotoAdapter;
    private LotteryPrizesAdapter mPrizesAdapter;
    private boolean mFromAnchor;
    /**
     * Sent as level_limit; starts at 1 and holds the last valid entry from the level field, which
     * is 1 to MAX_LEVEL_LIMIT.
     */
    private int mLevelLimit = 1;
    /**
     * Tells the shared yes/no selector which row opened it: 0 writes mIsNeedFollow, 1 writes
     * mIsNeedFans.
     */
    private int mLimitType = 0;
    private boolean mIsNeedFollow = true;
    private boolean mIsNeedFans = false;
    /**
     * Draw time in milliseconds from the time selector; release divides it by 1000 for end_time.
     */
    private long mLotteryDrawTime;

    private int mActionType;
    private long mLastTapTime;
    /**
     * Prize list position of the last clicked row; onActivityResult uses it to modify or delete
     * that prize.
     */
    private int mCurPrizesClickPos;
    /**
     * Last text that fit within MAX_TITLE_LEN; the content watcher restores it when overlong input
     * holds emoji.
     */
    private String mLastInput;
    /**
     * True while the emoticon panel is being opened, so hiding the soft keyboard then does not
     * also hide the input toolbar.
     */
    private boolean mIsSelectingEmotion;

    /**
     * The emoticon toolbar only belongs to the post text; losing focus also makes the field
     * unfocusable until it is clicked again.
     */
    private View.OnFocusChangeListener mOnContentFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.VISIBLE);
            } else {
                clearEditContentFocus();
            }
        }
    };

    /**
     * While the level field has focus the toolbar is hidden, since emoticons can only go into the
     * post text.
     */
    private View.OnFocusChangeListener mOnLevelFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);
            } else {
                clearEditLevelFocus();
            }
        }
    };

    /**
     * Reacts to the soft keyboard opening or closing, as reported by the wrapping layout.
     */
    private FrameLayoutWithImmListener.ImmChangeListener mImmChangeListener = new FrameLayoutWithImmListener.ImmChangeListener() {
        @Override
        public void onShow() {
            logger.d("mImmChangeListener on show level focused = " + mEdtLevelLimit.isFocused() + ", content focused = " + mEdtInput.isFocused());
            // The toolbar is shown only when the post text is the focused field; with the level
            // field focused it is removed from layout.
            mEmoticonKeyboard.getLlInputToolbar().setVisibility(mEdtInput.isFocused() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onHide() {
            logger.d("mImmChangeListener on hide level focused = " + mEdtLevelLimit.isFocused() + ", content focused = " + mEdtInput.isFocused());
            // Switching to the emoticon panel closes the soft keyboard; this check keeps the
            // toolbar visible through that switch.
            if (!mIsSelectingEmotion) {
                mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Lets a scrollable post text scroll itself instead of the surrounding scroll container.
     */
    private View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the text can scroll, the parent is told not to steal the gesture, and the
            // block is lifted again on ACTION_UP.
            if (canVerticalScroll(mEdtInput)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mEmoticonKeyboard.onEdtContentTouch();
            }
            // Returning false leaves normal touch handling, such as cursor placement and click, to
            // the EditText.
            return false;
        }
    };

    private TextWatcher mLevelLimitTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Checks the level entry on every change. Typing "0" clears the field. Typing "130" shows
        // a tip and puts back the last valid value, say "12", with the cursor at the end. Those
        // setText calls run this watcher again: "12" is stored again, and the cleared "" fails to
        // parse.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                int level = Integer.parseInt(s.toString());
                if (level == 0) {
                    mEdtLevelLimit.setText("");
                } else if (level > MAX_LEVEL_LIMIT) {
                    showToast(getString(R.string.yb_dynamic_post_rank_limit_tip));
                    mEdtLevelLimit.setText(String.valueOf(mLevelLimit));
                    mEdtLevelLimit.setSelection(mEdtLevelLimit.getText().length());
                } else {
                    mLevelLimit = level;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mLevelLimit = 1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mContentTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Keeps the post text within MAX_TITLE_LEN. Pasting to 520 plain characters cuts it to the
        // first 500. If the text holds emoji, it is rebuilt from mLastInput through the content
        // parser so emoticon markup becomes spans again and no markup is split. The setText call
        // runs this watcher again with a valid length, which then refreshes mLastInput.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            Editable editable = mEdtInput.getText();
            int len = editable.length();
            if (len > MAX_TITLE_LEN) {//如果editText结果超过了规定的字符长度，就会返回超过限定的字符串的最大长度
                showToast(getString(R.string.yuba_post_title_at_most_length, MAX_TITLE_LEN));
                int selectEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                if (Util.containYubaEmoji(str) || Util.includeEmoji(str)) {
                    String newStr = mLastInput;
                    mEdtInput.setText("");
                    ContentManager.getInstance().createParser(LotteryPostActivity.this).parse(mEdtInput, newStr);
                } else {//截取新字符串
                    String newStr = str.substring(0, MAX_TITLE_LEN);
                    mEdtInput.setText(newStr);
                }

                // The text was replaced, so the old cursor index is clamped to the new length
                // before being applied; e.g. cursor 520 against 500 characters goes to 500.
                editable = mEdtInput.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selectEndIndex > newLen) {
                    selectEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selectEndIndex);

            } else {
                mLastInput = mEdtInput.getText().toString();
            }
            // Every text change rechecks whether publishing is allowed.
            checkCanSend();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recounts emoticon spans after the change, so deletions free room below
            // MAX_EMOJI_COUNT.
            Editable text = mEdtInput.getText();
            EmotionSpan[] emojiSpans = text.getSpans(0, mEdtInput.length(), EmotionSpan.class);
            mEmoticonCount = emojiSpans.length;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_lottery_post);

        // Order matters: the picker is configured first, intent extras are read before views use
        // them, and views must exist before listeners attach to them.
        initImagePicker();
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mGvImages.setOnItemClickListener(this);
        mLvPrizes.setOnItemClickListener(this);
        mPhotoAdapter.setOnItemDeleteListener(this);
        mTvFollowLimit.setOnClickListener(this);
        mTvFansLimit.setOnClickListener(this);
        mTvLotteryTime.setOnClickListener(this);
        mEmoticonKeyboard.setOnToolBarClickListener(this);
        mEmoticonKeyboard.setOnEmoticonClickListener(this);
        mEdtInput.addTextChangedListener(mContentTextWatcher);
        // Emoticon cap and type are handed to the input itself, alongside the checks this activity
        // makes.
        mEdtInput.setType(1);
        mEdtInput.setMaxCount(MAX_EMOJI_COUNT);
        mEdtInput.setOnClickListener(this);
        mEdtInput.setOnLongClickListener(this);
        mEdtInput.setOnTouchListener(mContentTouchListener);
        mEdtInput.setOnFocusChangeListener(mOnContentFocusChangeListener);
        mEdtLevelLimit.setOnClickListener(this);
        mEdtLevelLimit.setOnEditorActionListener(this);
        mEdtLevelLimit.addTextChangedListener(mLevelLimitTextWatcher);
        mEdtLevelLimit.setOnFocusChangeListener(mOnLevelFocusChangeListener);
        mImmLayout.setOnImmListener(mImmChangeListener);
    }

    /**
     * Clearing focus alone would let the field grab focus again; making it unfocusable means only
     * the click handler can focus it, and it also brings up the keyboard.
     */
    private void clearEditContentFocus() {
        mEdtInput.clearFocus();
        mEdtInput.setFocusable(false);
    }

    private void clearEditLevelFocus() {
        mEdtLevelLimit.clearFocus();
        mEdtLevelLimit.setFocusable(false);
    }

    /**
     * Tells whether the EditText's content is taller than its visible area and so can scroll.
     * Example: layout height 600, view height 300, paddings 20 and 20 give a visible 260 and a
     * difference of 340. At scrollY 0 the check is 0 < 339, so true. Content that fits gives a
     * difference of 0 or below, and the result is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Enables publish when there is non-blank text or at least one image, and at least one prize.
     * mImageList size above 1 means a real image is present, since fewer than nine picks always
     * come with the placeholder, and nine picks give size 9.
     */
    public void checkCanSend() {
        Editable msgText = mEdtInput.getText();
        boolean isTitleValidate = !(TextUtils.isEmpty(msgText) || TextUtils.isEmpty(msgText.toString().trim()));
        boolean isPhotoValidate = mImageList.size() > 1;
        boolean isPrizesValidate = mPrizesList.size() > 0;
        boolean canClickable = (isTitleValidate || isPhotoValidate) && isPrizesValidate;

        mRightBtn.setClickable(canClickable);
        // Disabled state is shown only by the lighter text colour; setClickable does the actual
        // blocking.
        mRightBtn.setTextColor(Color.parseColor(canClickable ? "#ffffff" : "#ffb06a"));
    }

    private void initView() {
        setupImmerse(this);

        // From KitKat on, the root is padded by the status bar height so content sits below the
        // immersive status bar.
        final LinearLayout rootView = (LinearLayout) findViewById(R.id.activity_lottery_post);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusbarHeight = StatusBarImmerse.getStatusBarHeight(this);
            rootView.setPadding(0, statusbarHeight, 0, 0);
        }

        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);

        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getResources().getString(R.string.yb_dynamic_post_nav_title_lottery));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvTitle.setVisibility(View.VISIBLE);

        mRightBtn = (Button) findViewById(R.id.bt_right_head);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(getResources().getString(R.string.yb_publish));
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRightBtn.setTextColor(Color.parseColor("#ffb06a"));
        mRightBtn.setClickable(false);

        mEdtInput = (CompatibleEditText) findViewById(R.id.edit_post_lottery);
        mGvImages = (GridView) findViewById(R.id.grid_post_lottery);
        mLvPrizes = (ListView) findViewById(R.id.lv_post_prizes_setting);
        mEdtLevelLimit = (EditText) findViewById(R.id.edit_post_lottery_rank_limit);
        mTvFollowLimit = (TextView) findViewById(R.id.tv_post_lottery_follow_limit);
        mTvFansLimit = (TextView) findViewById(R.id.tv_post_lottery_fans_limit);
        mTvFansLimit.setText(mIsNeedFans ? getString(R.string.yb_dynamic_post_follow_limit_yes)
                : getString(R.string.yb_dynamic_post_follow_limit_no));
        mTvLotteryTime = (TextView) findViewById(R.id.tv_post_lottery_draw_setting);
        mImmLayout = (FrameLayoutWithImmListener) findViewById(R.id.fl_post_lottery_imm);
        mEmoticonKeyboard = (CustomEmoticonKeyboard) findViewById(R.id.kb_post_lottery_em);

        // Seeds the image list with the add placeholder before the adapter is built, so the grid
        // starts with a single add cell.
        ImageItem item = new ImageItem();
        item.mimeType = IMAGE_ITEM_TYPE_ADD;
        mImageList.add(item);

        mPhotoAdapter = new PostReleasePhotoAdapter(this, mImageList);
        mGvImages.setAdapter(mPhotoAdapter);

        mPrizesAdapter = new LotteryPrizesAdapter(this, mPrizesList);
        // The footer is attached before setAdapter so the ListView wraps the adapter with footer
        // support; later add and remove calls rely on that.
        mFooterView = View.inflate(this, R.layout.yb_item_lottery_prizes_add, null);
        mLvPrizes.addFooterView(mFooterView);
        mLvPrizes.setAdapter(mPrizesAdapter);

        buildPopupWindow();
    }

    /**
     * Builds one yes/no dialog shared by the follow and fan-group rows; mLimitType decides which
     * flag and label a choice updates.
     */
    private void buildPopupWindow() {
        mFollowSelector = new BooleanSelectorDialog(LotteryPostActivity.this, R.style.SettingDialog);
        mFollowSelector.setOnMenuSelectListener(new BooleanSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View v, int position) {
                switch (position) {
                    // Position 0 sets the chosen limit to yes and 1 sets it to no; any other
                    // position only closes the dialog.
                    case 0:
                        if (mLimitType == 0) {
                            mIsNeedFollow = true;
                            mTvFollowLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_yes));
                        } else {
                            mIsNeedFans = true;
                            mTvFansLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_yes));
                        }
                        if (mFollowSelector != null && mFollowSelector.isShowing()) {
                            mFollowSelector.cancel();
                        }
                        break;
                    case 1:
                        if (mLimitType == 0) {
                            mIsNeedFollow = false;
                            mTvFollowLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_no));
                        } else {
                            mIsNeedFans = false;
                            mTvFansLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_no));
                        }
                        if (mFollowSelector != null && mFollowSelector.isShowing()) {
                            mFollowSelector.cancel();
                        }
                        break;
                    case 2:
                        if (mFollowSelector != null && mFollowSelector.isShowing()) {
                            mFollowSelector.cancel();
                        }
                        break;
                    default:
                        if (mFollowSelector != null && mFollowSelector.isShowing()) {
                            mFollowSelector.cancel();
                        }
                        break;
                }
            }
        });
    }

    private void initData() {
        // from_anchor is true when started through the static startActivityForResult, and then
        // release sends tid "0" instead of mTopicId.
        mTopicId = getIntent().getStringExtra("topic_id");
        mFromAnchor = getIntent().getBooleanExtra("from_anchor", false);
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();  //单例调用
        imagePicker.setImageLoader(new DyImageLoader());   //图片加载器
        imagePicker.c(true);
        imagePicker.b(false);
        imagePicker.a(9);          //选中数量限制
    }

    /**
     * Starts publishing: it stops with a toast when offline or when there is no text and no image.
     * Otherwise it opens the progress dialog and either scales and uploads images or calls release
     * directly.
     */
    private void onSend() {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.yuba_no_connect_retry_after));
            return;
        }

        final String content = mEdtInput.getText().toString();
        final ArrayList<String> imgPaths = getImgPathsCount();
        final int imgCount = imgPaths.size();

        if (TextUtils.isEmpty(content) && imgCount == 0) {
            showToast(getString(R.string.yuba_comment_write_something));
            return;
        }

        mUploadProgress = new UploadProgressDialog(this);
        // Any dismissal of the dialog cancels the upload helper, whether the user cancels, a step
        // fails, or release succeeds.
        mUploadProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UploadHelper.getInstance().cancelUpload();
            }
        });
        mUploadProgress.show();
        mUploadProgress.isShowCancelButton(View.VISIBLE);

        if (imgCount > 0) {
            final ArrayList<File> files = new ArrayList<>();
            // Scaling fills the first half of the bar. With 3 images the first file gives
            // 1*100*50/3 = 1666, shown as 16.66; the third gives 5000, shown as 50.0. Only after
            // all imgCount files arrive does uploadFile run. A null file shows a failure toast and
            // closes the dialog.
            ImageUtil.scaleImageUsePath(imgPaths, new ImageUtil.FileCallback() {

                @Override
                public void onFile(File file) {
                    if (null == file) {
                        ToastUtil.showMessage(LotteryPostActivity.this,
                                getString(R.string.yuba_post_upload_failed_please_try_again), 0);
                        mUploadProgress.dismiss();
                    } else {
                        files.add(file);
                        int i = files.size() * 100 * 50 / imgCount;
                        double percent = Math.round(i) / 100.0;
                        logger.i("onUploadImage percent:" + percent);
                        mUploadProgress.setProgress(percent);
                        if (files.size() == imgCount) {
                            uploadFile(files, content);
                        }
                    }
                }

            });
        } else {
            // No images means nothing is appended to the title.
            mImageOption = "";
            release(content);
        }
    }

    @NonNull
    private ArrayList<String> getImgPathsCount() {
        ArrayList<String> imgPaths = new ArrayList<>();
        for (ImageItem item : mImageList) {
            if (!IMAGE_ITEM_TYPE_ADD.equals(item.mimeType)) {
                imgPaths.add(item.path);
                logger.i("image path = " + item.path);
            }
        }
        logger.i("imageList.size = " + imgPaths.size());
        return imgPaths;
    }

    /**
     * Uploads scaled files after a 100 ms delay on the main looper. Upload progress fills the
     * second half of the bar: 40 is shown as 40/2 + 50 = 70. Success turns the URLs into image
     * markup and then calls release.
     */
    public void uploadFile(final ArrayList<File> fileList, final String content) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                UploadHelper.getInstance().upload(LotteryPostActivity.this, fileList,
                        new UploadHelper.UploadCallBack() {

                            @Override
                            public void onProgress(double progress) {
                                logger.i("onUploadImage onProgress:" + (50 + progress));
                                // A value of 100 is not shown here; the bar reaches 100 only when
                                // release gets its response.
                                if (progress < 100) {
                                    mUploadProgress.setProgress((progress / 2) + 50.0);
                                }
                            }

                            @Override
                            public void onSuccess(List<String> urls) {
                                logger.i("onUploadImage onSuccess:" + urls);
                                getImageOptions(urls);
                                release(content);
                            }

                            @Override
                            public void onFailure() {
                                ToastUtil.showMessage(LotteryPostActivity.this,
                                        getString(R.string.yuba_post_upload_failed_please_try_again), 1);
                            }
                        });
            }
        }, 100);
    }

    /**
     * get the image options
     *
     * @param urls imageUrlList
     */
    private void getImageOptions(List<String> urls) {
        // Each URL becomes one line, so two uploads give "#[pic,u1]\n#[pic,u2]\n", which release
        // appends to the text.
        StringBuilder imgOption = new StringBuilder();
        for (String url : urls) {
            imgOption.append("#[pic,").append(url).append("]").append("\n");
        }

        mImageOption = imgOption.toString();
    }

    /**
     * Serializes prizes in list order as a JSON array of name and num, e.g.
     * [{"name":"Cup","num":2}]; a prize whose put throws is left out.
     */
    private String getPrizesOption() {
        int len = mPrizesList.size();
        JSONArray array = new JSONArray();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("name", mPrizesList.get(i).name);
                object.put("num", mPrizesList.get(i).count);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array.toString();
    }

    /**
     * Sends the post form. tid is "0" for anchor posts, title is the text followed by the image
     * markup, and the two limit flags become "1" or "0". end_time is in seconds, so 90500 ms is
     * sent as "90". The headers are built from the same params, path and method, so they must be
     * made after params is complete.
     */
    private void release(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", mFromAnchor ? "0" : String.valueOf(mTopicId));
        params.put("title", content.concat(mImageOption));
        params.put("prize_options", StringUtil.convertUTF8(getPrizesOption()));
        params.put("level_limit", String.valueOf(mLevelLimit));
        params.put("is_follow", String.valueOf(mIsNeedFollow ? 1 : 0));
        params.put("fans_group", String.valueOf(mIsNeedFans ? 1 : 0));
        params.put("action", String.valueOf(mActionType));
        params.put("end_time", String.valueOf(mLotteryDrawTime / 1000));

        HeaderHelper headerHelper = new HeaderHelper();

        Map<String, String> headers = headerHelper.getHeaderMap(this,
                "post/prize", params, "POST");


        APIHelper service = RetrofitHelper.getRetrofit().create(APIHelper.class);

        // On success the bar is set to 100 and closed, the result is marked published, a publish
        // broadcast with feed_id "0" goes out, and the screen finishes; on failure only the dialog
        // closes.
        service.publishLotteryPost(headers, params).enqueue(new DefaultCallback<ExperienceLv>(this) {

            @Override
            public void onResponse(ExperienceLv data) {
                mUploadProgress.setProgress(100.0);
                mUploadProgress.dismiss();
                showLevelToast(data);
                setResult(true);
                Intent publishIntent = new Intent("com.evmeto.yuba.publish")
                        .putExtra("feed_id", "0");
                sendBroadcast(publishIntent);
                finish();
            }

            @Override
            public void onFailure() {
                mUploadProgress.dismiss();
            }
        });
    }

    /**
     * 显示发布经验值toast
     */
    private void showLevelToast(ExperienceLv lv) {
        // With experience data, a type "4" toast is shown; when levelUp is "1" the same info is
        // shown again as type "1". Without it, a plain success toast appears.
        if (lv.hasExp) {
            LvInfo lvInfo = new LvInfo();
            lvInfo.setToastType("4");
            lvInfo.setCurrentEx(lv.currentExp);
            lvInfo.setTotalEx(lv.nextExp);
            lvInfo.setCurrentLevel(lv.level + "");
            lvInfo.setAddEx(3);//加三点经验
            lvInfo.setTid(mFromAnchor ? "0" : String.valueOf(mTopicId));
            lvInfo.setToastTitle(getString(R.string.yb_publish_success));
            ToastUtil.showRnToast(this,lvInfo);
            if ("1".equals(lv.levelUp)) {
                lvInfo.setToastType("1");
                ToastUtil.showRnToast(this,lvInfo);
            }
        } else {
            showToast(getString(R.string.yb_publish_success));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearEditContentFocus();
        clearEditLevelFocus();
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
        mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);
        if (mEmoticonKeyboard.isPopupShowing()) {
            mIsSelectingEmotion = false;
            mEmoticonKeyboard.hidePopupView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy, while the activity is still a valid context.
        ImageUtil.deleteFileImage(LotteryPostActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
        if (mEdtInput.getText().length() <= 0 && getImgPathsCount().size() <= 0) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this).setMessage(getString(R.string.yuba_post_draft_tip))
                    .setNegativeButton(getString(R.string.yuba_display_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(getString(R.string.yuba_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(false);
                    LotteryPostActivity.super.onBackPressed();
                }
            }).show();
        }
        setResult(false);
    }

    /**
     * Reports to the caller with result code 1 and a "published" flag.
     */
    private void setResult(boolean isPublished) {
        setResult(1, new Intent().putExtra("published", isPublished));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results replace the trailing placeholder with the returned items. Then one
        // placeholder is appended again when fewer than nine entries result; e.g. 3 kept plus 2
        // new gives 5 images and a placeholder.
        if (requestCode == IMAGE_PICKER) {
            if (resultCode == 1004) {
                if (data != null) {
                    mImageList.remove(mImageList.size() - 1);
                    if (data.getSerializableExtra("extra_result_items") == null) {
                        return;
                    }
                    mImageList.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                    if (mImageList.size() < 9) {
                        ImageItem item = new ImageItem();
                        item.mimeType = IMAGE_ITEM_TYPE_ADD;
                        mImageList.add(item);
                    }
                    mPhotoAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == IMAGE_DELETE) {
            if (resultCode == 1005) {
                if (data != null) {
                    if (data.getSerializableExtra("extra_image_items") != null) {
                        mImageList.clear();
                        ArrayList<ImageItem> selImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                        mImageList.addAll(selImageList);
                        if (mImageList.size() < 9) {
                            ImageItem item = new ImageItem();
                            item.mimeType = IMAGE_ITEM_TYPE_ADD;
                            mImageList.add(item);
                        }
                        mPhotoAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == Const.ReqCode.REQUEST_PRIZES_SETTING) {
            if (resultCode == 1) {
                // Scrolls the list back to the row that started the edit.
                mLvPrizes.setSelection(mCurPrizesClickPos);

                int kind = data.getIntExtra("prizes_changed", 0);
                switch (kind) {
                    case LotteryPrizesActivity.CHANGE_TYPE_ADD:
                        PostPrizes prizes = new PostPrizes();
                        prizes.name = data.getStringExtra("prizes_name");
                        prizes.count = data.getIntExtra("prizes_count", 0);
                        mPrizesList.add(prizes);
                        mPrizesAdapter.notifyDataSetChanged();

                        // Reaching MAX_PRIZES_COUNT removes the add footer; the footer count check
                        // keeps it from being removed twice.
                        if (mPrizesList.size() >= MAX_PRIZES_COUNT && mLvPrizes.getFooterViewsCount() == 1) {
                            mLvPrizes.removeFooterView(mFooterView);
                        }
                        break;
                    case LotteryPrizesActivity.CHANGE_TYPE_MODIFY:
                        mPrizesList.get(mCurPrizesClickPos).name = data.getStringExtra("prizes_name");
                        mPrizesList.get(mCurPrizesClickPos).count = data.getIntExtra("prizes_count", 0);
                        mPrizesAdapter.notifyDataSetChanged();
                        break;
                    case LotteryPrizesActivity.CHANGE_TYPE_DELETE:
                        mPrizesList.remove(mCurPrizesClickPos);
                        mPrizesAdapter.notifyDataSetChanged();

                        // Dropping below the cap brings the footer back, but only if it is not
                        // already attached.
                        if (mPrizesList.size() < MAX_PRIZES_COUNT && mLvPrizes.getFooterViewsCount() == 0) {
                            mLvPrizes.addFooterView(mFooterView);
                        }
                        break;
                }
            }
        }

        // Runs for every result, since images or prizes may have changed.
        checkCanSend();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            onBackPressed();
        } else if (id == R.id.bt_right_head) {
            mEmoticonKeyboard.hideSoftInput(v);
            clearEditContentFocus();
            clearEditLevelFocus();
            Map<String, String> map = new HashMap<>();
            Yuba.onEventStatistics("click_lottery_publish|page_publish", map);
            onSend();
        } else if (id == R.id.edit_post_lottery) {
            if (mEmoticonKeyboard.isPopupShowing()) {
                mIsSelectingEmotion = false;
                mEmoticonKeyboard.hidePopupView();
            }
            if (!mEdtInput.isFocused()) {
                mEdtInput.setFocusable(true);
                mEdtInput.setFocusableInTouchMode(true);
                mEdtInput.requestFocus();
                mEmoticonKeyboard.showSoftInput(v);
            }
        } else if (id == R.id.edit_post_lottery_rank_limit) {
            if (!mEdtLevelLimit.isFocused()) {
                mEdtLevelLimit.setFocusable(true);
                mEdtLevelLimit.setFocusableInTouchMode(true);
                mEdtLevelLimit.requestFocus();
                mEmoticonKeyboard.showSoftInput(v);
            }
        } else if (id == R.id.tv_post_lottery_follow_limit) {
            mEmoticonKeyboard.hideSoftInput(v);
            clearEditContentFocus();
            clearEditLevelFocus();
            mLimitType = 0;
            if (mFollowSelector != null && !mFollowSelector.isShowing()) {
                mFollowSelector.show();
            }
        } else if (id == R.id.tv_post_lottery_fans_limit) {
            mEmoticonKeyboard.hideSoftInput(v);
            clearEditContentFocus();
            clearEditLevelFocus();
            mLimitType = 1;
            if (mFollowSelector != null && !mFollowSelector.isShowing()) {
                mFollowSelector.show();
            }
        } else if (id == R.id.tv_post_lottery_draw_setting) {
            mEmoticonKeyboard.hideSoftInput(v);
            clearEditContentFocus();
            clearEditLevelFocus();
            // A click while the time dialog is open just closes it; otherwise a new dialog is
            // built each time and its choice is stored and shown as text.
            if (mTimeSelector != null && mTimeSelector.isShowing()) {
                mTimeSelector.cancel();
            } else {
                mTimeSelector = new TimeSelectorDialog(LotteryPostActivity.this, R.style.SettingDialog);
                mTimeSelector.setOnTimeSelectListener(new TimeSelectorDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long time) {
                        mLotteryDrawTime = time;
                        logger.d("mLotteryDrawTime = " + mLotteryDrawTime);
                        mTvLotteryTime.setText(getYMDTime(mLotteryDrawTime));
                    }
                });
                mTimeSelector.show();
            }
        }
    }

    /**
     * Formats a millisecond time with the pattern below for the draw-time label.
     */
    private String getYMDTime(long millSec) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.US).format(new Date(millSec));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mLastTapTime != 0 && (System.currentTimeMillis() - mLastTapTime < REPEAT_CLICK_TIME)) {
            return;
        }
        mLastTapTime = System.currentTimeMillis();
        int parentId = parent.getId();
        if (parentId == R.id.lv_post_prizes_setting) {
            mCurPrizesClickPos = position;
            // The footer sits right after the last prize, so a position equal to the prize count
            // means the add row was tapped.
            if (position == mPrizesList.size()) {
                if (mPrizesList.size() >= MAX_PRIZES_COUNT) {
                    showToast(String.format(getString(R.string.yb_prizes_kind_max_format), MAX_PRIZES_COUNT));
                } else {
                    Intent intent = new Intent(LotteryPostActivity.this, LotteryPrizesActivity.class);
                    intent.putExtra("prizes_changed", LotteryPrizesActivity.CHANGE_TYPE_ADD);
                    intent.putExtra("prizes_order", mPrizesList.size());
                    startActivityForResult(intent, Const.ReqCode.REQUEST_PRIZES_SETTING);
                }
            } else {//编辑
                Intent intent = new Intent(LotteryPostActivity.this, LotteryPrizesActivity.class);
                intent.putExtra("prizes_changed", LotteryPrizesActivity.CHANGE_TYPE_MODIFY);
                intent.putExtra("prizes_order", mCurPrizesClickPos);
                intent.putExtra("prizes_name", mPrizesList.get(position).name);
                intent.putExtra("prizes_count", mPrizesList.get(position).count);
                startActivityForResult(intent, Const.ReqCode.REQUEST_PRIZES_SETTING);
            }
        } else if (parentId == R.id.grid_post_lottery) {
            ImageItem item = (ImageItem) view.getTag();
            // The add cell opens the picker with the number already picked. A full list of nine
            // real images passes 9; otherwise the placeholder is left out, so 4 images plus the
            // placeholder pass 4.
            if (!TextUtils.isEmpty(item.mimeType) && item.mimeType.equals(IMAGE_ITEM_TYPE_ADD)) {
                Intent intent = new Intent(LotteryPostActivity.this, ImagePickerActivity.class);
                intent.putExtra(SELECTED_PHOTO_COUNT, mImageList.size() == 9
                        && !mImageList.get(mImageList.size() - 1).mimeType.equals(IMAGE_ITEM_TYPE_ADD) ? 9 : mImageList.size() - 1);
                startActivityForResult(intent, IMAGE_PICKER);
            } else {
                // A real image opens the preview/delete screen with a copy of the list minus the
                // trailing placeholder, plus the tapped position.
                Intent intent = new Intent(LotteryPostActivity.this, ImagePickerPreviewDelActivity.class);
                ArrayList<ImageItem> delImageList = new ArrayList<>();
                delImageList.addAll(mImageList);
                if (mImageList.get(mImageList.size() - 1).mimeType != null
                        && mImageList.get(mImageList.size() - 1).mimeType.equals(IMAGE_ITEM_TYPE_ADD)) {
                    delImageList.remove(mImageList.size() - 1);
                }
                intent.putExtra("extra_image_items", delImageList);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, IMAGE_DELETE);
            }
        }
    }

    @Override
    public void onItemDelete(int position) {
        mImageList.remove(position);
        if (mImageList.size() == 8
                && (mImageList.get(7).mimeType == null
                || !mImageList.get(7).mimeType.equals(IMAGE_ITEM_TYPE_ADD))) {
            ImageItem item = new ImageItem();
            item.mimeType = IMAGE_ITEM_TYPE_ADD;
            mImageList.add(item);
        }
        checkCanSend();
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View v) {
        if (mEmoticonKeyboard.isPopupShowing()) {
            mIsSelectingEmotion = false;
            mEmoticonKeyboard.hidePopupView();
        }
        return false;
    }

    @Override
    public void onClick(View v, int index) {
        switch (index) {
            case 0:
                mIsSelectingEmotion = !mEmoticonKeyboard.isPopupShowing();
                mEmoticonKeyboard.switchEmotionKeyboard(v);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(String type, String value) {
        if (!mEdtInput.hasFocus())
            return;
        if (type.equals("emoticon")) {
            if (mEmoticonCount >= MAX_EMOJI_COUNT) {
                showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT));
                return;
            }
            SpannableStringBuilder emojiContent = new SpannableStringBuilder();
            emojiContent.append("#[").append("em").append(",").append(value).append("]");
            emojiContent.setSpan(new EmotionSpan(this, value), 0, emojiContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int selectionStart = mEdtInput.getSelectionStart();
            if (selectionStart < 0)
                selectionStart = 0;
            mEdtInput.getText().insert(selectionStart, emojiContent);
            mEmoticonCount = mEdtInput.getText()
                    .getSpans(0, mEdtInput.length(), EmotionSpan.class).length;
        } else {
            KeyEvent backDownKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            mEdtInput.dispatchKeyEvent(backDownKeyEvent);
        }
    }

    /**
     * Opens this screen for an anchor post with the given topic id; the context must be an
     * Activity, since it is cast to call startActivityForResult.
     */
    public static void startActivityForResult(Context context, String topicId, int requestCode) {
        Intent intent = new Intent(context, LotteryPostActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("from_anchor", true);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
