/*
 * Shows a free-traffic screen as a recycler list of option rows plus two extra typed rows. Options
 * are marked activated from the Proxy SDK's status and from a stored flag. initData builds the
 * rows from parallel resource arrays, initAdapter hands them to FreeFlowAdapter, and each onResume
 * calls refreshActivateStatus to re-check the same conditions and redraw only on a change. The
 * activity registers itself as the SDK's listener. When onOrderCheckCallback receives 1, it clears
 * the stored flag and dismisses the floating video window.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.FreeFlowAdapter;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.FreeFlowCommonBean;
import tv.douyu.nf.core.WrapperModel;

public class FreeFlowActivity extends BaseBackActivity implements View.OnClickListener, TMCPListener {
    /**
     * These arrays are read together by index: entry i pairs a title, a subtitle, a visibility
     * switch and a flag value.
     */
    private static final int[] titleResIds = {R.string.free_flow_common_title1, R.string.free_flow_common_title2,
            R.string.free_flow_common_title3};
    private static final int[] subTitleResIds = {R.string.free_flow_common_sub_title1,
            R.string.free_flow_common_sub_title2, R.string.free_flow_common_sub_title3};
    /**
     * Only entries set to 1 become rows. With {1, 0, 1} the middle option is skipped, so the list
     * holds options 0 and 2.
     */
    private static final int[] visibleFlags = {1, 0, 1};
    private static final int[] flagValues = {1, 2, 3};
    private static final int TYPE_ENABLED = 1;
    private static final int TYPE_DISABLED = 0;
    private List<WrapperModel> wrapperModels;
    @InjectView(com.evmeto.yuba.R.id.recycler_view) RecyclerView mRecyclerView;
    private FreeFlowAdapter adapter;
    private SpHelper spHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_flow);
        // initData must run before initAdapter, because the adapter is built around wrapperModels.
        initData();
        initAdapter();
        // Registers this activity for the SDK callbacks implemented at the end of the class.
        Proxy.setTMCPListener(this);
        initExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterLog.g("zxz", "onResume");
        refreshActivateStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setToolBarInfo() {
        super.setToolBarInfo();
        txt_title.setText(getString(R.string.free_flow_title));
        btn_right.setText(String.format(getString(R.string.free_flow_gift_num), "1"));
        // The right button is given text and a listener but kept hidden.
        btn_right.setVisibility(View.GONE);
        btn_right.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new FreeFlowAdapter(wrapperModels);
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        spHelper = new SpHelper();

        wrapperModels = new ArrayList<WrapperModel>();

        for (int i = 0; i < titleResIds.length; i++) {
            if (visibleFlags[i] == TYPE_ENABLED) {
                FreeFlowCommonBean bean = new FreeFlowCommonBean();
                bean.setMainTitle(getString(titleResIds[i]));
                bean.setSubTitle(getString(subTitleResIds[i]));
                // Each row starts with visibility off and no status; the two checks below can
                // switch it on.
                bean.setVisible(TYPE_DISABLED);
                bean.setFlag(flagValues[i]);
                // Option 0 is marked activated when getWspxStatus() is not 3 and getOrderType() is
                // 1001.
                if (i == 0 && (Proxy.getWspxStatus() != 3) && (Proxy.getOrderType() == 1001)) {
                    bean.setStatus(getString(R.string.free_flow_activate_txt));
                    bean.setVisible(TYPE_ENABLED);
                }
                // Option 2 is marked activated from the stored KEY_WANGKA_ACTIVATE boolean.
                if (i == 2 && spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
                    bean.setStatus(getString(R.string.free_flow_activate_txt));
                    bean.setVisible(TYPE_ENABLED);
                }
                WrapperModel wrapper = new WrapperModel(0, bean);
                wrapperModels.add(wrapper);
            }
        }

        // Two trailing rows carry no bean, only the types 1 and 2.
        wrapperModels.add(new WrapperModel(1, null));
        wrapperModels.add(new WrapperModel(2, null));
    }

    private void initExtras() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FreeFlowActivity.class);
        context.startActivity(intent);
    }

    private void refreshActivateStatus() {
        // Returns early unless at least the two option rows exist; the size check alone already
        // covers the empty case.
        if (wrapperModels == null || wrapperModels.isEmpty() || wrapperModels.size() < 2) {
            return;
        }

        boolean hasChanged = false;

        // Position 0 holds option 0. Its status is set or cleared so it matches the same Proxy
        // condition used in initData.
        if (wrapperModels.get(0).getType() == 0) {
            FreeFlowCommonBean bean = (FreeFlowCommonBean) wrapperModels.get(0).getObject();
            if (TextUtils.equals(bean.getStatus(), getString(R.string.free_flow_activate_txt))) {// 当前状态已激活
                if (Proxy.getWspxStatus() == 3 || Proxy.getOrderType() != 1001) {
                    bean.setStatus("");
                    hasChanged = true;
                }
            } else {
                if ((Proxy.getWspxStatus() != 3) && (Proxy.getOrderType() == 1001)) {
                    bean.setStatus(getString(R.string.free_flow_activate_txt));
                    hasChanged = true;
                }
            }
        }

        // Position 1 holds option 2, not option 1, because the middle option is never added: the
        // models are [option 0, option 2, type 1, type 2].
        if (wrapperModels.get(1).getType() == 0) {
            FreeFlowCommonBean bean = (FreeFlowCommonBean) wrapperModels.get(1).getObject();
            if (spHelper == null) {
                spHelper = new SpHelper();
            }
            if (spHelper.getBoolean("KEY_WANGKA_ACTIVATE") &&
                    !TextUtils.equals(bean.getStatus(), getString(R.string.free_flow_activate_txt))) {
                bean.setStatus(getString(R.string.free_flow_activate_txt));
                hasChanged = true;
            }
            // Both checks compare against the current status, so a status already correct leaves
            // hasChanged false and skips the redraw.
            if (!spHelper.getBoolean("KEY_WANGKA_ACTIVATE") &&
                    !TextUtils.isEmpty(bean.getStatus())) {
                bean.setStatus("");
                hasChanged = true;
            }
        }
        MasterLog.g("zxz", "hasChanged = " + hasChanged);
        if (hasChanged && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProxyDetected(boolean isOn) {

    }

    @Override
    public void onWspxEventCallback(String s) {

    }

    @Override
    public void onQueryRealTimeTrafficCallBack(String s) {

    }

    @Override
    public void onServiceStatusChanged(boolean b) {

    }

    @Override
    public void onRealtimeTrafficAlert(String s) {

    }

    @Override
    public void onCheckPrivilegeCallback(String s) {

    }

    @Override
    public void onOrderCheckCallback(int i) {
        MasterLog.g("zxz", "onOrderCheckCallback started");
        MasterLog.g("zxz", "orderType = " + i);
        // Only the value 1 clears the stored flag and closes the floating video window; other
        // values are only logged. The next onResume then blanks option 2's status through
        // refreshActivateStatus.
        if (i == 1) {
            if (spHelper == null) {
                spHelper = new SpHelper();
            }
            if (spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
                spHelper.putBoolean2("KEY_WANGKA_ACTIVATE", false);
            }
            if (SoraApplication.getInstance().videoFloatManager.getFloatWindow() != null) {
                SoraApplication.getInstance().videoFloatManager.dismissFloatWindow();
            }
        }
    }
}
