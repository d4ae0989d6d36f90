/*
 * Lets the user pick rooms to add to the interval whitelist held by the AnchorLinkMicPkDialog,
 * either from its recent link history or from a remote author search. The dialog supplies the
 * history, the existing whitelists and the selected interval list, and receives the result when
 * the page ends. refreshList rebuilds the working selection (addedItems) from the dialog's lists
 * and then shows either the history adapter or a search run through searchRemote. markAddedItems
 * copies selection into each row's added flag, and onPageEnd reads those flags back into
 * addedItems before handing the list to the dialog. setPkDialog must be called before the view is
 * created, because onViewCreated already reads from the dialog.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.common.UserRoomInfoManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.LinkedLatestHistoryAdapter;
import tv.douyu.control.adapter.LinkedWhiteSearchAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.IntervalWhiteListBean;
import tv.douyu.model.bean.LinkedHistoryBean;
import tv.douyu.model.bean.PkWhiteListBean;
import tv.douyu.model.bean.SearchAuthorBean;
import tv.douyu.model.bean.SearchMatchBean;
import tv.douyu.model.bean.SearchResultBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class LinkWhiteListAddFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Owning dialog that is both the data source and the destination for this page's selection; it
     * is dereferenced without null checks throughout.
     */
    private AnchorLinkMicPkDialog pkDialog;
    private LinkedLatestHistoryAdapter latestHistoryAdapter;
    private LinkedWhiteSearchAdapter searchAdapter;
    private ListView listView;
    /**
     * History rows shown by latestHistoryAdapter; the adapter holds this same list, so it is only
     * cleared and refilled, never reassigned after onViewCreated.
     */
    private List<IntervalWhiteListBean> latestItems = null;
    /**
     * Search rows shown by searchAdapter, shared with the adapter in the same way as latestItems.
     */
    private List<IntervalWhiteListBean> searchItems = null;
    private List<IntervalWhiteListBean> pkWhiteItems = null;
    /**
     * Working selection: rebuilt in refreshList, extended by the search adapter's add callback and
     * by onPageEnd, and finally passed to the dialog by setIntervalWhiteList.
     */
    private List<IntervalWhiteListBean> addedItems = null;
    private ListViewPromptMessageWrapper promptWrapper;
    private TextView latestTipView;
    private ImageView clearButton;
    private EditText searchInput;

    /**
     * Must be called before the fragment's view is created; onViewCreated calls refreshList, which
     * reads pkDialog directly.
     */
    public void setPkDialog(AnchorLinkMicPkDialog dialog) {
        this.pkDialog = dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_add_link_white_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are created before the adapters below so that each adapter is built around the
        // same list instance this fragment later fills.
        latestItems = new ArrayList<>();
        searchItems = new ArrayList<>();
        pkWhiteItems = new ArrayList<>();
        addedItems = new ArrayList<>();
        view.findViewById(R.id.link_setup_back_tv).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.linked_pk_lv);
        latestTipView = (TextView) view.findViewById(R.id.tv_link_latest);
        clearButton = (ImageView) view.findViewById(R.id.btn_clear_txt);
        searchInput = (EditText) view.findViewById(R.id.txt_search);
        ImageView backButton = (ImageView) view.findViewById(com.evmeto.bridge.R.id.btn_back);
        TextView searchModeView = (TextView) view.findViewById(R.id.tv_search_mode);
        TextView searchButton = (TextView) view.findViewById(R.id.btn_search);
        latestHistoryAdapter = new LinkedLatestHistoryAdapter(getContext(), latestItems);
        searchAdapter = new LinkedWhiteSearchAdapter(getContext(), searchItems);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);
        searchModeView.setVisibility(View.GONE);
        // Retry action for the prompt wrapper's error or empty state: it empties the history rows
        // and reloads them from the dialog, always in history mode, even after a failed search.
        promptWrapper = new ListViewPromptMessageWrapper(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                latestItems.clear();
                refreshList(false);
            }
        }, listView);
        promptWrapper.setEmptyImage(R.layout.linked_pk_empty);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear button only while the search box has text; clearing the box from
                // onClick or onHiddenChanged also hides it through this callback.
                if (TextUtils.isEmpty(editable)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Adding a row from the search list records it once in addedItems; contains relies on
        // IntervalWhiteListBean equality, so a repeated add is ignored.
        searchAdapter.setListener(new LinkedWhiteSearchAdapter.AddItemClickListener() {
            @Override
            public void onItemAdd(IntervalWhiteListBean item) {
                if (addedItems.contains(item)) {
                    return;
                }
                addedItems.add(item);
            }
        });
        // Initial load: sets the search hint and shows the history list.
        onChangeRequested();
    }

    private void onChangeRequested() {
        Resources res = getContext().getResources();
        String hint = res.getString(R.string.search_pk_hint);
        searchInput.setHint(hint);
        refreshList(false);
    }

    /**
     * isSearch chooses the mode: true runs a remote search on the typed keyword, false shows the
     * dialog's link history. Both modes first rebuild the selection state from the dialog.
     */
    private void refreshList(boolean isSearch) {
        // Rebuilds the existing whitelist from scratch on each call, converting each
        // PkWhiteListBean into an IntervalWhiteListBean carrying only room id, nickname and
        // avatar.
        pkWhiteItems.clear();
        List<PkWhiteListBean> remoteWhiteList = this.pkDialog.getPkWhiteList();
        for (int i = 0; i < remoteWhiteList.size(); i++) {
            IntervalWhiteListBean whiteListBean = new IntervalWhiteListBean();
            whiteListBean.setrId(remoteWhiteList.get(i).getRid());
            whiteListBean.setNickName(remoteWhiteList.get(i).getNickname());
            whiteListBean.setAvatar(remoteWhiteList.get(i).getAvatar());
            pkWhiteItems.add(whiteListBean);
        }
        // The interval whitelist may be null before anything was saved, so it is merged in only
        // when present.
        if (this.pkDialog.getIntervalWhiteList() != null) {
            Util.appendList(this.pkDialog.getIntervalWhiteList(), pkWhiteItems);
        }
        // Empties addedItems in place, back to front, before it is filled again from pkWhiteItems
        // by the next call.
        for (int j = addedItems.size() - 1; j >= 0; j--) {
            addedItems.remove(j);
        }
        Util.appendList(pkWhiteItems, addedItems);
        if (isSearch) {
            // 隐藏输入法
            DeviceUtils.hideSoftInput(getContext());
            String keyword = searchInput.getText().toString();
            // Emptiness is checked on the raw text and trimming happens afterwards.
            if (!TextUtils.isEmpty(keyword)) {
                keyword = keyword.trim();
                // Switches to the search adapter and resets the prompt state before the request,
                // so stale history rows are not shown while it runs.
                listView.setAdapter(searchAdapter);
                promptWrapper.reset();
                searchRemote(keyword);
            } else {
                // 输入框为空
                Resources res = getResources();
                ToastUtils.show(res.getString(R.string.search_pk_none));
            }

        } else {
            // History mode: rows from the dialog's linked history are appended to latestItems,
            // skipping any that already equal an existing row, so repeated refreshes do not
            // duplicate entries.
            promptWrapper.reset();
            listView.setAdapter(latestHistoryAdapter);
            List<LinkedHistoryBean> linkedList = pkDialog.getLinkedHistory();
            if (linkedList != null && linkedList.size() > 0) {
                for (int i = 0; i < linkedList.size(); i++) {
                    IntervalWhiteListBean item = new IntervalWhiteListBean();
                    item.setAudNum(linkedList.get(i).getAudNum());
                    item.setAvatar(linkedList.get(i).getAvatar());
                    item.setFollowNum(linkedList.get(i).getFollowNum());
                    item.setNickName(linkedList.get(i).getNickName());
                    item.setrId(linkedList.get(i).getRoomId());
                    if (latestItems.contains(item)) {
                        continue;
                    }
                    latestItems.add(item);
                }
                promptWrapper.showContent();
                latestTipView.setVisibility(View.VISIBLE);
            } else if (linkedList != null && linkedList.size() < 1) {
                promptWrapper.showEmpty();
            }
            latestHistoryAdapter.notifyDataSetChanged();
            // Re-applies added flags to the history rows after addedItems was rebuilt above.
            markAddedItems(false);
        }
    }

    /**
     * Sends the URI-encoded keyword to the search API; the result is reduced to author and match
     * rows and shown through searchAdapter.
     */
    private void searchRemote(String keyword) {
        APIHelper.getInstance().search(getContext(), Uri.encode(keyword, "UTF-8"), 4, 1, 0, 20,
                new DefaultCallback<SearchResultBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess2(SearchResultBean retObject) {
                        super.onSuccess2(retObject);
                        // The callback can arrive after the fragment is detached; returning early
                        // avoids touching resources or views then.
                        if (retObject == null || !isAdded()) {
                            return;
                        }
                        searchItems.clear();
                        latestTipView.setVisibility(View.GONE);
                        List<SearchAuthorBean> userList = retObject.getSearchAuthorList();
                        if (userList != null && userList.size() > 0) {
                            for (int i = 0; i < userList.size(); i++) {
                                SearchAuthorBean authorBean = userList.get(i);
                                IntervalWhiteListBean item = new IntervalWhiteListBean();
                                item.setAvatar(authorBean.getAvatar());
                                // Follow and popularity counts are turned into strings by
                                // concatenation, because the row bean stores them as text.
                                item.setFollowNum(authorBean.getFollow() + "");
                                item.setNickName(authorBean.getNoRed());
                                item.setAudNum(authorBean.getPopularity() + "");
                                item.setrId(authorBean.getRoomId());
                                // 把自己的房间过滤掉，不能添加自己的房间
                                if (!TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), item.getrId())) {
                                    searchItems.add(item);
                                }
                            }
                        }
                        // 添加匹配主播
                        SearchMatchBean matchBean = retObject.getSearchMatchBean();
                        // The exact-match author, when present, is appended after the author list,
                        // so it appears last.
                        if (matchBean != null) {
                            IntervalWhiteListBean item = new IntervalWhiteListBean();
                            item.setAvatar(matchBean.getAvatar());
                            item.setFollowNum(matchBean.getFollow() + "");
                            item.setNickName(matchBean.getNickname());
                            item.setAudNum(matchBean.getPopularity() + "");
                            item.setrId(matchBean.getRoomId());
                            // 把自己的房间过滤掉，不能添加自己的房间
                            if (!TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), matchBean.getRoomId())) {
                                searchItems.add(item);
                            }
                        }
                        searchAdapter.notifyDataSetChanged();
                        // 显示无数据状态
                        if (searchItems.size() < 1) {
                            Resources res = getResources();
                            ToastUtils.show(res.getString(R.string.link_no_search_result));
                            latestTipView.setVisibility(View.VISIBLE);
                            listView.setAdapter(latestHistoryAdapter);
                            if (pkDialog.getLinkedHistory() != null && pkDialog.getLinkedHistory().size() < 1) {
                                promptWrapper.showEmpty();
                            } else {
                                promptWrapper.showContent();
                            }
                        }
                        // Flags search rows that are already in addedItems, so rows that were
                        // chosen earlier appear as added.
                        markAddedItems(true);
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        // Only the error state is shown; searchItems and the adapter keep whatever
                        // they held before.
                        promptWrapper.showError();
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the history list is reloaded and the keyword is cleared, so
        // the page never reopens in search mode.
        if (!hidden) {
            refreshList(false);
            searchInput.getText().clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_setup_back_tv:
                // Back: syncs flags, commits the selection to the dialog through onPageEnd, then
                // replaces this page with the dialog's whitelist page. The flags are synced before
                // onPageEnd because onPageEnd reads them.
                markAddedItems(true);
                onPageEnd();
                pkDialog.removeFragment(this);
                pkDialog.showWhiteListPage();
                break;
            case R.id.btn_clear_txt:
                // 初始化listview列表
                searchInput.getText().clear();
                onPageEnd();
                listView.setAdapter(latestHistoryAdapter);
                latestHistoryAdapter.notifyDataSetChanged();
                if (pkDialog.getLinkedHistory() != null && pkDialog.getLinkedHistory().size() < 1) {
                    promptWrapper.showEmpty();
                } else {
                    promptWrapper.showContent();
                }
                latestTipView.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_search:
                // Flags are synced and the selection is committed before refreshList, because
                // refreshList rebuilds addedItems from the dialog's interval whitelist that
                // onPageEnd has just set.
                markAddedItems(true);
                onPageEnd();
                refreshList(true);
                break;
        }
    }

    /**
     * Sets each row's added flag from membership in addedItems; only the list named by isSearch is
     * updated, and the other keeps its previous flags.
     */
    private void markAddedItems(boolean isSearch) {
        if (isSearch) {
            for (IntervalWhiteListBean item : searchItems) {
                if (addedItems.contains(item)) {
                    item.setAdded(true);
                } else {
                    item.setAdded(false);
                }
            }
        } else {
            for (IntervalWhiteListBean item : latestItems) {
                if (addedItems.contains(item)) {
                    item.setAdded(true);
                } else {
                    item.setAdded(false);
                }
            }
        }
    }

    /**
     * Commits the selection: flagged search rows and flagged history rows are merged into
     * addedItems without duplicates, and entries that equal items in the dialog's selected
     * interval list are removed. The result replaces the dialog's interval whitelist.
     */
    private void onPageEnd() {
        if (searchItems.size() > 0) {
            for (int i = 0; i < searchItems.size(); i++) {
                IntervalWhiteListBean item = searchItems.get(i);
                if (item.isAdded() && !TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), item.getNickName())) {
                    if (addedItems.contains(item)) {
                        continue;
                    }
                    addedItems.add(item);
                }
            }
        }
        // Removal happens between the two merge loops, so a history row that is flagged and also
        // in the selected list is still added back by the loop that follows.
        if (pkDialog.getSelectedIntervalList() != null && pkDialog.getSelectedIntervalList().size() > 0) {
            List<IntervalWhiteListBean> selectedItems = pkDialog.getSelectedIntervalList();
            for (int j = 0; j < selectedItems.size(); j++) {
                if (addedItems.contains(selectedItems.get(j))) {
                    addedItems.remove(selectedItems.get(j));
                }
            }
        }
        if (latestItems.size() > 0) {
            for (int k = 0; k < latestItems.size(); k++) {
                IntervalWhiteListBean item = latestItems.get(k);
                if (item.isAdded() && !TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), item.getNickName())) {
                    if (addedItems.contains(item)) {
                        continue;
                    }
                    addedItems.add(item);
                }
            }
        }
        // The dialog's selected interval list is cleared once its items have been taken out of the
        // selection above.
        pkDialog.setSelectedIntervalList(null);
        pkDialog.setIntervalWhiteList(addedItems);
    }
}
