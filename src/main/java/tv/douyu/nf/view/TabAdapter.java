package tv.douyu.nf.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page adapter that supplies its own tab views and icons to a tab strip (SmartTabLayout).
 * The adapters name the two calls differently; the old names stand beside the ones the strip
 * calls.
 */
public interface TabAdapter {

    /** The tab view of the page at position, or null for the strip's default text tab. */
    default View createTabView(ViewGroup container, int position) {
        return getTabView(container, position);
    }

    /** Old name of createTabView. */
    default View getTabView(ViewGroup parent, int position) {
        return null;
    }

    /** The icon of the page's tab, or null for none. */
    default Drawable getPageIcon(int position) {
        return getTabIcon(position);
    }

    /** Old name of getPageIcon. */
    default Drawable getTabIcon(int position) {
        return getIcon(position);
    }

    /** Old name of getPageIcon. */
    default Drawable getIcon(int position) {
        return null;
    }
}
