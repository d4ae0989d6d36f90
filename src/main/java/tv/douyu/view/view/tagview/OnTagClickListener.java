/*
 * Receives a tap on a TagView label, with the tag's index and object.
 */
package tv.douyu.view.view.tagview;

public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
