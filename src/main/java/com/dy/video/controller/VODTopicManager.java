/*
 * Drives a topic picker list shown in a RecyclerView that the caller supplies. attach binds the
 * view, adapter and click handling, then starts loading one page of topics. toggle, expand and
 * collapse animate the list in and out, and the expanded flag tracks the intended state. A tapped
 * topic is reported to the Callback, the panel collapses, and a click event is recorded; attach
 * must run first, because the animation methods use topicRecyclerView directly.
 */
package com.dy.video.controller;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evmeto.dot.PointManager;
import com.dy.live.widgets.link_mic.RecyclerItemClickListener;
import com.dy.video.adapter.TopicAdapter;
import com.dy.video.bean.ui.VODTopic;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.TopicListBean;

public class VODTopicManager {

    private Context context;
    private Callback callback;
    /**
     * Shared with TopicAdapter and filled in place by loadTopics.
     */
    private List<VODTopic> topicList = new ArrayList<>();

    private RecyclerView topicRecyclerView;
    private TopicAdapter topicAdapter;

    /**
     * Flipped when an animation starts, not when it ends, so a toggle during a running animation
     * reverses direction.
     */
    private boolean expanded = false;

    public VODTopicManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * Asks for the first page with 20 topics and appends each one, wrapped in VODTopic, without
     * clearing the list first, so every attach call adds another page. The local variable of the
     * same name shadows the field, hence the qualified VODTopicManager.this.topicList. Failure
     * only shows a toast.
     */
    private void loadTopics() {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        APIHelper.getInstance().getTopicList("0", "20", new DefaultCallback<TopicListBean>() {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                ToastUtils.showToast("话题信息获取失败");
            }

            @Override
            public void onSuccess2(TopicListBean topicListBeanNet) {
                super.onSuccess2(topicListBeanNet);
                if (topicListBeanNet != null) {
                    MasterLog.g("vodtag-", "\n话题接口请求成功: " + topicListBeanNet.toString());
                    List<TopicBean> topicList = topicListBeanNet.getList();
                    if (topicList != null) {
                        for (TopicBean bean : topicList) {
                            VODTopic vodTopic = new VODTopic(bean);
                            VODTopicManager.this.topicList.add(vodTopic);
                        }
                        // topicAdapter is set in attach before loadTopics runs, so it exists when
                        // the response arrives.
                        topicAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 展开收起话题选择面板
     */
    public void toggle() {
        if (!expanded) {
            expand();
        } else {
            collapse();
        }
    }

    private void expand() {
        if (!expanded) {
            expanded = true;

            // Stops any running animation, such as a pop-out, before the pop-in starts.
            topicRecyclerView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.v_topic_pop_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible as the pop-in begins, so the view is drawn for the whole
                    // animation.
                    topicRecyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            topicRecyclerView.startAnimation(animation);
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.v_topic_pop_out);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden only after the pop-out ends, so the list stays on screen while it
                    // animates away.
                    topicRecyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            topicRecyclerView.startAnimation(animation);
        }
    }

    public void attach(RecyclerView topicRecyclerView) {
        this.topicRecyclerView = topicRecyclerView;
        // reverseLayout true puts the first topic at the bottom, with the list growing upward.
        this.topicRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        topicAdapter = new TopicAdapter(context, topicList);
        this.topicRecyclerView.setAdapter(topicAdapter);
        this.topicRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The callback is told first, then the panel collapses. This class only reports
                // non-null topics, even though the interface allows null.
                VODTopic topic = topicList.get(position);
                if (topic != null) {
                    if (callback != null) {
                        callback.onTopicSelected(topic);
                    }

                    collapse();
                    Map<String, String> param = new HashMap<>();
                    param.put("topic", topic.getId());
                    PointManager.getInstance().sendDotWithRid("click_record_topic|page_vrecord", DotUtil.mapToJson(param));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        loadTopics();
    }

    public interface Callback {
        void onTopicSelected(@Nullable VODTopic vodTopic);
    }

}
