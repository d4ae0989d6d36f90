/*
 * Lists locally stored video watch history from VideoHistoryManager in a pull-to-refresh list,
 * adding entries to the adapter 20 at a time. onPageEnd reloads: it shows the loading state, reads
 * the full history and appends the first page. Callers set adapter to null first so that
 * appendPage builds a new adapter and the list restarts at the top. Reaching the last visible item
 * appends the next page while the adapter holds fewer entries than historyList. Tapping an entry
 * opens the player, a long press confirms deleting that entry, and clearHistory confirms clearing
 * all entries; both deletions reload the list.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.VideoHistoryListAdapter;
import tv.douyu.control.manager.VideoHistoryManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoHistoryBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.IClearHistory;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.vod.DYVodActivity;

public class VideoHistoryFragment extends SoraFragment implements IClearHistory {

    private VideoHistoryListAdapter adapter;

    /**
     * Full history read in onPageEnd; the adapter holds only the part appended so far.
     */
    private List<VideoHistoryBean> historyList;

    private PullToRefreshListView listView;

    protected ListViewPromptMessageWrapper promptWrapper;

    private MyAlertDialog clearOneDialog;

    private MyAlertDialog clearAllDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, container, null, R.layout.fragment_video_history);

        listView = (PullToRefreshListView) v.findViewById(R.id.lv_video_history);
        // The prompt's click handler reloads through onPageEnd.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageEnd();
            }
        }, listView.getRefreshableView());

        promptWrapper.setEmptyText(R.drawable.history_empty_icon);
        promptWrapper.showEmptyMessage(getResources().getString(R.string.no_video_history_tips));

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Adds the next page only when the adapter holds fewer entries than the history.
                getPageName();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Positions from the inner ListView include header views, so the header count is
                // subtracted before indexing the adapter; the dot reports the position starting
                // from 1.
                int realPositon = position - listView.getRefreshableView().getHeaderViewsCount();
                VideoHistoryBean info = adapter.getHistoryItem(realPositon);
                DYVodActivity.startVod(getActivity(), info.getVid(), info.getCover(), info.isMobile());
                String jsonDotParams = DotUtil.buildKeyValueJson(new String[]{"pos",String.valueOf(realPositon+1),"vid",info.getVid()});
                PointManager.getInstance().sendDotWithRid("click_history_video|page_history", jsonDotParams);
            }
        });

        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {

                int realPositon = position - listView.getRefreshableView().getHeaderViewsCount();
                VideoHistoryBean info = adapter.getHistoryItem(realPositon);
                confirmClearOne(info.getVid());
                return true;
            }
        });

        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down drops the adapter so the reload starts from the first entry; pull-up
                // does nothing.
                adapter = null;
                onPageEnd();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        return v;
    }

    private void confirmClearOne(final String videoId) {
        // A new dialog is built only when none is showing, so repeated long presses do not stack
        // dialogs.
        if(clearOneDialog == null || !clearOneDialog.isShowing()) {
            clearOneDialog = new MyAlertDialog(getContext());
            clearOneDialog.showPositiveButton(getResources().getString(R.string.dialog_ok));
            clearOneDialog.setNegativeButtonText(getResources().getString(R.string.dialog_cancel));
            clearOneDialog.setMessage(getResources().getString(R.string.delete_one_video_confirm_tips));

            clearOneDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    // After deleting from the store, the adapter is dropped and the list reloaded
                    // so positions match the new history.
                    VideoHistoryManager.getInstance().deleteHistory(videoId);
                    adapter = null;
                    onPageEnd();
                }

                @Override
                public void onNegative() {

                }
            });
            clearOneDialog.show();
        }
    }

    private void onChangeRequested() {
        // Same guard as for single deletes: a second request while the dialog is showing is
        // ignored.
        if(clearAllDialog == null || !clearAllDialog.isShowing()) {
            clearAllDialog = new MyAlertDialog(getContext());
            clearAllDialog.showPositiveButton(getResources().getString(R.string.dialog_ok));
            clearAllDialog.setNegativeButtonText(getResources().getString(R.string.dialog_cancel));
            clearAllDialog.setMessage(getResources().getString(R.string.delete_all_video_confirm_tips));

            clearAllDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    VideoHistoryManager.getInstance().clearHistory();
                    adapter = null;
                    onPageEnd();
                }

                @Override
                public void onNegative() {

                }
            });
            clearAllDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the start on every resume, so entries watched in the meantime appear.
        adapter = null;
        onPageEnd();
    }

    private void onPageEnd() {
        promptWrapper.showLoadingState();

        // Handler() uses the calling thread's looper, so the read and append run after the current
        // callback returns, once the loading state has been set.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                historyList = VideoHistoryManager.getInstance().getHistoryList();
                appendPage();
            }
        });

    }

    private void getPageName() {
        if(adapter.getCount() !=historyList.size())
        {
            appendPage();
        }
    }

    private static final int PAGE_SIZE = 20;

    /**
     * For example, with 45 entries successive calls add entries 0–20, 20–40 and 40–45. After that
     * the adapter count equals 45 and getPageName stops appending.
     */
    private void appendPage() {

        if (adapter == null) {
            adapter = new VideoHistoryListAdapter(getActivity());
            listView.setAdapter(adapter);
        }

        // An empty or missing history ends the refresh and shows the content without adding
        // anything.
        if (historyList == null || historyList.size() == 0) {
            listView.onRefreshComplete();
            promptWrapper.showContent();
            return;
        }

        int count = adapter.getCount();
        // Adds a full page while more than 20 entries remain past count; otherwise it adds the
        // rest, which for count equal to the size is an empty range.
        if (count + PAGE_SIZE < historyList.size()) {
            adapter.addData(historyList.subList(count, count+PAGE_SIZE));
        } else {
            adapter.addData(historyList.subList(count, historyList.size()));
        }
        listView.onRefreshComplete();
    }

    @Override
    public void clearHistory() {
        // The IClearHistory request only opens the confirmation; the history is cleared in its
        // positive callback.
        onChangeRequested();
    }
}
