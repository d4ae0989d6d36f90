package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import tv.douyu.control.adapter.ChatRecycleViewAdapter;
import tv.douyu.misc.util.ChatMsgHelper;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.view.view.DanmuSystemMessageView;

/**
 * Scrolling chat list that follows new messages until the user drags it, then shows an unread
 * counter that jumps back to the newest message.
 */
public class DanmuListViewFragment extends Fragment {

    /**
     * Cap on stored messages, enforced by DUtils.removeLastItems after each add.
     */
    public static final int MAX_DANMU_COUNT = 5000;

    private RecyclerView listView;
    public DanmuSystemMessageView systemMessageView;
    private TextView unreadMsgText;
    private LinearLayout foldListLayout;
    private LinearLayout mainLayout;


    private LinearLayoutManager layoutManager;
    private ArrayList<DyChatBuilder> messages;
    private ChatRecycleViewAdapter adapter;
    private int itemBottomOffset;

    private ChatMsgHelper chatMsgHelper;

    private boolean isCollapsed = false;
    private boolean isAutoScroll = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_danmu_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A 1dp gap under each row, turned into pixels once for SimpleItemDecoration.
        itemBottomOffset = DisPlayUtil.dip2px((Context) getActivity(), 1.0F);
        bindViews(view);
        setupRecyclerView();
    }

    private void bindViews(View v) {
        listView = (RecyclerView) v.findViewById(R.id.mListView);
        systemMessageView = (DanmuSystemMessageView) v.findViewById(R.id.lauout_system_message);
        unreadMsgText = (TextView) v.findViewById(R.id.mTxtMsgLeft);
        foldListLayout = (LinearLayout) v.findViewById(R.id.mBtnFoldList);
        mainLayout = (LinearLayout) v.findViewById(R.id.mMainLayout);

        unreadMsgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToLatest();
            }
        });
        foldListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollapse();
            }
        });

    }

    private void toggleCollapse() {
        MasterLog.f("hua", "collapseDanmu");
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        if (isCollapsed) { //已经折叠了
            // Collapsed means the list is pushed down by a 200dp top margin; expanding puts it
            // back to 12dp.
            mainLayoutParams.topMargin = (int) UIUtils.dip2px(getActivity(), 12.0F);
        } else {
            mainLayoutParams.topMargin = (int) UIUtils.dip2px(getActivity(), 200.0F);
        }
        mainLayout.setLayoutParams(mainLayoutParams);
        isCollapsed = !isCollapsed;
    }

    private void scrollToLatest() {
        if (messages.size() > 0) {
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            isAutoScroll = true;
            unreadMsgText.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        messages = new ArrayList<>();
        adapter = new ChatRecycleViewAdapter(getActivity(), messages);       //弹幕
        // Recorder screens use view type 1 for rows and every other host uses 3.
        if (getActivity() instanceof RecorderScreenActivity)
            adapter.setViewType(1);
        else
            adapter.setViewType(3);
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        // No item animator, since the full refresh on every message would otherwise animate all
        // rows.
        listView.setItemAnimator(null);
        listView.addItemDecoration(new SimpleItemDecoration());
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        MasterLog.f("xxxHua", "SCROLL_STATE_IDLE");
                        // Auto-follow turns back on only when the user stops at the last item;
                        // stopping anywhere else keeps it off.
                        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                            isAutoScroll = true;
                            unreadMsgText.setVisibility(View.GONE);
                        } else {
                            isAutoScroll = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        MasterLog.f("xxxHua", "SCROLL_STATE_TOUCH_SCROLL");
                        isAutoScroll = false;
                        break;
                }
            }
        });
    }

    public void setFoldVisible(boolean visible) {
        foldListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundRes(int bgRes) {
        mainLayout.setBackgroundResource(bgRes);
    }

    public void addMessage(DyChatBuilder message) {
        // Messages that arrive before attach or after detach are dropped, because messages and
        // adapter only exist once the view has been created.
        if (isAdded()) {
            messages.add(message);
            // The trim runs after the add, so the list goes over MAX_DANMU_COUNT by at most one,
            // and only for a moment.
            DUtils.removeLastItems(messages, MAX_DANMU_COUNT);
            adapter.notifyDataSetChanged();
            // When auto-scroll is off, the unread label is shown and the scroll position is left
            // alone.
            if (!isAutoScroll) {
                unreadMsgText.setVisibility(View.VISIBLE);
            } else if (listView != null) {
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    public void clearMessages() {
        // Safe to call before the view exists; then it does nothing.
        if (messages != null && adapter != null) {
            this.messages.clear();
            adapter.notifyDataSetChanged();
            unreadMsgText.setVisibility(View.GONE);
        }
    }

    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = itemBottomOffset;
        }

    }

}
