/*
 * Drives a RecyclerView post editor in which each PostContent block is either a "string" block,
 * edited in an EditText, or an "image" block, shown in an ImageCompile. Text goes back into the
 * shared list when a field loses focus. Backspace at the start of a text block merges it into the
 * text block above it, and image callbacks delete, rotate or start a drag. A drag calls
 * onSortStart through the holder's onItemSelected, which collapses every recorded holder;
 * onSortFinish restores their text and sizes. HolderList records each holder as it is created, so
 * holders made during a drag are collapsed as well.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.PostContent;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.ui.activity.NewPostActivity;
import com.evmeto.yuba.ui.helper.ItemTouchHelperAdapter;
import com.evmeto.yuba.ui.helper.ItemTouchHelperViewHolder;
import com.evmeto.yuba.ui.helper.OnStartDragListener;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.ImageCompile;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evtaria.content.ContentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, ItemTouchHelperAdapter {

    private NewPostActivity mActivity;

    /**
     * The caller's list reference is stored as is, not copied, so every remove, swap and value
     * update here changes that same list.
     */
    private List<PostContent> mContentList;

    private OnStartDragListener mStartDragListener;

    /**
     * Changed here only by onDelete, which decrements it and floors it at 0, and by setImageCount;
     * after each delete it is pushed to the activity and to its keyboard.
     */
    private int mImageCount;

    /**
     * Set to the selection start each time a text field loses focus, and compared with the text
     * length to decide whether to split.
     */
    private int mInsertCurrentIndex;  //当前光标的位置

    public String mInsertString;      //插入断开后，插入断开后的光标至尾部的String

    public String mInsertBeforeString;  // 插入断开后，插入断开后的光标至头部的String

    /**
     * When this is true at focus loss and the cursor is not at the end, the text is split into
     * mInsertBeforeString and mInsertString and the flag is reset; with the cursor at the end the
     * flag stays true.
     */
    public boolean mIsInsertImage;

    /**
     * These three fields hold a pending focus request set by the backspace merge. The next bind of
     * that position consumes it by placing the cursor at mDeletePosition, then resets the fields
     * to -1, false and 0.
     */
    private int mRequestFocusPosition;
    private boolean mIsEditRequestFocus; //是否是对EditView获取焦点
    private int mDeletePosition;

    private DYLog logger = new DYLog(getClass().getSimpleName());
    /**
     * Holds every holder created by onCreateViewHolder and never removes any, so sort start and
     * finish reach recycled and off-screen holders too.
     */
    private HolderList holders = new HolderList();

    /**
     * True from onSortStart until onSortFinish; HolderList.add reads it to collapse holders
     * created in that window.
     */
    private boolean sorting = false;

    public PostAdapter(NewPostActivity activity, List<PostContent> list, OnStartDragListener dragListener) {
        this.mActivity = activity;
        this.mContentList = list;
        this.mStartDragListener = dragListener;
    }

    @Override
    public int getItemCount() {
        return mContentList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_view_post_content, parent, false);
        PostContentViewHolder holder = new PostContentViewHolder(view);
        // Registering through HolderList collapses the holder at once if a drag is already in
        // progress.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        // Only "string" and "image" are handled; any other type leaves the recycled views as they
        // were.
        final PostContent postContent = mContentList.get(position);
        final PostContentViewHolder viewHolder = (PostContentViewHolder) holder;
        if (postContent.type.equals("string")) {
            viewHolder.edtContent.setVisibility(View.VISIBLE);
            viewHolder.imgContent.setVisibility(View.GONE);
            // The hint shows only when the post is a single block. For example, [string] gets the
            // hint, while [image, string] gets none.
            if (mContentList.size() == 1 && position == 0) {
                viewHolder.edtContent.setHint(mActivity.mFromAnchor ?
                        R.string.yuba_post_anchor_content_hint : R.string.yuba_post_content);
            } else {
                viewHolder.edtContent.setHint("");
            }

            //填充文字
            viewHolder.edtContent.setText("");
            // The field is emptied first, then the block's stored value is handed to the parser
            // with this field as its target.
            ContentManager.getInstance()
                    .createParser(mActivity)
                    .parse(viewHolder.edtContent, getValue(position));

            // Consumes the focus request left by a backspace merge, but only for the block that
            // was merged into.
            if (mIsEditRequestFocus && position == mRequestFocusPosition) {
                viewHolder.edtContent.requestFocus();
                viewHolder.edtContent.setSelection(mDeletePosition);
                mDeletePosition = 0;
                mIsEditRequestFocus = false;
                mRequestFocusPosition = -1;
            }

            // Any other listener set through this holder's field is replaced on every bind, since
            // recycled holders are bound again.
            viewHolder.edtContent.setOnClickListener(this);
            viewHolder.edtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {

                        //保存最后的光标位置和文案
                        mActivity.insertLocation = position;
                        // Position and cursor are saved on the activity and here on every focus
                        // loss, whether or not an image insert is pending.
                        mInsertCurrentIndex = viewHolder.edtContent.getSelectionStart();
                        if (mIsInsertImage) {
                            // With the text "abcdef" and the cursor at 2, the before part is "ab"
                            // and the insert string is "cdef".
                            if (mInsertCurrentIndex != viewHolder.edtContent.getText().length()) {
                                String string = viewHolder.edtContent.getText().toString();
                                if (!TextUtils.isEmpty(string)) {
                                    try {
                                        mInsertBeforeString = string.substring(0, viewHolder.edtContent.getSelectionStart());
                                        mInsertString = string.substring(viewHolder.edtContent.getSelectionStart(), viewHolder.edtContent.length());
                                        mIsInsertImage = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        try {
                            // The adapter position is read now rather than the bound position,
                            // which can be stale after moves. If the holder has been removed it is
                            // -1, get throws, and the exception is only printed.
                            mContentList.get(holder.getAdapterPosition()).value = viewHolder.edtContent.getText().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // On focus gain the keyboard panel receives this field as its edit target,
                        // and its popup is hidden.
                        mActivity.mKeyboard.setEdtContent((EditText) v);
                        mActivity.mKeyboard.showLlInputImage(true);
                        mActivity.mKeyboard.hidePopUpView(); // 获取焦点的时候隐藏popUpView

                    }
                }
            });

            viewHolder.edtContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The merge applies only at cursor 0 and when a block exists above; if
                        // that block is an image, nothing happens and false is returned.
                        if (viewHolder.edtContent.getSelectionStart() == 0 && holder.getAdapterPosition() > 0) {
                            if (isStringType(holder.getAdapterPosition() - 1)) {

                                // Clearing focus first runs this field's focus-loss handler while
                                // the block is still at its adapter position.
                                mActivity.mRecyclerView.clearFocus();
                                mIsEditRequestFocus = true;
                                mRequestFocusPosition = holder.getAdapterPosition() - 1;
                                // The cursor goes to the join point. For example, "Hi" above and "
                                // there" here give "Hi there", with the cursor at 2.
                                mDeletePosition = getValue(holder.getAdapterPosition() - 1).length();

                                mContentList.get(holder.getAdapterPosition() - 1).value =
                                        getValue(holder.getAdapterPosition() - 1) + viewHolder.edtContent.getText().toString();
                                // The current block is removed only after its text has been
                                // appended above. The full refresh rebinds the block above, which
                                // then consumes the focus request.
                                mContentList.remove(holder.getAdapterPosition());
                                notifyDataSetChanged();
                                // Consuming the key stops the field from also handling this
                                // backspace.
                                return true;
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 发布界面内容中对换行的处理
                        if (isStringType(position)) {
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        // 发布界面内容中对换行的处理
                        return true;
                    }
                    // ENTER key-down and all other keys reach here and get the field's default
                    // handling; only ENTER key-up is consumed above.
                    return false;
                }
            });
        } else if (postContent.type.equals("image")) {
            viewHolder.edtContent.setVisibility(View.GONE);
            viewHolder.imgContent.setVisibility(View.VISIBLE);
            
            // Returns true, so every touch that reaches this listener is consumed here.
            viewHolder.imgContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            viewHolder.imgContent.setImageResource(postContent.value, new ImageCompile.OnImageEditListener() {
                @Override
                public boolean onSort() {
                    mActivity.mRecyclerView.clearFocus();
                    mStartDragListener.onStartDrag(holder);
                    viewHolder.edtContent.clearFocus();

                    viewHolder.edtContent.setMaxLines(3);
                    viewHolder.edtContent.setPadding(50, 0, 0, 0);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    viewHolder.ivContentBorder.setVisibility(View.VISIBLE);
                    viewHolder.imgContent.isHideMenu(true);
                    minusHeight(params, viewHolder.imgContent, 500);

                    return true;
                }

                @Override
                public void onDelete() {
                    // Clearing focus first lets any focused text field save its text before the
                    // list shrinks.
                    mActivity.mRecyclerView.clearFocus();
                    // An empty text block directly after the deleted image goes too, so removing
                    // an image does not leave a blank gap. If the image is the last item, there is
                    // no following block to check.
                    if (holder.getAdapterPosition() + 1 < mContentList.size()
                            && isStringType(holder.getAdapterPosition() + 1) && getValue(holder.getAdapterPosition() + 1).isEmpty()) {
                        mContentList.remove(holder.getAdapterPosition() + 1);
                    }
                    // The following block is removed first, so the image's index is still valid
                    // for this removal.
                    mContentList.remove(holder.getAdapterPosition());
                    mImageCount--;
                    // The floor keeps the count at 0 even if deletes outnumber the images that
                    // were counted.
                    if (mImageCount < 0) {
                        mImageCount = 0;
                    }
                    mActivity.setImageCount(mImageCount);
                    mActivity.mKeyboard.setImageCount(mImageCount);

                    // An emptied list gets a new block from the activity before the refresh, so
                    // the refresh never runs on an empty list.
                    if (mContentList.size() == 0) {
                        mActivity.addEmptyEditContent();
                    }

                    notifyDataSetChanged();
                }

                @Override
                public void onRotate(String string, ImageView imageView) {
                    // Animates from the stored angle to 90 degrees past it, then stores the new
                    // angle, wrapping at 360. For example, 270 becomes 360 and then 0.
                    imageRotate(imageView, postContent.degree, 500);
                    postContent.degree = postContent.degree + 90;
                    if (postContent.degree % 360 == 0) postContent.degree = 0;
                }

                @Override
                public void onLoadPicError() {
                    // Only marks the block; it stays in the list.
                    postContent.isPicDeleted = true;
                }
            });
            // Duration 0 with a start of degree - 90 ends at the stored angle at once. For
            // example, a stored angle of 90 jumps from 0 to 90.
            imageRotate(viewHolder.imgContent.getIvSource(), postContent.degree - 90, 0);

            // Each time the last block is an image, addEmptyEditContent is called during binding.
            if (position == mContentList.size() - 1) {
                mActivity.addEmptyEditContent();
            }
        }
    }


    /**
     * Always turns exactly 90 degrees from the given start; a rotateTime of 0 makes it a jump.
     */
    private void imageRotate(ImageView view, int degree, int rotateTime) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{degree, degree + 90});
        animator.setDuration(rotateTime);
        animator.start();
    }

    /**
     * Both helpers throw on an index outside the list; callers check bounds where needed.
     */
    private boolean isStringType(int position) {
        return mContentList.get(position).type.equals("string");
    }

    private String getValue(int position) {
        return mContentList.get(position).value;
    }

    /**
     * Runs when a dragged item is selected. It hides the soft keyboard, drops a trailing text
     * block that is empty or only newlines such as "\n\n", and collapses every holder.
     */
    private void onSortStart() {
        sorting = true;
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mActivity.mEditPostTitle.getWindowToken(), 0);

        logger.d("size: " + mContentList.size());
        // Assumes the list is not empty; get(size - 1) throws on an empty list.
        PostContent postContent = mContentList.get(mContentList.size() - 1);
        if (postContent.type.equals("string") && TextUtils.isEmpty(postContent.value.replaceAll("\\n", ""))) {
            mContentList.remove(mContentList.size() - 1);
        }

        logger.d("viewHolder Size");
        for (PostContentViewHolder holder : holders) {
            minusHolderHeight(holder);
        }
    }

    /**
     * Undoes minusHolderHeight for every holder, then adds a text block at the end if the last
     * block is not text. The try also catches the index -1 that an empty list would give.
     */
    public void onSortFinish(){
        sorting = false;
        for (PostContentViewHolder holder : holders) {
            holder.fmPostContent.setVisibility(View.VISIBLE);
            holder.edtContent.setMaxLines(Integer.MAX_VALUE);
            holder.edtContent.setPadding(2, 0, 0, 0);
            // Restores the text saved in holder.text during the collapse.
            holder.edtContent.setText(holder.text);
            holder.edtContent.invalidate();

            // Image height goes straight to 650, with no stepped animation.
            addHeight(holder.imgContent.getLayoutParams(), holder.imgContent, 650);
            holder.ivContentBorder.setVisibility(View.GONE);
            holder.imgContent.isHideMenu(false);

            ViewGroup.LayoutParams lp = holder.fmPostContent.getLayoutParams();
            // Only holders collapsed to height 0, which are empty text blocks, get their saved
            // height back.
            if (lp.height == 0) {
                lp.height = holder.height;
                holder.fmPostContent.setLayoutParams(lp);
            }
        }

        try {
            if (!isStringType(getItemCount() - 1)) {
                mActivity.addEmptyEditContent();
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each holder has both a text field and an image view; onBindViewHolder shows one of them.
     * text and height are snapshots taken by minusHolderHeight for onSortFinish.
     */
    class PostContentViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public String text;
        public int height = 0;

        EditText edtContent;
        ImageCompile imgContent;
        RelativeLayout ivContentBorder;
        FrameLayout fmPostContent;

        PostContentViewHolder(View itemView) {
            super(itemView);
            edtContent = (EditText) itemView.findViewById(R.id.edt_post_content);
            imgContent = (ImageCompile) itemView.findViewById(R.id.ll_post_content_image);
            ivContentBorder = (RelativeLayout) itemView.findViewById(R.id.iv_post_content_border);
            fmPostContent = (FrameLayout) itemView.findViewById(R.id.fl_post_content);

            //防长按,关闭菜单
            edtContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mActivity.mKeyboard.hidePopUpView();
                    return false;
                }
            });
            // Disabling long click and refusing to create the selection action mode keeps the copy
            // and paste menu from opening.
            edtContent.setLongClickable(false);
            edtContent.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });

            // On touch down the field is made focusable, the no-menu setup is applied again, and
            // the field is focused with the cursor at the end. Returning false still passes the
            // event to the field.
            edtContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        EditText editText = (EditText) v;
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);

                        //防长按,关闭菜单
                        editText.setLongClickable(false);
                        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                return false;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                            }
                        });
                        editText.requestFocus();
                        editText.setSelection(editText.getText().length());

                        mActivity.mKeyboard.onEdtContentTouch();
                    }
                    return false;
                }
            });

            // Each text change updates the keyboard's emoticon count for this field and marks the
            // field clickable.
            edtContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mActivity.mKeyboard.setEmoticonCount(edtContent);
                    edtContent.setClickable(true);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }

        @Override
        public void onItemSelected() {

            // This is the only caller of onSortStart.
            onSortStart();
        }

        @Override
        public void onItemClear() {
        }
    }

    /**
     * Shrinks by 20 on each step, posted 1 ms apart, until the height is 200 or less, then settles
     * at 190. For example, 500 runs 16 steps (500, 480 ... 200) and ends at 190.
     */
    private void minusHeight(final RelativeLayout.LayoutParams params, final ImageCompile imgCompile, final int height) {
        imgCompile.postDelayed(new Runnable() {
            @Override
            public void run() {
                params.height = height;
                imgCompile.setLayoutParams(params);
                if (height > 200) {
                    minusHeight(params, imgCompile, height - 20);
                } else {
                    params.height = 190;
                    imgCompile.setLayoutParams(params);
                }
            }
        }, 1);
    }

    private void minusHolderHeight(PostContentViewHolder holder) {
        // The current height is saved first, so onSortFinish can restore blocks that were
        // collapsed to 0.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.fmPostContent.getLayoutParams();
        holder.height = layoutParams.height;

        // A visible text field that is empty or holds only newlines collapses to height 0; every
        // other block keeps its height and gets 5-pixel top and bottom margins.
        if (holder.edtContent.getText().toString().replaceAll("\\n", "").isEmpty() &&
                holder.edtContent.getVisibility() == View.VISIBLE) {
            layoutParams.height = 0;
            holder.fmPostContent.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 5, 0, 5);
            holder.fmPostContent.setLayoutParams(layoutParams);
        }

        holder.edtContent.clearFocus();
        holder.edtContent.setMaxLines(3);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.ivContentBorder.setVisibility(View.VISIBLE);
        holder.imgContent.isHideMenu(true);

        // Image blocks get 190. Visible text sizes the image view as lines × screen density × 17;
        // for example, 3 lines at density 2.0 give 102.
        params.height = 190;
        if (holder.edtContent.getVisibility() == View.VISIBLE) {
            Editable editable = holder.edtContent.getText();
            // Saved for onSortFinish, with an empty string when there is no text.
            holder.text = TextUtils.isEmpty(editable) ? "" : editable.toString();

            float lineHeight = SystemUtil.getScreenDensity(mActivity);
            params.height = (int) (holder.edtContent.getLineCount() * lineHeight * 17.0F);
        }
        holder.imgContent.setLayoutParams(params);

    }

    /**
     * Sets the height in one step, unlike the stepped minusHeight.
     */
    private void addHeight(ViewGroup.LayoutParams params, final ImageCompile imgCompile, final int height) {
        params.height = height;
        imgCompile.setLayoutParams(params);
    }


    public int getImageCount() {
        return mImageCount;
    }

    public void setImageCount(int count) {
        this.mImageCount = count;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Each drag step swaps the two positions and notifies the move; returning true accepts it.
        Collections.swap(mContentList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks that the activity reports as repeated are ignored.
        if (mActivity.isWindowRepeatClick()) {
            // 禁止重复点击
        } else {
            switch (v.getId()) {
                case R.id.edt_post_content:
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    mActivity.mKeyboard.showLlInputImage(true);
                    mActivity.mKeyboard.hidePopUpView();
                    break;
            }
        }
    }

    /**
     * Overrides add so holders created during a drag are collapsed before they are stored.
     */
    private class HolderList extends ArrayList<PostContentViewHolder> {
        @Override
        public boolean add(PostContentViewHolder postContentViewHolder) {
            if (sorting) {
                minusHolderHeight(postContentViewHolder);
            }
            return super.add(postContentViewHolder);
        }
    }
}
