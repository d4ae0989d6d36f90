/*
 * Shows a ranking list in a full-width popup sized to fill the screen below a 16:9 video area. The
 * constructor inflates the layout, sets size, touch and animation behaviour, and fills the list
 * once through refreshList; callers can call refreshList again with new data. Tapping a row either
 * opens a noble dialog or posts an AllUserInfoEvent carrying that user's details.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.RankAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;

/**
 * Custom popupWindow
 */
public class RankAllPopupWindow extends PopupWindow {


    private Context context;

    private ListView listView;
    private LinearLayout emptyLayout;

    private int rankType = 1;
    private RankAdapter rankAdapter;
    private List<RankBean> rankBeans;


    public RankAllPopupWindow(Context context, RankListBean rankBean) {
        super(context);
        // Stored before initView, which inflates the layout and measures the screen through it.
        this.context = context;
        initView(rankBean);
    }

    /**
     * 初始化view，注册事件
     */
    private void initView(final RankListBean rankBean) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_rank_all, null);
        this.setContentView(contentView);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.adjustHeight();

        // Outside touches plus focus let the popup close when the user taps elsewhere. The
        // transparent background drawable set below is what lets PopupWindow handle those outside
        // touches on older Android versions.
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        this.setAnimationStyle(R.style.popwin_linkmic);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        listView = (ListView) contentView.findViewById(R.id.rank_list);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.rank_empty_layout);

        ImageView btnClose = (ImageView) contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        refreshList(rankBean);
    }

    private void adjustHeight() {
        float videoWidth = DisPlayUtil.getScreenWidth(context);
        // Height = screen height - (status bar + width * 9 / 16) + 10dp. On a 1080x1920 screen
        // with a 72px status bar at density 3, that is 1920 - 679.5 + 30 = 1270.5, stored as 1270.
        // Only an exact zero falls back to 440dp.
        float videoHeight = videoWidth * 9 / 16;
        float topViewHeight = DisPlayUtil.getStatusBarHeight(context) + videoHeight;
        float popupWindowHeight = DisPlayUtil.getScreenHeight(context) - topViewHeight + DisPlayUtil.dip2px(context, 10);
        if (popupWindowHeight == 0) {
            popupWindowHeight = DisPlayUtil.dip2px(context, 440);
        }
        this.setHeight((int) (popupWindowHeight));
    }

    /**
     * 更新列表
     */
    public void refreshList(final RankListBean rankBean) {
        // A null bean leaves the current rows and visibility unchanged.
        if (rankBean == null) {
            return;
        }

        List<RankBean> list = null;
        // rankType is private, starts at 1 and nothing in this class changes it, so the
        // getRankAllBean list is the one shown.
        if (rankType == 0) {
            list = rankBean.getRankBean();
        } else if (rankType == 1) {
            list = rankBean.getRankAllBean();
        } else if (rankType == 2) {
            list = rankBean.getRankDayBean();
        }

        if (list == null || list.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The same rankBeans list is cleared and refilled. An adapter built on an earlier call
            // holds that list, so it shows the new rows after notifyDataSetChanged.
            if (rankBeans == null) {
                rankBeans = new ArrayList<RankBean>();
            }
            rankBeans.clear();
            rankBeans.addAll(list);

            if (rankAdapter == null) {
                // The adapter is built only when the context is one of the two player activities,
                // using that activity's danmuManager; in any other context rankAdapter stays null.
                if (context instanceof PlayerActivity) {
                    rankAdapter = new RankAdapter(rankBeans, context, ((PlayerActivity) context).danmuManager);
                } else if (context instanceof MobilePlayerActivity) {
                    rankAdapter = new RankAdapter(rankBeans, context, ((MobilePlayerActivity) context).danmuManager);
                }
                listView.setAdapter(rankAdapter);
            } else {
                rankAdapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // A new click listener is set on each refresh with data, so the room id it uses always
        // comes from the latest bean.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankBean entity = rankAdapter.getItem(position);
                // Rows whose ih value is "1" open the noble dialog for the room and stop there.
                // Other rows become a UserInfoBean with fromType 2 and an avatar URL built from
                // icon and user id, which is posted on the default EventBus.
                if (entity.getIh().equals("1")) {
                    OpenNobleDialogHelper openNobleDialogHelper = new OpenNobleDialogHelper();
                    openNobleDialogHelper.show4((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_HIDER, rankBean.getRoomID());
                    return;
                }
                UserInfoBean info = new UserInfoBean();
                info.setLevel(entity.getLevel());
                info.setName(entity.getNickName());
                info.setMedal(entity.getGt());
                info.setPg(entity.getPg());
                info.setRg(entity.getRg());
                info.setExtraP(entity.getNe());
                info.setFromType(2);
                info.setUid(entity.getUserID());
                String url = AvatarUrlManager.getInstance().buildAvatarUrl(entity.getIcon(), entity.getUserID());
                info.setUserUrl(url);

                AllUserInfoEvent event = new AllUserInfoEvent(info);
                EventBus.getDefault().post(event);
            }
        });
    }

}
