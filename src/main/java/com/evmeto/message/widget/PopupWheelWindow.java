/*
 * Shows a non-empty list of strings on a scrolling wheel inside a popup window with confirm and
 * cancel buttons, and tracks which entry is selected. initPop must run before any show call: it
 * inflates the layout, builds the adapter and wheel, and creates the PopupWindow on the first call
 * or whenever refresh is true. The wheel's change and scroll-finished callbacks both write the
 * selected index and text into shared fields, then resize the item texts so the selected one is
 * largest, then forward to optional listeners. Button taps go to the click listener with this
 * instance, and releasePop clears the built state so the next initPop rebuilds everything.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.widget.wheel.AbstractWheelTextAdapter;
import com.evmeto.message.widget.wheel.OnWheelChangedListener;
import com.evmeto.message.widget.wheel.OnWheelScrollListener;
import com.evmeto.message.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PopupWheelWindow implements View.OnClickListener {
    private Context mContext;
    /**
     * Text of the selected entry, kept in step with mCurrentLevelIndex by initPop and the wheel
     * callbacks; it stays empty until initPop runs.
     */
    private String mCurrentSelectedLevel = "";
    /**
     * 当前选中的 level
     */
    private int mCurrentLevelIndex = 10;
    /**
     * 最小的字体
     */
    private int mMinTextSize = 14;
    /**
     * 最大的字体
     */
    private int mMaxTextSize = 24;

    /**
     * Number of rows the wheel shows; it is read only when initPop builds the view, so set it
     * before that call or pass refresh true afterwards.
     */
    private int mVisibleItemCount = 5;
    /**
     * 内容的list
     */
    private List<String> mContentList;
    private View mPopView;
    private PopupWindow mPopupWindow;
    private TextView mTxtCancle;
    private TextView mTxtEnter;
    private PopupWindow.OnDismissListener mDismissListener;
    private IPopWheelWindowClickListener mClickListener;
    private IPopWheelWindowChangingListener mChangingListener;
    private IPopWheelWindowScrollingListener mScrollingListener;
    private WheelView mWheelView;

    public int getCurrentLevelIndex() {
        return mCurrentLevelIndex;
    }

    public void setCurrentLevelIndex(int mCurrentLevelIndex) {
        // Only stores the value; the wheel does not move, and the next building initPop uses it
        // only when its own index argument is out of range.
        this.mCurrentLevelIndex = mCurrentLevelIndex;
    }

    public int getMinTextSize() {
        return mMinTextSize;
    }

    public void setMinTextSize(int mMinTextSize) {
        // Takes effect in setTextviewSize at the next change, but the adapter keeps the size it
        // was built with until initPop rebuilds it.
        this.mMinTextSize = mMinTextSize;
    }

    public int getMaxTextSize() {
        return mMaxTextSize;
    }

    public void setMaxTextSize(int mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    public void setVisibleItemCount(int mVisibleItemCount) {
        this.mVisibleItemCount = mVisibleItemCount;
    }

    public String getCurrentSelectedLevel() {
        return mCurrentSelectedLevel;
    }

    /**
     * Builds the whole popup when refresh is true or nothing is built yet; otherwise it keeps the
     * existing list and view and only moves the wheel to index.
     */
    public void initPop(Context context, List<String> contentList, boolean refresh, int index) {
        if (refresh || !isRelateView) {
            mContext = context;
            mContentList = contentList;
            mPopView = View.inflate(context, R.layout.im_popwindow_level, null);

            mWheelView = (WheelView) mPopView.findViewById(R.id.wheel_lv);
            mTxtEnter = (TextView) mPopView.findViewById(R.id.txt_enter);
            mTxtCancle = (TextView) mPopView.findViewById(R.id.txt_cancle);

            mTxtEnter.setOnClickListener(this);
            mTxtCancle.setOnClickListener(this);
            // The list is checked before any entry is read, so a null or empty list fails here
            // with a RuntimeException.
            if (mContentList == null || mContentList.size() == 0) {
                throw new RuntimeException("the list can not empty");
            }
            //容错处理
            if (index < mContentList.size() && index >= 0) {
                // Only an index inside the list replaces the stored one; with 3 entries, index 3
                // or -1 leaves the previous value in place.
                mCurrentLevelIndex = index;
            }

            // The adapter gets the current index and both sizes, and is final so the anonymous
            // listeners below can read its item texts.
            final LevelTextAdapter levelAdapter = new LevelTextAdapter(context, mContentList, mCurrentLevelIndex, mMaxTextSize, mMinTextSize);
            // Set here so getCurrentSelectedLevel returns the starting entry before the user moves
            // the wheel.
            mCurrentSelectedLevel = mContentList.get(mCurrentLevelIndex);
            mWheelView.setVisibleItems(mVisibleItemCount);
            mWheelView.setViewAdapter(levelAdapter);
            mWheelView.setCurrentItem(mCurrentLevelIndex);

            //选中项改变监听
            mWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Index and text come from the wheel's current item rather than from oldValue
                    // or newValue, and the shared fields are updated before the outside listener
                    // is called.
                    String currentText = (String) levelAdapter.getItemText(wheel.getCurrentItem());
                    mCurrentSelectedLevel = currentText;
                    mCurrentLevelIndex = wheel.getCurrentItem();
                    setTextviewSize(currentText, levelAdapter);

                    if (mChangingListener != null) {
                        mChangingListener.onChanged(mCurrentLevelIndex, mCurrentSelectedLevel);
                    }
                }
            });

            //滚动监听
            mWheelView.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                    if (mScrollingListener != null) {
                        mScrollingListener.onScrollingStarted();
                    }
                }

                @Override
                public void onScrollingFinished(final WheelView wheel) {
                    // Repeats the change-handler update for the item the wheel comes to rest on,
                    // so the fields and text sizes match the final position before the listener is
                    // told.
                    String currentText = (String) levelAdapter.getItemText(wheel.getCurrentItem());
                    mCurrentSelectedLevel = currentText;
                    mCurrentLevelIndex = wheel.getCurrentItem();
                    setTextviewSize(currentText, levelAdapter);

                    if (mScrollingListener != null) {
                        mScrollingListener.onScrollingFinished(mCurrentLevelIndex, mCurrentSelectedLevel);
                    }
                }
            });

            mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable, drawn at alpha 100 of 255, is set together with focusable and
            // outside-touchable so a touch outside the popup closes it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.getBackground().setAlpha(100);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.pop_anim_style);
            // Attaches whatever listener was stored before this call; one set later is attached by
            // setOnDismissListener directly.
            mPopupWindow.setOnDismissListener(mDismissListener);
            // Marks the popup as built so later calls without refresh take the lighter branch
            // below.
            isRelateView = true;
        } else {
            if (mWheelView != null) {
                // Unlike the building branch, this index is stored and applied without a range
                // check.
                mCurrentLevelIndex = index;
                mWheelView.setCurrentItem(mCurrentLevelIndex);
            }
        }
    }

    /**
     * True once initPop has built the popup; releasePop sets it back to false.
     */
    private boolean isRelateView = false;

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Each show method does nothing before initPop, after releasePop, or while the popup is
        // already showing.
        if (mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(parent, gravity, x, y);
            }
        }
    }

    public void showAsDropDown(View anchor) {
        if (mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(anchor);
            }
        }
    }

    public void showAsDropDown(View anchor, int x, int y) {
        if (mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(anchor, x, y);
            }
        }
    }

    public void showAsDropDown(View anchor, int x, int y, int z) {
        if (mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                // This overload passes x as the gravity and y and z as the offsets to
                // showAtLocation, relative to anchor's window.
                mPopupWindow.showAtLocation(anchor, x, y, z);
            }
        }
    }


    public void setOnPopWheelWindowClickListener(IPopWheelWindowClickListener listener) {
        mClickListener = listener;
    }

    public void setChangingListener(IPopWheelWindowChangingListener listener) {
        mChangingListener = listener;
    }

    public void setScrollingListener(IPopWheelWindowScrollingListener listener) {
        mScrollingListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Neither branch closes the popup; the listener receives this instance so it can read the
        // selection or call dismiss.
        int id = v.getId();
        if (id == R.id.txt_enter) {
            if (mClickListener != null) {
                mClickListener.onClickRight(this);
            }
        } else if (id == R.id.txt_cancle) {
            if (mClickListener != null) {
                mClickListener.onClickLeft(this);
            }
        }
    }

    /**
     * Feeds the list to the wheel through the item_birth_year layout, with each entry's text
     * placed in the view whose id is tempValue.
     */
    class LevelTextAdapter extends AbstractWheelTextAdapter {
        List<String> list;

        protected LevelTextAdapter(Context context, List<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // String concatenation turns a null entry into the text "null" instead of failing.
            return "" + list.get(index);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }
    }

    /**
     * 设置滚动结束后对应的字体大小 id值 必须为 tempValue
     *
     * @param currentItemText
     * @param adapter
     */
    public void setTextviewSize(String currentItemText, LevelTextAdapter adapter) {
        // Matches views by text, not by position, so every shown view whose text equals the
        // selected entry gets the large size and every other view gets the small size.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        TextView currentText;
        for (int i = 0; i < size; i++) {
            currentText = (TextView) arrayList.get(i);
            if (currentItemText.equals(currentText.getText().toString())) {
                currentText.setTextSize(mMaxTextSize);
            } else {
                currentText.setTextSize(mMinTextSize);
            }
        }
    }


    /**
     * onClickRight fires for the txt_enter view and onClickLeft for the txt_cancle view.
     */
    public interface IPopWheelWindowClickListener {
        void onClickRight(PopupWheelWindow wheelWindow);

        void onClickLeft(PopupWheelWindow wheelWindow);
    }

    public interface IPopWheelWindowChangingListener {
        void onChanged(int index, String content);
    }

    public interface IPopWheelWindowScrollingListener {
        void onScrollingStarted();

        void onScrollingFinished(int index, String content);
    }


    /**
     * 关闭
     */
    public void dismiss() {
        // Does nothing when the popup has not been built or is not showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 释放资源
     */
    public void releasePop() {
        // Drops the popup and its view without closing them; the wheel, list and listeners stay,
        // and the cleared flag makes the next initPop rebuild everything.
        mPopupWindow = null;
        mPopView = null;
        isRelateView = false;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // A listener set before initPop is stored and attached when the window is built.
        this.mDismissListener = listener;
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(mDismissListener);
        }
    }
}
