/*
 * Lists playback lines, each with up to three clarity radio buttons, and records the user's choice
 * of line and clarity in the shared Config. getView checks the buttons from Config's stored line
 * and resolution state and attaches a LineClickListener. That listener writes the new line index
 * and clarity, sends a click statistic, saves Config and then signals the UIEventListener with
 * event 100. Resolution state 2, 1 and 0 stand for the sd, hd and ld buttons, and the statistic
 * reports them as "3", "2" and "1".
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LineBean;
import tv.douyu.view.mediaplay.UIEventListener;

public class LineListAdapter extends BaseListAdapter<LineBean> {


    /**
     * The same list the base class receives, and positions index into it directly.
     */
    private List<LineBean> lines;
    private boolean showAllRates;
    /**
     * Decides which buttons lose their compound drawables in getView, and it stays fixed for the
     * adapter's life, so recycled rows stay consistent.
     */
    private int clarityMode = -1;
    private UIEventListener uiEventListener;
    private Config config;

    public LineListAdapter(List<LineBean> items, boolean showAllRates, int clarityMode, UIEventListener uiEventListener) {
        super(items);
        this.lines = items;
        this.showAllRates = showAllRates;
        this.clarityMode = clarityMode;
        this.uiEventListener = uiEventListener;
        config = Config.getInstance(SoraApplication.getInstance());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_line_item, null);
        }
        TextView line_txt = ViewHolder.findView(convertView, R.id.line_txt);

        RadioButton sdRadioButton = ViewHolder.findView(convertView, R.id.line_sd_rb);
        RadioButton hdRadioButton = ViewHolder.findView(convertView, R.id.line_hd_rb);
        RadioButton ldRadioButton = ViewHolder.findView(convertView, R.id.line_ld_rb);

        final LineBean line = lines.get(position);
        // The row's position is written into the bean so the click listener, which runs later, can
        // report and store it as the line index.
        line.index = position;
        line_txt.setText(line.name);

        // With all rates shown every button is visible, and otherwise only the sd button is, with
        // hd and ld set to GONE.
        if (showAllRates) {
            sdRadioButton.setVisibility(View.VISIBLE);
            hdRadioButton.setVisibility(View.VISIBLE);
            ldRadioButton.setVisibility(View.VISIBLE);
            // Mode -1 clears the drawables of all three buttons, 1 clears ld only, and 2 clears hd
            // and ld, while any other value keeps the drawables from the layout.
            switch (clarityMode) {
                case -1:
                    sdRadioButton.setCompoundDrawables(null, null, null, null);
                    hdRadioButton.setCompoundDrawables(null, null, null, null);
                    ldRadioButton.setCompoundDrawables(null, null, null, null);
                    break;
                case 1:
                    ldRadioButton.setCompoundDrawables(null, null, null, null);
                    break;
                case 2:
                    hdRadioButton.setCompoundDrawables(null, null, null, null);
                    ldRadioButton.setCompoundDrawables(null, null, null, null);
                    break;
            }

        } else {
            sdRadioButton.setVisibility(View.VISIBLE);
            hdRadioButton.setVisibility(View.GONE);
            ldRadioButton.setVisibility(View.GONE);
            switch (clarityMode) {
                case -1:
                    sdRadioButton.setCompoundDrawables(null, null, null, null);
                    break;
            }
        }

        // Only the row whose position equals the stored line gets a checked button, and all other
        // rows are cleared so a recycled row never keeps an old check.
        if (position == config.getVideoLine()) {

            if (showAllRates) {
                // Resolution state 2 checks sd, 1 checks hd and 0 checks ld, while with a single
                // rate sd is the only button that can be checked.
                if (config.getVideoResolutionState() == 2) {
                    sdRadioButton.setChecked(true);
                    hdRadioButton.setChecked(false);
                    ldRadioButton.setChecked(false);
                } else if (config.getVideoResolutionState() == 1) {
                    sdRadioButton.setChecked(false);
                    hdRadioButton.setChecked(true);
                    ldRadioButton.setChecked(false);
                } else if (config.getVideoResolutionState() == 0) {
                    sdRadioButton.setChecked(false);
                    hdRadioButton.setChecked(false);
                    ldRadioButton.setChecked(true);
                }
            } else {
                sdRadioButton.setChecked(true);
                hdRadioButton.setChecked(false);
                ldRadioButton.setChecked(false);
            }

        } else {
            sdRadioButton.setChecked(false);
            hdRadioButton.setChecked(false);
            ldRadioButton.setChecked(false);
        }

        // A new listener on each bind ties all three buttons to this row's bean.
        LineClickListener lineClickListener = new LineClickListener(line);
        sdRadioButton.setOnClickListener(lineClickListener);
        hdRadioButton.setOnClickListener(lineClickListener);
        ldRadioButton.setOnClickListener(lineClickListener);
        return convertView;
    }

    private class LineClickListener implements View.OnClickListener {

        private LineBean line;
        private SpHelper spHelper;

        public LineClickListener(LineBean line) {
            this.line = line;
            spHelper = new SpHelper();
        }

        @Override
        public void onClick(View v) {
            // The line index is stored before the button switch, so every button also switches the
            // line.
            config.setVideoLine(line.index);
            String fclar;
            // fclar is read before the state changes, so it reports the clarity in force before
            // the click: with state 1 and a tap on sd, fclar is "2", toclar is "3", the old state
            // 1 goes to setResolutionIndex and the new state is 2.
            if(config.getVideoResolutionState()==2)
                fclar = "3";
            else if(config.getVideoResolutionState()==1)
                fclar = "2";
            else
                fclar = "1";
            String rid = RoomInfoManager.getInstance().getRoomId();
            switch (v.getId()){
                case R.id.line_sd_rb:
                    PointManager.getInstance().sendDotWithExt("click_fclar_setting|page_studio_l",
                            rid, DotUtil.buildKeyValueJson("line", line.index + "", "toclar", "3", "fclar", fclar));
                    // The sd button writes "0" for has_choose_rate even when only one rate is
                    // shown, whereas hd and ld write it only when all rates are shown.
                    spHelper.putString2("has_choose_rate", "0");
                    if (showAllRates) {
                        // The previous state goes to setResolutionIndex before it is overwritten,
                        // so Config holds both the old and the new clarity.
                        config.setResolutionIndex(config.getVideoResolutionState());
                        config.setVideoResolutionState(2);
                    }

                    break;
                case R.id.line_hd_rb:
                    PointManager.getInstance().sendDotWithExt("click_fclar_setting|page_studio_l",
                            rid, DotUtil.buildKeyValueJson("line", line.index + "", "toclar", "2", "fclar", fclar));
                    if (showAllRates) {
                        spHelper.putString2("has_choose_rate", "2");
                        config.setResolutionIndex(config.getVideoResolutionState());
                        config.setVideoResolutionState(1);
                    }
                    break;
                case R.id.line_ld_rb:
                    PointManager.getInstance().sendDotWithExt("click_fclar_setting|page_studio_l",
                            rid, DotUtil.buildKeyValueJson("line", line.index + "", "toclar", "1", "fclar", fclar));
                    if (showAllRates) {
                        spHelper.putString2("has_choose_rate", "1");
                        config.setResolutionIndex(config.getVideoResolutionState());
                        config.setVideoResolutionState(0);
                    }
                    break;
            }
            // Saving comes after every change so the line and clarity persist together, and the
            // listener is told only once they are saved.
            config.saveToPreferences();
            if (uiEventListener != null) {
                uiEventListener.onEvent(100, null, 0, 0);
            }
        }
    }
}
