/*
 * Shows a bottom-anchored, full-width picker dialog whose wheel lists caller-supplied strings and
 * reports the chosen index. The constructor copies the list and start index, then initView builds
 * the window, wires the three clickable views and attaches a SimpleAdapter to the wheel. As the
 * wheel turns, wheelChangedListener stores the new index in selectedIndex and resizes the cached
 * item views through updateTextSizes. A submit click passes selectedIndex to the registered
 * OnSubmitListener, and each handled click then closes the dialog.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.wheelview.adapters.AbstractWheelTextAdapter;
import tv.douyu.view.view.wheelview.views.OnWheelChangedListener;
import tv.douyu.view.view.wheelview.views.WheelView;

/**
 * 连麦PK
 */
public class LinkPkLimitDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private WheelView wheelView;

    private SimpleAdapter adapter;
    private int selectedTextSize = 20;
    private int unselectedTextSize = 14;
    /**
     * The dialog's own copy of the entries. The adapter keeps a reference to this same list, so
     * the list must be filled before initView runs, as the four-argument constructor does.
     */
    private List<String> items = new ArrayList<>();
    private int initialIndex;
    /**
     * Starts at -1, but initView overwrites it with initialIndex in every constructor. A submit
     * without scrolling therefore reports the starting entry.
     */
    private int selectedIndex = -1;

    private OnSubmitListener submitListener;

    /**
     * Leaves items empty and initialIndex at 0, so the wheel is built with no entries. The
     * protected constructor below does the same.
     */
    public LinkPkLimitDialog(Context context) {
        super(context);
        initView(context);
    }

    public LinkPkLimitDialog(Context context, List<String> items, int initialIndex, int themeResId) {
        super(context, themeResId);

        // The caller's list is copied, so later changes to it do not reach the wheel. A null list
        // throws NullPointerException from addAll.
        this.items.clear();
        this.items.addAll(items);
        this.initialIndex = initialIndex;

        initView(context);
    }

    protected LinkPkLimitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }


    private void initView(Context context) {
        this.context = context;
        // 加载并添加列表布局
        View contentView = getLayoutInflater().inflate(R.layout.dialog_link_pk_choice, null);
        setContentView(contentView);

        // 设置dialog是否可以被取消，默认为true。
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.BOTTOM);
        // 获取当前除去statusbar和navigationbar的view显示高度
        Rect viewSize = new Rect();
        w.getDecorView().getWindowVisibleDisplayFrame(viewSize);
        // The window is a fixed 258dp tall and as wide as the screen, and the gravity above pins
        // it to the bottom.
        lp.height = DisPlayUtil.dip2px(this.context, 258.0F);
        lp.width = DisPlayUtil.getScreenWidth(this.context);
        w.setAttributes(lp);

        contentView.findViewById(R.id.content_layout).setOnClickListener(this);
        contentView.findViewById(R.id.submit_textview).setOnClickListener(this);
        contentView.findViewById(R.id.cancel_button).setOnClickListener(this);

        wheelView = (WheelView) contentView.findViewById(R.id.wheel_view);

        adapter = new SimpleAdapter(this.context, items, initialIndex, selectedTextSize, unselectedTextSize);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(5);
        // selectedIndex is seeded before the listener is attached below, so the initial
        // setCurrentItem cannot reach wheelChangedListener.
        this.selectedIndex = initialIndex;
        wheelView.setCurrentItem(initialIndex);
        wheelView.addChangingListener(wheelChangedListener);
    }

    @Override
    public void onClick(View view) {
        // Submit notifies the listener and then falls through to dismiss. Cancel and
        // content_layout (the default branch) only dismiss.
        switch (view.getId()) {
            case R.id.submit_textview:
                if (submitListener != null) {
                    submitListener.onSubmit(this.selectedIndex);
                }
                break;
            case R.id.cancel_button:
                break;
            default:
                break;
        }
        dismiss();
    }


    /**
     * Updates item textviews and text size
     *
     * @param currentText     the text of current item
     * @param wheelTextAdapte the adapter whose cached item views are updated
     */
    public void updateTextSizes(String currentText, AbstractWheelTextAdapter wheelTextAdapte) {

        ArrayList<View> cache = wheelTextAdapte.getCachedViews();
        int size = cache.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) cache.get(i);
            // Matches by text, not position. With items "5", "10" and "15" and "10" current, the
            // view showing "10" gets size 20 and the others 14. Duplicate strings would all be
            // enlarged, and every cached view must be a TextView or the cast throws.
            if (currentText.equals(textvew.getText().toString())){
                textvew.setTextSize(selectedTextSize);
            }else{
                textvew.setTextSize(unselectedTextSize);
            }
        }
    }


    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Takes the text from the wheel's current item, while the index stored below is
            // newValue.
            String currentText = (String) adapter
                    .getItemText(wheel.getCurrentItem());
            updateTextSizes(currentText, adapter);
            selectedIndex = newValue;
        }
    };


    private class SimpleAdapter extends AbstractWheelTextAdapter {

        private List<String> items;

        protected SimpleAdapter(Context context, List<String> items, int currentItem, int selectedTextSize, int unselectedTextSize) {
            // Item views are inflated from item_date_view, and their text goes into the view with
            // the bridge tempValue id set just below.
            super(context, R.layout.item_date_view, 0, currentItem, selectedTextSize, unselectedTextSize);
            this.items = items;
            setItemTextResource(com.evmeto.bridge.R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An index outside the list throws IndexOutOfBoundsException from List.get, as
            // getItemValue does.
            return items.get(index);
        }

        @Override
        public int getItemsCount() {
            // A null list counts as having no entries.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItemValue(int index) {
            return items.get(index);
        }
    }


    public interface OnSubmitListener {
        /**
         * The index points into the list given to the constructor, or is 0 when the dialog was
         * built without one.
         */
        void onSubmit(int selectedIndex);
    }
}
