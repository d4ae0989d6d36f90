/*
 * Wraps a SecondCateGirdGallery of second-level categories in a full-width popup, with an arrow
 * view that points at the anchor it drops from. The constructor inflates the content and hands the
 * titles and categories to the gallery. showAt places the arrow over the anchor's centre plus
 * offset, then shows the popup pulled 25dp up over the anchor. updateTitles reaches the gallery
 * only while the popup is showing.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.SecondCategory;

public class SecondCateChooseWindow extends PopupWindow {


    private Activity activity;
    private List<SecondCategory> categories;
    private SecondCateGirdGallery gallery;
    private List<String> titles;
    private int offset;
    private View arrow;

    public SecondCateChooseWindow(Activity activity, List<String> titles, List<SecondCategory> categories) {
        super(activity);
        this.categories = categories;
        this.activity = activity;
        this.titles = titles;
        initView();
    }

    /**
     * The gallery is assigned in the constructor, so after construction this always reaches it.
     */
    public void setOnItemClickListener(SecondCateGirdGallery.OnItemClickListener listener) {
        if (gallery != null) {
            gallery.setOnItemClickListener(listener);
        }
    }


    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_layout_second_cate_choose, null);
        this.setContentView(view);
        gallery = (SecondCateGirdGallery) view.findViewById(R.id.cate_gallery);
        arrow = view.findViewById(R.id.icon_arrow);
        gallery.setData(titles, categories);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable set together with outside touch lets a tap outside the popup
        // dismiss it; the colour itself is fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 点击外部关闭。
        this.setOutsideTouchable(true); // 点击外部关闭。
    }

    public void showAt(View anchor) {
        // Measuring with zero (UNSPECIFIED) specs yields the arrow's natural width before any
        // layout pass.
        arrow.measure(0, 0);
        int thisW =  arrow.getMeasuredWidth();
        // Anchor x 200, anchor width 100, arrow width 20 and offset 0 give a left margin of 200 +
        // 50 - 10 = 240.
        float x = offset + anchor.getX() + anchor.getWidth() / 2 - thisW / 2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrow.getLayoutParams();
        layoutParams.setMargins((int) x, 0, 0, 0);
        // The negative y offset lifts the popup 25dp so it overlaps the anchor's bottom.
        showAsDropDown(anchor, 0, -DisPlayUtil.dip2px(activity, 25));
    }

    /**
     * Added to the arrow's x position, so it must be set before showAt to take effect.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 仅在弹窗显示时更新已选标题
     *
     * @param titles
     */
    public void updateTitles(List<String> titles) {
        // While hidden, the given titles are discarded and the window keeps the ones it had.
        if (isShowing()) {
            this.titles = titles;
            if (gallery != null) {
                gallery.updateTitles(titles);
            }
        }

    }
}
