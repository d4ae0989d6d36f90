/*
 * Shows the PK record history for the current user's room: a summary of wins, losses, ties and a
 * contribution total above a list of individual records. onViewCreated looks up the views and
 * creates the prompt wrapper, and onPostCreate then builds the adapter over the records list and
 * makes the first request. Each requestPkRecord response refreshes the summary and appends its
 * records to that same list, which the adapter displays. Clicking a record opens a
 * LinkPkResultDialog for it, and a requesting flag limits when a new request is sent.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.widgets.dialog.LinkPkResultDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.PkRecordAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.PkRecordBean;
import tv.douyu.model.bean.PkRecordListBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class PkRecordFragment extends BaseLazyFragment {

    PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView winView, loseView, tieView, contrView, linkRecordView;
    private LinearLayout summaryLayout;

    /**
     * records is created in onChangeRequested and shared with the adapter; responses append to it
     * and retry clears it, each followed by notifyDataSetChanged.
     */
    protected PkRecordAdapter adapter = null;
    protected List<PkRecordListBean> records = null;
    protected ListViewPromptMessageWrapper promptWrapper;

    /**
     * Set after every loadData call and cleared in the callback's onStart, so any loadData made
     * before that point sends no request.
     */
    private boolean requesting;

    private LinkPkResultDialog resultDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater, container, null, R.layout.fragment_pk_record);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pk_record_lv);
        winView = (TextView) view.findViewById(R.id.pk_record_win);
        loseView = (TextView) view.findViewById(R.id.pk_record_fail);
        tieView = (TextView) view.findViewById(R.id.pk_record_tie);
        contrView = (TextView) view.findViewById(R.id.pk_record_contr);
        linkRecordView = (TextView) view.findViewById(R.id.tv_link_record_display);
        summaryLayout = (LinearLayout) view.findViewById(R.id.pk_record_lly);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the records and requests them again.
                records.clear();
                // The adapter wraps this same list, so it is notified before the reload.
                adapter.notifyDataSetChanged();
                loadData(true);
            }
        }, refreshListView.getRefreshableView());
        // Pulling starts disabled, and no code in this class changes the mode.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * onChangeRequested must run before loadData, because it creates records and the adapter that
     * the callback appends to and notifies.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        onChangeRequested();
        loadData(true);
    }


    /**
     * Requests again without the loading state; the response is appended to records instead of
     * replacing them.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(false);
    }

    protected void onChangeRequested() {
        records = new ArrayList<>();
        adapter = new PkRecordAdapter(records);
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat clicks are ignored. The record at position minus one is shown, so
                // position is taken as one past the record's index in records.
                if (!CommonUtils.isFastDoubleClick()) {
                    if(records!=null){

                        LinkPkResultDialog dialog = new LinkPkResultDialog(getContext(), records.get(position
                                - 1));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }

                }
            }
        });
    }

    /**
     * clear hides the summary and shows the loading state but does not empty records; retry
     * empties them itself before calling.
     */
    private void loadData(boolean clear) {
        if (clear) {
            summaryLayout.setVisibility(View.GONE);
            promptWrapper.showLoadingState();
        }

        if (!requesting) {
            APIHelper.getInstance().requestPkRecord(UserRoomInfoManager.getInstance().getRoomId(), createCallback());
        }
        requesting = true;
    }


    /**
     * A non-null result fills the four summary fields and appends its records. If records is then
     * still empty, the summary and the link-record label are hidden and no_pk_record is shown;
     * otherwise the label is shown.
     */
    private DefaultCallback createCallback() {
        return new DefaultCallback<PkRecordBean>() {

            @Override
            public void onStart() {
                super.onStart();
                requesting = false;
            }

            @Override
            public void onSuccess2(PkRecordBean data) {
                super.onSuccess2(data);

                if (data != null) {
                    summaryLayout.setVisibility(View.VISIBLE);
                    winView.setText(data.getWin());
                    loseView.setText(data.getLose());
                    tieView.setText(data.getTie());
                    contrView.setText(NumberUtils.formatNumber(NumberUtils.parseNumber(data.getSum()),1,false));
                    Util.appendList(data.getPkRecordList(), records);
                }
                if (records.size() < 1) {
                    summaryLayout.setVisibility(View.GONE);
                    promptWrapper.setEmptyText(com.evmeto.yuba.R.color.transparent);
                    linkRecordView.setVisibility(View.GONE);
                    promptWrapper.showEmptyMessage(getString(R.string.no_pk_record));
                }else{
                    linkRecordView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                refreshListView.h();
            }

            // Failure hides the summary and shows the empty state, whose click retries with the
            // records cleared.
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                refreshListView.h();
                summaryLayout.setVisibility(View.GONE);
                promptWrapper.showEmptyState();
            }
        };
    }
}
