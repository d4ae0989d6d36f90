package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.adapter.RemindFollowListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.RemindFollowListBeanCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RemindFollowListBean;

/**
 * 开播提醒: the global switch for live reminders of followed anchors (the remind status "1" on,
 * "0" off that the push handling and the reminder dialog read, told to the server too) and, below
 * it, the followed anchors from the server's remind list, each with its own switch
 * (RemindFollowListAdapter). Opened with "openswitch" true from the reminder dialog, it switches
 * the reminders on.
 */
public class RemindActivity extends SoraActivity {
    private static final String TAG = "RemindActivity";
    private static final String SWITCH_ON = "1";
    private static final String SWITCH_OFF = "0";

    @InjectView(R.id.remind_switch_tbtn)
    ToggleButton remindSwitch;
    @InjectView(R.id.remind_list)
    ListView remindListView;
    @InjectView(R.id.remind_empty_txt)
    TextView emptyTxt;

    private Config config;
    private final List<RemindFollowListBean> remindList = new ArrayList<>();
    private RemindFollowListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = Config.getInstance(this);
        setTitle(R.string.remind_title);
        setContentView(R.layout.activity_remind);
        if (getIntent().getBooleanExtra("openswitch", false)) {
            saveRemind(true);
        }
        if (TextUtils.equals(SWITCH_ON, config.getRemindStatus())) {
            remindSwitch.d();
        } else {
            remindSwitch.e();
        }
        remindSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void a(boolean on) {
                saveRemind(on);
                // the rows' switches are enabled only while the global one is on
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new RemindFollowListAdapter(remindList, this);
        remindListView.setAdapter(adapter);
        loadRemindList();
    }

    private void saveRemind(boolean on) {
        config.setRemindStatus(on ? SWITCH_ON : SWITCH_OFF);
        config.saveToPreferences();
        APIHelper.getInstance().getSwitchStatus(this, on ? SWITCH_ON : SWITCH_OFF, new DefaultCallback<Object>() {
            @Override
            public void onFailure2(String code, String msg) {
                MasterLog.f(TAG, "remind switch not saved: " + code + " " + msg);
            }
        });
    }

    private void loadRemindList() {
        APIHelper.getInstance().getRemindFollowList(this, 0, 100, new RemindFollowListBeanCallback(getBaseHandler()) {
            @Override
            public void onSuccess(List<RemindFollowListBean> data) {
                remindList.clear();
                if (data != null) {
                    remindList.addAll(data);
                }
                adapter.notifyDataSetChanged();
                emptyTxt.setVisibility(remindList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure2(String code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }
}
