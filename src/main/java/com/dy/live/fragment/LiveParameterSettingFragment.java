/*
 * Shows a panel for picking a live-stream definition and a camera bitrate, and saves the picks
 * when the blank area is tapped. The bitrate options are loaded into bpsList once in onCreate and
 * drawn by BpsGridAdapter. Grid taps move the single checked mark and set selectedBps, while the
 * three definition buttons set selectedDefinition and recolour through refreshDefinitionViews.
 * applySettings writes both values to AppConfigManager, reports a change event and passes the
 * definition to the LiveParamListener. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.VideoParamManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DotUtil;

public class LiveParameterSettingFragment extends Fragment {
    @InjectView(R.id.blank)
    View blankArea;
    LiveParamListener paramListener;
    /**
     * Holds the pending pick, not yet saved; it stays SUPER if the stored definition name matches
     * none of the cases in onViewCreated.
     */
    private LiveDefinition selectedDefinition = LiveDefinition.SUPER;
    /**
     * Holds the definition last saved by applySettings; it is null until the first apply, so that
     * first apply always counts as a change.
     */
    private LiveDefinition appliedDefinition;
    private int selectedBps;
    private int appliedBps;
    @InjectView(R.id.btnSuperDefinition)
    TextView btnSuperDefinition;
    @InjectView(R.id.btnHighDefinition)
    TextView btnHighDefinition;
    @InjectView(R.id.btnNormalDefinition)
    TextView btnNormalDefinition;
    private static final Integer DEFAULT_BPS = 1200;
    @InjectView(R.id.grid_bps)
    GridView gridBps;
    BpsGridAdapter gridAdapter;

    private int liveMode;

    /**
     * The mode travels in the arguments bundle, and onCreate reads it back from there, so onCreate
     * requires the arguments set here.
     */
    public static LiveParameterSettingFragment newInstance(int liveMode) {
        LiveParameterSettingFragment fragment = new LiveParameterSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("liveMode", liveMode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveMode = this.getArguments().getInt("liveMode");


        // The adapter reads bpsList directly, so it shows whatever initBpsList adds next.
        gridAdapter = new BpsGridAdapter(this.getActivity());
        initBpsList();
    }

    /**
     * 初始化bps到bpsList
     */

    private void initBpsList() {
        // Walks BITRATE_OPTIONS backwards, so options {a, b, c} show in the grid as c, b, a. Only
        // an option equal to the saved camera bitrate starts checked, and if none matches, no cell
        // is checked.
        int len = VideoParamManager.BITRATE_OPTIONS.length;
        for (int i = len-1; i >= 0; i--) {
            BpsBean bean = new BpsBean(VideoParamManager.BITRATE_OPTIONS[i]);
            boolean checked = VideoParamManager.BITRATE_OPTIONS[i] == AppConfigManager.getInstance().getCameraBps();
            bean.setChecked(checked);
            bpsList.add(bean);
        }
    }

    /**
     * 缓存bitrate选项
     */

    List<BpsBean> bpsList = new ArrayList<BpsBean>();

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_live_params, container, false);
        ButterKnife.inject(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both start from the saved bitrate, so applying without any grid tap keeps the bitrate
        // unchanged.
        selectedBps=AppConfigManager.getInstance().getCameraBps();
        appliedBps = selectedBps;

        //设置grid
        gridBps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BpsBean bpsBean = bpsList.get(position);
                if(bpsBean != null) {
                    selectedBps = bpsBean.getBps();
                    // Clearing every mark before setting the tapped one leaves exactly one cell
                    // checked; notifyDataSetChanged then redraws the backgrounds.
                    for (int i=0;i<bpsList.size();i++) {
                        bpsList.get(i).setChecked(false);
                    }

                    bpsList.get(position).setChecked(true);

                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        gridBps.setAdapter(gridAdapter);

        //初始化清晰度
        String defName = AppConfigManager.getInstance().getDefinition();
        // The saved definition name picks the button to highlight; an unmatched name leaves
        // selectedDefinition as it was.
        switch (defName) {
            case "超清":
                selectedDefinition = LiveDefinition.SUPER;
                break;
            case "高清":
                selectedDefinition = LiveDefinition.HIGH;
                break;
            case "普清":
                selectedDefinition = LiveDefinition.NORMAL;
        }
        refreshDefinitionViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the discarded layout is not held; bpsList and the adapter
        // survive for the next view.
        ButterKnife.reset(this);
    }

    /**
     * All four ids share this handler; the definition buttons only change the pending pick, and
     * only the blank-area tap saves it.
     */
    @OnClick({R.id.blank, R.id.btnSuperDefinition, R.id.btnHighDefinition, R.id.btnNormalDefinition})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blank:
                applySettings();
                break;
            case R.id.btnSuperDefinition:
                selectedDefinition = LiveDefinition.SUPER;
                refreshDefinitionViews();
                break;
            case R.id.btnHighDefinition:
                selectedDefinition = LiveDefinition.HIGH;
                refreshDefinitionViews();
                break;
            case R.id.btnNormalDefinition:
                selectedDefinition = LiveDefinition.NORMAL;
                refreshDefinitionViews();
                break;
            default:
                break;
        }
    }

    private void refreshDefinitionViews() {
        // Gives the chosen button the checked background and the other two the plain option
        // background, so exactly one looks selected.
        switch (selectedDefinition) {
            case SUPER: {
                btnSuperDefinition.setBackgroundResource(R.drawable.live_param_checked);
                btnHighDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                btnNormalDefinition.setBackgroundResource(R.drawable.bg_live_params_option);

                break;
            }
            case HIGH: {
                btnHighDefinition.setBackgroundResource(R.drawable.live_param_checked);
                btnSuperDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                btnNormalDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                break;
            }
            case NORMAL: {
                btnNormalDefinition.setBackgroundResource(R.drawable.live_param_checked);

                btnHighDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                btnSuperDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                break;
            }
            default:
                break;
        }
    }

    private void applySettings() {
        // The analytics event fires only when the definition or bitrate differs from the last
        // apply; saving and the listener call below run on every apply.
        if(selectedDefinition != appliedDefinition ||  appliedBps!=selectedBps) {
            PointManager.getInstance().sendDotWithExt("click_live_ltype_resolution|page_pliveset", "",
                    DotUtil.buildKeyValueJson(new String[]{"res", selectedDefinition.toString(), "bps", selectedBps + ""}));
        }



        appliedDefinition = selectedDefinition;
        appliedBps =selectedBps;
        AppConfigManager.getInstance().setDefinition(selectedDefinition);
        AppConfigManager.getInstance().setCameraBps(selectedBps);
        // The listener receives only the definition; the bitrate reaches other code only through
        // AppConfigManager.
        if (paramListener != null) {
            paramListener.onDefinitionChanged(selectedDefinition);
        }
    }

    public void setParamListener(LiveParamListener listener) {
        this.paramListener = listener;
    }

    public interface LiveParamListener {
        void onDefinitionChanged(LiveDefinition selectedDefinition);
    }

    private class BpsGridAdapter extends BaseAdapter {
        Context context;

        BpsGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return bpsList.size();
        }

        @Override
        public Object getItem(int position) {
            return bpsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A cell is inflated only when no recycled view is passed in; its TextView is
                // cached in a ViewHolder tag so later calls skip findViewById.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_live_params, null);
                holder=new ViewHolder();
                // The id comes from com.evmeto.bridge.R, not the app R, so item_live_params must
                // contain a view with that id.
                holder.contentView=(TextView)convertView.findViewById(com.evmeto.bridge.R.id.content);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            BpsBean bpsBean = bpsList.get(position);
            if(bpsBean != null) {
                holder.contentView.setText(String.valueOf(bpsBean.getBps()));
                boolean checked = bpsBean.isChecked();
                // The background mirrors the checked flag, using the same drawables as the
                // definition buttons.
                holder.contentView.setBackgroundResource(checked?R.drawable.live_param_checked:R.drawable.bg_live_params_option);
            }

            return convertView;
        }
        class ViewHolder {
            public TextView contentView;
        }
    }

    /**
     * Each grid entry pairs a bitrate value with whether its cell is shown checked.
     */
    private class BpsBean {
        private int bps;
        private boolean checked;

        BpsBean(int bps) {
            this.bps = bps;
        }

        int getBps() {
            return bps;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
