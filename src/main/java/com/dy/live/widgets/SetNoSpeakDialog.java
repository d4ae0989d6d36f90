/*
 * A dialog for picking a mute duration. A picker lists fixed labels from one minute to thirty
 * days, and confirming reports the matching number of seconds as a string to a
 * setShutupTimeListener. Each constructor calls initView before loading the built-in list, because
 * setNoSpeakTimes needs the picker that initView finds. selectedTime follows the picker's current
 * label, and getSelectedTimeValue maps it back to seconds by title.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.view.view.PickerView;

public class SetNoSpeakDialog extends Dialog implements View.OnClickListener {

    private PickerView pickerView;
    private String selectedTime;
    private TextView cancelButton;
    private TextView confirmButton;

    private List<NoSpeakTimeBean> noSpeakTimes;
    setShutupTimeListener shutupTimeListener;
    /**
     * timeLabels and timeSeconds are parallel arrays: entry i of one pairs with entry i of the
     * other. For example, index 3 pairs 1小时 with 60 * 60 = 3600. They must keep the same length,
     * because buildTimeList reads timeSeconds using timeLabels' length.
     */
    private String[] timeLabels = new String[]{"1分钟", "10分钟", "30分钟", "1小时", "8小时", "1天", "3天", "7天", "30天"};
    /**
     * The largest value, 30 * 24 * 60 * 60 = 2592000, is computed in int and fits well within its
     * range.
     */
    private long[] timeSeconds = new long[]{60, 10 * 60, 30 * 60, 60 * 60, 8 * 60 * 60, 24 * 60 * 60, 3 * 24 * 60 * 60, 7 * 24 * 60 * 60, 30 * 24 * 60 * 60};

    public SetNoSpeakDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
        setNoSpeakTimes(buildTimeList());
    }

    public SetNoSpeakDialog(Context context, int theme) {
        super(context, theme);
        initView();
        setNoSpeakTimes(buildTimeList());
    }

    public SetNoSpeakDialog(Context context) {
        super(context);
        initView();
        setNoSpeakTimes(buildTimeList());
    }

    private List<NoSpeakTimeBean> buildTimeList() {
        List<NoSpeakTimeBean> times = new ArrayList<NoSpeakTimeBean>();
        for (int i = 0, len = timeLabels.length; i < len; i++) {
            NoSpeakTimeBean bean = new NoSpeakTimeBean();
            bean.setTitle(timeLabels[i]);
            // Seconds are stored as decimal text, so 600 becomes "600".
            bean.setSeconds("" + timeSeconds[i]);
            times.add(bean);
        }
        return times;
    }

    public void setNoSpeakTimes(List<NoSpeakTimeBean> times) {
        // An empty list is ignored and the previous data stays. Otherwise the first title becomes
        // the selection, and the picker listener keeps selectedTime in step with it.
        if (times.isEmpty())
            return;
        this.noSpeakTimes = times;
        List<String> titles = new ArrayList<String>();
        for (NoSpeakTimeBean bean : times) {
            titles.add(bean.getTitle());
        }
        selectedTime = titles.get(0);
        pickerView.setData(titles);
        pickerView.setSelected(titles.get(0));
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedTime = text;
            }
        });
    }

    private void initView() {
        View contentView = getLayoutInflater().inflate(R.layout.view_nospeak_dialog2, null);
        cancelButton = (TextView) contentView.findViewById(R.id.dialog_btn_cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.dialog_btn_enter);
        pickerView = (PickerView) contentView.findViewById(R.id.dialog_pv);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setContentView(contentView);
    }

    private String getSelectedTimeValue() {
        if (noSpeakTimes == null)
            noSpeakTimes = new ArrayList<NoSpeakTimeBean>();
        for (NoSpeakTimeBean bean : noSpeakTimes) {
            // Matching is by title, so when titles repeat the first entry wins.
            if (selectedTime.equals(bean.getTitle())) {
                return bean.getSeconds();
            }
        }
        // An empty string means no title matched; onClick then just closes the dialog.
        return "";
    }

    /**
     * 选中禁言时间后的回调
     */
    @Override
    public void onClick(View v) {
        // Only the two buttons have this listener, so anything other than cancel is the confirm
        // button.
        if (v == cancelButton) {
            dismiss();
        } else {
            if (TextUtils.isEmpty(getSelectedTimeValue())) {
                dismiss();
            } else {
                // setShutupTimeListener must be called before confirming, since the listener is
                // used without a null check.
                shutupTimeListener.onShutupTimeSet(getSelectedTimeValue());
                dismiss();
            }

        }
    }

    public void setShutupTimeListener(setShutupTimeListener shutupTimeListener) {
        this.shutupTimeListener = shutupTimeListener;
    }

    /**
     * 禁言时间选定回调
     */
    public interface setShutupTimeListener {
        /**
         * Receives the seconds as decimal text, for example "3600" for 1小时.
         */
        public void onShutupTimeSet(String second);
    }

}
