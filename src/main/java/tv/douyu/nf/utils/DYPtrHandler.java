/*
 * Lets a pull-to-refresh frame start a refresh only when its content view is scrolled to the top.
 * Subclasses supply the rest of PtrHandler. checkCanDoRefresh delegates to the static
 * checkRefreshAllowed, which negates canChildScrollUp; the frame and header arguments play no part
 * in the check.
 */
package tv.douyu.nf.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 重写PtrHandler，实现checkCanDoRefresh
 */
public abstract class DYPtrHandler implements PtrHandler {

    /**
     * Default implement for check can perform pull to refresh
     */
    public static boolean checkRefreshAllowed(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkRefreshAllowed(frame, content, header);
    }

    /**
     * Default implement for check can child view scroll up
     */
    @SuppressLint("ObsoleteSdkInt")
    static boolean canChildScrollUp(View view) {
        // Before API 14, list views are checked by hand, and other views also by their scroll
        // offset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // The list can still scroll up when it has children and either the first visible
                // item is past position 0 or the first child starts above the top padding; for
                // example, a child top of 5 with padding 10 means it can scroll, so refresh is
                // refused.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                // Non-list views on old versions also count as scrolled when scrollY is positive.
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the view can scroll toward its top.
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

}
