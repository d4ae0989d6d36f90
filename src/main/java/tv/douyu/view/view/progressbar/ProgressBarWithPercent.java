/*
 * Draws a horizontal progress bar as a full-width unreached track with a reached bar over it, and
 * optionally a percentage label set inside the right end of the reached bar. Styling comes from
 * XML attributes in the constructor, and initPaints builds the paints from those colors and sizes.
 * Each onDraw first recomputes geometry, through updateText when the label is visible or
 * updateBars otherwise, then paints the track, the reached bar and the label in that order.
 * Progress is held in two fields, an int and a float, and a nonzero float value takes precedence
 * for both bar length and label. Colors, sizes, max, int progress, prefix, suffix and label
 * visibility are kept across state saves through a Bundle written and read by the instance-state
 * methods.
 */
package tv.douyu.view.view.progressbar;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import tv.douyu.misc.util.NumberUtils;

public class ProgressBarWithPercent extends ProgressBar {

    /**
     * Bundle keys under which onSaveInstanceState stores each setting and onRestoreInstanceState
     * reads it back; both sides must use the same constant.
     */
    private static final String TEXT_COLOR_KEY = "text_color";
    private static final String TEXT_SIZE_KEY = "text_size";
    private static final String REACHED_BAR_HEIGHT_KEY = "reached_bar_height";
    private static final String REACHED_BAR_COLOR_KEY = "reached_bar_color";
    private static final String UNREACHED_BAR_HEIGHT_KEY = "unreached_bar_height";
    private static final String UNREACHED_BAR_COLOR_KEY = "unreached_bar_color";
    private static final String MAX_KEY = "max";
    private static final String PROGRESS_KEY = "progress";
    private static final String SUFFIX_KEY = "suffix";
    private static final String PREFIX_KEY = "prefix";
    private static final String TEXT_VISIBILITY_KEY = "text_visibility";

    /**
     * Key for the superclass state, nested inside the same Bundle so the parent ProgressBar can
     * restore its own part.
     */
    private static final String SAVED_INSTANCE_KEY = "saved_instance";

    private static final int DEFAULT_INT = 0;

    /**
     * for progress text
     */
    private Paint textPaint;
    private int textColor;
    private float textSize;
    /**
     * Gap in pixels between the label's right edge and the reached bar's right end.
     */
    private float textMargin;
    /**
     * True draws the label and routes layout through updateText; false uses updateBars.
     */
    private boolean textVisible;

    /**
     * for progress
     */
    private OnProgressBarListener listener;
    private Paint reachedPaint;
    private Paint unreachedPaint;

    private int reachedColor;
    private int unreachedColor;
    /**
     * Bar heights in pixels; half of each is used as the corner radius, which gives fully rounded
     * ends.
     */
    private float reachedBarHeight;
    private float unreachedBarHeight;
    /**
     * Label width and drawing position, recomputed by updateText on every draw where the label is
     * shown.
     */
    private float textWidth;
    private float textY;
    private float textX;

    /**
     * Kept apart from ProgressBar's own max; setMax accepts only positive values, so the divisions
     * by getMax in the layout code never see zero.
     */
    private int max = 100;
    private int progress = DEFAULT_INT;
    /**
     * Fractional progress set by setProgress(float); while it is 0 the int progress drives bar and
     * label, and any nonzero value takes over.
     */
    private float progressFloat = 0f;
    private String progressText;
    /**
     * Wrapped around the computed percentage in the label; the setters replace null with an empty
     * string.
     */
    private String suffix = "%";
    private String prefix = "";

    /**
     * Reused rectangles whose coordinates are rewritten in place on each draw, so onDraw allocates
     * nothing for geometry.
     */
    private RectF unreachedRect = new RectF(0, 0, 0, 0);
    private RectF reachedRect = new RectF(0, 0, 0, 0);

    // Whether or not to draw the unreached bar.
    private boolean showUnreachedBar = true;

    // Whether or not to draw the reached bar.
    private boolean showReachedBar = true;

    /**
     * The visibility of the text.
     */
    public enum ProgressTextVisibility {
        Visible, Invisible
    }

    public ProgressBarWithPercent(Context context) {
        this(context, null);
    }

    public ProgressBarWithPercent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithPercent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default bar heights and margin in pixels, used only when the layout omits the matching
        // attribute.
        float defaultReachedBarHeight = dpToPx(14);
        float defaultUnreachedBarHeight = dpToPx(14);
        float defaultTextMargin = dpToPx(3);

        // Values are read by attribute index from the ProgressBarWithPercent styleable and fall
        // back to the defaults above or to app color and dimension resources.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressBarWithPercent, defStyleAttr, 0);

        reachedColor = attributes.getColor(3, Color.parseColor("#ffc444"));
        unreachedColor = attributes.getColor(2, Color.parseColor("#eeeeee"));
        textColor = attributes.getColor(7, getResources().getColor(R.color.fc_08));
        textSize = attributes.getDimension(6, getResources().getDimensionPixelSize(R.dimen.fs_e));

        reachedBarHeight = attributes.getDimension(4, defaultReachedBarHeight);
        unreachedBarHeight = attributes.getDimension(5, defaultUnreachedBarHeight);
        textMargin = attributes.getDimension(8, defaultTextMargin);
        // An attribute value of 0, which is also the default, turns the label on; any other value
        // hides it.
        textVisible = attributes.getInt(9,
                0) == 0;

        // setProgress runs before setMax, so the initial progress is checked against the field's
        // starting max of 100; a value outside 0..100 is ignored.
        setProgress(attributes.getInt(0, 0));
        setMax(attributes.getInt(1, 100));

        // Releases the TypedArray; no attribute may be read after this.
        attributes.recycle();

        // Paints are created last because they take the colors and text size read above.
        initPaints();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The width hint is a single text-size unit; measure adds the horizontal padding to it.
        return (int) textSize;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Tall enough for whichever is largest: the text size or either bar height.
        return Math.max((int) textSize, Math.max((int) reachedBarHeight, (int) unreachedBarHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);

        setMeasuredDimension(width, height);
    }

    /**
     * Resolves one dimension from its MeasureSpec. EXACTLY uses the given size. Otherwise it takes
     * the suggested minimum plus padding, and under AT_MOST the width grows to the available size
     * while the height is capped by it. Example: an AT_MOST width of 300 with suggested 40 and
     * padding 20 gives 300; an AT_MOST height of 30 with suggested 42 and no padding gives 30.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry is recomputed on every draw because it depends on the current width, height,
        // padding and progress.
        if (textVisible) {
            updateText();
        } else {
            updateBars();
        }

        // Drawn in this order so the reached bar covers the start of the full-width track and the
        // label lands on top of the reached bar.
        if (showUnreachedBar) {
            canvas.drawRoundRect(unreachedRect, unreachedBarHeight / 2, unreachedBarHeight / 2, unreachedPaint);
        }

        if (showReachedBar) {
            canvas.drawRoundRect(reachedRect, reachedBarHeight / 2, reachedBarHeight / 2, reachedPaint);
        }

        if (textVisible) {
            canvas.drawText(progressText, textX, textY, textPaint);
        }
    }

    /**
     * Builds anti-aliased paints from the current color and size fields; it must run again
     * whenever those fields are replaced directly, as the restore path does.
     */
    private void initPaints() {
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(reachedColor);

        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * Lays out both bars without a label, each centered vertically. The reached bar's right edge
     * is the padded width divided by max, times progress, offset by the left padding: width 200,
     * no padding, max 100 and progress 30 give a right edge of 60. Here the track spans from the
     * left padding to the right padding edge.
     */
    private void updateBars() {
        reachedRect.left = getPaddingLeft();
        reachedRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        if (progressFloat == 0)
            reachedRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        else
            reachedRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgressD() + getPaddingLeft();
        reachedRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;

        unreachedRect.left = reachedRect.left;
        unreachedRect.right = getWidth() - getPaddingRight();
        unreachedRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
        unreachedRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
    }

    /**
     * Builds the label text, then sizes the reached bar so the label fits inside its right end,
     * and hides the track when the label reaches the right edge.
     */
    private void updateText() {

        // At 100 or more the label is the literal "100%", with no prefix or suffix.
        if (progressFloat >= 100)
            progressText = "100%";
        else {
            // With no fractional progress the percentage uses integer division, so progress 1 of
            // max 3 gives "33". Otherwise the float percentage passes through the NumberUtils
            // helpers.
            if (progressFloat == 0)
                progressText = String.format("%d", getProgress() * 100 / getMax());
            else
                progressText = NumberUtils.a(NumberUtils.d(String.valueOf(getProgressD() * 100 / getMax())), 1, false);
            // Example: an empty prefix and the suffix "%" turn "33" into "33%".
            progressText = prefix + progressText + suffix;
        }
        // Measured with the text paint, so the minimum bar length and the text position below use
        // the real pixel width.
        textWidth = textPaint.measureText(progressText);

        // Set back to true on each labelled draw.
        showReachedBar = true;

        reachedRect.left = getPaddingLeft();
        reachedRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        // Same proportional right edge as updateBars, using the float progress when it is nonzero.
        if (progressFloat == 0)
            reachedRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        else
            reachedRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgressD() + getPaddingLeft();

        // Enforces a minimum reached length of label width plus both paddings, the margin and 10
        // px, so even at 0% the label sits inside a drawn bar.
        if (reachedRect.right < (textWidth + getPaddingLeft() + getPaddingRight() + textMargin + 10))
            reachedRect.right = textWidth + getPaddingLeft() + getPaddingRight() + textMargin + 10;

        reachedRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;

        // Right-aligns the label inside the reached bar, textMargin short of its end.
        textX = reachedRect.right - textMargin - textWidth;
        // Baseline that centers the glyphs vertically, since ascent is negative: ascent -20 and
        // descent 5 on a 40 px tall view give 20 + 7.5, cast to 27.
        textY = (int) ((getHeight() / 2.0f) - ((textPaint.descent() + textPaint.ascent()) / 2.0f));

        // If the label would cross the right padding edge, it is pinned against that edge and the
        // reached bar is cut to end textMargin before it.
        if (textX + textWidth >= (getWidth() - getPaddingRight())) {
            textX = getWidth() - getPaddingRight() - textWidth;
            reachedRect.right = textX - textMargin;
        }

        // When the label plus margin reaches the right edge the track is not drawn; otherwise it
        // is laid out across the full padded width behind the reached bar.
        if (textX + textWidth + textMargin >= (getWidth() - getPaddingRight()))
            showUnreachedBar = false;
        else {
            showUnreachedBar = true;
            unreachedRect.left = reachedRect.left;
            unreachedRect.right = getWidth() - getPaddingRight();
            unreachedRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
            unreachedRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
        }

    }

    public int getTextColor() {
        return textColor;
    }

    public float getProgressTextSize() {
        return textSize;
    }

    public int getUnreachedBarColor() {
        return unreachedColor;
    }

    public int getReachedBarColor() {
        return reachedColor;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    /**
     * Fractional progress; 0 means the int progress is in use.
     */
    public float getProgressD() {
        return progressFloat;
    }

    @Override
    public int getMax() {
        return max;
    }

    public float getReachedBarHeight() {
        return reachedBarHeight;
    }

    public float getUnreachedBarHeight() {
        return unreachedBarHeight;
    }

    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        invalidate();
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    public void setUnreachedBarColor(int barColor) {
        unreachedColor = barColor;
        unreachedPaint.setColor(unreachedColor);
        invalidate();
    }

    public void setReachedBarColor(int progressColor) {
        reachedColor = progressColor;
        reachedPaint.setColor(reachedColor);
        invalidate();
    }

    /**
     * There is no invalidate here, so a new height shows at the next redraw triggered by another
     * change.
     */
    public void setReachedBarHeight(float height) {
        reachedBarHeight = height;
    }

    public void setUnreachedBarHeight(float height) {
        unreachedBarHeight = height;
    }

    @Override
    public void setMax(int max) {
        // Zero or negative values are ignored and the earlier max stays.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setSuffix(String suffix) {
        if (suffix == null) {
            this.suffix = "";
        } else {
            this.suffix = suffix;
        }
    }

    public String getSuffix() {
        return suffix;
    }

    public void setPrefix(String prefix) {
        if (prefix == null) {
            this.prefix = "";
        } else {
            this.prefix = prefix;
        }
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setProgress(int progress) {
        // Values outside 0..max are dropped without effect, not clamped.
        if (progress <= getMax() && progress >= 0) {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * Stores into the separate float field; once nonzero it overrides the int progress in both
     * layout and label.
     */
    public void setProgress(float progress) {
        if (progress <= getMax() && progress >= 0) {
            this.progressFloat = progress;
            invalidate();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Settings go into a Bundle that also wraps the superclass state, and
        // onRestoreInstanceState restores the two together.
        Bundle bundle = new Bundle();
        bundle.putParcelable(SAVED_INSTANCE_KEY, super.onSaveInstanceState());

        bundle.putInt(TEXT_COLOR_KEY, getTextColor());
        bundle.putFloat(TEXT_SIZE_KEY, getProgressTextSize());
        bundle.putFloat(REACHED_BAR_HEIGHT_KEY, getReachedBarHeight());
        bundle.putFloat(UNREACHED_BAR_HEIGHT_KEY, getUnreachedBarHeight());
        bundle.putInt(REACHED_BAR_COLOR_KEY, getReachedBarColor());
        bundle.putInt(UNREACHED_BAR_COLOR_KEY, getUnreachedBarColor());
        bundle.putInt(MAX_KEY, getMax());
        bundle.putInt(PROGRESS_KEY, getProgress());
        bundle.putString(SUFFIX_KEY, getSuffix());
        bundle.putString(PREFIX_KEY, getPrefix());
        bundle.putBoolean(TEXT_VISIBILITY_KEY, getProgressTextVisibility());

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked; any other state goes straight to the superclass.
        if (state instanceof Bundle) {

            Bundle bundle = (Bundle) state;

            textColor = bundle.getInt(TEXT_COLOR_KEY);
            textSize = bundle.getFloat(TEXT_SIZE_KEY);
            reachedBarHeight = bundle.getFloat(REACHED_BAR_HEIGHT_KEY);
            unreachedBarHeight = bundle.getFloat(UNREACHED_BAR_HEIGHT_KEY);
            reachedColor = bundle.getInt(REACHED_BAR_COLOR_KEY);
            unreachedColor = bundle.getInt(UNREACHED_BAR_COLOR_KEY);

            // Paints are rebuilt because the color and size fields were just replaced without
            // going through their setters.
            initPaints();

            // max is restored before progress so the progress check compares against the saved
            // max.
            setMax(bundle.getInt(MAX_KEY));
            setProgress(bundle.getInt(PROGRESS_KEY));
            setPrefix(bundle.getString(PREFIX_KEY));
            setSuffix(bundle.getString(SUFFIX_KEY));
            setProgressTextVisibility(bundle.getBoolean(TEXT_VISIBILITY_KEY) ? ProgressTextVisibility.Visible : ProgressTextVisibility.Invisible);
            // Hands the nested superclass state back, then returns so the Bundle itself never
            // reaches the superclass.
            super.onRestoreInstanceState(bundle.getParcelable(SAVED_INSTANCE_KEY));
            return;
        }

        super.onRestoreInstanceState(state);
    }

    public float dpToPx(float dp) {
        // Converts density-independent pixels to pixels and adds 0.5 so a later int cast rounds:
        // 14 dp at density 2 gives 28.5.
        return (getResources().getDisplayMetrics().density * dp) + 0.5f;
    }

    public float spToPx(float sp) {
        return getResources().getDisplayMetrics().scaledDensity * sp;
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        // Only updates the flag; the next draw picks updateText or updateBars from it.
        textVisible = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    public boolean getProgressTextVisibility() {
        return textVisible;
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }
}
