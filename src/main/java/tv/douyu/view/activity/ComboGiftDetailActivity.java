/*
 * Shows the combo rewards of one gift. onCreate needs the gId extra, builds a title, a status line
 * and a list in code, and then requests the combo gift config. The response's data object is
 * looked up by the gift id, and its array is parsed into ComboGiftBean entries. The entries are
 * filtered by the current room's categories and handed to ComboGiftInfoAdapter, while the status
 * line shows loading, failure or an empty result.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.adapter.ComboGiftInfoAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.model.bean.ComboGiftBean;
import tv.douyu.model.bean.RoomInfoBean;

/**
 * 连击礼物详情: the combo rewards of one gift (extras "gName" and "gId", from the gift panel),
 * read from the combo gift config and kept to those that apply to the current room's categories.
 */
public class ComboGiftDetailActivity extends SoraActivity {
    private static final String TAG = "ComboGiftDetailActivity";

    private String giftName;
    private String giftId;
    private TextView emptyView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftName = getIntent().getStringExtra("gName");
        giftId = getIntent().getStringExtra("gId");
        // The gift id is the key into the config, so without it there is nothing to show.
        if (TextUtils.isEmpty(giftId)) {
            finish();
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18f);
        titleView.setText(TextUtils.isEmpty(giftName) ? "连击礼物" : giftName + " 连击奖励");
        emptyView = new TextView(this);
        emptyView.setPadding(0, pad, 0, 0);
        emptyView.setText("正在加载…");
        listView = new ListView(this);
        layout.addView(titleView);
        layout.addView(emptyView);
        // Zero height with weight 1 lets the list take the space left below the title and the
        // status line.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        loadComboGifts();
    }

    private void loadComboGifts() {
        APIHelper.getInstance().requestComboGiftConfig(new JsonCallback<String>() {
            @Override
            public void onSuccess2(String response) {
                super.onSuccess2(response);
                // A late reply that arrives while the screen is closing is ignored.
                if (isFinishing()) {
                    return;
                }
                List<ComboGiftBean> gifts = null;
                try {
                    // Expects a JSON object whose data object maps gift ids to arrays, e.g. data
                    // {"123": [...]} for gId 123. Any exception during parsing is logged and
                    // leaves gifts null.
                    JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                    if (data != null) {
                        gifts = JSONArray.parseArray(data.getString(giftId), ComboGiftBean.class);
                    }
                } catch (Exception e) {
                    MasterLog.g(TAG, "combo config: " + e.getMessage());
                }
                // inRoomRange turns a null list into an empty one, so a malformed reply ends in
                // the 暂无连击奖励 message rather than an error.
                showGifts(inRoomRange(gifts));
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                if (!isFinishing()) {
                    emptyView.setText(TextUtils.isEmpty(msg) ? "加载失败" : msg);
                }
            }
        });
    }

    /** Keeps the entries that apply to the current room's categories (all of them without a room). */
    private List<ComboGiftBean> inRoomRange(List<ComboGiftBean> gifts) {
        if (gifts == null) {
            return new ArrayList<>();
        }
        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfo();
        if (room != null) {
            // Removes entries in place through the iterator, which avoids the
            // ConcurrentModificationException that removing inside a for-each loop would throw;
            // the parsed list itself is returned.
            for (Iterator<ComboGiftBean> iterator = gifts.iterator(); iterator.hasNext(); ) {
                if (!iterator.next().isInRange(room.getCid1(), room.getCid2())) {
                    iterator.remove();
                }
            }
        }
        return gifts;
    }

    private void showGifts(List<ComboGiftBean> gifts) {
        // The status line doubles as the empty view: it shows the empty message when no entry is
        // left and is hidden otherwise.
        emptyView.setText(gifts.isEmpty() ? "暂无连击奖励" : "");
        emptyView.setVisibility(gifts.isEmpty() ? TextView.VISIBLE : TextView.GONE);
        listView.setAdapter(new ComboGiftInfoAdapter(this, gifts, giftName));
    }
}
