package tv.douyu.view.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.text.TextUtils;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.api.Config;

/**
 * 开播提醒设置: one switch for the live reminders of followed anchors, stored as the remind status
 * ("1" on, "0" off) that the push handling and the reminder dialog read. Opened with "openswitch"
 * true from the reminder dialog, it switches the reminders on.
 */
public class RemindActivity extends SoraActivity {
    private static final String SWITCH_ON = "1";
    private static final String SWITCH_OFF = "0";

    private Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = Config.getInstance(this);
        if (getIntent().getBooleanExtra("openswitch", false)) {
            saveRemind(true);
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        CheckBox remindSwitch = new CheckBox(this);
        remindSwitch.setText("关注的主播开播时提醒我");
        remindSwitch.setChecked(!TextUtils.equals(SWITCH_OFF, config.getRemindStatus()));
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveRemind(isChecked);
            }
        });
        layout.addView(remindSwitch);
        setContentView(layout);
        setTitle("开播提醒");
    }

    private void saveRemind(boolean on) {
        config.setRemindStatus(on ? SWITCH_ON : SWITCH_OFF);
        config.saveToPreferences();
    }
}
