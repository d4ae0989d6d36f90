/*
 * Base fragment for a recommendation list page that inflates one layout holding a list plus
 * loading, error and empty panels, and switches between them through showState. Subclasses supply
 * the adapter, the empty-page text and the load routine. onChangeRequested runs once when the view
 * is created and again each time the retry label is tapped, and setData and showState are the
 * hooks it can call to show the result. setData keeps the list for item clicks, feeds it to one
 * reused adapter, stretches the ListView to the full height of its rows, then picks the content or
 * the empty panel.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.AbsRecomAdapter;

public abstract class AbstractRecomFragment<T> extends BaseLazyFragment {
    /**
     * Panel codes for showState; any other value matches no case and leaves every panel's
     * visibility as it was.
     */
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_ERROR = 1;
    protected static final int STATE_CONTENT = 2;
    protected static final int STATE_EMPTY = 3;

    protected String label;
    private ListView listView;
    private View emptyView;
    private TextView emptyText;
    private View errorView;
    private View loadingView;
    private TextView retryView;

    /**
     * The list last given to setData; item clicks look up their bean here by row position.
     */
    private List<T> dataList;
    /**
     * Created once by createAdapter on the first setData and reused afterwards through
     * replaceItems.
     */
    private AbsRecomAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, container, null, R.layout.fragment_live_recommend);
        initViews(v);
        // Loading starts here as soon as the views exist, not in onLazyLoad, which is left empty.
        onChangeRequested();
        return v;
    }

    @Override
    protected void onLazyLoad() {
    }

    private void initViews(View c) {
        listView = ((ListView) c.findViewById(R.id.rootview));
        listView.setFocusable(false);

        emptyView = c.findViewById(R.id.empty_view);
        emptyText = ((TextView) c.findViewById(R.id.empty_text));

        errorView = c.findViewById(R.id.error_view);
        loadingView = c.findViewById(R.id.loading);
        retryView = ((TextView) c.findViewById(R.id.error_retry));
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeRequested();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes dataList directly, and the bean then goes through the
                // onItemClick3 chain.
                onItemClick3(position, dataList.get(position));
            }
        });
        // The empty panel's message is taken from the subclass once, while the views are set up.
        emptyText.setText(onPageEnd());
    }

    /**
     * The content state uses GONE so the hidden panels take no space; the other states use
     * INVISIBLE, which keeps the hidden views' space reserved.
     */
    protected void showState(int s) {
        switch (s) {
            case STATE_LOADING: {
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
                break;
            }
            case STATE_ERROR: {
                loadingView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                break;
            }
            case STATE_CONTENT: {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_EMPTY: {
                loadingView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    protected void setData(List<T> list) {
        dataList = list;
        // On the first call the adapter is built from this list and attached.
        if (adapter == null) {
            adapter = createAdapter(list);
            listView.setAdapter(adapter);
        } else {
            adapter.replaceItems(list);
            // If the ListView has no adapter while one already exists, it is attached again.
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
        }
        // Height is fitted after the adapter holds the new rows, so the measurement counts them.
        fitListViewHeight(listView);
        // A null or empty list shows the empty panel with the text from onPageEnd.
        if (list == null || list.isEmpty()) {
            showState(STATE_EMPTY);
        } else {
            showState(STATE_CONTENT);
        }
    }



    /**
     * Sets the ListView's height to the sum of all row heights plus the dividers between rows, so
     * every row is laid out at once. Example: three rows of 100 px and a 2 px divider give 300 + 2
     * × 2 = 304 px. Each row view is built and measured once per call.
     */
    public void fitListViewHeight(ListView myListView) {
        ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        final int listItemCount = listAdapter.getCount();
        for (int i = 0; i < listItemCount; i++) {
            View listItem = listAdapter.getView(i, null, myListView);
            // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (listAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }
    /** Reports the click on the item at i; the pages name it onItemClick4 or reportRoomClick. */
    protected void onItemClick3(int i, T bean) {
        onItemClick4(i, bean);
    }

    protected void onItemClick4(int i, T bean) {
        reportRoomClick(i, bean);
    }

    /**
     * No-op unless a subclass overrides it.
     */
    protected void reportRoomClick(int i, T bean) {
    }
    /** Opens the item; the pages name it onItemSelected or playVideo. */
    protected void onItemSelected(T bean) {
        playVideo(bean);
    }

    /**
     * No-op unless a subclass overrides it.
     */
    protected void playVideo(T bean) {
    }
    /**
     * Called only on the first setData, with that list.
     */
    protected abstract AbsRecomAdapter createAdapter(List<T> list);
    /**
     * Supplies the empty panel's text; called once while the views are set up.
     */
    protected abstract String onPageEnd();

    /**
     * Starts a load; called from onCreateView and from the retry label.
     */
    protected abstract void onChangeRequested();

}
