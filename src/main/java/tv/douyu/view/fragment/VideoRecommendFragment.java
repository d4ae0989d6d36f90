/*
 * Shows up to five recommended videos for a sub-category, leaving out one video, on top of
 * AbstractRecomFragment's list handling. newInstance puts the three values in the arguments
 * Bundle, and onCreate reads them back. onChangeRequested asks APIHelper for recommendations by
 * label and aid. It passes the filtered result to setData, or calls showState(1) on failure. A
 * click plays the chosen video and reports it, and each item in a filtered list is reported as
 * shown once per fetch.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.AbsRecomAdapter;
import tv.douyu.control.adapter.VideoRecomAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RecomVideoBean;
import tv.douyu.vod.DYVodActivity;

@Deprecated
public class VideoRecommendFragment extends AbstractRecomFragment<RecomVideoBean> {
    private static final String logTag = "VideoRecommendFragment";
    /**
     * aid and vid start empty and are replaced in onCreate. vid is the video that filterRecommend
     * leaves out.
     */
    private String aid = "";
    private String vid = "";

    public static VideoRecommendFragment newInstance(String cid2, String aid, String vid) {
        VideoRecommendFragment fragment = new VideoRecommendFragment();
        Bundle args = new Bundle();
        args.putString("cid2", cid2);
        args.putString("aid", aid);
        args.putString("vid", vid);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.label = getArguments().getString("cid2");
        aid = getArguments().getString("aid");
        vid = getArguments().getString("vid");
    }

    @Override
    protected void onChangeRequested() {
        // showState(0) runs before the request goes out, and showState(1) runs on failure. The
        // meaning of these numbers lives in the base class.
        showState(0);
        APIHelper.getInstance().requestRecomVideos(label, aid, new DefaultListCallback<RecomVideoBean>() {
            @Override
            public void onSuccess(List<RecomVideoBean> dataList) {
                super.onSuccess(dataList);
                MasterLog.f(logTag, "requestRecomLive success");
                setData(filterRecommend(dataList));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.f(logTag, "requestRecomLive failed [" + code + ":" + msg + "]");
                showState(1);
            }
        });
    }

    @Override
    protected void playVideo(RecomVideoBean data) {
        // Opens the player with the item's vid.
        DYVodActivity.startVod(getActivity(), data.getVid());
    }

    @Override
    protected AbsRecomAdapter createAdapter(List<RecomVideoBean> data) {
        return new VideoRecomAdapter(getActivity(), data);
    }

    @Override
    protected void onItemClick4(int position, RecomVideoBean item) {
        playVideo(item);
        Map<String, String> paramMap = new HashMap<>();
        // 'pos' is 1-based. The other fields are copied straight from the bean.
        paramMap.put("pos", String.valueOf(position+1));
        paramMap.put("vid", item.getVid());
        paramMap.put("tid",item.getCid2());
        paramMap.put("rt",item.getRanktype());
        paramMap.put("sub_rt",item.getRecomType());
        paramMap.put("rpos",item.getRpos());
        PointManager.getInstance().sendDotWithRid("click_recommend_hrecom_video|page_studio_v",DotUtil.mapToJson(paramMap));
    }

    @Override
    protected String onPageEnd() {
        return "暂无视频";
    }

    /**
     * Keeps the items whose vid differs from vid, in order, and stops at five. For example, eight
     * items with the excluded one in third place give items 1, 2, 4, 5 and 6. Null or empty input
     * returns an empty list with no report.
     */
    private List<RecomVideoBean> filterRecommend(List<RecomVideoBean> originData) {
        List<RecomVideoBean> resultList = new ArrayList<>();
        if (originData != null && !originData.isEmpty()) {
            for (RecomVideoBean bean : originData) {
                // TextUtils.equals treats two nulls as equal, so when vid is null, items without a
                // vid are dropped too.
                if (!TextUtils.equals(bean.getVid(), vid)) {
                    resultList.add(bean);
                    if (resultList.size() >= 5) {
                        reportShown(resultList);
                        return resultList;
                    }
                }
            }
            reportShown(resultList);
        }
        return resultList;
    }

    private void reportShown(List<RecomVideoBean> data){
        // Sends one show report per item, with 'pos' running from 1 to n in list order.
        for(int i=0;i<data.size();i++){
            RecomVideoBean bean=data.get(i);
            Map<String, String> params = new HashMap<>();
            params.put("pos", String.valueOf(i + 1));
            params.put("vid", bean.getVid());
            params.put("tid",bean.getCid2());
            params.put("rt",bean.getRanktype());
            params.put("sub_rt",bean.getRecomType());
            params.put("rpos",bean.getRpos());
            PointManager.getInstance().sendDotWithRid("show_recommend_hrecom_video|page_studio_v",DotUtil.mapToJson(params));
        }
    }
}
