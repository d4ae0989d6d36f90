/*
 * Tracks which of six fan colors is chosen in a FansButtonGroup and styles the input box to match.
 * A choice arrives through onCheckChanged, is saved to shared preferences and turned into text and
 * hint colors, and restoreSelection replays the saved index the same way. getDanmaType turns the
 * same index into the danmaku type number. applyTextStyle resets colors for the current mode, and
 * the highlighted flag chooses red or black text.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.view.FansButtonGroup;

/**
 * 粉丝弹幕
 */
public class FansDanmuManager implements FansButtonGroup.OnCheckChangedListener {
    private FansButtonGroup buttonGroup;
    private TextView textView;
    private EditText editText;
    /**
     * -1 means no color has been chosen yet; getDanmaType then returns 0 and getColorRes falls
     * back to fc_02.
     */
    private int selectedIndex = -1;
    /**
     * Becomes true on the first onCheckChanged and is never reset in this class.
     */
    private boolean checked = false;
    private boolean highlighted = false;
    private boolean defaultMode;
    /**
     * Selects the branch in applyTextStyle: 0, 1 or 2. Any other value leaves the style unchanged.
     */
    private int mode = 0;

    public FansDanmuManager(int mode, FansButtonGroup buttonGroup, TextView textView, EditText editText) {
        this.buttonGroup = buttonGroup;
        this.textView = textView;
        this.editText = editText;
        defaultMode = (mode == 0);
        this.mode = mode;
    }

    public int getSelectedType() {
        return getDanmaType();
    }

    public boolean isChecked() {
        return checked;
    }

    /***设置字体颜色***/
    @Override
    public void onCheckChanged(int index, boolean isCheckedNow) {
        // The index and checked flag are stored and saved even when isCheckedNow is false; only
        // the colors depend on it.
        selectedIndex = index;
        checked = true;

        saveSelection();

        if (isCheckedNow) {
            int color = Util.getColor(getColorRes(index));
            // Highlighted text keeps its own color, while the hint still takes the fan color.
            if (!highlighted) {
                editText.setTextColor(color);
            }
            editText.setHintTextColor(color);
            editText.setHint(R.string.hint_fans_danmu_input);
            textView.setTextColor(Util.getColor(R.color.text_color_black));
        }
    }

    /***获取颜色资源***/
    private int getColorRes(int index){
        // Indexes 0 to 5 each map to one fan color; any other index, including -1, keeps fc_02.
        int colorRes = R.color.fc_02;
        switch (index) {
            case 0:
                colorRes = R.color.blue_danma;
                break;
            case 1:
                colorRes = R.color.green_danma;
                break;
            case 2:
                colorRes = R.color.pink_danma;
                break;
            case 3:
                colorRes = R.color.yello_danma;
                break;
            case 4:
                colorRes = R.color.purple_danma;
                break;
            case 5:
                colorRes = R.color.red_danma;
                break;

            default:
                break;
        }
        return colorRes;
    }

    /***设置文字样式***/
    public void applyTextStyle() {
        // In every mode, highlighted text is red and plain text is black. The modes differ in hint
        // color, and mode 1 also sets a fixed hint and a white background.
        switch (mode) {
            case 0:
                if (!highlighted) {
                    editText.setTextColor(Util.getColor(R.color.text_color_black));
                } else {
                    editText.setTextColor(Color.RED);
                }
                editText.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));
                break;
            case 1:
                editText.setHint("输入发送弹幕...");
                editText.setHintTextColor(Util.getColor(R.color.grey_text));
                editText.setBackgroundColor(Util.getColor(com.evmeto.bridge.R.color.white));
                if (!highlighted) {
                    editText.setTextColor(Util.getColor(R.color.text_color_black));
                } else {
                    editText.setTextColor(Color.RED);
                }
                break;
            case 2:
                if (!highlighted) {
                    editText.setTextColor(Util.getColor(R.color.text_color_black));
                } else {
                    editText.setTextColor(Color.RED);
                }
                editText.setHintTextColor(Color.parseColor("#dddddd"));
                break;

        }
    }


    public void restoreSelection() {
        // Does nothing without a button group. It replays the saved index through onCheckChanged
        // with the current checked flag; on a fresh manager that flag is false, so the index is
        // stored and checked becomes true, but no color is applied. The group is then moved to the
        // same position.
        if (buttonGroup != null) {
            selectedIndex = loadSelection();
            onCheckChanged(selectedIndex, checked);
            buttonGroup.setCurSelectedPos(selectedIndex);
        }
    }

    private void saveSelection() {
        ShardPreUtils shard = ShardPreUtils.getInstance();
        shard.putInt("cur_colorful_danma_pos", selectedIndex);
    }

    private int loadSelection() {
        ShardPreUtils shard = ShardPreUtils.getInstance();
        return shard.getInt("cur_colorful_danma_pos");
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }


    /***获取弹幕类型***/
    public int getDanmaType() {
        int danmaType;
        // The type number does not follow the button order: index 2, the pink button, gives 6, and
        // index 5, the red one, gives 1. With no choice the type is 0.
        switch (selectedIndex) {
            case 0:
                danmaType = 2;
                break;
            case 1:
                danmaType = 3;
                break;
            case 2:
                danmaType = 6;
                break;
            case 3:
                danmaType = 4;
                break;
            case 4:
                danmaType = 5;
                break;
            case 5:
                danmaType = 1;
                break;
            default:
                danmaType = 0;
                break;

        }
        return danmaType;
    }
}
