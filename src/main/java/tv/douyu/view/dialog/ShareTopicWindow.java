/*
 * Share window for a topic, taking the title, link and image from a TopicBean and sending
 * topic-page tracking dots that carry the share type name and topic id on selection, success and
 * failure. getShareText uses a fixed description string for every type except SINA, which gets the
 * title with the topic link appended, shortened by UMThirdUtils.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;

import com.evmeto.dot.PointManager;

import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.misc.util.UMThirdUtils;
import tv.douyu.model.bean.TopicBean;

public class ShareTopicWindow extends ShareWindow {

    private TopicBean topic;

    public ShareTopicWindow(Activity activity,Mode mode, TopicBean topic) {
        super(activity,mode);
        this.topic = topic;
    }

    @Override
    protected boolean initShareItems() {
        return false;
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
        PointManager.getInstance().sendDotWithRid("show_topic_share_succ|page_topic", DotUtil.buildKeyValueJson(new String[]{
                "type", DotUtil.getShareTypeName(type), "topic",topic.getTopicId()}));
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String errormsg) {
        PointManager.getInstance().sendDotWithRid("show_topic_share_fail|page_topic", DotUtil.buildKeyValueJson(new String[]{
                "type", DotUtil.getShareTypeName(type), "topic",topic.getTopicId() }));
    }

    @Override
    protected String getShareTitle() {
        // The topic title fills the share_topic_title format string resource.
        return activity.getString(R.string.share_topic_title,topic.getTopicTitle());
    }

    @Override
    protected String getShareUrl() {
        return ShareUtil.getTopicShareUrl(topic.getTopicId());
    }

    @Override
    protected String getShareContent() {
        return topic.getTopicMobilePic();
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        String text =  activity.getString(R.string.share_topic_desc);
        // For SINA the description is replaced by the formatted title, a space and the topic URL,
        // and that whole string is passed to truncateShareContent.
        if(UMShareHandler.Type.SINA == type){
            text = activity.getString(R.string.share_topic_title,topic.getTopicTitle());
            text = UMThirdUtils.truncateShareContent(text+" "+getShareUrl());
        }
        return text;
    }

    @Override
    protected void onShareTypeSelected(UMShareHandler.Type type) {
        PointManager.getInstance().sendDotWithRid("click_topic_toshare|page_topic", DotUtil.buildKeyValueJson(new String[]{"type",
                DotUtil.getShareTypeName(type), "topic",topic.getTopicId()}));
    }
}
