/*
 * A color swatch that inflates a layout holding a background view and two overlay views, one
 * marking the color as free and one marking it as selected. Callers switch the overlays with
 * setState, select and setChecked. Only the two free states change the flag that isFree reports:
 * it is true after STATE_HIDE_FREE, and false after STATE_SHOW_FREE or construction.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ColorButton extends FrameLayout {

    public static final int STATE_HIDE_FREE = 1;
    public static final int STATE_SHOW_FREE = 2;
    public static final int STATE_SHOW_SELECTED = 3;
    public static final int STATE_HIDE_SELECTED = 4;
    private Context context;
    private View freeImageView;
    private View selectedImageView;
    private boolean free = false;

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must be set before initAttrs runs, because initAttrs uses this field both to read
        // the attributes and to inflate the layout.
        this.context = context;
        initAttrs(attrs);

    }

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.color_button);

        // Reads index 0 of the color_button styleable as a background resource id; without the
        // attribute the background falls back to the color Color.BLACK.
        int colorId = typedArray.getResourceId(0, 0);

        typedArray.recycle();

        // The layout is inflated with this view as its parent, so the returned view is this
        // ColorButton and the lookups below search its children.
        View view = inflate(context, R.layout.view_color_button, this);
        View bg = view.findViewById(R.id.bg_view);
        if (colorId != 0) {
            bg.setBackgroundResource(colorId);
        } else {
            bg.setBackgroundColor(Color.BLACK);
        }
        freeImageView = view.findViewById(R.id.free_imageview);
        selectedImageView = view.findViewById(R.id.selected_iamgeview);
    }

    /**
     * Each pair of states touches only its own overlay. The free pair also sets the flag, and the
     * selected pair never does.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_HIDE_FREE: {
                freeImageView.setVisibility(GONE);
                free = true;
            }
            break;
            case STATE_SHOW_FREE: {
                freeImageView.setVisibility(VISIBLE);
                free = false;
            }

            break;

            case STATE_SHOW_SELECTED: {
                selectedImageView.setVisibility(VISIBLE);
            }

            break;

            case STATE_HIDE_SELECTED: {
                selectedImageView.setVisibility(GONE);
            }

            break;

        }
    }

    /**
     * Shows the selected overlay and returns true only if it was not already visible. A repeated
     * call returns false and changes nothing, and ColorButtonGroup uses that result to decide
     * whether to record a new selection.
     */
    public boolean select() {
        boolean isOk = false;

        if (selectedImageView.getVisibility() != VISIBLE) {
            selectedImageView.setVisibility(VISIBLE);
            isOk = true;
        }


        return isOk;
    }

    /**
     * Unlike select, this forces the selected overlay to the given state and does not report
     * whether anything changed.
     */
    public void setChecked(boolean flag) {
        selectedImageView.setVisibility(flag ? VISIBLE : GONE);
    }

    public boolean isFree() {
        return free;
    }


}
