/*
 * Shows one rank list in a player screen; which list is chosen by the type argument that
 * newInstance stores and onCreate reads back. Callers push data through updateRankList. It picks
 * that list out of a RankListBean and copies it into rankList, the one list the RankAdapter wraps,
 * so refilling it in place and notifying updates the screen. Tapping a row either opens a noble
 * dialog for hidden entries or posts an AllUserInfoEvent, and the bottom bar opens a full-rank
 * popup that is built once and refreshed with later data.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.RankAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.view.RankAllPopupWindow;

public class WeekRankFragment extends SoraFragment {

    @InjectView(R.id.rank_list)
    ListView rank_list;

    @InjectView(R.id.rank_empty_layout)
    LinearLayout rank_empty_layout;


    @InjectView(R.id.bottom_more_info)
    LinearLayout bottomMoreInfo;
    @InjectView(R.id.btn_rank_all)
    TextView btnRankAll;
    @InjectView(R.id.shade_edge)
    ImageView shadeEdge;

    private RankAdapter rankAdapter;

    /**
     * Stays -1 until onCreate reads the argument. Values 0, 1 and 2 select a list in
     * updateRankList, and any other value selects none.
     */
    private int type = -1;

    /**
     * The same instance is handed to the RankAdapter, so it is cleared and refilled rather than
     * replaced.
     */
    public List<RankBean> rankList;
    private RankAllPopupWindow rankAllPopup;
    private RankListBean rankListBean;

    /**
     * Stores the type in the arguments, so onCreate can read it back when the fragment is
     * recreated. Creating the fragment without these arguments fails in onCreate.
     */
    public static WeekRankFragment newInstance(int type){
        WeekRankFragment weekRankFragment = new WeekRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        weekRankFragment.setArguments(bundle);
        return weekRankFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_week_rank);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on onCreate having set type before the view is created.
        bottomMoreInfo.setVisibility(type == RankListBean.TYPE_RANK?View.VISIBLE :View.GONE);
        shadeEdge.setVisibility(type == RankListBean.TYPE_RANK?View.VISIBLE :View.GONE);
        bottomMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Built once, with the data current at the first tap. Later data reaches it
                // through refreshList in updateRankList.
                if (rankAllPopup == null) {
                    rankAllPopup = new RankAllPopupWindow(getContext(), rankListBean);
                }
                // Assumes the context is an Activity, and shows the popup at the bottom of its
                // root view.
                rankAllPopup.showAtLocation(((Activity) getContext()).getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
                PointManager.getInstance().sendDot("click_hsendlist_wk_all|page_studio_l");
            }
        });
    }

    public void updateRankList(final RankListBean rankListBean){
        this.rankListBean = rankListBean;
        // The popup is refreshed even when the new bean is null.
        if (rankAllPopup != null) {
            rankAllPopup.refreshList(rankListBean);
        }
        if(rankListBean == null){
            rank_list.setVisibility(View.GONE);
            rank_empty_layout.setVisibility(View.VISIBLE);
        }else{

            List<RankBean> rankBeen = null;
            if(type == 0){
                rankBeen = rankListBean.getRankBean();
            }else if(type == 1){
                rankBeen = rankListBean.getRankAllBean();
            }else if(type == 2){
                rankBeen = rankListBean.getRankDayBean();
            }
            // When the chosen list is null or empty, rankList is left as it was, so the check
            // below shows its earlier contents, or the empty layout if nothing was loaded yet.
            if(rankBeen!=null && rankBeen.size()>0){
                if(rankList == null){
                    rankList =new ArrayList<>();
                }
                rankList.clear();
                rankList.addAll(rankBeen);

                // The adapter is created on the first non-empty data and only notified afterwards.
                // The host activity must be a PlayerActivity for the cast to succeed.
                if(rankAdapter == null){
                    rankAdapter = new RankAdapter(rankList,getContext(),((PlayerActivity)getActivity()).danmuManager);
                    rank_list.setAdapter(rankAdapter);
                }else{
                    rankAdapter.notifyDataSetChanged();
                }
            }
            if(rankList==null || rankList.isEmpty()){
                rank_list.setVisibility(View.GONE);
                rank_empty_layout.setVisibility(View.VISIBLE);
            }else {
                rank_list.setVisibility(View.VISIBLE);
                rank_empty_layout.setVisibility(View.GONE);
            }
            // Installed again on every non-null update; the listener uses this call's rankListBean
            // for the room ID.
            rank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RankBean rankBean = rankAdapter.getItem(position);
                    // Entries marked "1" open the noble dialog instead of user details.
                    if(rankBean.getHide().equals("1")){
                        OpenNobleDialogHelper openNobleDialogHelper = new OpenNobleDialogHelper();
                        openNobleDialogHelper.show4(getActivity(), OpenNobleDialogHelper.TYPE.NOBLE_HIDER, rankListBean.getRoomID());
                    }else{
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setLevel(rankBean.getLevel());
                        userInfoBean.setName(rankBean.getNickName());
                        userInfoBean.setMedal(rankBean.getMedal());
                        userInfoBean.setPg(rankBean.getPg());
                        userInfoBean.setRg(rankBean.getRg());
                        userInfoBean.setFromType(2);
                        userInfoBean.setExtraP(rankBean.getExtraP());
                        userInfoBean.setUid(rankBean.getUid());
                        userInfoBean.setIsNoble(rankBean.getIsNoble());
                        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().buildAvatarUrl(rankBean.getAvatar(),rankBean.getUid()));
                        // The user details are built from the tapped row and sent as an event on
                        // the default EventBus.
                        AllUserInfoEvent allUserInfoEvent = new AllUserInfoEvent(userInfoBean);
                        EventBus.getDefault().post(allUserInfoEvent);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null, which holds when the fragment is created through
        // newInstance.
        type = getArguments().getInt("type");
    }

    public void onChangeRequested() {

        // Empties the shared list in place and notifies the adapter, so the list shows no rows.
        // The list and empty-layout visibility stay as they were.
        if (rankList != null) {
            rankList.clear();
        }

        if(rankAdapter != null){
            rankAdapter.notifyDataSetChanged();
        }
    }
}
