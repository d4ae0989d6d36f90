/*
 * A settings row that puts a title, hint and icon block on the left and a ToggleButton on the
 * right, building both in initView before the constructor applies styled attributes to them. The
 * checked field is the shared state. Row taps flip it through onClick, setChecked and setToggle.
 * Taps on the button itself arrive through the OnToggleChanged callback, which writes the field
 * directly. Both paths notify the OnCheckedChangeListener. The constructor sets the initial state
 * before any listener can be registered, so nobody is notified of it.
 */
package tv.douyu.view.view;

import android.view.View.OnClickListener;
import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import tv.douyu.misc.util.DisPlayUtil;

public class SettingToggleLayout extends RelativeLayout implements OnClickListener{

    private LinearLayout container;
    private TextView titleView;
    private TextView hintView;
    private ImageView iconView;
    private OnCheckedChangeListener checkedChangeListener;
    private ToggleButton toggleButton;
    private boolean checked;
    private OnClickListener customClickListener;

    public void setCustomOnClickListener(OnClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    public void setCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }



    public void setText(String txt) {
        titleView.setText(txt);
    }

    public void setText(int resid) {
        titleView.setText(resid);
    }

    public void setTip(String txt) {
        hintView.setText(txt);
    }
    /**
     * Also gates row taps, because onClick does nothing, not even the custom listener, while the
     * button is disabled.
     */
    public void setOnClickListenerEnabled(boolean falg){
        toggleButton.setEnabled(falg);
    }

    public void setTip(int resid) {
        hintView.setText(resid);
    }

    /**
     * initView must run first because the attribute values are written into the views it inflates.
     * Indices are positions in R.styleable.settingLayout: 0 title, 1 text colour, 2 checked, 3
     * hint, 4 show hint, 5 hint colour, 6 icon.
     */
    public SettingToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.settingLayout);
        CharSequence title = types.getText(0);
        CharSequence hint = types.getText(3);
        int hintColor = types.getColor(5, 0);
        int textColor = types.getColor(1, 0);
        Drawable icon_id =  types.getDrawable(6);
        if (icon_id!=null ){
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon_id);
        }else{
            iconView.setVisibility(GONE);
        }

        boolean shouldShowHint = types.getBoolean(4, false);

        titleView.setText(title);
        hintView.setText(hint);

        // A colour of 0 counts as "not given", so a fully transparent colour can't be applied here
        // and the layout's own colour stays.
        if(hintColor!=0)
            hintView.setTextColor(hintColor);
        if(textColor!=0)
            titleView.setTextColor(textColor);

        // The hint stays hidden unless attribute 4 is true, even when hint text was supplied.
        hintView.setVisibility(shouldShowHint? VISIBLE:GONE);

        // Defaults to true when the attribute is absent; the button is drawn to match the stored flag.
        checked = types.getBoolean(2, true);
        setToggle(checked);
        types.recycle();
    }

    /**
     * Drives the button to the given state and then notifies the listener, without writing the
     * field. setChecked does the store before calling it.
     */
    private void setToggle(boolean checked) {
        if (checked) {
            toggleButton.d();
        } else {
            toggleButton.e();
        }
        if (checkedChangeListener != null)
            checkedChangeListener.onCheckedChanged(this, checked);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The row listens to its own clicks, so a tap anywhere outside the button lands in
        // onClick.
        this.setOnClickListener(this);
        // Inflated without a root, so its XML layout params are dropped and replaced by
        // titleParams when it is added.
        container = (LinearLayout) inflater.inflate(R.layout.setting_toggle_text, null);
        titleView = (TextView) container.findViewById(R.id.toggle_text_title);
        hintView = (TextView) container.findViewById(R.id.toggle_text_hint);
        iconView = (ImageView) container.findViewById(R.id.toggle_icon_title);
        // View.inflate with a null root returns the layout's root view, so the cast needs that
        // root to be a ToggleButton.
        toggleButton = (ToggleButton) inflate(context, R.layout.setting_checkbox, null);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.leftMargin = DisPlayUtil.dip2px(context, 12);
        addView(container,titleParams);
        // The button has a fixed 60 x 30 dp size, is pinned to the right edge and vertically
        // centred, with a 12 dp margin mirroring the title's left margin.
        RelativeLayout.LayoutParams toggleParems = new RelativeLayout.LayoutParams(DisPlayUtil.dip2px(context, 60), DisPlayUtil.dip2px(context, 30));
        toggleParems.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toggleParems.addRule(RelativeLayout.CENTER_VERTICAL);
        toggleParems.rightMargin = DisPlayUtil.dip2px(context, 12);
        addView(toggleButton,toggleParems);

        // Direct taps on the button always update checked; the listener is notified when set.
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void a(boolean on) {
                    checked = on;
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckedChanged(SettingToggleLayout.this, on);
                    }
                }
            });
    }

    /**
     * initView always creates the button in the constructor, so after construction this returns
     * the stored flag.
     */
    public boolean isChecked() {
        return toggleButton == null ? false : checked;
    }

    /**
     * Notifies the listener even when the value is unchanged, for example setChecked(true) while
     * already checked.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setToggle(checked);
    }

    @Override
    public void onClick(View v) {
        // Example: with checked true and the button enabled, a row tap calls setChecked(false),
        // the listener gets false, and then the custom listener receives the clicked view.
        if(toggleButton.isEnabled()){
            if (toggleButton != null) {
                setChecked( !checked);
            }
            if (customClickListener != null) customClickListener.onClick(v);
        }

    }

    /**
     * Receives the row itself and the new state from both the row-tap path and the button-tap
     * path.
     */
    public interface OnCheckedChangeListener {
        public void onCheckedChanged(SettingToggleLayout toggleLayout, boolean isChecked);
    }
}
