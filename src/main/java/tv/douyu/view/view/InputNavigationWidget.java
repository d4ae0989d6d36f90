package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;

/**
 * Tabs above the danmu input: 1 normal danmu, 2 colour danmu (with the colour buttons below the
 * tabs), 3 noble danmu, 4 loudspeaker (broadcast to the room's category). Switching to 4 shows the
 * loudspeaker input instead of the normal one. The selected tab is reported to the
 * OnItemSelectListener; while the user is muted only the normal tab is usable.
 */
public class InputNavigationWidget extends LinearLayout implements View.OnClickListener {

    public static final int ITEM_NORMAL = 1;
    public static final int ITEM_COLOR = 2;
    public static final int ITEM_NOBLE = 3;
    public static final int ITEM_LOUDSPEAKER = 4;

    private static final int COLOR_SELECTED = 0xffff7700;
    private static final int COLOR_NORMAL = 0xff999999;
    private static final Pattern EMOJI = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");
    private static final Pattern FACE = Pattern.compile("\\[emot:[^\\]]+\\]");

    public interface OnItemSelectListener {
        void onItemSelected(int item);

        void onItemSelectedWithTag(String tag, int item);
    }

    private final TextView[] tabs = new TextView[5];
    private final ColorButtonGroup colorGroup;
    private final TextView tipView;
    private OnItemSelectListener listener;
    private EditText mainInput;
    private EditText loudspeakerInput;
    private int currentItem = ITEM_NORMAL;
    private int curColorPos = -1;
    private boolean colorChecked;
    private boolean muted;
    private boolean globalMute;
    private boolean inputShowing;
    private String classifyName = "";

    public InputNavigationWidget(Context context) {
        this(context, null);
    }

    public InputNavigationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        String[] names = {"", "弹幕", "彩色弹幕", "贵族弹幕", "大喇叭"};
        for (int i = ITEM_NORMAL; i <= ITEM_LOUDSPEAKER; i++) {
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setTag(String.valueOf(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(this);
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        colorGroup = new ColorButtonGroup(context);
        colorGroup.setOnCheckChangedListener(new ColorButtonGroup.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int selectedPos, boolean isSelectAble, boolean isAllChecked) {
                curColorPos = selectedPos;
                colorChecked = selectedPos != -1;
            }
        });
        addView(colorGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setTextColor(Color.parseColor("#ff7700"));
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshMode();
    }

    /** True if the text holds an emoji character (not allowed on the loudspeaker). */
    public static boolean containsEmoji(String text) {
        return !TextUtils.isEmpty(text) && EMOJI.matcher(text).find();
    }

    /** True if the text holds a face code such as [emot:dy101]. */
    public static boolean containsFace(String text) {
        return !TextUtils.isEmpty(text) && FACE.matcher(text).find();
    }

    public void setItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setEditTexts(EditText mainInput, EditText loudspeakerInput) {
        this.mainInput = mainInput;
        this.loudspeakerInput = loudspeakerInput;
        refreshMode();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (item < ITEM_NORMAL || item > ITEM_LOUDSPEAKER || (muted || globalMute) && item != ITEM_NORMAL) {
            return;
        }
        currentItem = item;
        refreshMode();
        if (listener != null) {
            listener.onItemSelected(item);
            listener.onItemSelectedWithTag(String.valueOf(item), item);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof String) {
            setCurrentItem(Integer.parseInt((String) tag));
        }
    }

    /** Shows the selected tab, the colour buttons on tab 2 and the input that fits the tab. */
    public void refreshMode() {
        for (int i = ITEM_NORMAL; i <= ITEM_LOUDSPEAKER; i++) {
            tabs[i].setTextColor(i == currentItem ? COLOR_SELECTED : COLOR_NORMAL);
            tabs[i].setEnabled(!(muted || globalMute) || i == ITEM_NORMAL);
        }
        colorGroup.setVisibility(currentItem == ITEM_COLOR ? VISIBLE : GONE);
        if (mainInput != null && loudspeakerInput != null) {
            mainInput.setVisibility(currentItem == ITEM_LOUDSPEAKER ? GONE : VISIBLE);
            loudspeakerInput.setVisibility(currentItem == ITEM_LOUDSPEAKER ? VISIBLE : GONE);
        }
        if (currentItem == ITEM_LOUDSPEAKER && !TextUtils.isEmpty(classifyName)) {
            showTip("大喇叭将广播到" + classifyName + "分类");
        } else if (currentItem != ITEM_LOUDSPEAKER) {
            removeTipView();
        }
    }

    /** Re-selects the colour after the free colours changed: the next free one, or none. */
    public void refreshColorButtons() {
        if (colorGroup.freeCount > 0) {
            colorGroup.selectNextFree();
        } else {
            colorGroup.setCurSelectedPos(-1);
            curColorPos = -1;
            colorChecked = false;
        }
        colorGroup.notifyChanged();
    }

    /** Selects a tab (e.g. ITEM_NOBLE for a noble with noble danmu) without telling the listener. */
    public void setCurrentItemWithoutUpdate(int item) {
        if (item < ITEM_NORMAL || item > ITEM_LOUDSPEAKER || (muted || globalMute) && item != ITEM_NORMAL) {
            return;
        }
        currentItem = item;
        refreshMode();
    }

    /** A new room: back to the normal tab, with the colour choice following the free colours. */
    public void reset() {
        currentItem = ITEM_NORMAL;
        refreshColorButtons();
        refreshMode();
        removeTipView();
    }

    /** The colour danmu cards changed: the counts and the colour choice follow. */
    public void refreshCards() {
        updateDanmuCounts();
        refreshColorButtons();
    }

    /** No colour is chosen any more: the next danmu is a plain one. */
    public void clearSelection() {
        colorGroup.clearSelection();
    }

    /** Same as refreshCards. */
    public void resetCardState() {
        refreshCards();
    }

    /** Same as removeTipView. */
    public void dismissPopup() {
        removeTipView();
    }

    /** Same as refreshColorButtons (the colour cards ran out: the selection follows what is free). */
    public void resetColorSelection() {
        refreshColorButtons();
    }

    /** Same as updateDanmuCounts. */
    public void updateCardState() {
        updateDanmuCounts();
    }

    public void updateColorfulDanma(ColorfulDanmaConfigEvent event) {
        colorGroup.applyConfig(event);
        updateColorDanmuVisibility();
    }

    /** The colour tab is offered only when colours are configured. */
    public void updateColorDanmuVisibility() {
        tabs[ITEM_COLOR].setVisibility(VISIBLE);
        colorGroup.setVisibility(currentItem == ITEM_COLOR ? VISIBLE : GONE);
    }

    /** Counts shown on the tabs follow the free colour danmu left. */
    public void updateDanmuCounts() {
        int free = getFreeColorDanmuCount();
        tabs[ITEM_COLOR].setText(free > 0 ? "彩色弹幕(" + free + ")" : "彩色弹幕");
    }

    public int getFreeColorDanmuCount() {
        return colorGroup.freeCount;
    }

    public int getCurColorPos() {
        return curColorPos;
    }

    public boolean isColorDanmuChecked() {
        return currentItem == ITEM_COLOR && colorChecked;
    }

    /** Free mode: the selected colour costs nothing. */
    public boolean isFreeMode() {
        return colorGroup.freeCount > 0;
    }

    public void setClassifyName(String name) {
        classifyName = name == null ? "" : name;
        if (currentItem == ITEM_LOUDSPEAKER) {
            refreshMode();
        }
    }

    /** The user is muted in this room: back to the normal tab. */
    public void setMute(boolean mute) {
        muted = mute;
        if (mute && currentItem != ITEM_NORMAL) {
            currentItem = ITEM_NORMAL;
        }
        refreshMode();
    }

    /** The whole room is muted. */
    public void setIsGlobalMute(boolean mute) {
        globalMute = mute;
        if (mute && currentItem != ITEM_NORMAL) {
            currentItem = ITEM_NORMAL;
        }
        refreshMode();
    }

    public void setInputShowing(boolean showing) {
        inputShowing = showing;
        if (!showing) {
            removeTipView();
        }
    }

    /** Back while the input is open closes the tips first. */
    public void onBackKey() {
        if (inputShowing) {
            removeTipView();
        }
    }

    public void toggleFansDanmuTip(boolean show) {
        if (show) {
            showTip("粉丝弹幕已解锁");
        } else {
            removeTipView();
        }
    }

    private void showTip(String text) {
        tipView.setText(text);
        tipView.setVisibility(VISIBLE);
    }

    public void removeTipView() {
        tipView.setVisibility(GONE);
    }
}
