/*
 * Keeps the danmaku color picker, tip text and input field in step as the user picks a color.
 * onCheckChanged records and persists the chosen position, then sets tip and input colors from
 * free status and price, and may undo the choice. applyTextColor restores the plain look for the
 * current mode, and restoreColor replays the saved position through the same path. Mode 0 is
 * portrait; modes 1 and 2 style the input differently.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.view.ColorButtonGroup;

public class ColorfulDanmaManager implements ColorButtonGroup.OnCheckChangedListener {

    /**
     * -1 means no color is picked.
     */
    private int colorPos = -1; // 当前弹幕颜色：绿，蓝等
    /**
     * Set true on every change and cleared when a color is picked without free status.
     */
    private boolean colorSelected = false;            // 当前颜色是否可用
    /**
     * When true, the input text stays red whatever color or mode is chosen.
     */
    private boolean textRed = false;
    private int mode = 0;

    private ColorButtonGroup colorGroup;
    private TextView tipView;
    private EditText inputView;

    private boolean isPortraitMode;

    public ColorfulDanmaManager(int mode, ColorButtonGroup colorGroup, TextView tipView, EditText inputView) {
        this.colorGroup = colorGroup;
        this.tipView = tipView;
        this.inputView = inputView;
        this.isPortraitMode = mode == 0;
        this.mode = mode;
        showCardHint();
    }


    public int getColorPos() {
        return colorPos;
    }

    public boolean isColorSelected() {
        return colorSelected;
    }

    @Override
    public void onCheckChanged(int newPosition, boolean isAllPartFreeStatus, boolean isFreeWithNum) {
        colorPos = newPosition;
        colorSelected = true;
        saveColorPos();

        if (newPosition == -1) {
            if (isFreeWithNum) {
                tipView.setText(Util.getString(R.string.danma_all_free));
                tipView.setTextColor(Util.getColor(R.color.red_danma));
            } else {
                tipView.setText(R.string.default_danma);
                tipView.setTextColor(1 == mode ? Util.getColor(com.evmeto.bridge.R.color.white) : Util.getColor(R.color.text_color_black));
            }
            applyTextColor();
        } else {
            int colorId = getColorRes(newPosition);
            // 设置当前输入框的颜色
            int color = Util.getColor(colorId);

            // The typed text keeps red when textRed is set; only the hint takes the color.
            if (!textRed) inputView.setTextColor(color);
            inputView.setHintTextColor(color);

            if (isAllPartFreeStatus) {
                inputView.setHint(R.string.input_colorful_danma);
                tipView.setText(isFreeWithNum ? Util.getString(R.string.danma_all_free) : Util.getString(R.string.danma_part_free));
                tipView.setTextColor(Util.getColor(R.color.red_danma));
            } else {
                // Paid color: with a known price the color stays picked but colorSelected is
                // false. With no price the selection is undone, colorPos returns to -1 and a toast
                // is shown.
                colorSelected = false;
                String price = ColorfulDanmaPriceManager.getInstance().getPrice();
                if (!TextUtils.isEmpty(price)) {
                    inputView.setHint(R.string.input_colorful_danma);
                    tipView.setText("");
                    tipView.setTextColor(Util.getColor(R.color.text_color_orange));
                    showCardHint(); //显示彩弹卡提示
                } else {
                    colorGroup.clearSelection();
                    colorPos = -1;
                    ToastUtils.showToast(R.string.color_in_preparation);
                    tipView.setText(Util.getString(R.string.default_danma));
                    tipView.setTextColor(Util.getColor(1 == mode ? com.evmeto.bridge.R.color.white : R.color.text_color_black));
                }
            }
        }
    }


    /**
     * Positions 0 to 5 map to red, blue, green, yellow, purple and pink; any other value falls
     * back to white.
     */
    private int getColorRes(int colorPos) {
        int colorId = com.evmeto.bridge.R.color.white;
        switch (colorPos) {
            case 0:
                colorId = R.color.red_danma;
                break;
            case 1:
                colorId = R.color.blue_danma;
                break;
            case 2:
                colorId = R.color.green_danma;
                break;
            case 3:
                colorId = R.color.yello_danma;
                break;
            case 4:
                colorId = R.color.purple_danma;
                break;
            case 5:
                colorId = R.color.pink_danma;
                break;
        }
        return colorId;
    }

    /**
     * Values of mode other than 0, 1 or 2 leave the input unchanged.
     */
    public void applyTextColor() {
        switch (mode) {
            case 0:
                if (!textRed) {
                    inputView.setTextColor(Util.getColor(R.color.text_color_black));
                } else {
                    inputView.setTextColor(Color.RED);
                }
                // The hint is reset to the default unless it currently equals the literal checked
                // here.
                if(!"您有免费发送彩弹特权".equals(inputView.getHint().toString())) {
                    inputView.setHint(R.string.input_danma_hint);
                }
                inputView.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));
                break;

            case 1:
                // Mode 1 changes the hint and background only while danmaku are open.
                if (DanmuState.isDanmuOpen()) {
                    inputView.setHint("输入发送弹幕...");
                    inputView.setHintTextColor(Util.getColor(R.color.grey_text));
                    inputView.setBackgroundColor(Util.getColor(com.evmeto.bridge.R.color.white));
                }
                if (!textRed) {
                    inputView.setTextColor(Util.getColor(R.color.text_color_black));
                } else {
                    inputView.setTextColor(Color.RED);
                }
                break;

            case 2:
                if (!textRed) {
                    inputView.setTextColor(Util.getColor(R.color.text_color_black));
                } else {
                    inputView.setTextColor(Color.RED);
                }
                if(!"您有免费发送彩弹特权".equals(inputView.getHint().toString())) {
                    inputView.setHint(R.string.input_danma_hint);
                }
                inputView.setHintTextColor(Color.parseColor("#dddddd"));
                break;
        }
    }

    /**
     * Overwrites the tip only when the user holds at least one danmu card; otherwise the tip is
     * left unchanged.
     */
    private void showCardHint() {
        int danmuCardCount = NumberUtils.parseInt(UserInfoManger.getInstance().getDanmuCardCount());
        if (danmuCardCount > 0) {
            tipView.setText(Util.getString(R.string.danmu_card));
            tipView.setTextColor(Util.getColor(R.color.text_color_black));
        }
    }

    /**
     * Loads the saved position and replays it through onCheckChanged. The current colorSelected is
     * passed as the free-status flag and the group's all-checked state as the free-with-number
     * flag. The group is then moved to colorPos, which onCheckChanged may have reset to -1.
     */
    public void restoreColor() {
        if (colorGroup != null) {
            colorPos = loadColorPos();
            onCheckChanged(colorPos, colorSelected, colorGroup.isAllChecked());
            colorGroup.setCurSelectedPos(colorPos);
        }
    }


    private void saveColorPos() {
        // Stored under a fixed key, so every instance shares the last picked position.
        ShardPreUtils.getInstance().putInt("cur_colorful_danma_pos", colorPos);
    }

    private int loadColorPos() {
        return ShardPreUtils.getInstance().getInt("cur_colorful_danma_pos");
    }

    public void setTextRed(boolean textRed) {
        this.textRed = textRed;
    }
}
