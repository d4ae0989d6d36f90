/*
 * A popup with two stacked text entries; tapping one records it as the shown page, restyles both
 * entries, closes the popup and tells the listener which title to show. The gloryShowing flag is
 * the one piece of state, and updateSelection turns it into both entries' selected state and
 * colour. A listener set after construction is only needed for taps; refresh changes the mark
 * without calling it.
 */
package tv.douyu.nf.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Drop-down under the live tab's title that switches between the featured game's page and the
 * page of the other games. The entry of the page now shown is marked selected.
 */
public class CategoryChoiceWindow extends PopupWindow {

    public interface OnClickCategoryListener {
        void showGloryTitle();

        void showOtherTitle();
    }

    /**
     * Both entries are built once, in the constructor; only their selected state and colour change
     * after that.
     */
    private final TextView gloryView;
    private final TextView otherView;
    private boolean gloryShowing;
    private OnClickCategoryListener listener;

    public CategoryChoiceWindow(Context context, boolean gloryShowing) {
        super(context);
        this.gloryShowing = gloryShowing;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        gloryView = createItem(context, R.string.king_glory);
        otherView = createItem(context, R.string.king_other);
        content.addView(gloryView);
        content.addView(otherView);

        gloryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(true);
            }
        });
        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(false);
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take the back key and touches, and setting any background
        // drawable is what lets a touch outside dismiss it on older Android versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This marks the page given to the constructor before the popup is first shown.
        updateSelection();
    }

    private static TextView createItem(Context context, int textRes) {
        TextView item = new TextView(context);
        int h = DisPlayUtil.dip2px(context, 16);
        int v = DisPlayUtil.dip2px(context, 10);
        item.setPadding(h, v, h, v);
        item.setGravity(Gravity.CENTER);
        item.setText(textRes);
        return item;
    }

    public void setOnClickCategoryListener(OnClickCategoryListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the featured game's page was brought up from outside the window (a category
     * picked elsewhere), so the window marks that entry again.
     */
    public void refresh() {
        // Only the mark changes here; the listener is not called, since the page is already
        // showing.
        gloryShowing = true;
        updateSelection();
    }

    private void choose(boolean glory) {
        // The flag is updated before dismissing, so the popup shows the chosen entry the next time
        // it opens, and the listener is called last.
        gloryShowing = glory;
        updateSelection();
        dismiss();
        if (listener != null) {
            if (glory) {
                listener.showGloryTitle();
            } else {
                listener.showOtherTitle();
            }
        }
    }

    /**
     * Exactly one entry is ever selected and highlighted: the flag picks glory, and the other
     * entry always gets the opposite state.
     */
    private void updateSelection() {
        gloryView.setSelected(gloryShowing);
        otherView.setSelected(!gloryShowing);
        gloryView.setTextColor(gloryShowing ? 0xFFFF7700 : 0xFF333333);
        otherView.setTextColor(gloryShowing ? 0xFF333333 : 0xFFFF7700);
    }
}
