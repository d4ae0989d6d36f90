/*
 * Lets the user compose and publish a post made of text, inline emoticons and up to nine images,
 * or hand off to a separate vote, lottery or full post screen. Typed text and emoticons go into
 * mEdtInput, which is capped at 500 characters and 50 emoticon spans. Chosen images live in
 * mImages, the list shared with the grid adapter. When it has fewer than nine entries, that list
 * normally ends with one "add" placeholder item. Results from the picker, preview-delete and other
 * post screens come back through onActivityResult, after which checkCanSend and reLayout bring the
 * send button and the visible layout into line with the new state. Publishing scales the images
 * for the first half of the progress bar and uploads them for the second half, then posts the text
 * with the comma-joined image URLs and finishes the screen on success.
 */
package com.evmeto.yuba.ui.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.localbridge.data.database.EmoticonTableHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.UploadHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.ui.adapter.PostReleasePhotoAdapter;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.DyImageLoader;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.StatusBarImmerse;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.FrameLayoutWithImmListener;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.evtaria.content.ContentManager;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.widget.CompatibleEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostReleaseActivity extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PostReleasePhotoAdapter.OnItemDeleteListener {

    /**
     * None of the annotated views is assigned in this class, yet initView uses them right after
     * setContentView, so they must already be bound by the time onCreate calls it.
     */
    @FindView(id = "ll_container")
    private LinearLayout mContainerLayout;
    @FindView(id = "fl_post_imm")
    private FrameLayoutWithImmListener mImmLayout;
    @FindView(id = "tv_left")
    private TextView mTvBack;
    @FindView(id = "tv_title")
    private TextView mTitle;
    @FindView(id = "bt_right_head")
    private Button mRightBtn;
    @FindView(id = "edt_post_release_input")
    private CompatibleEditText mEdtInput;
    @FindView(id = "ll_post_release_type")
    private LinearLayout mLlTypeSelect;
    @FindView(id = "ll_post_type_vote")
    private LinearLayout mLlTypeVote;
    @FindView(id = "ll_post_type_lottery")
    private LinearLayout mLlTypeLottery;
    @FindView(id = "gv_post_release_img")
    private GridView mGvImages;

    /**
     * Assigned in initView with findViewById and used by nearly every handler, so initView must
     * run before any of them.
     */
    private CustomEmoticonKeyboard mEmoticonKeyboard;

    /** 选择图片的request code */
    private static final int IMAGE_PICKER = 0x12;
    /** 图片删除的request code */
    private static final int IMAGE_DELETE = 0x13;
    /**
     * The from_type values decide how initData finds the anchor flag and topic, and where the
     * screen goes after a successful publish.
     */
    public static final int TYPE_FROM_DY = 0;
    public static final int TYPE_FROM_FOLLOW_FRAGMENT = 1;
    private static final int TYPE_FROM_YB_GROUP = 2;
    /** 传给图片选择页的已选图片数量的key */
    public static final String SELECTED_PHOTO_COUNT = "selected_photo_no";
    /** 图片列表末尾“添加”按钮项的类型 */
    public static final String IMAGE_ITEM_TYPE_ADD = "type_add";

    /**
     * Counts characters of the whole input, including the bracketed description text that each
     * emoticon inserts, so emoticons use up this limit too.
     */
    private static final int MAX_TITLE_LEN = 500;

    /**
     * Enforced twice: through setMaxCount on the input, and in the emoticon click handler against
     * mEmoticonCount.
     */
    private static final int MAX_EMOJI_COUNT = 50;

    /** 防止重复点击的时间间隔 */
    private final static int REPEAT_CLICK_TIME = 300;

    /**
     * The adapter holds mImages itself, so every change to the list has to be followed by
     * notifyDataSetChanged.
     */
    private PostReleasePhotoAdapter mPhotoAdapter;
    /**
     * Holds the chosen images followed by an "add" placeholder while there are fewer than nine
     * entries. A size of 1 therefore means nothing has been chosen, which is what checkCanSend and
     * reLayout test for.
     */
    private ArrayList<ImageItem> mImages = new ArrayList<>();

    /** 来源类型 */
    private int mFromType;
    /** 是否为主播 */
    private boolean mIsAnchor;
    /** 主播房间话题 */
    public String mTopicId;

    /**
     * Times in milliseconds of the last accepted tap on each control; 0 means the control has not
     * been tapped yet, so the first tap always passes the REPEAT_CLICK_TIME check.
     */
    private long mLastTapLotterySelect;
    private long mLastTapVoteSelect;
    private long mLastTapPicSelect;
    private long mLastTapGridTime;

    /**
     * A new dialog is made for each send, and the scale and upload callbacks read its showing
     * state and drive its progress.
     */
    private UploadProgressDialog mProgressDialog;

    /**
     * Set when the emoticon tab is chosen, so that hiding the soft keyboard to make room for the
     * emoticon panel leaves the input toolbar visible; it is cleared again once the soft keyboard
     * shows.
     */
    private boolean mSelectEmotion;

    // 记录上次输入过的所有修改字符
    private String mLastInput;
    /**
     * Recomputed in afterTextChanged by counting EmotionSpan objects over the whole text, so
     * deleting an emoticon also frees up room in the limit.
     */
    private int mEmoticonCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_post_release);
        // initData must come before initView, because initView uses mIsAnchor to decide whether
        // the vote and lottery entries are shown.
        initData();
        initView();
        initImagePicker();

    }

    private void initData(){
        // A missing extra falls back to the follow-fragment type. The group type takes its anchor
        // flag and topic from the intent, and the other two types read them from the logged-in
        // user.
        mFromType = getIntent().getIntExtra("from_type", TYPE_FROM_FOLLOW_FRAGMENT);
        if (mFromType == TYPE_FROM_YB_GROUP){
            mIsAnchor = true;
            mTopicId = getIntent().getStringExtra("topic_id");
        }else if (mFromType == TYPE_FROM_DY || mFromType == TYPE_FROM_FOLLOW_FRAGMENT){
            LoginUser loginUser = LoginUser.getLoginUser(this);
            if (loginUser != null){
                mIsAnchor = loginUser.isAnchor;
                if (mIsAnchor){
                    mTopicId = loginUser.anchorTopicId;
                }
            }
        }
    }

    private void initView(){
        setupImmerse(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the container is pushed below the status bar so its content is not
            // drawn underneath it.
            mContainerLayout.setPadding(0, StatusBarImmerse.getStatusBarHeight(this), 0, 0);
        }
        mTvBack.setText(getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);
        mTvBack.setOnClickListener(this);

        mTitle.setText(getString(R.string.yuba_post_dynamic));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setVisibility(View.VISIBLE);

        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(getString(R.string.yb_publish));
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Starts out disabled with the dim colour because the input and image list are empty;
        // checkCanSend switches it on later.
        mRightBtn.setClickable(false);
        mRightBtn.setTextColor(Color.parseColor("#ffb06a"));
        mRightBtn.setOnClickListener(this);

        mEdtInput.setType(0);
        mEdtInput.setMaxCount(MAX_EMOJI_COUNT);
        mLlTypeSelect.setOnClickListener(this);
        mLlTypeVote.setOnClickListener(this);
        mLlTypeLottery.setOnClickListener(this);
        mEmoticonKeyboard = (CustomEmoticonKeyboard) findViewById(R.id.kb_post_em);

        // Only anchors get the post entry on the keyboard toolbar and the vote and lottery
        // entries.
        if (mIsAnchor){
            mEmoticonKeyboard.setInputPostVisibility(View.VISIBLE);
            mLlTypeVote.setVisibility(View.VISIBLE);
            mLlTypeLottery.setVisibility(View.VISIBLE);
        }

        mEmoticonKeyboard.setOnToolBarClickListener(new CustomEmoticonKeyboard.OnToolBarClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Position 0 opens the emoticon panel. Position 1 opens the full post screen with
                // the same request code as vote and lottery, so its result is handled by the
                // REQUEST_PUBLISH branch.
                switch (position){
                    case 0:
                        mSelectEmotion = true;
                        mEmoticonKeyboard.switchEmotionKeyboard(v);
                        break;
                    case 1:
                        //yb页面帖子发布点击
                        Yuba.onEventStatistics("click_trend_post|page_publish", new HashMap<String, String>());
                        NewPostActivity.startActivityForResult(PostReleaseActivity.this,mTopicId,Const.ReqCode.REQUEST_PUBLISH);
                        break;
                }
            }
        });

        mEmoticonKeyboard.setOnEmoticonClickListener(new CustomEmoticonKeyboard.OnEmoticonClickListener() {
            @Override
            public void onClick(String type, String data) {
                // Clicks are ignored while the input has no focus. Any type other than "emoticon"
                // is treated as backspace and sent to the input as a DEL key-down event.
                if(mEdtInput.hasFocus()){
                    if (type.equals("emoticon")) {
                        // The limit is counted in EmotionSpan instances, not characters.
                        if (mEmoticonCount >= MAX_EMOJI_COUNT) {
                            showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT));
                        } else {
                            // The emoticon is inserted as "[desc]" with an EmotionSpan over the
                            // whole bracketed text, so it is drawn as one image and counted as one
                            // span; a negative cursor position is treated as 0.
                            String desc = EmoticonTableHelper.getInstance().queryDbDesc(data);
                            SpannableStringBuilder sb = new SpannableStringBuilder();
                            sb.append("[").append(desc).append("]");
                            EmotionSpan span = new EmotionSpan(PostReleaseActivity.this, data);
                            sb.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int index = mEdtInput.getSelectionStart();// 获取光标所在位置
                            if (index < 0) {
                                index = 0;
                            }
                            Editable edit = mEdtInput.getText();// 获取EditText的文字
                            edit.insert(index, sb);// 将光标所在位置插入文字
                        }
                    }else {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
                        mEdtInput.dispatchKeyEvent(event);
                    }
                }
            }
        });

        mEdtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEdtInput.getText();
                // Setting the text from inside this callback runs the watcher again; on that pass
                // the length is within the limit, so the else branch records the restored text as
                // mLastInput. Example: pasting until the length reaches 503 with the cursor at 503
                // cuts the text to 500 characters and moves the cursor to 500.
                if (editable.length() > MAX_TITLE_LEN) {
                    showToast(getString(R.string.yuba_post_title_at_most_length, MAX_TITLE_LEN));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();

                    // Cutting at a fixed index could split an emoticon's bracketed text, so text
                    // holding emoticons is rolled back to the last input that fit and parsed
                    // again, rather than cut short.
                    if (Util.containYubaEmoji(str) || Util.includeEmoji(str)) {
                        String s2 = mLastInput;
                        mEdtInput.setText("");
                        ContentManager.getInstance().createParser(PostReleaseActivity.this).display(mEdtInput, s2);
                    } else {
                        String newStr = str.substring(0,MAX_TITLE_LEN);
                        mEdtInput.setText(newStr);
                    }

                    Editable newEditable = mEdtInput.getText();
                    int newLen = newEditable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = newLen;
                    }
                    Selection.setSelection(newEditable, selEndIndex);
                } else {
                    mLastInput = editable.toString();
                }
                checkCanSend();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable edit = mEdtInput.getText();
                // Runs after onTextChanged, so the count used by the emoticon limit always
                // reflects the final text, including any text that was cut or rolled back.
                EmotionSpan[] spans = edit.getSpans(0, mEdtInput.length(), EmotionSpan.class);
                mEmoticonCount = spans.length;
            }
        });

        mEdtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input brings back the input toolbar and closes the emoticon popup,
                // so the soft keyboard can take its place.
                mEmoticonKeyboard.showInputToolbar(true);
                mEmoticonKeyboard.hidePopupView();
            }
        });

        mEdtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 在多行输入时需要能够垂直滚动，阻止父View的事件分发
                if (canVerticalScroll(mEdtInput)) {
                    // While the text can scroll, the parent is asked not to steal touch events
                    // until ACTION_UP, so a vertical drag scrolls the input instead of the page.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEmoticonKeyboard.onEdtContentTouch();
                }

                // 此处返回false，否则无法获取焦点
                return false;
            }
        });

        mEdtInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mEmoticonKeyboard.hidePopupView();
                return false;
            }
        });

        mImmLayout.setOnImmListener(new FrameLayoutWithImmListener.ImmChangeListener() {
            @Override
            public void onShow() {
                mSelectEmotion = false;
                // The toolbar stays visible while the soft keyboard is up. It is hidden when the
                // keyboard goes away, unless the emoticon panel is taking its place.
                mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                if (!mSelectEmotion){
                    mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);
                }
            }
        });


        // Seeds the list with the "add" placeholder alone, which is the empty state that
        // checkCanSend and reLayout look for.
        ImageItem item = new ImageItem();
        item.mimeType = IMAGE_ITEM_TYPE_ADD;
        mImages.add(item);
        mPhotoAdapter = new PostReleasePhotoAdapter(this, mImages);
        mPhotoAdapter.setOnItemDeleteListener(this);
        mGvImages.setAdapter(mPhotoAdapter);
        mGvImages.setOnItemClickListener(this);
    }

    public void checkCanSend(){
        Editable editable = mEdtInput.getText();
        // b1 is true when the text is empty or only whitespace, and b2 is true when the list holds
        // only the placeholder. Sending is blocked only when both are true, so a single image with
        // no text, or text with no image, is enough to enable the button.
        boolean b1 = TextUtils.isEmpty(editable) || (!TextUtils.isEmpty(editable) && TextUtils.isEmpty(editable.toString().trim()));
        boolean b2 = mImages.size() == 1;
        mRightBtn.setClickable(!(b1 && b2));
        mRightBtn.setTextColor(b1 && b2 ? Color.parseColor("#ffb06a") : Color.parseColor("#ffffff"));
    }

    private void initImagePicker(){
        // Sets up the shared picker instance once, before any picker screen can be opened from
        // this screen.
        ImagePicker imagePicker = ImagePicker.a();
        imagePicker.a(new DyImageLoader());
        imagePicker.c(true);
        imagePicker.b(false);
        imagePicker.a(9);
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // The difference is the text layout's height minus the height visible inside the paddings.
        // Example: a 900 px layout in a 600 px visible area gives 300, so at scrollY 0 the test 0
        // < 299 passes and the input counts as scrollable. When the text is shorter than the area,
        // the difference is negative and the result is false.
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard when the screen leaves the foreground; onResume likewise closes
        // any emoticon popup that is still open.
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEmoticonKeyboard.isPopupShowing()) {
            mEmoticonKeyboard.hidePopupView();
        }
    }

    @Override
    protected void onDestroy() {
        ImageUtil.deleteFileImage(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mEmoticonKeyboard.hideSoftInput(mEdtInput);

        // Leaves at once when there is no text and no image. Otherwise a draft prompt is shown:
        // its negative button only closes the dialog, and its positive button calls the superclass
        // directly so this override is not run again.
        if (mEdtInput.getText().length() <= 0 && getImgPathsCount().size() <= 0) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.yuba_post_draft_tip))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PostReleaseActivity.super.onBackPressed();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result, cancelled ones included, brings back the input toolbar and the
        // soft keyboard.
        mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.VISIBLE);
        mEmoticonKeyboard.showSoftInput(mEdtInput);

        if (requestCode == IMAGE_PICKER) {//添加图片返回
            if (resultCode == 1004) {
                if (data != null) {
                    // Drops the trailing placeholder before appending the picked images, then adds
                    // it back if there are still fewer than nine entries. Example: 3 images plus
                    // the placeholder, with 2 more picked, ends as 5 images plus the placeholder.
                    mImages.remove(mImages.size() - 1);
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images == null) {
                        return;
                    }

                    mImages.addAll(images);
                    if (mImages.size() < 9){
                        ImageItem item = new ImageItem();
                        item.mimeType = PostReleaseActivity.IMAGE_ITEM_TYPE_ADD;
                        mImages.add(item);
                    }
                    mPhotoAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (requestCode == IMAGE_DELETE){//图片删除返回
            if (resultCode == 1005) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (images != null) {
                        // The preview-delete screen returns the full remaining list, so it
                        // replaces mImages, and the placeholder is appended again while there are
                        // fewer than nine entries.
                        mImages.clear();
                        mImages.addAll(images);
                        if (mImages.size() < 9){
                            ImageItem item = new ImageItem();
                            item.mimeType = PostReleaseActivity.IMAGE_ITEM_TYPE_ADD;
                            mImages.add(item);
                        }
                        mPhotoAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "数据有误",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (requestCode == Const.ReqCode.REQUEST_PUBLISH){
            if (resultCode == 1){
                boolean published = data.getBooleanExtra("published",false);
                if (published){
                    // A publish from the other post screens is handled like a direct send: the dy
                    // source jumps to the user's personal space, the follow source sends the
                    // publish broadcast, and the screen finishes either way.
                    if (mFromType == TYPE_FROM_DY){
                        LoginUser loginUser = LoginUser.getLoginUser(PostReleaseActivity.this);
                        if (loginUser != null){
                            Yuba.jmpPersonalSpace(this, String.valueOf(loginUser.uid), 0);
                        }
                    }else if (mFromType == TYPE_FROM_FOLLOW_FRAGMENT){
                        sendBroadcast(new Intent("com.evmeto.yuba.publish").putExtra("feed_id",data));
                    }
                    finish();
                }
            }
        }
        // Runs after every result so that the send button and the image or type-selector layout
        // match the list that came back.
        checkCanSend();
        reLayout();
    }

    public void reLayout() {
        // With no image chosen, the type selectors are shown and the grid is hidden (vote and
        // lottery only for anchors). Once an image is chosen, the selectors are hidden and the
        // grid is shown.
        if (mImages != null && mImages.size() == 1) {
            mLlTypeSelect.setVisibility(View.VISIBLE);
            if (mIsAnchor){
                mLlTypeVote.setVisibility(View.VISIBLE);
                mLlTypeLottery.setVisibility(View.VISIBLE);
            }
            mGvImages.setVisibility(View.GONE);
        } else {
            mLlTypeSelect.setVisibility(View.GONE);
            mLlTypeVote.setVisibility(View.GONE);
            mLlTypeLottery.setVisibility(View.GONE);
            mGvImages.setVisibility(View.VISIBLE);
        }

    }

    private void onSend() {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.yuba_no_connect_retry_after));
        } else {
            final String content = mEdtInput.getText().toString();
            ArrayList<String> imgPathsCount = getImgPathsCount();
            // The send button can be enabled by whitespace alone, and these checks run again here;
            // a length over 500 is rejected with a toast and nothing is sent.
            if (TextUtils.isEmpty(content) && imgPathsCount.size() == 0) {
                ToastUtil.showMessage(this, "写点什么吧~", Toast.LENGTH_SHORT);
                return;
            } else if (content.length() > MAX_TITLE_LEN) {
                ToastUtil.showMessage(this, getString(R.string.yuba_dynamic_content_hint), Toast.LENGTH_SHORT);
                return;
            }

            mProgressDialog = new UploadProgressDialog(PostReleaseActivity.this);
            // Dismissing the dialog for any reason, including a failure or a successful publish,
            // calls cancelUpload.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    UploadHelper.getInstance().cancelUpload();
                }
            });
            mProgressDialog.show();
            mProgressDialog.isShowCancelButton(0);

            final int imgCount = imgPathsCount.size();
            if (imgCount > 0) {
                final ArrayList<File> files = new ArrayList<File>();
                ImageUtil.scaleImageUsePath(imgPathsCount, new ImageUtil.FileCallback() {
                    @Override
                    public void onFile(File file) {
                        // A dismissed (cancelled) dialog stops the remaining scale results.
                        if (!mProgressDialog.isShowing()) {
                            return;
                        }
                        if (file == null) {
                            ToastUtil.showMessage(PostReleaseActivity.this, getString(R.string.yuba_post_upload_failed_please_try_again), Toast.LENGTH_SHORT);
                            mProgressDialog.dismiss();
                        } else {
                            files.add(file);
                            // Scaling covers the first 50 percent of the bar, with integer
                            // division before rounding. Example: 2 of 3 files done gives
                            // 2*100*50/3 = 3333, and 3333 / 100.0 = 33.33.
                            double percentage = Math.round(files.size() * 100 * 50 / (imgCount)) / 100.0;
                            logger.i("onUploadImage percent:" + percentage);
                            mProgressDialog.setProgress(percentage);

                            // The upload starts only after every image has been scaled, and it
                            // receives the files in the order their callbacks arrived.
                            if (files.size() == imgCount) {
                                uploadFile(files, content);
                            }
                        }
                    }
                });
            } else {
                release(content, "");
            }
        }
    }

    @NonNull
    private ArrayList<String> getImgPathsCount() {
        ArrayList<String> list = new ArrayList<>();
        for (ImageItem imageItem : mImages) {
            if (!IMAGE_ITEM_TYPE_ADD.equals(imageItem.mimeType)){
                list.add(imageItem.path);
                logger.i("image path = " + imageItem.path);
            }
        }
        logger.i("imageList.size = " + list.size());
        return list;
    }

    public void uploadFile(final ArrayList<File> fileList, final String content) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The upload is posted to the main looper with a 100 ms delay instead of starting inside
        // the scale callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadHelper.getInstance().upload(PostReleaseActivity.this, fileList, new UploadHelper.UploadCallBack() {
                    @Override
                    public void onProgress(double progress) {
                        logger.i("onUploadImage onProgress:" + (50 + progress));
                        if (progress < 100) {
                            // The upload fills the second half of the bar: progress p is shown as
                            // 50 + p/2, so p = 40 shows 70. 100 is only set once the post request
                            // succeeds.
                            mProgressDialog.setProgress(50 + progress / 2);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> result) {
                        logger.i("onUploadImage onSuccess:" + result);
                        String imgList = "";
                        if (result != null) {
                            StringBuilder sb = new StringBuilder();
                            for (String url : result) {
                                sb.append(url).append(",");
                            }

                            // The URLs are joined with commas and the trailing comma is dropped,
                            // so ["a", "b"] becomes "a,b". A null result sends an empty image
                            // list.
                            imgList = sb.substring(0, sb.length() - 1);
                        }
                        release(content, imgList);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showMessage(PostReleaseActivity.this, getString(R.string.yuba_post_upload_failed_please_try_again), Toast.LENGTH_LONG);
                        mProgressDialog.dismiss();
                    }
                });
            }
        }, 100L);
    }

    private void release(String content, String imgList) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("imglist", imgList);

        HeaderHelper headerHelper = new HeaderHelper();
        // The headers are built by HeaderHelper from the feed path, the same params map and the
        // POST method, so the params passed here must match the ones sent in the request.
        Map<String, String> headers = headerHelper.getHeaderMap(this, "wb/v3/feed", params, "POST");

        APIHelper api = RetrofitHelper.getRetrofit().create(APIHelper.class);
        api.postDynamic(headers, params).enqueue(new DefaultCallback<String>(PostReleaseActivity.this) {
            @Override
            public void onResponse(String result) {
                mProgressDialog.setProgress(100);
                mProgressDialog.dismiss();
                if (mFromType == TYPE_FROM_DY){
                    LoginUser loginUser = LoginUser.getLoginUser(PostReleaseActivity.this);
                    if (loginUser != null){
                        Yuba.jmpPersonalSpace(PostReleaseActivity.this, String.valueOf(loginUser.uid), 0);
                    }
                }
                showToast(getString(R.string.yb_publish_success));
                sendBroadcast(new Intent("com.evmeto.yuba.publish").putExtra("feed_id",result));
                finish();
            }

            @Override
            public void onFailure() {
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            onBackPressed();
        } else if (id == R.id.bt_right_head) {
            //yb页面帖子发布点击
            Yuba.onEventStatistics("click_trend_send|page_publish", new HashMap<String, String>());
            // Closes the keyboard and the emoticon popup before sending, so the progress dialog is
            // not hidden behind them.
            mEmoticonKeyboard.hideSoftInput(v);
            mEmoticonKeyboard.showInputToolbar(true);
            mEmoticonKeyboard.hidePopupView();
            onSend();
        } else if (id == R.id.ll_post_release_type) {//图片
            // Taps that come within 300 ms of the last accepted one are dropped, so a double tap
            // opens only one screen. The picker is told how many images are already chosen: the
            // list size minus the placeholder.
            if (mLastTapPicSelect == 0 ||  (System.currentTimeMillis() - mLastTapPicSelect) >= REPEAT_CLICK_TIME){
                mLastTapPicSelect = System.currentTimeMillis();
                Intent intent1 = new Intent(PostReleaseActivity.this, ImagePickerActivity.class);
                intent1.putExtra(SELECTED_PHOTO_COUNT, (mImages.size() - 1));
                startActivityForResult(intent1, IMAGE_PICKER);
            }
        } else if (id == R.id.ll_post_type_vote) {//投票
            if (mLastTapVoteSelect == 0 || (System.currentTimeMillis() - mLastTapVoteSelect) >= REPEAT_CLICK_TIME){
                //yb页面投票点击
                Yuba.onEventStatistics("click_trend_vote|page_publish", new HashMap<String, String>());
                mLastTapVoteSelect = System.currentTimeMillis();
                VotePostActivity2.startActivityForResult(PostReleaseActivity.this, mTopicId, Const.ReqCode.REQUEST_PUBLISH);
            }
        } else if (id == R.id.ll_post_type_lottery) {//抽奖
            if (mLastTapLotterySelect == 0 || (System.currentTimeMillis() - mLastTapLotterySelect) >= REPEAT_CLICK_TIME){
                //yb页面抽奖点击
                Yuba.onEventStatistics("click_trend_lottery|page_publish", new HashMap<String, String>());
                mLastTapLotterySelect = System.currentTimeMillis();
                LotteryPostActivity.startActivityForResult(PostReleaseActivity.this, mTopicId, Const.ReqCode.REQUEST_PUBLISH);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a real image opens the preview-delete screen with a copy of the list, minus any
        // trailing placeholder, and the tapped position. A tap on the placeholder opens the picker
        // with the number of images already chosen.
        if (mLastTapGridTime == 0 || (System.currentTimeMillis() - mLastTapGridTime) >= REPEAT_CLICK_TIME){
            mLastTapGridTime = System.currentTimeMillis();
            ImageItem imageItem = (ImageItem) view.getTag();
            if (TextUtils.isEmpty(imageItem.mimeType) || !imageItem.mimeType.equals(IMAGE_ITEM_TYPE_ADD)){
                Intent intent = new Intent(PostReleaseActivity.this, ImagePickerPreviewDelActivity.class);
                ArrayList<ImageItem> images = new ArrayList<ImageItem>();
                images.addAll(mImages);
                if (mImages.get(mImages.size() - 1).mimeType != null && mImages.get(mImages.size() - 1).mimeType.equals(IMAGE_ITEM_TYPE_ADD)){
                    images.remove(mImages.size() - 1);
                }
                intent.putExtra("extra_image_items",images);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, IMAGE_DELETE);
            }else {
                Intent intent = new Intent(PostReleaseActivity.this, ImagePickerActivity.class);
                int count = 0;
                if (mImages.size() == 9 && !(mImages.get(mImages.size() - 1).mimeType.equals(IMAGE_ITEM_TYPE_ADD))){
                    count = 9;
                }else {
                    count = (mImages.size() - 1);
                }
                intent.putExtra(SELECTED_PHOTO_COUNT, count);
                startActivityForResult(intent, IMAGE_PICKER);
            }
        }
    }

    @Override
    public void onItemDelete(int position) {
        // Deleting from a full list of nine images leaves eight real ones with no placeholder, so
        // one is appended to make nine entries again and the user can add another image.
        mImages.remove(position);
        if (mImages.size() == 8){
            if (!(mImages.get(7).mimeType != null && mImages.get(7).mimeType.equals(IMAGE_ITEM_TYPE_ADD))){
                ImageItem item = new ImageItem();
                item.mimeType = PostReleaseActivity.IMAGE_ITEM_TYPE_ADD;
                mImages.add(item);
            }
        }
        checkCanSend();
        // Switches back to the type-selector layout once only the placeholder is left.
        if (mImages.size() == 1 && mImages.get(0).mimeType != null && IMAGE_ITEM_TYPE_ADD.equals(mImages.get(0).mimeType)){
            reLayout();
        }
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the screen with the given source type; a null context does nothing.
     */
    public static void start(Context context,int fromType){
        if (context != null){
            Intent intent = new Intent(context,PostReleaseActivity.class);
            intent.putExtra("from_type",fromType);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the screen for the group source, passing the topic that initData reads when it treats
     * the user as an anchor.
     */
    public static void start(Context context,String topic_id){
        if (context != null){
            Intent intent = new Intent(context,PostReleaseActivity.class);
            intent.putExtra("topic_id",topic_id);
            intent.putExtra("from_type",TYPE_FROM_YB_GROUP);
            context.startActivity(intent);
        }
    }
}
