/*
 * A FrameLayout row that holds scrolling danmu views, with fixed layout params and an index its
 * owner sets and reads.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.douyu.misc.util.DisPlayUtil;

public class UIDanmuBroadcastItem extends FrameLayout {

    private int index;
    public static final int ITEM_HEIGHT = 38;

    public int getIndex() {

        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public UIDanmuBroadcastItem(Context context) {
        super(context);

        // Fixed 2000 dp width and ITEM_HEIGHT dp height, converted to pixels for this device.
        int width = DisPlayUtil.dp2px(context, 2000);
        int height = DisPlayUtil.dp2px(context, ITEM_HEIGHT);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(lp);

    }
}
