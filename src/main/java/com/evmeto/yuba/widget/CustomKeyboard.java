/*
 * Builds a vertical layout holding a toolbar of three buttons and a hidden emoticon pager, and
 * both edit the EditText given to setEdtContent, which must be set before emoticons or pictures
 * can be inserted. Emoticons go in as bracketed text covered by an EmotionSpan. Pictures go in as
 * tokens that setImageSpans turns into image spans and counts. Submitting collects the picture
 * paths and shows a progress dialog. ImageUtil then scales the pictures into ScaledFiles,
 * UploadHelper uploads them, and the SubmitContentCallback runs last; it reads the addresses
 * through getUploadResponse or replaceUploadImage.
 */
package com.evmeto.yuba.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evmeto.localbridge.data.database.EmoticonTableHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.PostContent;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.UploadHelper;
import com.evmeto.yuba.ui.activity.NewPostActivity;
import com.evmeto.yuba.ui.activity.PostAnswerActivity;
import com.evmeto.yuba.ui.activity.VotePostActivity2;
import com.evmeto.yuba.ui.adapter.EmoticonsAdapter;
import com.evmeto.yuba.ui.adapter.EmoticonsPagerAdapter;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evtaria.content.display.EmotionSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发帖 / 回复编辑器的键盘：输入工具栏（表情、相册、拍照）、表情面板，以及提交前的图片压缩和上传。
 * <p>
 * A picture in the edited text is the token "#[pic,本地路径]" followed by a line break, shown as an
 * ImageSpan. On submit the local pictures are scaled and uploaded, and replaceUploadImage swaps each
 * local path for the returned address in the same order. NewPostActivity keeps its pictures in a
 * list instead and hands that list to submitComment(List).
 */
public class CustomKeyboard extends LinearLayout implements View.OnClickListener, EmoticonsAdapter.KeyClickListener {

    /**
     * Passed as request codes when the album (1214) and the camera (1215) are opened; the results
     * come back to the host activity under these codes.
     */
    public static final int REQUEST_PHOTO_ALBUM = 1214;
    public static final int REQUEST_TAKE_PHOTO = 1215;
    /**
     * Limits checked before inserting: an emoticon is refused at 50 counted spans, a picture at 20
     * counted tokens.
     */
    private static final int MAX_EMOJI_COUNT = 50;
    private static final int MAX_IMAGE_COUNT = 20;
    /**
     * Number of emoticon names built for the pager, through StringUtil.formatEmoji with indexes 1
     * to 35.
     */
    private static final int EMOTICON_NUM = 35;
    /**
     * Group 1 is everything after "#[pic," up to the first ']'; for "#[pic,/sdcard/a.jpg]" it
     * yields "/sdcard/a.jpg".
     */
    private static final Pattern PIC_PATTERN = Pattern.compile("#\\[pic,([^\\]]+)\\]");
    /**
     * Matches bracketed text such as "[smile]"; because '#' and ',' are excluded from the content,
     * picture tokens like "#[pic,/a.jpg]" are never taken as emoticons.
     */
    private static final Pattern EMOTICON_PATTERN = Pattern.compile("\\[([^\\[\\]#,]+)\\]");

    /**
     * True while the pictures being scaled come from NewPostActivity, whose items carry the user's
     * extra rotation (PostContent.degree); ImageUtil.scalImage adds it then.
     */
    public static boolean mFromNewPost;

    protected DYLog logger = new DYLog(this.getClass().getSimpleName());

    /**
     * Set by openCamera before the camera starts, so getPhotoCapture and the no-data case of
     * getPhotoAlbum can find the photo after the activity result.
     */
    public Uri mCaptureUri;
    public String mCapturePath;

    private Context mContext;
    private InputMethodManager imm;
    /**
     * Main-thread handler: it delays the panel, posts the submit when there are no pictures, and
     * moves ScaledFiles results onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayout mLlInputImage;
    private ImageView mInputEmotion;
    private LinearLayout mPopupView;
    private LinearLayout mLlPoint;
    private int mTotalPage;
    private boolean isPopupShowing;

    private EditText mEdtContent;
    /**
     * mEmoticonCount is refreshed only by setEmoticonCount, and mImageCount only by setImageSpans
     * or setImageCount; inserting does not change either one.
     */
    private int mEmoticonCount;
    private int mImageCount;

    private UploadProgressDialog mProgressDialog;
    private SubmitContentCallback mCallback;
    /**
     * Holds the uploaded addresses in upload order; it gets a new list at each submit and takes
     * the upload result on success.
     */
    private List<String> mUploadResponse = new ArrayList<>();

    public CustomKeyboard(Context context) {
        super(context);
        init(context);
    }

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setOrientation(VERTICAL);
        int size = (int) Util.dip2px(context, 40);
        int padding = (int) Util.dip2px(context, 8);

        // 输入工具栏
        mLlInputImage = new LinearLayout(context);
        mLlInputImage.setOrientation(HORIZONTAL);
        mLlInputImage.setGravity(Gravity.CENTER_VERTICAL);
        // Only the emoticon button is kept, because its icon switches between the emoticon and
        // keyboard images as the panel opens and closes.
        mInputEmotion = addToolbarButton(R.id.iv_input_emotion, R.drawable.yb_icon_emoticon_normal, size, padding);
        addToolbarButton(R.id.iv_input_image, android.R.drawable.ic_menu_gallery, size, padding);
        addToolbarButton(R.id.iv_em_post, android.R.drawable.ic_menu_camera, size, padding);
        addView(mLlInputImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 表情面板
        mPopupView = new LinearLayout(context);
        mPopupView.setOrientation(VERTICAL);
        mPopupView.setVisibility(GONE);
        ViewPager pager = new ViewPager(context);
        pager.setId(R.id.emoticons_pager);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 1; i <= EMOTICON_NUM; i++) {
            names.add(StringUtil.formatEmoji(i));
        }
        pager.setAdapter(new EmoticonsPagerAdapter(context, names, this));
        mPopupView.addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Util.dip2px(context, 180)));
        mLlPoint = new LinearLayout(context);
        mLlPoint.setGravity(Gravity.CENTER_HORIZONTAL);
        // One dot per pager position: ceil(35 / 21.0) = ceil(1.67) = 2 dots, with the first one
        // orange.
        mTotalPage = (int) Math.ceil(EMOTICON_NUM / 21.0);
        for (int i = 0; i < mTotalPage; i++) {
            ImageView point = new ImageView(context);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 0, 0);
            point.setImageResource(i == 0 ? R.drawable.yb_orange_point : R.drawable.yb_gray_point);
            mLlPoint.addView(point, params);
        }
        mPopupView.addView(mLlPoint, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Repaints every dot so that only the one at the selected position is orange.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mTotalPage; i++) {
                    ((ImageView) mLlPoint.getChildAt(i)).setImageResource(i == position ? R.drawable.yb_orange_point : R.drawable.yb_gray_point);
                }
            }
        });
        addView(mPopupView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates a square button that routes taps to onClick, appends it to the toolbar in call order
     * and returns it.
     */
    private ImageView addToolbarButton(int id, int icon, int size, int padding) {
        ImageView button = new ImageView(mContext);
        button.setId(id);
        button.setImageResource(icon);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        mLlInputImage.addView(button, new LayoutParams(size, size));
        return button;
    }

    /*********************** 输入法与面板 ***********************/

    public void setEdtContent(EditText edtContent) {
        mEdtContent = edtContent;
    }

    public void showSoftInput(View view) {
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideSoftInput(View view) {
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isShowing() {
        return isPopupShowing;
    }

    /**
     * Also resets the toolbar icon, so isShowing, the panel's visibility and the icon stay in
     * step; showPopUpView does the reverse.
     */
    public void hidePopUpView() {
        mPopupView.setVisibility(GONE);
        isPopupShowing = false;
        mInputEmotion.setImageResource(R.drawable.yb_icon_emoticon_normal);
    }

    private void showPopUpView() {
        mPopupView.setVisibility(VISIBLE);
        isPopupShowing = true;
        mInputEmotion.setImageResource(R.drawable.yb_icon_key);
    }

    /**
     * 输入工具栏只在正文获得焦点时显示（标题不能插入表情和图片）。
     */
    public void showLlInputImage(boolean show) {
        mLlInputImage.setVisibility(show ? VISIBLE : GONE);
    }

    public LinearLayout getLlInputImage() {
        return mLlInputImage;
    }

    /**
     * The panel opens 250 ms after the soft keyboard is asked to close, so the two do not overlap;
     * touching the text within that time keeps the soft keyboard instead.
     */
    private final Runnable showPopupRunnable = new Runnable() {
        @Override
        public void run() {
            showPopUpView();
        }
    };

    public void onEdtContentTouch() {
        handler.removeCallbacks(showPopupRunnable);
    }

    @Override
    public void onClick(View v) {
        // The emoticon button toggles between the panel and the soft keyboard; the album and
        // camera buttons first check the picture limit and close the panel.
        int id = v.getId();
        if (id == R.id.iv_input_emotion) {
            if (isPopupShowing) {
                hidePopUpView();
                showSoftInput(mEdtContent);
            } else {
                hideSoftInput(mEdtContent);
                handler.postDelayed(showPopupRunnable, 250);
            }
        } else if (id == R.id.iv_input_image) {
            if (checkImageCount()) {
                hidePopUpView();
                ImageUtil.openAlbum((Activity) mContext, REQUEST_PHOTO_ALBUM);
            }
        } else if (id == R.id.iv_em_post) {
            if (checkImageCount()) {
                hidePopUpView();
                checkCameraPermission();
            }
        }
    }

    /**
     * Uses the count from the last setImageSpans or setImageCount call; at 20 it shows a toast,
     * and returning false stops the album or camera from opening.
     */
    private boolean checkImageCount() {
        if (mImageCount >= MAX_IMAGE_COUNT) {
            ToastUtil.showMessage(mContext, "最多只能添加" + MAX_IMAGE_COUNT + "张图片", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Each editor asks for the camera permission itself and calls openCamera once it is granted.
     */
    private void checkCameraPermission() {
        if (mContext instanceof NewPostActivity) {
            ((NewPostActivity) mContext).checkPermission();
        } else if (mContext instanceof PostAnswerActivity) {
            ((PostAnswerActivity) mContext).checkPermission();
        } else if (mContext instanceof VotePostActivity2) {
            ((VotePostActivity2) mContext).checkPermission();
        } else {
            // Any other host opens the camera without a permission check.
            openCamera();
        }
    }

    /*********************** 表情 ***********************/

    @Override
    public void keyClickedIndex(String name) {
        // Emoticons go only into the content field and only while it has focus, so a focused title
        // field is left alone.
        if (mEdtContent == null || !mEdtContent.hasFocus()) {
            return;
        }
        if (mEmoticonCount >= MAX_EMOJI_COUNT) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT), Toast.LENGTH_SHORT);
            return;
        }
        // The database description, when present, becomes the visible text; otherwise the name is
        // used, giving "[desc]" or "[name]".
        String desc = EmoticonTableHelper.getInstance().queryDbDesc(name);
        android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder();
        sb.append("[").append(TextUtils.isEmpty(desc) ? name : desc).append("]");
        // The span covers the whole bracketed text, brackets included; setEmoticonCount counts
        // these spans and EMOTICON_PATTERN finds this text when a draft is restored.
        sb.setSpan(new EmotionSpan(mContext, name), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSelectionStart is -1 when the field has no selection; clamping to 0 inserts at the
        // start instead of failing.
        int index = Math.max(mEdtContent.getSelectionStart(), 0);
        mEdtContent.getText().insert(index, sb);
    }

    @Override
    public void keyDeleteContent() {
        if (mEdtContent != null) {
            // Sends a single delete key-down, so the field removes text the way a backspace would,
            // key listeners included.
            mEdtContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * Recounts the emoticons from the spans, so deleting one frees a slot.
     */
    public void setEmoticonCount(EditText editText) {
        Editable text = editText.getText();
        // Counts EmotionSpan objects across the whole text, so three emoticons give 3 whatever the
        // length of their text.
        mEmoticonCount = text.getSpans(0, text.length(), EmotionSpan.class).length;
    }

    /*********************** 图片 ***********************/

    public void setImageCount(int imageCount) {
        // Lets a host that keeps its own picture list, such as NewPostActivity, set the count that
        // checkImageCount uses.
        mImageCount = imageCount;
    }

    public void openCamera() {
        // The file uri is created first and kept in both fields, because the camera writes the
        // photo to that uri.
        Uri uri = ImageUtil.createImageFile();
        mCaptureUri = uri;
        mCapturePath = uri.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // If no app can handle the capture intent, nothing starts, but mCaptureUri and
        // mCapturePath stay set.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    public void getPhotoAlbum(Intent data) {
        // A result without a data uri falls back to the camera's uri; the toast appears only when
        // both are missing.
        Uri uri = data == null || data.getData() == null ? mCaptureUri : data.getData();
        if (uri == null) {
            showToast(R.string.yuba_post_picture_select_fail_try_again);
            return;
        }
        // getStoragePath turns the uri into a file path, and insertImage rejects an empty result.
        insertImage(ImageUtil.getStoragePath(mContext, uri));
    }

    public void getPhotoCapture() {
        // The photo counts only if its file exists, so a capture that left no file is reported
        // instead of inserted.
        if (TextUtils.isEmpty(mCapturePath) || !new File(mCapturePath).exists()) {
            showToast(R.string.yuba_post_picture_select_fail_try_again);
            return;
        }
        insertImage(mCapturePath);
    }

    private void insertImage(String path) {
        // Without a content field, nothing happens and no toast shows.
        if (mEdtContent == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.yuba_post_picture_select_fail_try_again);
            return;
        }
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes; File.length() gives 0 for a missing
        // file, so that case passes this check.
        if (new File(path).length() > 1024 * 1024 * 10) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_picture_size_limit), Toast.LENGTH_LONG);
            return;
        }
        String lower = path.toLowerCase();
        // The extension test runs on the lowercase copy, so "A.PNG" passes and "a.gif" is refused.
        if (!lower.endsWith(".jpg") && !lower.endsWith(".jpeg") && !lower.endsWith(".png")) {
            showToast(R.string.yuba_post_only_allowed_jpg_jpeg);
            return;
        }
        Editable text = mEdtContent.getText();
        int index = Math.max(mEdtContent.getSelectionStart(), 0);
        // 图片单独占一行
        String token = "#[pic," + path + "]";
        // A line break goes before the token unless the cursor is at the start or already after a
        // line break; after "abc" at index 3, for example, the text becomes
        // "abc\n#[pic,/a.jpg]\n".
        String insert = (index > 0 && text.charAt(index - 1) != '\n' ? "\n" : "") + token + "\n";
        text.insert(index, insert);
        // Spans are applied after the insertion because setImageSpans finds the tokens in the
        // text; the call also updates mImageCount.
        setImageSpans(mEdtContent);
        // Puts the cursor after the trailing line break, clamped to the text length.
        mEdtContent.setSelection(Math.min(index + insert.length(), mEdtContent.length()));
    }

    /**
     * Shows every picture token as its image, drops the span and the rest of a token that was
     * partly deleted, and recounts the pictures.
     */
    public void setImageSpans(EditText editText) {
        Editable text = editText.getText();
        // First pass: an image span whose text is no longer exactly one token has been partly
        // deleted, and removing the span and its leftover text drops what remains of it.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (!PIC_PATTERN.matcher(text.subSequence(start, end)).matches()) {
                text.removeSpan(span);
                if (end > start) {
                    text.delete(start, end);
                }
                // Returns after the first broken span, so mImageCount and the other spans are only
                // updated on a later call.
                return;
            }
        }
        // Second pass: every token counts, with or without a span, so mImageCount equals the
        // number of tokens in the text.
        int count = 0;
        Matcher m = PIC_PATTERN.matcher(text);
        while (m.find()) {
            count++;
            // Tokens that already show an image keep their span; only new ones get a bitmap.
            if (text.getSpans(m.start(), m.end(), ImageSpan.class).length > 0) {
                continue;
            }
            String path = m.group(1);
            // The shared cache is keyed by path; a missing or recycled bitmap is reloaded from the
            // file and stored back.
            Bitmap bitmap = ImageUtil.mImageCacheMap.get(path);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = ImageUtil.loadFileImage(mContext, path);
                ImageUtil.imageMemory(path, bitmap);
            }
            text.setSpan(new ImageSpan(mContext, bitmap), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mImageCount = count;
    }

    /**
     * Puts a saved draft back: the line break after each picture (dropped when the draft was
     * saved) is restored, and emoticons and pictures are shown again.
     */
    public void restoreDraftContent(String content) {
        if (mEdtContent == null || TextUtils.isEmpty(content)) {
            return;
        }
        // The lookahead adds a line break only where one is missing, so "#[pic,/a.jpg]text"
        // becomes "#[pic,/a.jpg]\ntext" and "#[pic,/a.jpg]\ntext" stays unchanged.
        String text = content.replaceAll("(#\\[pic,[^\\]]+\\])(?!\n)", "$1\n");
        mEdtContent.setText(text);
        Editable editable = mEdtContent.getText();
        Matcher m = EMOTICON_PATTERN.matcher(editable);
        while (m.find()) {
            // Reverses keyClickedIndex by looking up the emoticon name for the bracketed
            // description; text with no match, such as "[note]", stays plain.
            String name = EmoticonTableHelper.getInstance().queryDbName(m.group(1));
            if (!TextUtils.isEmpty(name)) {
                editable.setSpan(new EmotionSpan(mContext, name), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Picture spans come first, then the emoticon count, so both limits match the restored
        // content.
        setImageSpans(mEdtContent);
        setEmoticonCount(mEdtContent);
    }

    /*********************** 提交 ***********************/

    public interface SubmitContentCallback {
        /**
         * Called once all pictures are uploaded, or right away, through a post, when there are
         * none.
         */
        void submit();
    }

    public void setCallback(SubmitContentCallback callback) {
        mCallback = callback;
    }

    public UploadProgressDialog getmProgressDialog() {
        return mProgressDialog;
    }

    /**
     * Does nothing until a submit has created the dialog.
     */
    public void setmProgressDialog(double progress) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress);
        }
    }

    public List<String> getUploadResponse() {
        return mUploadResponse;
    }

    /**
     * Replaces the local path of each picture token with the uploaded address, in order.
     */
    public String replaceUploadImage(String content) {
        // Null content gives an empty string instead of a failure.
        if (content == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        Matcher m = PIC_PATTERN.matcher(content);
        int i = 0;
        while (m.find()) {
            // The i-th token takes the i-th address, and tokens beyond the list keep their local
            // path; with two tokens and one address, only the first token changes.
            String url = i < mUploadResponse.size() ? mUploadResponse.get(i) : m.group(1);
            i++;
            // quoteReplacement stops a '$' or '\' in an address from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement("#[pic," + url + "]"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Uploads the pictures of the edited text, then calls the callback (set just after this call).
     */
    public void submitComment() {
        // Picture tokens carry no rotation, so the flag is cleared before scaling.
        mFromNewPost = false;
        final List<String> paths = new ArrayList<>();
        if (mEdtContent != null) {
            // Paths are collected in text order, the same order in which replaceUploadImage walks
            // the tokens.
            Matcher m = PIC_PATTERN.matcher(mEdtContent.getText());
            while (m.find()) {
                paths.add(m.group(1));
            }
        }
        // The dialog is created before scaling starts, because ScaledFiles captures the dialog
        // when it is constructed.
        startSubmit(paths.size());
        if (!paths.isEmpty()) {
            ImageUtil.scaleImageUsePath(paths, new ScaledFiles(paths.size()));
        }
    }

    /**
     * NewPostActivity: uploads the picture items of the post in list order, then calls the
     * callback; getUploadResponse gives the addresses in the same order.
     */
    public void submitComment(List<PostContent> contents) {
        mFromNewPost = true;
        final List<PostContent> images = new ArrayList<>();
        for (PostContent content : contents) {
            // Only image items are uploaded; mFromNewPost tells scaling to apply each item's
            // rotation.
            if (NewPostActivity.TYPE_IMAGE.equals(content.type)) {
                images.add(content);
            }
        }
        startSubmit(images.size());
        if (!images.isEmpty()) {
            ImageUtil.scaleImages(images, new ScaledFiles(images.size()));
        }
    }

    private void startSubmit(int imageCount) {
        // A fresh list at each submit keeps the addresses of an earlier submit out of
        // replaceUploadImage.
        mUploadResponse = new ArrayList<>();
        mProgressDialog = new UploadProgressDialog(mContext);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog, by the user or by onUploadFailed, cancels any upload in
                // progress.
                UploadHelper.getInstance().cancelUpload();
            }
        });
        mProgressDialog.show();
        mProgressDialog.isShowCancelButton(0);
        if (imageCount == 0) {
            // posted, so the callback set right after submitComment is in place
            handler.post(new Runnable() {
                @Override
                public void run() {
                    submit();
                }
            });
        }
    }

    private void submit() {
        if (mCallback != null) {
            mCallback.submit();
        }
    }

    private void onUploadFailed() {
        showToast(R.string.yuba_post_upload_failed_please_try_again);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Collects the scaled files (they arrive one by one on ImageUtil's thread; the first half of
     * the progress) and uploads them once all are there (the second half).
     */
    private class ScaledFiles implements ImageUtil.FileCallback {
        private final int total;
        private final List<File> files = new ArrayList<>();
        private boolean failed;
        /**
         * Captures the dialog of the submit that created this collector; once that dialog is
         * closed, files still arriving for it are ignored.
         */
        private final UploadProgressDialog dialog = mProgressDialog;

        ScaledFiles(int total) {
            this.total = total;
        }

        @Override
        public void onFile(final File file) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // After a failure, or once the dialog is gone or closed, later files are
                    // dropped, so the failure toast shows at most once per collector.
                    if (failed || dialog == null || !dialog.isShowing()) {
                        return;
                    }
                    // A null file means the scaling failed.
                    if (file == null) {
                        failed = true;
                        onUploadFailed();
                        return;
                    }
                    files.add(file);
                    // Scaling fills the first half of the progress as files × 5000 / total in
                    // integer arithmetic, divided by 100; 1 of 3 gives 1666, so 16.66, and 3 of 3
                    // gives 50.0.
                    setmProgressDialog(Math.round(files.size() * 100 * 50 / total) / 100.0);
                    // The upload starts only once every expected file has arrived.
                    if (files.size() == total) {
                        upload(files);
                    }
                }
            });
        }
    }

    private void upload(List<File> files) {
        UploadHelper.getInstance().upload(mContext, files, new UploadHelper.UploadCallBack() {
            @Override
            public void onProgress(double progress) {
                // Maps upload progress from 0–100 onto 50–100, so 40 becomes 70; values of 100 and
                // above are skipped, leaving the end to onSuccess.
                if (progress < 100) {
                    setmProgressDialog(50 + progress / 2);
                }
            }

            @Override
            public void onSuccess(List<String> list) {
                logger.i("upload images: " + list);
                // The list replaces mUploadResponse before the callback runs, so the callback
                // reads these addresses.
                mUploadResponse = list;
                submit();
            }

            @Override
            public void onFailure() {
                onUploadFailed();
            }
        });
    }

    private void showToast(int resId) {
        ToastUtil.showMessage(mContext, mContext.getString(resId), Toast.LENGTH_SHORT);
    }
}
