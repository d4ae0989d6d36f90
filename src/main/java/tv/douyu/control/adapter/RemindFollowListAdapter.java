/*
 * Shows followed anchors, each with a toggle that turns the live-start reminder for that room on
 * or off. getView fills a row from a RemindFollowListBean and sets the toggle from the bean's
 * launchRemind value and the global reminder status in Config. It also records the toggle view and
 * its state by position in public maps. A toggle change updates the bean and sends the room
 * reminder update through APIHelper; on success the returned push tag is added or removed via
 * DYPushManager.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.model.bean.RemindFollowListBean;
import tv.douyu.view.view.CustomImageView;

public class RemindFollowListAdapter extends BaseAdapter {

    Context context;

    List<RemindFollowListBean> remindList;
    private static final String TAG = "RemindFollowListAdapter";

    /**
     * Keyed by list position; each bind stores the toggle of the view now showing that position.
     */
    public HashMap<Integer,ToggleButton> toggleButtons;

    /**
     * Keyed by list position, with true meaning the reminder is on; updated both on bind and when
     * the user toggles.
     */
    public HashMap<Integer,Boolean> toggleStates;

    public RemindFollowListAdapter(List<RemindFollowListBean> remindList, Context context) {
        this.remindList = remindList;
        this.context = context;
        toggleButtons = new HashMap<>();
        toggleStates = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return remindList == null ? 0 : remindList.size();
    }

    @Override
    public Object getItem(int i) {
        return remindList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_follow_item, null);
        }
        TextView nicknameTxt = ViewHolder.findView(view, R.id.nickname_txt);
        TextView cateTxt = ViewHolder.findView(view, R.id.cate_txt);
        CustomImageView avatarIv = ViewHolder.findView(view, R.id.avatar_iv);
        final ToggleButton tbtn = ViewHolder.findView(view, R.id.remind_room_tbtn);

        final RemindFollowListBean bean = remindList.get(i);

        nicknameTxt.setText(bean.getNick());
        cateTxt.setText(bean.getGameName());

        String status = Config.getInstance(context).getRemindStatus();
        // A status of "0" disables the toggle, and rows whose own reminder is "1" also get the
        // gray on color; any other status re-enables the toggle on recycled views.
        if ("0".equals(status)) {
            tbtn.setEnabled(false);
            if ("1".equals(bean.getLaunchRemind()))
                tbtn.setOnColor(context.getResources().getColor(R.color.button_gray));
        } else {
            tbtn.setEnabled(true);
        }

        // Only "0" and "1" are handled: "0" calls e() and records false, "1" calls d() and records
        // true, and any other value leaves the toggle and the map as they were.
        if ("0".equals(bean.getLaunchRemind())) {
            tbtn.e();
            toggleStates.put(i, false);
        } else if ("1".equals(bean.getLaunchRemind())) {
            tbtn.d();
            toggleStates.put(i, true);
        }

        // A new listener replaces the previous one on each bind, so it always captures this row's
        // position and bean.
        tbtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void a(boolean on) {
                String status;
                // The request sends "1" to turn the reminder on and "2" to turn it off, while the
                // bean itself stores "1" or "0".
                if (on) {
                    status = "1";
                    bean.setLaunchRemind("1");
                    toggleStates.put(i, true);
                } else {
                    status = "2";
                    bean.setLaunchRemind("0");
                    toggleStates.put(i, false);
                }
                // The callback captures the requested state, so the push tag follows the user's
                // choice.
                APIHelper.getInstance().updateRoomRemind(context, bean.getId(), status, createRemindCallBack(on));
            }
        });

        ImageLoader.getInstance().display(avatarIv, bean.getAvatar());

        if (tbtn != null)
            toggleButtons.put(i, tbtn);

        return view;
    }

    /**
     * 根据返回结果和用户操作的状态,判断是删除标签还是添加标签
     *
     * @param tag    返回的标签名
     * @param enable 用户操作后的开关状态
     */
    private void updatePush(String tag, boolean enable) {
        if (enable) {
            DYPushManager.getInstance().addRemindTag(context, tag);
        } else {
            DYPushManager.getInstance().deleteRemindTag(context, tag);
        }
    }

    private RoomRemindCallBack createRemindCallBack(final boolean enable) {
        return new RoomRemindCallBack() {
            @Override
            public void onSuccess(List<String> results) {
                super.onSuccess(results);
                // Only the first returned tag is used; a null result leaves push tags unchanged.
                if (results != null) {
                    MasterLog.c(TAG, "return tag is " + results.get(0));
                    updatePush(results.get(0), enable);
                }
            }
        };
    }

}
