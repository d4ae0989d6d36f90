/*
 * Shows the search start page: a list of hot keywords below a header that holds an ad image, saved
 * search history tags and a yuba hot section. onCreateView turns off pull-to-refresh and starts
 * loadHotSearch. On success or failure, its callback builds the adapter, then the header, and then
 * starts the yuba and promote requests, which fill views the header created. History tag and hot
 * keyword clicks go to the hosting activity through IntroActionListener, and the clear button
 * empties the history kept in the "search_history" preferences. This order matters because
 * setupHeader reads hotAdapter, and the later loads write into views inside headerView.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.SearchHotAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.HotSearchManager;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.SearchFishPubHotBean;
import tv.douyu.model.bean.SearchPromoteBean;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.SearchYubaHotLayout;
import tv.douyu.view.view.tagview.OnTagClickListener;
import tv.douyu.view.view.tagview.Tag;
import tv.douyu.view.view.tagview.TagView;

public class SearchIntroFragment extends SoraFragment  {

    /**
     * Found in setupHeader; loadPromoteAd then shows it with the ad icon or hides it.
     */
    private CustomImageView advertiseImage;

    @InjectView(R.id.lv_search_intro) PullToRefreshListView mPullToRefreshListView;
    SearchHotAdapter hotAdapter;
    private LinearLayout headerView;
    private SearchYubaHotLayout yubaHotLayout;

    /**
     * Taken from the activity in onAttach and used for every keyword click sent out of this page.
     */
    private IntroActionListener actionListener;
    private AdvertiseBean advertise;
    private LinearLayout historyLayout;
    private TagView historyTagView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = createView(inflater, container, null, R.layout.fragment_search_intro);
        // Mode DISABLED turns off pulling in both directions, so the list only scrolls.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadHotSearch();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // A failed cast is only logged, so actionListener keeps the value it had before.
        try {
            actionListener = (IntroActionListener) activity;
        } catch (ClassCastException e) {
            MasterLog.f("activity must implement IntroActionListener");
        }
        super.onAttach(activity);
    }

    public void setupHeader() {
        // Callbacks may call this after the fragment is detached; getActivity and getResources
        // below need it attached.
        if (!isAdded()){
            return;
        }

        // Each call inflates a new header and adds it to the list at the end.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.search_intro_header, null);
        advertiseImage = (CustomImageView) headerView.findViewById(R.id.advertise_img);
        historyLayout = (LinearLayout) headerView.findViewById(R.id.ll_search_history);
        historyTagView = (TagView) headerView.findViewById(R.id.tagview_search_history);

        // hotAdapter must already be set by setupHotAdapter; with zero keywords, the hot search
        // title is hidden.
        if (hotAdapter.getCount() == 0) {
            headerView.findViewById(R.id.fl_hot_search_title).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.fl_hot_search_title).setVisibility(View.VISIBLE);
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);

        // History is stored as one comma-separated string; for example "a,,b" gives the tags a and
        // b, because empty pieces are skipped below.
        String history = sharedPreferences.getString("search_history", "");
        if (TextUtils.isEmpty(history)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            String[] arr = history.split(",");
            List<Tag> historyTags = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                if (!TextUtils.isEmpty(arr[i])) {
                    Tag tag = new Tag(arr[i]);
                    tag.textColor = getResources().getColor(R.color.text_color_black_light);
                    historyTags.add(tag);
                }
            }
            historyTagView.addTags(historyTags);
            historyTagView.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(int position, Tag tag) {
                    String keyword = tag.text;
                    actionListener.onHistoryTagClick(keyword, position);
                }
            });
            // The clear button is given a listener only when there is history to show.
            headerView.findViewById(R.id.tv_clear_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清除历史搜索关键词
                    clearSearchHistory();
                }
            });
        }

        // 鱼吧热点
        yubaHotLayout = (SearchYubaHotLayout) headerView.findViewById(R.id.layout_search_yuba);

        // The header becomes part of the list, so it scrolls with the hot keywords below it.
        mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);

    }

    private void loadHotSearch() {

        HotSearchManager.getInstance();
        HotSearchManager.fetch(new DefaultListCallback<String>() {
            @Override
            public void onComplete() {
                super.onComplete();

            }

            @Override
            public void onSuccess(List<String> strings) {
                super.onSuccess(strings);

                // Returning here when the fragment is detached skips all view work.
                if (!isAdded()) {
                    return;
                }

                setupHotAdapter(strings);

                setupHeader();

                loadYubaHot();

                loadPromoteAd();
            }

            @Override
            public void onFailure(String code, String messa) {
                super.onFailure(code, messa);

                if (!isAdded()) {
                    return;
                }

                // Failure takes the same path as success with an empty keyword list, so the
                // header, history and ads still appear and only the hot title is hidden.
                setupHotAdapter(new ArrayList<String>());

                setupHeader();

                loadYubaHot();

                loadPromoteAd();

            }
        });

    }

    //设置热搜词的adapter
    private void setupHotAdapter(final List<String> keywords) {
        hotAdapter = new SearchHotAdapter(getActivity(), keywords);
        mPullToRefreshListView.setAdapter(hotAdapter);
        hotAdapter.setOnKeywordClickListener(new SearchHotAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(int position) {
                // position indexes into the keyword list this adapter was built with, and that
                // list is captured by the listener.
                if (position >= 0 && position <= keywords.size()) {
                    String keyword = keywords.get(position);
                    // Without a listener, clicks on hot keywords are ignored.
                    if (actionListener != null) {
                        actionListener.onHotKeywordClick(keyword, position);
                    }
                }
            }
        });
    }

    //清除历史搜索
    public void clearSearchHistory() {

        // Sends the clear-click dot event before the history is removed.
        PointManager.getInstance().sendDot("click_search_clear|page_search");

        // Stores an empty string, which setupHeader reads as no history; commit writes
        // synchronously.
        getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().putString("search_history", "").commit();
        // historyTagView and historyLayout are set only in setupHeader, so this runs after the
        // header exists.
        historyTagView.removeAllTags();
        historyLayout.setVisibility(View.GONE);

    }

    private void loadYubaHot() {

        // The response fills yubaHotLayout, which setupHeader has set; onFailure does nothing, so
        // the section keeps its current state.
        APIHelper.getInstance().getSearchYubaHot(new DefaultListCallback<SearchFishPubHotBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailure(String code, String messa) {
                super.onFailure(code, messa);


            }

            @Override
            public void onSuccess(List<SearchFishPubHotBean> searchFishPubHotBeens) {
                super.onSuccess(searchFishPubHotBeens);

                // A null or empty list hides the whole yuba section.
                if (searchFishPubHotBeens != null && searchFishPubHotBeens.size() > 0) {
                    yubaHotLayout.setVisibility(View.VISIBLE);
                    yubaHotLayout.setUpData(searchFishPubHotBeens);
                    yubaHotLayout.setSearchYubaItemActionListener(new SearchYubaHotLayout.SearchYubaItemActionListener() {
                        @Override
                        public void onChangeClicked() {
                            // The change action reruns this request, whose success path calls
                            // setUpData again with the new list.
                            loadYubaHot();
                        }

                        @Override
                        public void onItemClicked(int position, SearchFishPubHotBean bean) {
                            // The bean's qid is passed to DYSDKBridgeUtil together with the
                            // current context.
                            DYSDKBridgeUtil.requestBridge(getContext(), bean.getQid());
                        }
                    });
                } else {
                    yubaHotLayout.setVisibility(View.GONE);
                }
            }
        });


    }

    private void loadPromoteAd() {

        // Requests the promote entry with the fixed argument "9"; the reply decides whether
        // advertiseImage shows.
        APIHelper.getInstance().getSearchPromote("9", new DefaultCallback<SearchPromoteBean>() {
            @Override
            public void onSuccess2(final SearchPromoteBean bean) {
                super.onSuccess2(bean);


                // An ad shows only when a bean with an icon arrives; otherwise, and on failure,
                // the image is hidden.
                if (bean != null && bean.getIcon() != null) {

                    // The show event carries the ad id as JSON, for example {"sch_id":"<id>"}, and
                    // the click event below sends the same payload.
                    Map<String, String> dotParams = new HashMap<String, String>();
                    dotParams.put("sch_id", bean.getId());
                    PointManager.getInstance().sendDotWithRid("show_search_ad" + "|page_search",
                            JSON.toJSONString(dotParams));

                    advertiseImage.setVisibility(View.VISIBLE);
                    advertiseImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> dotParams = new HashMap<String, String>();
                            dotParams.put("sch_id", bean.getId());
                            PointManager.getInstance().sendDotWithRid("click_search_ad" + "|page_search", JSON.toJSONString(dotParams));


                            // A type of "11" starts a game download with the bean's app id, URL,
                            // package, name and icon; any other type opens the URL in
                            // AdWebActivity, titled with the game name.
                            if(bean.getType().equals("11")){
                                GameDownloadManager.getInstance().startDownload(getActivity(),bean.getAppId(),bean.getUrl(),bean.getPkgName(),bean.getGameName(),bean.getAppIcon(),true);
                            }else {
                                AdWebActivity.open(getContext(), bean.getUrl(), bean.getGameName());
                            }
                        }
                    });
                    // The icon is loaded into the image that was made visible above.
                    ImageLoader.getInstance().display(advertiseImage, bean.getIcon());
                } else {
                    advertiseImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);

                advertiseImage.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Implemented by the hosting activity; from carries the position of the clicked history tag or
     * hot keyword.
     */
    public interface IntroActionListener {
        void onHistoryTagClick(String keyword, int from);

        void onHotKeywordClick(String keyword, int from);
    }


}
