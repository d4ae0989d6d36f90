package tv.douyu.view.view.wheelview.views;

/** Told each time the wheel's current item changes, also while it turns. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
