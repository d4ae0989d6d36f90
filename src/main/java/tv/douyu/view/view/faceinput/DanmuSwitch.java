/*
 * A two-state toggle built from an inflated layout. Tapping its background flips the checked flag,
 * reports the new value to the listener, and swaps the background drawable and which of the two
 * labels is shown. setChecked applies the same look without notifying the listener. Until the
 * first tap or setChecked call, the look is whatever the inflated layout declares.
 */
package tv.douyu.view.view.faceinput;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DanmuSwitch extends RelativeLayout implements View.OnClickListener{


    private Context context;
    private boolean checked = false;
    private OnStatusListener statusListener;

    private RelativeLayout background;
    private TextView leftText;
    private TextView rightText;

    public DanmuSwitch(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DanmuSwitch(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflates with this view as the parent, so the layout's children become children of the
        // switch and findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_danmu_switch, this);
        background = (RelativeLayout) findViewById(R.id.view_bg);

        // The label ids come from the com.evmeto.yuba R class, not from the app's own one, and must
        // exist in view_danmu_switch.
        leftText = (TextView) findViewById(com.evmeto.yuba.R.id.left);
        rightText = (TextView) findViewById(com.evmeto.yuba.R.id.right);

        // The toggle is wired to the background view, not to the switch itself.
        background.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        // The listener is told the new value before the look is updated.
        if(statusListener != null){
            statusListener.onStatusChanged(checked);
        }
        // Checked shows the orange background and the right label; unchecked shows the black
        // background and the left label.
        if(checked){
            background.setBackgroundResource(R.drawable.bg_orange_radius);

            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
        }else{
            background.setBackgroundResource(R.drawable.bg_black_radius);

            leftText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Updates state and look but never calls the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if(this.checked){
            background.setBackgroundResource(R.drawable.bg_orange_radius);

            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
        }else{
            background.setBackgroundResource(R.drawable.bg_black_radius);

            leftText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        }
    }

    public void setOnStatusListener(OnStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Receives the new state after each tap.
     */
    public interface OnStatusListener{
        void onStatusChanged(boolean checked);
    }

}
