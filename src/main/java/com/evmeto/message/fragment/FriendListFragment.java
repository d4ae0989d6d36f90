/*
 * Shows the user's friends in a RecyclerView, with a letter sidebar for jumping to a section. The
 * list comes from the shared FriendListPresenter: initView attaches this fragment to it, initData
 * shows whatever list it already holds, and onFriendListSuccess or onFriendListFail deliver later
 * results. Row taps look the friend up again in the presenter's list by adapter position, so the
 * adapter must show that same list in the same order. onDestroy detaches the fragment from the
 * presenter.
 */
package com.evmeto.message.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.FriendListRecyclerAdapter;
import com.evmeto.message.bean.Friend;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.FriendListPresenter;
import com.evmeto.message.presenter.iview.FriendListView;
import com.evmeto.message.views.SystemInfoActivity;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;
import com.evmeto.message.widget.friendsort.SideBar;
import com.evmeto.message.widget.friendsort.TouchableRecyclerView;

import java.util.List;

/**
 * 功    能：    联系人列表（好友列表页面）
 */

public class FriendListFragment extends BaseFragment implements View.OnClickListener,
        BaseAdater.OnItemEventListener, FriendListView, SideBar.OnTouchingLetterChangedListener {
    private static final String TAG = FriendListFragment.class.getName();

    private FriendListRecyclerAdapter mRecyclerAdapter;

    private WrapContentLinearLayoutManager mLinearLayoutManager;

    private SideBar mSideBar;
    //侧栏显示条件
    private final static int SIDEBAR_COUNT = 8;



    @Override
    protected void initLocalData() {

    }


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.im_fragmet_friendlist, null);
    }


    @Override
    protected void initView(View view) {

        mSideBar = (SideBar) view.findViewById(R.id.contact_sidebar);
        TextView dialog = (TextView) view.findViewById(R.id.contact_dialog);
        // The sidebar receives the overlay TextView that sits in the same inflated layout.
        mSideBar.setTextView(dialog);

        // The recycler is kept only as a local; later scrolling goes through the
        // mLinearLayoutManager field.
        TouchableRecyclerView recycler_friend_list = (TouchableRecyclerView) view.findViewById(R.id.recycler_friend_list);

        mLinearLayoutManager = new WrapContentLinearLayoutManager(mActivity);
        recycler_friend_list.setLayoutManager(mLinearLayoutManager);

        mRecyclerAdapter = new FriendListRecyclerAdapter();
        // Paging is off because the presenter supplies the whole list at once.
        mRecyclerAdapter.setLoadMoreEnable(false);
        recycler_friend_list.setAdapter(mRecyclerAdapter);

        // Attaching here lets presenter callbacks reach this fragment; onDestroy undoes it with
        // detach.
        FriendListPresenter.getInstance().attachActivity(this);

    }

    @Override
    protected void initListener() {

        mRecyclerAdapter.setOnItemEventListener(this);

        mSideBar.setOnTouchingLetterChangedListener(this);

    }

    @Override
    protected void initData() {

        // Shows the list the presenter already holds; fresher data arrives later through
        // onFriendListSuccess.
        List<Friend> datas = FriendListPresenter.getInstance().getFriendList();

        isShowSideBar(datas);

        mRecyclerAdapter.refreshData(datas);

    }

    /**
     * 半屏不显示，数量不少于SIDEBAR_COUNT时显示侧栏
     *
     * @param data
     */
    private void isShowSideBar(List<Friend> data){
        // Both half-screen themes always hide the sidebar. Any other theme shows it only at
        // SIDEBAR_COUNT or more friends: for example 8 friends show it and 7 hide it.
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            mSideBar.setVisibility(data.size() >= SIDEBAR_COUNT ? View.VISIBLE : View.GONE);
        } else {
            mSideBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFriendListSuccess(List<Friend> data) {

        isShowSideBar(data);

        mRecyclerAdapter.refreshData(data);

        // The loading indicator is cleared on both the success path and the failure path.
        hideLoading();
    }

    @Override
    public void onFriendListFail() {
        hideLoading();
    }

    @Override
    public void refreshApplyCount() {
        // Redraws every row without changing the data set.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * 点击联系人进入详情
     *
     * @param position
     * @param itemType
     */
    @Override
    public void onItemEvent(int position, int itemType) {
        try {

            // Debounced through LazyFragment.isRepeatClick, which drops taps within 800 ms of the
            // last accepted one.
            if (isRepeatClick()) {
                return;
            }

            // Only rows of item type 1 react to a tap.
            if (itemType != 1) {
                return;
            }

            // An out-of-range position throws here, and the catch below absorbs it.
            String uid = FriendListPresenter.getInstance().getFriendList().get(position).getUid();

            // Uid "-1" opens the apply page. The one listed id, or any uid containing "SYSTEM_",
            // opens SystemInfoActivity. Every other uid opens that user's zone.
            if ("-1".equals(uid)) {
                MessageHelper.gotoApply(mActivity, mTheme);
                MessageHelper.handleEvent("click_prmsg_friend_apply|page_prmsg");
            } else if ("O2peApbwlJMa".equals(uid) || uid.contains("SYSTEM_")) {
                SystemInfoActivity.start(getContext(), uid, mTheme);
            } else {
                // Requests the user's info from the network before opening their zone.
                UserInfoEvent.getInstance().getUserInfo2NetWork(uid);
                MessageHelper.startZone(getActivity(), uid, true, 2);
                MessageHelper.handleEvent("click_prmsg_friend_friendcell|page_prmsg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTouchingLetterChanged(String s) {

        // Uses only the first character of the touched letter. getPositionForSection returns -1
        // when no friend falls in that section, and then no scroll happens.
        int position = mRecyclerAdapter.getPositionForSection(s.charAt(0));

        if (position != -1) {
            // An offset of 0 puts the first row of the section at the top of the list.
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onDestroy() {
        FriendListPresenter.getInstance().detach();
        super.onDestroy();
    }



}
