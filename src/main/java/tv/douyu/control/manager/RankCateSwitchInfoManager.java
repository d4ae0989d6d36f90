/*
 * Caches the rank category switch list, fetched once when the manager is constructed, and looks
 * entries up by cid1. Lookups return null until that request succeeds, and keep returning null if
 * it never does.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.RankCateSwitchInfoBean;

public class RankCateSwitchInfoManager{

    private SoraApplication application;

    public RankCateSwitchInfoManager(SoraApplication application) {
        this.application = application;
        loadCateSwitchInfos();
    }

    private List<RankCateSwitchInfoBean> cateSwitchInfos = null;

    private void loadCateSwitchInfos() {
        APIHelper.getInstance().getRankCateSwitchInfo(new DefaultListCallback<RankCateSwitchInfoBean>() {
            @Override
            public void onSuccess(List<RankCateSwitchInfoBean> rankCateSwitchInfoBeans) {
                super.onSuccess(rankCateSwitchInfoBeans);
                cateSwitchInfos = rankCateSwitchInfoBeans;
            }
        });
    }

    /**
     * Linear scan that returns the first entry whose cid1 matches. TextUtils.equals treats two
     * nulls as equal, so a null cid1 matches an entry whose cid1 is null.
     */
    public RankCateSwitchInfoBean findCateSwitchInfo(String cid1){
        if(cateSwitchInfos != null){
            for (RankCateSwitchInfoBean info : cateSwitchInfos){
                if(TextUtils.equals(info.getCid1(), cid1)){
                    return info;
                }
            }
        }

        return null;
    }
}
