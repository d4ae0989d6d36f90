/*
 * Mutable model for one row of CustomLinearLayout: title, icon resource, content text and color,
 * red-dot flag, top margin, an optional ready-made view, and the activity class opened on click.
 * CustomLinearLayout.setAdapterDate writes itemPosition and tags each row view with its model. The
 * title-based lookups there then find rows by this title.
 */
package tv.douyu.view.view.customview;

import android.app.Activity;
import android.view.View;

public class CustomItemModel {
    private String title;
    private int imageIcon;

    /**
     * CustomLinearLayout.onClick launches this only when no item listener is set.
     */
    private Class<? extends Activity> targetActivity;
    /**
     * A non-zero value gives the row a top margin and hides the divider of the row above it.
     */
    private int marginTop;
    private boolean showDot;
    /**
     * Index in the list last passed to setAdapterDate; each call to that method overwrites it.
     */
    private int itemPosition;
    private String content;
    /**
     * Passed to Color.parseColor when the row is built, so any replacement must be a color string
     * that method accepts.
     */
    private String contentColor = "#7d7d7d";
    /**
     * When set, setAdapterDate adds this view as the row instead of inflating one. None of the
     * other fields are bound to it, and no click listener is attached.
     */
    private android.view.View view;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(int imageIcon) {
        this.imageIcon = imageIcon;
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public void setTargetActivity(Class<? extends Activity> targetActivity) {
        this.targetActivity = targetActivity;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Same effect as setShowDot.
     */
    public void setShowDotFlag(boolean b) {
        this.showDot = b;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public android.view.View getView() {
        return view;
    }

    public void setView(android.view.View view) {
        this.view = view;
    }

    // Old names of the icon, content, view, position and dot accessors.
    public void setIconRes(int imageIcon) {
        setImageIcon(imageIcon);
    }

    public int getIconRes() {
        return getImageIcon();
    }

    public void setDesc(String content) {
        setContent(content);
    }

    public void setCustomView(android.view.View view) {
        setView(view);
    }

    /**
     * Returns the list position; there is no separate id.
     */
    public int getItemId() {
        return getItemPosition();
    }

    public boolean isShowRedDot() {
        return isShowDot();
    }

    @Override
    public String toString() {
        // The custom view is left out. The target activity class is printed under the label
        // interactions.
        return "CustomItemModel{" +
                "title='" + title + '\'' +
                ", imageIcon=" + imageIcon +
                ", interactions=" + targetActivity +
                ", margin_top=" + marginTop +
                ", isShowDot=" + showDot +
                ", itemPosition=" + itemPosition +
                ", content='" + content + '\'' +
                ", contentColor='" + contentColor + '\'' +
                '}';
    }
}
