package tv.douyu.control.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Generic ViewHolder class for ListView items
 */
@SuppressWarnings("unchecked")
public class ViewHolder {

    /**
     * Try to find a view from a view resource id with cache
     *
     * @param rootView Parent view
     * @param id Resource id of the child view
     *
     * @return The child view instance
     */
    public static <T extends View> T findView(View rootView, int id) {
        // The root view's tag is taken over as the id-to-view cache, so rows using this must not
        // keep anything else in their tag.
        SparseArray<View> views = (SparseArray<View>) rootView.getTag();

        if (views == null) {
            views = new SparseArray<>();
            rootView.setTag(views);
        }

        View found = views.get(id);
        if (found == null) {
            found = rootView.findViewById(id);
            // A miss is cached too, even when findViewById returns null.
            views.put(id, found);
        }

        return (T) found;
    }

    public static <T extends View> T get(View rootView, int id) {
        return findView(rootView, id);
    }

}
