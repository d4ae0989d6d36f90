/*
 * Renders six fan-danmu color choices and keeps one selected index, curSelectedPos, in step with
 * what each FansColorButton shows. A click on a wrapping layout maps to a list index. A locked
 * color raises a toast with its unlock level, while an unlocked one becomes the selection and is
 * reported through OnCheckChangedListener. updateFromConfig applies each color's lock state and
 * unlock level from a config event, then restoreSelection re-selects the index saved in SpHelper
 * under "fans_danmu_index", falling back to the first unlocked color. Indexes everywhere follow
 * the order of colorButtons, not the order in which the views are bound.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.FansDanmuColorBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.eventbus.FansDanmuConfigEvent;

/**
 * 粉丝弹幕的颜色选择button
 */
public class FansButtonGroup extends LinearLayout implements View.OnClickListener {

    private View rootView;

    private FansColorButton redButton;
    private FansColorButton blueButton;
    private FansColorButton yellowButton;
    private FansColorButton greenButton;
    private FansColorButton purpleButton;
    private FansColorButton pinkButton;

    private OnCheckChangedListener checkChangedListener;

    public void setOnCheckChangedListener(OnCheckChangedListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;
    }

    public interface OnCheckChangedListener {
        /**
         * checkedPosition is -1 when nothing is selected, and isUnlocked is then reported as true.
         */
        void onCheckChanged(int checkedPosition, boolean isUnlocked);
    }

    /**
     * -1 means no selection; otherwise it is an index into colorButtons, from 0 to 5.
     */
    private int curSelectedPos = -1;

    /**
     * Fixed order is blue, green, pink, yellow, purple, red; onClick, mapColorToPos, unlockLevels
     * and the saved index all use these positions, so reordering the adds changes every mapping.
     */
    private List<FansColorButton> colorButtons = new ArrayList<>();

    private Context context;

    private SpHelper spHelper;

    /* 未配置解锁等级时的默认值 */
    private String[] unlockLevels = {"6", "9", "12", "15", "18", "21",};

    public FansButtonGroup(Context context) {
        this(context, null);
    }

    public FansButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates with this as parent, so the six buttons become children of the group and
        // bindViews can find them.
        rootView = inflate(context, R.layout.view_fans_danmu_group, this);
        bindViews();
        spHelper = new SpHelper();
    }

    private void bindViews() {
        // Listeners go on the wrapping layouts, not on the buttons, so the switch in onClick
        // compares layout ids.
        rootView.findViewById(R.id.red_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.blue_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.green_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.yellow_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.purple_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.pink_btn_layout).setOnClickListener(this);
        redButton = (FansColorButton) rootView.findViewById(R.id.red_btn);
        blueButton = (FansColorButton) rootView.findViewById(R.id.blue_btn);
        yellowButton = (FansColorButton) rootView.findViewById(R.id.yellow_btn);
        greenButton = (FansColorButton) rootView.findViewById(R.id.green_btn);
        purpleButton = (FansColorButton) rootView.findViewById(R.id.purple_btn);
        pinkButton = (FansColorButton) rootView.findViewById(R.id.pink_btn);
        colorButtons.add(blueButton);
        colorButtons.add(greenButton);
        colorButtons.add(pinkButton);
        colorButtons.add(yellowButton);
        colorButtons.add(purpleButton);
        colorButtons.add(redButton);
    }

    @Override
    public void onClick(View v) {
        int index = -1;
        boolean isColorBtnClicked = false;
        switch (v.getId()) {
            case R.id.blue_btn_layout:
                isColorBtnClicked = true;
                index = 0;
                break;
            case R.id.green_btn_layout:
                isColorBtnClicked = true;
                index = 1;
                break;
            case R.id.pink_btn_layout:
                isColorBtnClicked = true;
                index = 2;
                break;
            case R.id.yellow_btn_layout:
                isColorBtnClicked = true;
                index = 3;
                break;
            case R.id.purple_btn_layout:
                isColorBtnClicked = true;
                index = 4;
                break;
            case R.id.red_btn_layout:
                isColorBtnClicked = true;
                index = 5;
                break;
            default:
                break;
        }
        // Example: tapping the yellow layout gives index 3; if that button is locked, the toast
        // shows its configured level, or unlockLevels[3], "15", when none was set.
        if (isColorBtnClicked && index > -1 && index < 6) {
            if (!colorButtons.get(index).isUnlocked()) {
                ToastUtils.showToast(String.format(
                        context.getString(R.string.toast_fans_danmu_unlocked),
                        TextUtils.isEmpty(colorButtons.get(index).getUnLockLvl()) ? unlockLevels[index] : colorButtons.get(index).getUnLockLvl()));
            } else {
                // Hides the old highlight first; uncheckPrevious does nothing when the same color
                // is tapped again, so a re-tap leaves it selected and still notifies the listener.
                uncheckPrevious(index);
                if (colorButtons.get(index).selectIfNotSelected()) {
                    curSelectedPos = index;
                }
                notifyCheckChanged();
            }

            // Also runs for locked colors, so a tap on a locked color saves its index;
            // restoreSelection later passes over it because that button is not unlocked.
            spHelper.putInt2("fans_danmu_index",index);
        }
    }

    public void notifyCheckChanged() {
        if (checkChangedListener != null) {
            // Reports true for the lock flag when curSelectedPos is -1, otherwise the selected
            // button's unlock state.
            checkChangedListener.onCheckChanged(
                    curSelectedPos,
                    curSelectedPos == -1 ? true : colorButtons.get(curSelectedPos).isUnlocked()
            );
        }
    }

    public void restoreSelection(boolean needTriggerEvent) {
        int postion = spHelper.getInt("fans_danmu_index");
        //保存的位置无效或未解锁时，取第一个已解锁的颜色
        if (postion < 0 || postion >= 6 || !colorButtons.get(postion).isUnlocked()) {
            // If no button is unlocked, the loop selects nothing and curSelectedPos keeps its
            // previous value, which is then written back below.
            for (int i = 0; i < colorButtons.size(); i++) {
                if (colorButtons.get(i).isUnlocked()) {
                    uncheckPrevious(i);
                    colorButtons.get(i).selectIfNotSelected();
                    curSelectedPos = i;
                    break;
                }
            }
        } else {
            uncheckPrevious(postion);
            colorButtons.get(postion).selectIfNotSelected();
            curSelectedPos = postion;
        }
        // Writes back so the stored index matches what is actually selected after any fallback.
        spHelper.putInt2("fans_danmu_index",curSelectedPos);
        if (needTriggerEvent) {
            notifyCheckChanged();
        }
    }

    public void onSelectClicked() {
        // Re-runs restoreSelection when there is no usable selection, for example after config
        // locked the selected color; otherwise it only re-reports the current one.
        if (-1 == curSelectedPos || !colorButtons.get(curSelectedPos).isUnlocked()) {
            restoreSelection(true);
        } else {
            notifyCheckChanged();
        }
    }

    private void uncheckPrevious(int index) {
        // Only hides the old highlight; callers set curSelectedPos themselves afterwards.
        if (curSelectedPos != index && curSelectedPos != -1) {
            colorButtons.get(curSelectedPos).setChecked(false);
        }
    }

    public void clearSelection() {
        if (curSelectedPos != -1) {
            // STATE_UNSELECTED only hides the selection mark and leaves the lock state alone.
            colorButtons.get(curSelectedPos).setState(FansColorButton.STATE_UNSELECTED);
            curSelectedPos = -1;
        }
        notifyCheckChanged();
    }

    public boolean isAllUnlocked() {
        for (int i = 0; i < colorButtons.size(); i++) {
            if (!colorButtons.get(i).isUnlocked()) {
                return false;
            }
        }
        return true;
    }

    public void updateFromConfig(FansDanmuConfigEvent event) {
        // Reset first, so hasFree ends true only if this event lists at least one unlocked color.
        hasFree = false;
        if (null != event) {
            List<FansDanmuColorBean> colorBeanList = event.getConfig().getColorBeanList();
            if (colorBeanList != null && colorBeanList.size() > 0) {

                for (int i = 0; i < colorBeanList.size(); i++) {
                    FansDanmuColorBean bean = colorBeanList.get(i);
                    // mapColorToPos gives a 1-based slot, hence pos - 1 below; for example, col
                    // "1" (red) maps to 6 and updates colorButtons index 5.
                    int pos = mapColorToPos(NumberUtils.parseInt(bean.getCol()));
                    if (pos > 6 || pos < 1) {
                        // An unknown color code maps to 0 and returns at once, skipping the
                        // remaining beans and the restoreSelection call at the end.
                        return;
                    }
                    if (bean.isLocked()) {
                        colorButtons.get(pos - 1).setState(FansColorButton.STATE_LOCKED);
                    } else {
                        colorButtons.get(pos - 1).setState(FansColorButton.STATE_UNLOCKED);
                        hasFree = true;
                    }
                    colorButtons.get(pos - 1).setUnLockLvl(bean.getUbl());
                }

            }
        }
        // Passes false, so applying config re-selects without firing the listener.
        restoreSelection(false);
    }

    public void setCurSelectedPos(int index) {
        if (curSelectedPos != -1) {
            colorButtons.get(curSelectedPos).setState(FansColorButton.STATE_UNSELECTED);
            curSelectedPos = -1;
        }
        // index is not range-checked; it must be -1 or 0 to 5, or colorButtons.get fails.
        this.curSelectedPos = index;
        if (curSelectedPos != -1) {
            colorButtons.get(index).setState(FansColorButton.STATE_SELECTED);
        }
    }

    public int getCurrentPos() {
        return curSelectedPos;
    }

    /**
     * Converts the color code 1 to 6 into a 1-based slot in colorButtons; any other code returns
     * 0.
     */
    private int mapColorToPos(int col) {
        int pos = 0;
        switch (col) {
            /*1 红*/
            case 1:
                pos = 6;
                break;
            /*2 蓝*/
            case 2:
                pos = 1;
                break;
            /*3 绿*/
            case 3:
                pos = 2;
                break;
            /*4 黄*/
            case 4:
                pos = 4;
                break;
            /*5 紫*/
            case 5:
                pos = 5;
                break;
            /*6 粉*/
            case 6:
                pos = 3;
                break;
        }
        return pos;
    }

    /**
     * Set by updateFromConfig when any configured color is unlocked; setHasFree can override it.
     */
    boolean hasFree = false;

    public boolean isHasFree() {
        return hasFree;
    }

    public void setHasFree(boolean hasFree) {
        this.hasFree = hasFree;
    }
}
