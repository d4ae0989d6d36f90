/*
 * Lists the link records for the current user's room, with a prompt wrapper that shows the
 * loading, empty and error states around the list. onViewCreated finds the views and starts the
 * first load. Each load rebinds a new adapter over the shared records list, requests records for
 * the room id, and the callback then fills that list and picks which prompt to show.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.common.UserRoomInfoManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.LinkedRecordAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LinkedRecordBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 连麦记录
 */
public class LinkRecordFragment extends BaseLazyFragment {

    private ListView listView;
    private TextView displayText;
    /**
     * The single list that every adapter instance wraps. It is filled in onSuccess and cleared
     * before a reload triggered by the prompt.
     */
    private List<LinkedRecordBean> records = null;
    private LinkedRecordAdapter adapter;
    private ListViewPromptMessageWrapper promptWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, null, R.layout.fragment_link_record);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.link_record_lv);
        records = new ArrayList<>();
        displayText = (TextView) view.findViewById(R.id.tv_link_record_display);
        promptWrapper = new ListViewPromptMessageWrapper(
                getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt click empties the list and reloads the records.
                records.clear();
                loadRecords();
            }
        }, listView);

        loadRecords();
    }

    /**
     * Shows the loading state and binds a fresh adapter before the request is sent. The room id
     * comes from UserRoomInfoManager at the time of the call.
     */
    private void loadRecords() {
        promptWrapper.showLoadingState();
        adapter = new LinkedRecordAdapter(records);
        listView.setAdapter(adapter);
        APIHelper.getInstance().requestLinkRecords(UserRoomInfoManager.getInstance().getRoomId(), createCallback());
    }

    private DefaultListCallback createCallback() {
        return new DefaultListCallback<LinkedRecordBean>() {

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<LinkedRecordBean> data) {
                super.onSuccess(data);
                // Util.fillList is given the returned data and records. The resulting size of
                // records decides whether the empty message is shown and the summary text hidden.
                Util.fillList(data, records);
                if (records.size() < 1) {
                    promptWrapper.setEmptyText(com.evmeto.yuba.R.color.transparent);
                    promptWrapper.showEmptyMessage(getResources().getString(R.string.link_record_empty));
                    displayText.setVisibility(View.GONE);
                } else {
                    promptWrapper.showNetworkError();
                    displayText.setVisibility(View.VISIBLE);
                }
                // Refreshes the list on both branches, so cleared or newly filled records are
                // drawn.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure the summary text is hidden and the network error prompt is shown.
                displayText.setVisibility(View.GONE);
                promptWrapper.showNetworkError();
            }
        };
    }

}
