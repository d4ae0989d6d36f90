/*
 * Edits the link-PK whitelist. It shows the host's saved list plus pending additions, records
 * deletions, and sends both kinds of change in one update when saved. currentList backs the
 * adapter; addedList and removedList hold edits made since the last save and are shared with the
 * host AnchorLinkMicPkDialog, which carries additions back from the add page. Each time the page
 * is shown again, it merges the host's pending additions and rebuilds the rows. Back compares
 * currentList with the host's saved list and asks before discarding edits.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.common.UserRoomInfoManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.LinkWhiteListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.IntervalWhiteListBean;
import tv.douyu.model.bean.PkWhiteListBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class LinkedWhiteListFragment extends BaseLazyFragment implements View.OnClickListener {
    private ListView whiteListView;

    private LinkWhiteListAdapter adapter;
    /**
     * The adapter holds this exact list, so it is changed in place and never reassigned after
     * onViewCreated.
     */
    private List<IntervalWhiteListBean> currentList = null;
    /**
     * Pending edits since the last successful save; cleared on save success and on discard.
     */
    private List<IntervalWhiteListBean> addedList = null;
    private List<IntervalWhiteListBean> removedList = null;

    private ListViewPromptMessageWrapper promptWrapper;
    private AnchorLinkMicPkDialog pkDialog;
    private boolean hasChanges;
    /**
     * Set when save is tapped; it makes hasChanges report false until a back press with no changes
     * resets it.
     */
    private boolean saved = false;
    private LoadingDialog loadingDialog;

    /**
     * Must be called before the view is created, because onViewCreated reads the whitelist from
     * the host.
     */
    public void setPkDialog(AnchorLinkMicPkDialog pkDialog) {
        this.pkDialog = pkDialog;
    }


    public LinkedWhiteListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_linked_white_list, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        whiteListView = (ListView) view.findViewById(R.id.lv_link_white_list);

        // The lists are created before the adapter so that it is bound to the same currentList
        // that every later method changes.
        currentList = new ArrayList<>();
        addedList = new ArrayList<>();
        removedList = new ArrayList<>();
        adapter = new LinkWhiteListAdapter(currentList);

        TextView addWhiteList = (TextView) view.findViewById(R.id.tv_link_add_white_list);
        TextView whiteListSave = (TextView) view.findViewById(R.id.tv_link_white_list_save);
        view.findViewById(R.id.tv_link_add_list_back).setOnClickListener(this);

        addWhiteList.setOnClickListener(this);
        whiteListSave.setOnClickListener(this);
        loadingDialog = new LoadingDialog(getContext());

        promptWrapper = new ListViewPromptMessageWrapper(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentList.clear();
            }
        }, whiteListView);
        // Fills the rows from the host's saved whitelist as soon as the view exists.
        onChangeRequested();

        adapter.setDeleteListener(new LinkWhiteListAdapter.DeleteItemClickListener() {
            @Override
            public void onItemDelete(IntervalWhiteListBean bean) {
                // Every entry in removedList is dropped from addedList, so after a delete no bean
                // is pending in both lists. Both lists are then pushed to the host so the add page
                // sees the current pending state.
                removedList.add(bean);
                for(int i = 0; i < removedList.size(); i ++){
                    if(addedList.contains(removedList.get(i))){
                        addedList.remove(removedList.get(i));
                    }
                }
                pkDialog.setIntervalWhiteList(addedList);
                pkDialog.setSelectedIntervalList(removedList);
            }
        });
    }

    /**
     * Converts each saved PkWhiteListBean into an IntervalWhiteListBean and appends it unless an
     * equal bean is already listed, then does the same for pending additions. Nothing is cleared
     * first, so repeated calls only add missing entries. Equality comes from
     * IntervalWhiteListBean.equals.
     */
    private void onChangeRequested() {
        List<PkWhiteListBean> whiteList = pkDialog.getPkWhiteList();
        for (int i = 0; i < whiteList.size(); i++) {
            IntervalWhiteListBean itemBean = new IntervalWhiteListBean();
            itemBean.setrId(whiteList.get(i).getRid());
            itemBean.setNickName(whiteList.get(i).getNickname());
            itemBean.setAvatar(whiteList.get(i).getAvatar());
            if (!currentList.contains(itemBean)) {
                currentList.add(itemBean);
            }
        }
        if(addedList.size() > 0){
            for(int i = 0; i < addedList.size(); i ++){
                if(!currentList.contains(addedList.get(i))){
                    currentList.add(addedList.get(i));
                }
            }
        }
        whiteListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_link_add_list_back:
                // With changes pending, a confirm dialog decides; otherwise the page switches
                // straight back and the saved flag is reset.
                hasChanges = hasChanges();
                if (hasChanges) {
                    showUnsavedDialog();
                } else {
                    pkDialog.showSetUpPage();
                    pkDialog.hideFragment(this);
                    saved = false;
                }
                break;
            case R.id.tv_link_white_list_save:
                saved = true;
                onPageEnd();
                break;
            case R.id.tv_link_add_white_list:
                // The fast-double-click check stops one tap burst from opening the add page twice.
                if(!CommonUtils.isFastDoubleClick()) {
                    pkDialog.showWhiteListAddPage();
                    pkDialog.hideFragment(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends lmt "3" with cl "0" plus the comma-joined added and removed ids in one request; the
     * loading message stays up until either callback dismisses it.
     */
    private void onPageEnd(){
        String removeIds = buildRemovedIds();
        String addIds = buildAddedIds();
        hasChanges = hasChanges();
        loadingDialog.showLoadingMessage(getResources().getString(R.string.saving));
        APIHelper.getInstance().updateLinkPkConfig(UserRoomInfoManager.getInstance().getRoomId(), "0", "3", "", "", addIds, removeIds,new DefaultStringCallback(){

            @Override
            public void onSuccess3(String s) {
                super.onSuccess3(s);
                loadingDialog.dismiss();
                // On success, currentList is copied back into the host as PkWhiteListBean, so the
                // settings page and later hasChanges calls compare against the saved state; the
                // pending lists are then emptied.
                List<PkWhiteListBean> whiteList= new ArrayList<>();
                for (int i = 0; i < currentList.size(); i ++) {
                    PkWhiteListBean itemBean = new PkWhiteListBean();
                    itemBean.setRid(currentList.get(i).getrId());
                    itemBean.setNickname(currentList.get(i).getNickName());
                    itemBean.setAvatar(currentList.get(i).getAvatar());
                    whiteList.add(itemBean);
                }
                pkDialog.setPkWhiteList(whiteList);
                PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_setting_wlist|page_live_anchor", DotUtil.buildKeyValueJson(new String[]{"num",""+currentList.size()}));
                removedList.clear();
                addedList.clear();
                ToastUtils.showToast(getResources().getString(R.string.link_white_list_save_success));
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                loadingDialog.dismiss();
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Discards all edits, and clears the host's pending additions so that onHiddenChanged does not
     * merge them back the next time the page is shown.
     */
    private void onPageEndReset() {
        removedList.clear();
        addedList.clear();
        currentList.clear();
        pkDialog.setIntervalWhiteList(null);
    }

    /**
     * Copies currentList, removes each saved rid from the copy, and reports a change if the sizes
     * differ or anything is left over. For example, saved [A, B] against current [A, C] gives
     * equal sizes but leaves C, so it returns true.
     */
    private boolean hasChanges() {
        boolean change = false;
        List currentTempList = new ArrayList<>();
        List<PkWhiteListBean> whiteList = pkDialog.getPkWhiteList();
        IntervalWhiteListBean itemBean = new IntervalWhiteListBean();
        Util.copyList(currentList, currentTempList);
        if (whiteList.size() > 0) {
            for (int i = 0; i < whiteList.size(); i++) {
                itemBean.setrId(whiteList.get(i).getRid());
                if(currentTempList.contains(itemBean)){
                    currentTempList.remove(itemBean);
                }
            }
        }
        if (whiteList.size() != currentList.size() || currentTempList.size() > 0) {
            change = true;
        }
        // After save has been tapped, this always returns false, whatever the comparison found.
        if(saved){
            change = false;
        }
        return change;
    }

    @NonNull
    private String buildAddedIds() {
        String addedId;
        StringBuilder addId = new StringBuilder();
        if (addedList.size() > 0) {
            for (int i = 0; i < addedList.size(); i++) {
                if (i == addedList.size() - 1){
                    addedId = addedList.get(i).getrId();
                } else {
                    addedId = addedList.get(i).getrId() + ",";
                }
                addId.append(addedId);
            }
        }
        return addId.toString();
    }

    @NonNull
    private String buildRemovedIds() {
        String removedId;
        StringBuilder stringBuilderId = new StringBuilder();
        if (removedList.size() > 0) {
            for (int i = 0; i < removedList.size(); i++) {
                if (i == removedList.size() - 1){
                    removedId = removedList.get(i).getrId();
                } else {
                    removedId = removedList.get(i).getrId() + ",";
                }
                stringBuilderId.append(removedId);
            }
        }
        return stringBuilderId.toString();
    }

    private void showUnsavedDialog() {
        // The positive button discards the edits and returns to the settings page; the negative
        // button only closes the dialog, leaving the edits in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.link_white_list_save));
        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onPageEndReset();
                pkDialog.hideFragment(getSelfFragment());
                pkDialog.showSetUpPage();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.link_white_list_consider), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Copies the host's pending additions into addedList with Util.copyList and withdraws the
        // removal of any bean that was added again, then rebuilds the rows.
        if (!hidden) {
            if (pkDialog.getIntervalWhiteList() != null) {
                Util.copyList(pkDialog.getIntervalWhiteList(), addedList);
            }
            for (int i = 0; i < addedList.size(); i++) {
                if (removedList.contains(addedList.get(i))) {
                    removedList.remove(addedList.get(i));
                }
            }
            onChangeRequested();
        }
    }

}
