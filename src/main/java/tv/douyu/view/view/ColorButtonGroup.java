/*
 * A row of six ColorButtons in which at most one is tracked as selected, through selectedPos (-1
 * for none). Clicks, selectNextFree, clearSelection and setCurSelectedPos move the selection. The
 * first three clear the previous button by its index in buttons and report through notifyChanged;
 * selectNextFree reports only when the selection actually moves. applyConfig reads a config event,
 * decides which buttons show their free marker and counts them in freeCount. In isFree terms, a
 * button counts as free when its free marker is hidden.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ColorBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;

public class ColorButtonGroup extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private ColorButton redButton;
    private ColorButton blueButton;
    private ColorButton yellowButton;
    private ColorButton greenButton;
    private ColorButton purpleButton;
    private ColorButton pinkButton;
    /**
     * Holds an index into buttons, or -1 when nothing is selected. Every value that onClick and
     * selectNextFree write here is between 0 and 5.
     */
    private int selectedPos = -1;
    /**
     * The list order fixes the positions: red 0, blue 1, green 2, yellow 3, purple 4, pink 5.
     * onClick, selectNextFree and applyConfig all rely on this order.
     */
    private List<ColorButton> buttons = new ArrayList<>();

    private OnCheckChangedListener listener;

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 已有几个可以免费使用
     */
    public int freeCount = 0;

    public ColorButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

    }

    public ColorButtonGroup(Context context) {
        this(context, null);
    }

    public ColorButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private void initViews() {

        rootView = inflate(context, R.layout.view_color_group, this);

        bindViews();


    }

    private void bindViews() {
        // The click listeners go on the surrounding layouts rather than on the ColorButtons, so
        // onClick switches on the layout ids.
        rootView.findViewById(R.id.red_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.blue_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.green_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.yellow_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.purple_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.pink_btn_layout).setOnClickListener(this);
        redButton = ((ColorButton) rootView.findViewById(R.id.red_btn));
        blueButton = ((ColorButton) rootView.findViewById(R.id.blue_btn));
        yellowButton = ((ColorButton) rootView.findViewById(R.id.yellow_btn));
        greenButton = ((ColorButton) rootView.findViewById(R.id.green_btn));
        purpleButton = ((ColorButton) rootView.findViewById(R.id.purple_btn));
        pinkButton = ((ColorButton) rootView.findViewById(R.id.pink_btn));
        // The buttons are added in a different order from the field declarations. It is this list
        // order that defines each button's position.
        buttons.add(redButton);
        buttons.add(blueButton);
        buttons.add(greenButton);
        buttons.add(yellowButton);
        buttons.add(purpleButton);
        buttons.add(pinkButton);
    }


    @Override
    public void onClick(View v) {
        // Each case first unchecks the old selection. select() then returns false if this button
        // was already shown as selected, and selectedPos stays as it was. For example, clicking
        // red again while red is selected leaves selectedPos at 0 and still notifies.
        switch (v.getId()) {
            case R.id.red_btn_layout: {

                clearOthers(0);
                if (redButton.select()) {
                    selectedPos = 0;
                }


            }
            break;
            case R.id.blue_btn_layout: {
                clearOthers(1);
                if (blueButton.select()) {
                    selectedPos = 1;
                }


            }
            break;
            case R.id.green_btn_layout: {
                clearOthers(2);
                if (greenButton.select()) {
                    selectedPos = 2;
                }


            }
            break;
            case R.id.yellow_btn_layout: {


                clearOthers(3);
                if (yellowButton.select()) {
                    selectedPos = 3;
                }


            }
            break;
            case R.id.purple_btn_layout: {

                clearOthers(4);
                if (purpleButton.select()) {
                    selectedPos = 4;
                }


            }
            break;
            case R.id.pink_btn_layout: {

                clearOthers(5);
                if (pinkButton.select()) {
                    selectedPos = 5;
                }

            }
            break;

        }


        notifyChanged();

    }


    /**
     * 通知观察者更改
     */
    public void notifyChanged() {
        // isSelectAble is true when nothing is selected; otherwise it is the selected button's
        // isFree. For example, with selectedPos 2 and green's free marker hidden, the call reports
        // (2, true, isAllChecked()).
        if (listener != null) {
            listener.onCheckChanged(selectedPos,
                    selectedPos == -1 ? true :
                            buttons.get(selectedPos).isFree(),
                    isAllChecked());
        }
    }

    /**
     * 选择下一个免费颜色
     */
    public void selectNextFree() {
        // If every free marker is hidden, the selection falls back to red at index 0. Otherwise it
        // goes to the first button in list order whose isFree is false, and the loop stops there
        // even if that button is already selected. For example, if buttons 0 and 1 have hidden
        // markers and selectedPos is 0, green is selected and selectedPos becomes 2.
        boolean isOk = false;


        if (isAllChecked()) {
            if (selectedPos != 0) {
                clearOthers(0);
                redButton.select();
                selectedPos = 0;
                isOk = true;
            }

        } else {

            for (int i = 0; i < buttons.size(); i++) {
                ColorButton btn = buttons.get(i);
                if (!btn.isFree()) {
                    if (i != selectedPos) {
                        clearOthers(i);
                        btn.select();
                        selectedPos = i;
                        isOk = true;
                    }

                    break;
                }
            }

        }

        if (isOk) {
            notifyChanged();
        }

    }


    /**
     * This only hides the old button's overlay. Each caller assigns selectedPos itself afterwards.
     */
    private void clearOthers(int newPos) {
        if (selectedPos != newPos && selectedPos != -1) {
            buttons.get(selectedPos).setChecked(false);
        }
    }

    /**
     * 清除所有选中
     */
    public void clearSelection() {
        if (selectedPos != -1) {
            buttons.get(selectedPos).setState(ColorButton.STATE_HIDE_SELECTED);
            selectedPos = -1;
        }

        // The listener is notified even when nothing was selected.
        notifyChanged();
    }


    /**
     * 免费颜色选完了吗？
     */
    public boolean isAllChecked() {
        // Returns true only when every button's free marker is hidden.
        boolean isAllChecked = true;

        for (int i = 0; i < buttons.size(); i++) {
            ColorButton btn = buttons.get(i);
            if (!btn.isFree()) {
                isAllChecked = false;
                break;
            }
        }

        return isAllChecked;
    }

    public void applyConfig(ColorfulDanmaConfigEvent event) {
        // freeCount is cleared first, so with a null event or bean it stays 0 and the buttons keep
        // their previous states.
        freeCount = 0;

        if (event != null) {
            CdenSerialBean bean = event.getConfig();
            if (bean != null) {

                // An eid of "0" shows the free marker on all six buttons and leaves freeCount at
                // 0.
                if (TextUtils.equals("0", bean.getEid().trim())) {
                    for (int i = 0; i < buttons.size(); i++) {
                        ColorButton btn = buttons.get(i);
                        btn.setState(ColorButton.STATE_SHOW_FREE);
                    }
                } else {
                    List<ColorBean> list = bean.getColl();

                    if (list != null) {
                        if (list.size() > 0) {

                            for (int i = 0; i < list.size(); i++) {

                                ColorBean colorBean = list.get(i);

                                // col is 1-based: "1" maps to buttons index 0 (red) and "6" maps
                                // to index 5 (pink).
                                int colorIndex = NumberUtils.parseInt(colorBean.getCol());

                                // Returning here stops at the first out-of-range entry. Entries
                                // before it stay applied and stay counted in freeCount.
                                if (colorIndex > 6 || colorIndex < 1) {
                                    /**
                                     * 配置错了，后台给错了配置
                                     */
                                    return;
                                }
                                // Only a free value of exactly "1" hides the marker and adds to
                                // freeCount; any other value shows the marker.
                                if (TextUtils.equals("1", colorBean.getFree())) {
                                    buttons.get(colorIndex - 1).setState(ColorButton.STATE_HIDE_FREE);
                                    freeCount++;
                                } else {
                                    buttons.get(colorIndex - 1).setState(ColorButton.STATE_SHOW_FREE);
                                }
                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Replaces the selection without notifying the listener. A value of -1 just clears it, and any
     * other value is used directly as an index into buttons.
     */
    public void setCurSelectedPos(int position) {
        if (selectedPos != -1) {
            buttons.get(selectedPos).setState(ColorButton.STATE_HIDE_SELECTED);
            selectedPos = -1;
        }

        selectedPos = position;

        if(selectedPos!=-1){
            buttons.get(position).setState(ColorButton.STATE_SHOW_SELECTED);
        }
    }

    public interface OnCheckChangedListener {

        public void onCheckChanged(int selectedPos, boolean isSelectAble, boolean isAllChecked);
    }

}
