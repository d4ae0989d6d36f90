package tv.douyu.nf.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * Pull-to-refresh header of the nf lists: the arrow, the state text and the last-refresh time of
 * the classic header, driven by the PtrFrameLayout it is added to as header view and UI handler.
 */
public class DYPullRefreshHeader extends PtrClassicDefaultHeader {

    public DYPullRefreshHeader(Context context) {
        super(context);
    }

    public DYPullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
