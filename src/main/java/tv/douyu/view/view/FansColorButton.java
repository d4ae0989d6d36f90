/*
 * Shows one fan-danmu color swatch with two independent overlays. A lock marker is driven by
 * setState(STATE_UNLOCKED or STATE_LOCKED), which also sets the unlocked flag. A selection marker
 * is driven by setState(STATE_SELECTED or STATE_UNSELECTED), setChecked and selectIfNotSelected.
 * The swatch color comes from a layout attribute, and the unlock level string is kept for the
 * group's toast.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 粉丝弹幕的颜色按钮
 */
public class FansColorButton extends FrameLayout {
    public FansColorButton(Context context) {
        this(context, null);
    }

    /**
     * Lock states and selection states act on different views, so setting one kind never clears
     * the other.
     */
    public static final int STATE_UNLOCKED = 1;
    public static final int STATE_LOCKED = 2;
    public static final int STATE_SELECTED = 3;
    public static final int STATE_UNSELECTED = 4;

    private Context context;

    private View freeImageView;
    private View selectedImageView;
    /**
     * Starts false, so every button counts as locked until setState(STATE_UNLOCKED) is called.
     */
    private boolean unlocked = false;
    /**
     * Stays empty until setUnLockLvl is called; the group then falls back to its own default
     * levels.
     */
    private String unLockLvl = "";

    public FansColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.color_button);
        // Reads the first attribute of the color_button styleable as a background resource id, or
        // 0 when it is absent.
        int color = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        View rootView = inflate(context, R.layout.view_fans_color_button, this);
        rootView.findViewById(R.id.bg_view).setBackgroundResource(color);
        freeImageView = rootView.findViewById(R.id.free_imageview);
        selectedImageView = rootView.findViewById(R.id.selected_iamgeview);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_UNLOCKED:
                freeImageView.setVisibility(GONE);
                unlocked = true;
                break;
            case STATE_LOCKED:
                freeImageView.setVisibility(VISIBLE);
                unlocked = false;
                break;
            case STATE_SELECTED:
                selectedImageView.setVisibility(VISIBLE);
                break;
            case STATE_UNSELECTED:
                selectedImageView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the marker was hidden and is now shown; the group uses this to decide
     * whether to update curSelectedPos.
     */
    public boolean selectIfNotSelected() {
        boolean isChanged = false;
        if (selectedImageView.getVisibility() != View.VISIBLE) {
            isChanged = true;
            selectedImageView.setVisibility(VISIBLE);
        }
        return isChanged;
    }

    public void setChecked(boolean isChecked) {
        selectedImageView.setVisibility(isChecked ? VISIBLE : GONE);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public String getUnLockLvl() {
        return unLockLvl;
    }

    public void setUnLockLvl(String unLockLvl) {
        this.unLockLvl = unLockLvl;
    }
}
