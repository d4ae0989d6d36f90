/*
 * Lets a live anchor find another anchor and invite them to a linked PK session inside a dialog.
 * On view creation it builds a history adapter and a search adapter over two lists it owns, shows
 * the history first and loads it for the current room. The search button swaps the list to search
 * results, and the clear button swaps it back to the history. Either adapter's callback routes a
 * chosen anchor to inviteAnchor, which runs local checks against the hosting activity, asks the
 * server for permission and then hands the anchor to the activity's PK controller. The hosting
 * dialog must be set through setLinkMicPkDialog before the record, setup or invite paths run,
 * since they call it without a null check.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.common.UserRoomInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.LinkedHistoryAdapter;
import tv.douyu.control.adapter.LinkedPkSearchAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.model.bean.LinkedHistoryBean;
import tv.douyu.model.bean.SearchAuthorBean;
import tv.douyu.model.bean.SearchMatchBean;
import tv.douyu.model.bean.SearchResultBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class LinkedPkAnchorInviteFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Filled by the generated injector; backBtn is also looked up again as a local in
     * onViewCreated.
     */
    @InjectView(com.evmeto.bridge.R.id.btn_back)
    ImageView backBtn;

    @InjectView(R.id.txt_search)
    EditText searchTv;

    @InjectView(R.id.btn_search)
    TextView searchBtn;

    @InjectView(R.id.btn_clear_txt)
    ImageView clearIv;

    @InjectView(R.id.tv_search_mode)
    TextView searchRoomTv;

    @InjectView(R.id.buttonError)
    TextView errorBtn;

    @InjectView(R.id.search_title)
    LinearLayout search_title;

    private ListView listView;
    private LinkedHistoryAdapter historyAdapter;
    private LinkedPkSearchAdapter searchAdapter;
    /**
     * Both lists are created once in onViewCreated and handed to the adapters, so later code
     * changes them in place and calls notifyDataSetChanged instead of replacing them.
     */
    private List<LinkedHistoryBean> historyList = null;
    private List<SearchAuthorBean> searchList = null;
    private ListViewPromptMessageWrapper promptWrapper;
    private AnchorLinkMicPkDialog linkMicPkDialog;
    private TextView latestTv;
    private LinearLayout recordLayout;
    private LinearLayout recordEntry;
    /**
     * A single bean reused for the exact-match entry of every search; its fields are overwritten
     * each time before it is appended.
     */
    private SearchAuthorBean searchAuthor;
    /**
     * Created on the first invite that passes the local checks and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * Must be called before the record, setup or invite paths run, because they dereference the
     * dialog directly.
     */
    public void setLinkMicPkDialog(AnchorLinkMicPkDialog dialog) {
        this.linkMicPkDialog = dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Delegates inflation to the base class and passes null in place of the saved state.
        return super.createView(inflater, container, null,
                R.layout.fragment_linked_pk_search);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        historyList = new ArrayList<>();
        searchList = new ArrayList<>();
        // The list view is found by hand because it is not one of the injected fields; it shows
        // whichever adapter is currently set on it.
        listView = (ListView) view.findViewById(R.id.linked_pk_lv);
        historyAdapter = new LinkedHistoryAdapter(getContext(), historyList);
        // Both adapter callbacks lead to the same invite path, so history rows and search results
        // go through the same checks.
        historyAdapter.setCallback(new LinkedHistoryAdapter.LinkedHistoryCallback() {
            @Override
            public void onInvite(LinkPkAnchorInfoBean bean) {
                inviteAnchor(bean);
            }
        });
        searchAdapter = new LinkedPkSearchAdapter(getActivity(), searchList);
        searchAdapter.setCallback(new LinkedPkSearchAdapter.LinkedPkSearchCallback() {
            @Override
            public void onAnchorSelected(LinkPkAnchorInfoBean bean) {

                inviteAnchor(bean);
            }
        });
        searchAuthor = new SearchAuthorBean();
        latestTv = (TextView) view.findViewById(R.id.tv_link_latest);
        recordLayout = (LinearLayout) view.findViewById(R.id.lly_linked_pk_record);
        recordEntry = (LinearLayout) view.findViewById(R.id.linked_pk_record);
        ImageView setupBtn = (ImageView) view.findViewById(R.id.linked_pk_setup);
        ImageView backbtn = (ImageView) view.findViewById(com.evmeto.bridge.R.id.btn_back);
        TextView tv = (TextView) view.findViewById(R.id.btn_search);
        // Hides the back button and the search mode label, leaving the search box and the record
        // and setup entries.
        backbtn.setVisibility(View.GONE);
        searchRoomTv.setVisibility(View.GONE);

        recordEntry.setOnClickListener(this);
        setupBtn.setOnClickListener(this);
        tv.setOnClickListener(this);
        errorBtn.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        clearIv.setVisibility(View.GONE);
        // The retry click empties historyList before reloading, so the new history response fills
        // a list that starts empty.
        promptWrapper = new ListViewPromptMessageWrapper(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyList.clear();
                loadData(false);
            }
        }, listView);
        promptWrapper.setEmptyImage(R.layout.linked_pk_empty);
        // Only afterTextChanged does work: typing "a" shows the clear icon, and deleting back to
        // "" hides it again.
        searchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(s)) {

                    clearIv.setVisibility(View.GONE);
                } else {

                    clearIv.setVisibility(View.VISIBLE);
                }

            }
        });
        // Runs last, once every view and adapter above exists, because it sets the adapter and
        // starts the history load.
        onChangeRequested();
    }

    private void onChangeRequested() {

        // Puts the history adapter on the list, sets the search hint and loads the current room's
        // history.
        listView.setAdapter(historyAdapter);
        String hintString = getContext().getResources().getString(R.string.search_pk_hint);

        searchTv.setHint(hintString);

        loadData(false);
    }

    /**
     * true means a search started from the text box; false reloads the link history for the
     * current room. With true the keyboard is hidden first, and empty text only shows a toast and
     * leaves the list as it was.
     */
    protected void loadData(boolean mayLazy) {
        if (mayLazy == true) {
            DeviceUtils.hideKeyboardFromActivity(getContext());
            String searchString = searchTv.getText().toString();
            if (!TextUtils.isEmpty(searchString)) {
                // Text like " ab " is not empty, so it is trimmed to "ab" and searched; the list
                // switches to the search adapter and the "latest" label is hidden.
                searchString = searchString.trim();
                listView.setAdapter(searchAdapter);
                latestTv.setVisibility(View.GONE);
                searchAnchors(searchString);
                promptWrapper.showLoadingState();
            } else {
                ToastUtils.showToast(getResources().getString(R.string.search_pk_none));
            }
        } else {
            promptWrapper.showLoadingState();
            latestTv.setVisibility(View.VISIBLE);
            // History is requested for the anchor's own room id as kept by UserRoomInfoManager.
            APIHelper.getInstance().getLinkedHistory(UserRoomInfoManager.getInstance().getRoomId(),
                    createHistoryCallback());
        }
    }

    /**
     * On success the returned records are added alongside historyList, the adapter is refreshed
     * and the prompt state is picked from the list size; on failure the network error state is
     * shown.
     */
    private DefaultListCallback<LinkedHistoryBean> createHistoryCallback() {
        return new DefaultListCallback<LinkedHistoryBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<LinkedHistoryBean> list) {
                super.onSuccess(list);
                Util.addAll(list, historyList);
                historyAdapter.notifyDataSetChanged();
                if (historyList.size() < 1) {
                    promptWrapper.showContent();
                } else {
                    promptWrapper.showNetworkError();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                promptWrapper.showNetworkError();
            }
        };
    }

    public void searchAnchors(String searchString) {
        // The raw search text is URI-encoded before being passed to the search call with fixed
        // numeric arguments and a callback.
        String encode = Uri.encode(searchString, "UTF-8");
        APIHelper.getInstance().search(getContext(), encode,
                4, 1, 0, 20, new DefaultCallback<SearchResultBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess2(SearchResultBean data) {
                        super.onSuccess2(data);
                        if (null != data) {
                            // The previous results are removed before the new ones are added; a
                            // null author list adds nothing.
                            searchList.clear();
                            if (data.getSearchAuthorList() != null) {
                                Util.addAll(data.getSearchAuthorList(), searchList);
                            }
                            SearchMatchBean searchMatchBean = data.getSearchMatchBean();
                            // When the response carries an exact match, its fields are copied into
                            // the shared searchAuthor bean, which goes at the end of the list
                            // after the author results.
                            if (null != searchMatchBean) {
                                searchAuthor.setAvatar(searchMatchBean.getAvatar());
                                searchAuthor.setFollow(searchMatchBean.getFollow());
                                searchAuthor.setIsLive(searchMatchBean.getIsLive());
                                searchAuthor.setNoRed(searchMatchBean.getNickname());
                                searchAuthor.setPopularity(searchMatchBean.getPopularity());
                                searchAuthor.setRoomId(searchMatchBean.getRoomId());
                                searchAuthor.setRoomName(searchMatchBean.getRoomName());
                                searchList.add(searchAuthor);
                            }
                            searchAdapter.notifyDataSetChanged();
                            // With zero results a toast is shown and the screen falls back to the
                            // history adapter and the "latest" label, instead of staying on an
                            // empty result list.
                            if (searchList.size() < 1) {
                                ToastUtils.showToast(getResources().getString(R.string.link_no_search_result));
                                latestTv.setVisibility(View.VISIBLE);
                                listView.setAdapter(historyAdapter);
                                historyAdapter.notifyDataSetChanged();
                                if (historyList.size() < 1) {
                                    promptWrapper.showContent();
                                } else {
                                    promptWrapper.showNetworkError();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        // A failed search shows the prompt's empty state.
                        promptWrapper.showEmptyState();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every click listener set in onViewCreated comes here and is dispatched by view id.
        switch (v.getId()) {
            case R.id.buttonError:

                loadData(false);
                break;

            case R.id.linked_pk_record:
                // The dialog receives the same list object the history adapter shows; the search
                // text is cleared after the page switch.
                if (historyList != null)
                    linkMicPkDialog.setLinkedHistory(historyList);
                PointManager.getInstance().sendDot("click_anchorlive_micchat_record|page_live_anchor");
                linkMicPkDialog.showRecordPage();
                searchTv.getText().clear();
                break;

            case R.id.linked_pk_setup:
                if (historyList != null)
                    linkMicPkDialog.setLinkedHistory(historyList);
                PointManager.getInstance().sendDot("click_anchorlive_micchat_setting|page_live_anchor");
                linkMicPkDialog.showSetUpPage();
                searchTv.getText().clear();
                break;

            case R.id.btn_clear_txt:
                // Clearing restores the history view without a new request, using whatever
                // historyList already holds.
                searchTv.getText().clear();
                listView.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                if (historyList.size() < 1) {
                    promptWrapper.showContent();
                } else {
                    promptWrapper.showNetworkError();
                }
                latestTv.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_search:
                // true selects the search branch of loadData.
                loadData(true);
                PointManager.getInstance().sendDot("click_anchorlive_micchat_search|page_live_anchor");
                break;
            default:
                break;
        }
    }

    /**
     * 邀请某个主播开始连麦PK，不能邀请自己
     */
    private void inviteAnchor(final LinkPkAnchorInfoBean bean) {

        // Checks run in order and stop at the first failure. A null bean, an empty room id or a
        // host that is not a RecorderCameraPortraitActivity return silently. Missing PK
        // permission, an active link, a live not yet started, a disconnected danmu connection and
        // an invite to the anchor's own room each show a toast first.
        if (null == bean || TextUtils.isEmpty(bean.getRoomId()))
            return;

        if (getActivity() == null
                || !(getActivity() instanceof RecorderCameraPortraitActivity))
            return;

        final RecorderCameraPortraitActivity activity = (RecorderCameraPortraitActivity) getActivity();

        if (!activity.isLinkPkPermitted()) {//无权限邀请连麦pk
            ToastUtils.showToast("没有权限邀请主播连麦PK");
            return;
        }

        if (activity.isLinkMicActive()) {//当前正连麦中
            ToastUtils.showToast("连麦中，不能再次邀请连麦");
            return;
        }

        if (!activity.isLiveStarted()) {//未开播不能邀请连麦
            ToastUtils.showToast("还未开播，不能邀请连麦");
            return;
        }

        if (!activity.getDanmukuManager().isConnected()) {//弹幕断开
            ToastUtils.showToast("弹幕断开，不能邀请连麦");
            return;
        }

        if (bean.getRoomId().equals(UserRoomInfoManager.getInstance().getRoomId())) {
            ToastUtils.showToast("不能邀请自己");
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // The loading dialog is shown only if it is not already showing, so a second quick tap
        // does not show it twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }

        // The click event records the invited room id under receive_rid before the server check
        // starts.
        PointManager.getInstance()
                .sendDotWithRid("click_anchorlive_micchat_invite|page_live_anchor",
                        DotUtil.buildKeyValueJson(new String[]{"receive_rid", bean.getRoomId()}));
        // The server decides whether the invite may go ahead; only onSuccess3 closes the PK dialog
        // and passes the bean to the activity's PK controller.
        APIHelper.getInstance().checkLinkPkPermission(bean.getRoomId(), "", new DefaultStringCallback() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is dismissed as soon as the request starts.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
                linkMicPkDialog.dismiss();
                MasterLog.f("linkpk", "anchor has linkpk Permission, doInvite");
                activity.getLinkPkController().invite(bean);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.f("linkpk", "anchor donot has linkpk Permission");
                // Shows the server message, or a fixed fallback text when that message is empty.
                ToastUtils.showToast(TextUtils.isEmpty(msg) ? "邀请主播连麦失败" : msg);
            }
        });
    }


    @Override
    public void onPause() {
        // Leaving the screen empties the search box, so the next visit starts with no query.
        searchTv.getText().clear();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Puts the prompt wrapper into its network error state before the base class teardown.
        promptWrapper.showNetworkError();
        super.onDestroy();
    }
}
