/*
 * Hosts the screen for writing a comment on the feed item whose id arrives in the "feed_id" extra;
 * the comment holds text with emoticon spans and, optionally, a picked image. Sending checks the
 * text and images, scales each image, uploads the files after a short delay, joins the returned
 * URLs and posts everything to the comment endpoint with a header map built from the same
 * parameters. On success it broadcasts the feed id, sets a result and finishes. mImages is shared
 * with the grid adapter and holds a placeholder "add" tile whenever it is empty.
 * mIsSelectingEmotion keeps the input toolbar visible while the emoticon popup replaces the
 * keyboard.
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
import android.widget.TextView;

import com.evmeto.localbridge.data.database.EmoticonTableHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.UploadHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.adapter.PostReleasePhotoAdapter;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.DyImageLoader;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.StatusBarImmerse;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.FrameLayoutWithImmListener;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.widget.SpannableEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态评论或回复
 */
public class DynamicCommentActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, PostReleasePhotoAdapter.OnItemDeleteListener, CustomEmoticonKeyboard.OnEmoticonClickListener, CustomEmoticonKeyboard.OnToolBarClickListener {

    /**
     * Marker stored in ImageItem.mimeType to tell the "add photo" placeholder tile apart from real
     * images; each image check in this class compares against it.
     */
    public static final String IMAGE_ITEM_TYPE_ADD = "type_add";
    /**
     * Intent extra key telling the picker how many photos are already chosen (0 or 1, see
     * onItemClick).
     */
    public static final String SELECTED_PHOTO_COUNT = "selected_photo_no";
    /**
     * Request codes that route onActivityResult to the picker branch (18) or the preview/delete
     * branch (19).
     */
    private static final int REQUEST_CODE_IMAGE_PICKER = 18;
    private static final int REQUEST_CODE_IMAGE_DELETE = 19;
    /**
     * Upper limit on text length; the text watcher cuts or reverts input past it and onSend
     * rejects longer content.
     */
    private static final int MAX_CONTENT_LEN = 500;
    /**
     * Upper limit on EmotionSpans in the input, enforced when an emoticon is inserted from the
     * keyboard.
     */
    private static final int MAX_EMOTICON_COUNT = 50;
    /**
     * Passed to the image picker setup in initImagePicker.
     */
    private static final int MAX_IMAGE_COUNT = 1;

    private Button mRightBtn;
    private TextView mTvBack;
    private GridView mGvImages;
    private SpannableEditText mEdtInput;

    /**
     * Backing list of the photo grid, shared by reference with mPhotoAdapter, so each change here
     * must be followed by notifyDataSetChanged. When empty, dealAddImage puts the single
     * placeholder tile in it.
     */
    private ArrayList<ImageItem> mImages = new ArrayList<>();
    private PostReleasePhotoAdapter mPhotoAdapter;

    private FrameLayoutWithImmListener mImmLayout;
    /**
     * True while the emoticon popup is being opened, so the soft keyboard hiding does not also
     * hide the input toolbar.
     */
    private boolean mIsSelectingEmotion;
    /**
     * Number of EmotionSpans in the input, recounted after each text change and each emoticon
     * insert.
     */
    private int mCurEmoticonCount;
    /**
     * Last input that fit within MAX_CONTENT_LEN, restored when an over-long input contains emoji.
     */
    private String mLastInput;
    private CustomEmoticonKeyboard mEmoticonKeyboard;
    /**
     * Shows the input toolbar when the soft keyboard appears; hides it when the keyboard goes away
     * unless the user is switching to the emoticon popup.
     */
    private FrameLayoutWithImmListener.ImmChangeListener mImmChangeListener = new FrameLayoutWithImmListener.ImmChangeListener() {
        @Override
        public void onShow() {
            mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.VISIBLE);
        }

        @Override
        public void onHide() {
            if (!mIsSelectingEmotion) {
                mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Touch handling for the input field that lets the field scroll its own text inside a
     * scrolling parent and tells the emoticon keyboard about each touch-down.
     */
    private View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {
        @SuppressWarnings("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //解决SpannableEditText与外部ScrollView的滑动冲突
            if (canVerticalScroll(mEdtInput)) {
                // While the field can still scroll, the parent is told not to steal the gesture;
                // the request is released again on ACTION_UP so later gestures reach the parent.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Any touch-down in the field is reported to the emoticon keyboard, so it can react
            // before the click handler runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mEmoticonKeyboard.onEdtContentTouch();
            }
            // Returning false leaves the touch unconsumed, so the EditText still moves the cursor,
            // selects text and fires its click and long-click listeners.
            return false;
        }
    };
    private TextWatcher mContentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field's current text rather than the callback argument, since the
            // over-limit branch replaces the text in place.
            Editable content = mEdtInput.getText();
            //限制输入内容长度
            if (content.length() > MAX_CONTENT_LEN) {
                showToast(getString(R.string.yuba_post_title_at_most_length, MAX_CONTENT_LEN));
                // The caret position is saved before the text is replaced and then clamped to the
                // new length; for example, pasting up to 510 characters with the caret at 510
                // leaves 500 characters with the caret at 500.
                int selectEnd = Selection.getSelectionEnd(content);
                String str = content.toString();
                //如果内容包含emoji表情，则直接撤销最后一次输入
                if (Util.includeEmoji(str)) {
                    // With emoji present the text is not cut at a fixed index; the whole last
                    // change is undone instead by restoring the last input that fit.
                    String lastStr = mLastInput;
                    mEdtInput.setContent(lastStr);
                } else {
                    String newStr = str.substring(0, MAX_CONTENT_LEN);
                    mEdtInput.setContent(newStr);
                }
                Editable newEditable = mEdtInput.getText();
                int newLen = newEditable.length();
                if (selectEnd > newLen) {
                    selectEnd = newEditable.length();
                }
                Selection.setSelection(newEditable, selectEnd);
            } else {
                // Only inputs within the limit are remembered, so mLastInput always holds text of
                // at most MAX_CONTENT_LEN characters.
                mLastInput = content.toString();
            }
            // Each edit re-evaluates whether the publish button should be enabled.
            checkCanSend();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counting the EmotionSpans over the whole text after each edit keeps
            // mCurEmoticonCount correct when emoticons are deleted or pasted.
            EmotionSpan[] spans = mEdtInput.getText().getSpans(0, mEdtInput.length(), EmotionSpan.class);
            mCurEmoticonCount = spans.length;
        }
    };
    private UploadProgressDialog mUploadProgress;
    /**
     * Id of the feed item being commented on, read from the launching intent; it is sent as
     * "feed_id" and included in the success broadcast.
     */
    private String mFeedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_comment);
        // initData runs first to read the feed id, initView finds the views, and initListener
        // comes after because it attaches listeners to those views.
        initData();
        initView();
        initListener();
        initImagePicker();
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new DyImageLoader());
        imagePicker.c(true);
        imagePicker.b(false);
        imagePicker.a(MAX_IMAGE_COUNT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the soft keyboard, the toolbar and any open emoticon popup,
        // and clears the selecting flag so a later keyboard hide behaves normally.
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
        mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);
        if (mEmoticonKeyboard.isPopupShowing()) {
            mIsSelectingEmotion = false;
            mEmoticonKeyboard.hidePopupView();
        }
    }

    @Override
    protected void onDestroy() {
        //清空图片缓存
        ImageUtil.deleteFileImage(this);
        super.onDestroy();
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mEdtInput.setOnClickListener(this);
        mEdtInput.setOnLongClickListener(this);
        mEdtInput.setOnTouchListener(mContentTouchListener);
        mEdtInput.addTextChangedListener(mContentTextWatcher);
        mImmLayout.setOnImmListener(mImmChangeListener);
        mGvImages.setOnItemClickListener(this);
        mEmoticonKeyboard.setOnToolBarClickListener(this);
        mEmoticonKeyboard.setOnEmoticonClickListener(this);
    }

    private void initView() {
        setupImmerse(this);
        LinearLayout llRoot = (LinearLayout) findViewById(R.id.ll_dynamic_comment_root);
        // On API 19 and later the root gets top padding equal to the status bar height, so content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llRoot.setPadding(0, StatusBarImmerse.getStatusBarHeight(this), 0, 0);
        }
        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.yb_dynamic_post_action_comment));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setVisibility(View.VISIBLE);
        mRightBtn = (Button) findViewById(R.id.bt_right_head);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(getString(R.string.yb_publish));
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRightBtn.setTextColor(Color.parseColor("#ffb06a"));
        // The publish button starts in the dim style; checkCanSend switches it to white once there
        // is text or an image.
        mRightBtn.setClickable(false);

        mEdtInput = (SpannableEditText) findViewById(R.id.et_dynamic_comment_content);
        mEdtInput.requestFocus();
        // The field takes focus with the caret at the start when the screen opens.
        mEdtInput.setSelection(0);
        mGvImages = (GridView) findViewById(R.id.gv_dynamic_comment_img);
        mImmLayout = (FrameLayoutWithImmListener) findViewById(R.id.fl_dynamic_comment_imm);
        mEmoticonKeyboard = (CustomEmoticonKeyboard) findViewById(R.id.kb_dynamic_comment_emoticon);
        // The input toolbar stays hidden until the keyboard shows or a picker returns.
        mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.INVISIBLE);
        // The placeholder is added before the adapter is created, so the grid first shows the "add
        // photo" tile.
        dealAddImage();
        mPhotoAdapter = new PostReleasePhotoAdapter(this, mImages);
        mPhotoAdapter.setOnItemDeleteListener(this);
        mGvImages.setAdapter(mPhotoAdapter);
    }

    private void initData() {
        Intent i = getIntent();
        mFeedId = i.getStringExtra("feed_id");
    }

    /**
     * Returns whether the field's text can still scroll downward. The range is the layout height
     * and the extent is the view height minus compound top and bottom padding. Example: layout
     * 600, extent 400 gives a difference of 200, so scrollY 0 returns true and scrollY 199 returns
     * false. Text shorter than the view gives a negative difference and false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight()
                - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // When the text exactly fits but the view is still scrolled, it is reported as scrollable
        // so the field can scroll back.
        if (scrollDifference == 0 && scrollY > 0) {
            return true;
        }
        return (scrollY < scrollDifference - 1);
    }

    /**
     * 校验是否满足发送改动态的条件
     */
    public void checkCanSend() {
        // The publish button is enabled when there is non-blank text or at least one real image;
        // whitespace-only text with no image leaves it disabled.
        ArrayList<String> list = getImgPathsCount();
        Editable editable = mEdtInput.getText();
        boolean noContent = TextUtils.isEmpty(editable) || TextUtils.isEmpty(editable.toString().trim());
        boolean noImg = list.size() <= 0;
        boolean isClickable = !(noContent && noImg);
        mRightBtn.setClickable(isClickable);
        mRightBtn.setTextColor(Color.parseColor(isClickable ? "#ffffff" : "#ffb06a"));
    }

    private void onSend() {
        // onSend checks everything again by itself: network, that there is some text or image, and
        // the length limit, before any dialog or upload starts.
        if (!isNetConnected()) {
            showToast(getString(R.string.yuba_no_connect_retry_after));
            return;
        }
        final String content = mEdtInput.getText().toString();
        final ArrayList<String> imgPaths = getImgPathsCount();
        if (TextUtils.isEmpty(content.trim())) {
            if (imgPaths.size() == 0) {
                showToast(getString(R.string.yuba_comment_write_something));
                return;
            }
        }
        if (content.length() > MAX_CONTENT_LEN) {
            showToast(getString(R.string.yuba_dynamic_content_hint));
            return;
        }

        mUploadProgress = new UploadProgressDialog(this);
        // Any dismissal cancels the upload through UploadHelper, whether the user cancels or the
        // code dismisses the dialog on failure or success.
        mUploadProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UploadHelper.getInstance().cancelUpload();
            }
        });
        mUploadProgress.show();
        mUploadProgress.isShowCancelButton(View.VISIBLE);
        final int imgCount = imgPaths.size();
        if (imgCount > 0) {
            final ArrayList<File> files = new ArrayList<>();
            // Images are scaled one by one. Scaling covers the first half of the progress bar:
            // files.size()*100*50/imgCount uses integer division before rounding, so with 3 images
            // the first file gives 5000/3 = 1666, which becomes 16.66 percent, and the last one
            // gives 50.
            ImageUtil.scaleImageUsePath(imgPaths, new ImageUtil.FileCallback() {
                @Override
                public void onFile(File file) {
                    // A null file means scaling failed; the user is told and the dialog is
                    // dismissed, which also cancels any upload.
                    if (file == null) {
                        ToastUtil.showMessage(DynamicCommentActivity.this, DynamicCommentActivity.this.getString(R.string.yuba_post_upload_failed_please_try_again), 0);
                        DynamicCommentActivity.this.mUploadProgress.dismiss();
                    } else {
                        files.add(file);
                        double progress = Math.round(files.size() * 100 * 50 / imgCount);
                        progress /= 100;
                        DynamicCommentActivity.this.logger.i("onUploadImage percent:" + progress);
                        DynamicCommentActivity.this.mUploadProgress.setProgress(progress);
                        // Uploading starts only after every image has a scaled file.
                        if (files.size() == imgCount) {
                            DynamicCommentActivity.this.uploadFile(files, content);
                        }
                    }
                }
            });
        } else {
            // Without images the comment is posted right away with an empty image list.
            release(content, "");
        }
    }

    /**
     * Collects the paths of the real images in mImages and skips the placeholder tile; the list is
     * never null and is empty when only the placeholder is present.
     */
    @NonNull
    private ArrayList<String> getImgPathsCount() {
        ArrayList<String> imageList = new ArrayList<>();
        for (ImageItem item : mImages) {
            if (!IMAGE_ITEM_TYPE_ADD.equals(item.mimeType)) {
                imageList.add(item.path);
                logger.i("image path = " + item.path);
            }
        }
        logger.i("imageList.size = " + imageList.size());
        return imageList;
    }

    public void uploadFile(final ArrayList<File> files, final String content) {
        // The upload is posted to the main thread with a 100 ms delay, so it always starts from
        // the main looper whichever thread the scaling callback used.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadHelper.getInstance().upload(DynamicCommentActivity.this, files, new UploadHelper.UploadCallBack() {
                    @Override
                    public void onProgress(double progress) {
                        logger.i("onUploadImage onProgress:" + (50 + progress));
                        // Upload progress p is mapped onto the second half of the bar as 50 + p/2,
                        // so p = 40 shows 70. Values of 100 or more are skipped, leaving 100 to
                        // the successful post in release.
                        if (progress < 100) {
                            mUploadProgress.setProgress(50 + progress / 2);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        logger.i("onUploadImage onSuccess:" + list);
                        String imgList = "";
                        // Returned URLs are joined with commas and the trailing comma is dropped,
                        // so ["a","b"] becomes "a,b". A null list posts an empty image list.
                        if (list != null) {
                            StringBuilder builder = new StringBuilder();
                            for (String url : list) {
                                builder.append(url).append(",");
                            }
                            imgList = builder.substring(0, builder.length() - 1);
                        }
                        release(content, imgList);
                    }

                    @Override
                    public void onFailure() {
                        showToast(getString(R.string.yuba_post_upload_failed_please_try_again));
                    }
                });
            }
        }, 100);
    }

    private void release(String content, String imgList) {
        Map<String, String> paramMap = new HashMap<>();
        // repost is always "0" from this screen.
        paramMap.put("feed_id", mFeedId);
        paramMap.put("content", content);
        paramMap.put("imglist", imgList);
        paramMap.put("repost", "0");

        HeaderHelper helper = new HeaderHelper();
        // The header map is built from the endpoint path, the final parameter map and the method,
        // so the parameters must be complete before this call.
        Map<String, String> headerMap = helper.getHeaderMap(this, "wb/v3/comment", paramMap, "POST");
        APIHelper service = RetrofitHelper.getRetrofit().create(APIHelper.class);
        service.commentDynamic(headerMap, paramMap).enqueue(new DefaultCallback<DynamicCommentBean>(this) {
            @Override
            public void onResponse(DynamicCommentBean model) {
                // On success the dialog reaches 100 and is closed, a "com.evmeto.yuba.comment"
                // broadcast with the feed id tells listeners the feed item changed, and the result
                // is set before finish so a caller that used startActivityForResult receives the
                // new comment.
                mUploadProgress.setProgress(100);
                mUploadProgress.dismiss();
                showToast(DynamicCommentActivity.this.getString(R.string.yb_publish_success));
                Intent intent = new Intent("com.evmeto.yuba.comment").putExtra("feed_id", mFeedId);
                sendBroadcast(intent);
                setResult(model);
                finish();
            }

            @Override
            public void onFailure() {
                mUploadProgress.dismiss();
            }
        });
    }

    /**
     * Returns the server's comment bean to the caller under the "dynamic_comment" key with the
     * RESULT_DYNAMIC_COMMENT result code.
     */
    private void setResult(DynamicCommentBean data) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dynamic_comment", data);
        intent.putExtras(bundle);
        setResult(Const.IConfig.RESULT_DYNAMIC_COMMENT, intent);
    }

    @Override
    public void onBackPressed() {
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
        // Only typed text triggers the confirmation; a screen with just an image closes at once.
        // "Exit" calls the superclass back handling so the dialog is not shown again.
        if (mEdtInput.getText().length() > 0) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.yuba_post_draft_tip))
                    .setNegativeButton(getString(R.string.yuba_display_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //nothing to do
                        }
                    }).setPositiveButton(getString(R.string.yuba_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DynamicCommentActivity.super.onBackPressed();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from either picker shows the toolbar and keyboard again, whatever the
        // result.
        mEmoticonKeyboard.getLlInputToolbar().setVisibility(View.VISIBLE);
        mEmoticonKeyboard.showSoftInput(mEdtInput);
        if (requestCode == REQUEST_CODE_IMAGE_PICKER) {
            if (resultCode == 1004) {
                if (data != null) {
                    // The last item, which the picker branch assumes to be the placeholder tile,
                    // is removed before the picked images are appended.
                    mImages.remove(mImages.size() - 1); //先把添加图片的itemType移除
                    if (data.getSerializableExtra("extra_result_items") == null) {
                        return;
                    }
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    mImages.addAll(images);
                    dealAddImage();
                    mPhotoAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_DELETE) {
            if (resultCode == 1005 && data != null) {
                if (data.getSerializableExtra("extra_image_items") != null) {
                    // The preview screen returns the full remaining list, so it replaces mImages;
                    // dealAddImage then restores the placeholder if every image was deleted.
                    mImages.clear();
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    mImages.addAll(images);
                    dealAddImage();
                    mPhotoAdapter.notifyDataSetChanged();
                }
            }
        }
        // The publish button state is refreshed after the image list may have changed.
        checkCanSend();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            onBackPressed();
        } else if (id == R.id.bt_right_head) {
            // The keyboard is closed before sending so the progress dialog is not covered.
            mEmoticonKeyboard.hideSoftInput(v);
            onSend();
        } else if (id == R.id.et_dynamic_comment_content) {
            if (mEmoticonKeyboard.isPopupShowing()) {
                mIsSelectingEmotion = false;
                mEmoticonKeyboard.hidePopupView();
            }
            // Tapping the field closes the emoticon popup and, if the field lost focus, makes it
            // focusable again and brings back the keyboard.
            if (!mEdtInput.isFocused()) {
                mEdtInput.setFocusable(true);
                mEdtInput.setFocusableInTouchMode(true);
                mEdtInput.requestFocus();
                mEmoticonKeyboard.showSoftInput(v);
            }
        }
    }

    @Override
    public void onClick(View view, int type) {
        switch (type) {
            case 0:
                // Toolbar type 0 toggles the emoticon popup; the flag becomes true only when the
                // popup is about to open, so the keyboard hiding during the switch keeps the
                // toolbar visible.
                mIsSelectingEmotion = !mEmoticonKeyboard.isPopupShowing();
                mEmoticonKeyboard.switchEmotionKeyboard(view);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeated fast taps are dropped so the picker or preview is not opened twice.
        if (isWindowRepeatClick()) {
            return;
        }
        ImageItem item = (ImageItem) view.getTag();
        //打开选择,本次允许选择的数量
        if (!TextUtils.isEmpty(item.mimeType) && item.mimeType.equals(IMAGE_ITEM_TYPE_ADD)) {
            Intent intent = new Intent(this, ImagePickerActivity.class);
            //第一项是添加图片的占位时传0，否则传1
            int photoNo = (TextUtils.isEmpty(mImages.get(0).mimeType) || !mImages.get(0).mimeType.equals(IMAGE_ITEM_TYPE_ADD)) ? 1 : 0;
            intent.putExtra(SELECTED_PHOTO_COUNT, photoNo);
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER);
        } else {
            //打开预览
            Intent intentPreview = new Intent(this, ImagePickerPreviewDelActivity.class);
            ArrayList<ImageItem> images = new ArrayList<>();
            //预览所有图片
            images.addAll(mImages);
            // The preview gets only the real images; a trailing placeholder is dropped from the
            // copy, and its index is the same because the copy has the same size as mImages.
            if (mImages.get(mImages.size() - 1).mimeType != null && mImages.get(mImages.size() - 1).mimeType.equals(IMAGE_ITEM_TYPE_ADD)) {
                images.remove(mImages.size() - 1); //去掉最后添加图片的图片
            }
            intentPreview.putExtra("extra_image_items", images);
            intentPreview.putExtra("selected_image_position", position);
            startActivityForResult(intentPreview, REQUEST_CODE_IMAGE_DELETE);
        }
    }

    @Override
    public void onItemDelete(int position) {
        // After a grid delete the placeholder is restored when the list empties, and the publish
        // button is updated before the grid refreshes.
        mImages.remove(position);
        dealAddImage();
        checkCanSend();
        mPhotoAdapter.notifyDataSetChanged();
    }

    private void dealAddImage() {
        // A placeholder is added only when the list is empty, so the grid shows either the single
        // "add" tile or the chosen images, never both.
        if (mImages.size() == 0) {
            ImageItem imageItem = new ImageItem();
            imageItem.mimeType = IMAGE_ITEM_TYPE_ADD;
            mImages.add(imageItem);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mEmoticonKeyboard.isPopupShowing()) {
            mIsSelectingEmotion = false;
            mEmoticonKeyboard.hidePopupView();
        }
        // Returning false lets the EditText run its normal long-press handling after the popup is
        // closed.
        return false;
    }

    @Override
    public void onClick(String type, String id) {
        // Keyboard clicks are ignored unless the input field has focus.
        if (mEdtInput.hasFocus()) {
            if (type.equals("emoticon")) {
                // Once MAX_EMOTICON_COUNT spans exist, further emoticons are refused with a toast
                // instead of being inserted.
                if (mCurEmoticonCount >= MAX_EMOTICON_COUNT) {
                    showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOTICON_COUNT));
                } else {
                    String emoticonStr = EmoticonTableHelper.getInstance().queryDbDesc(id);
                    SpannableStringBuilder ss = new SpannableStringBuilder();
                    ss.append("[").append(emoticonStr).append("]");
                    ss.setSpan(new EmotionSpan(this, id), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The emoticon is inserted as "[description]" with one EmotionSpan over the
                    // whole bracketed text, at the caret or at 0 when there is no selection.
                    int index = mEdtInput.getSelectionStart();
                    index = index >= 0 ? index : 0;
                    mEdtInput.getText().insert(index, ss);
                    // The caret is then moved to the end of the whole text, not just past the
                    // inserted emoticon.
                    mEdtInput.setSelection(mEdtInput.getText().length());
                    mCurEmoticonCount = mEdtInput.countEmotionSpans(mEdtInput.getText());
                }
            } else {
                // Any type other than "emoticon" acts as backspace by sending a key-down DEL event
                // to the field.
                KeyEvent delKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                mEdtInput.dispatchKeyEvent(delKeyEvent);
            }
        }
    }

    /**
     * Opens the screen for the given feed id without expecting a result.
     */
    public static void start(Context context, String feedId) {
        Intent i = new Intent(context, DynamicCommentActivity.class);
        i.putExtra("feed_id", feedId);
        context.startActivity(i);
    }

    /**
     * Opens the screen for a result under requestCode; context must be an Activity or the cast
     * fails with a ClassCastException.
     */
    public static void start(Context context, String feedId, int requestCode) {
        Intent i = new Intent(context, DynamicCommentActivity.class);
        i.putExtra("feed_id", feedId);
        ((Activity) context).startActivityForResult(i, requestCode);
    }
}
