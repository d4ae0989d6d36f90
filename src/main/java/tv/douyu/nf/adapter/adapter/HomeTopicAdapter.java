/*
 * Adapts a list of TopicBean to one row type: every position uses the same horizontal topic layout
 * and item type 0. Binding sets each topic's picture URI and title, and setupHolder adds nothing
 * beyond that.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.TopicBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class HomeTopicAdapter extends BaseAdapter<TopicBean> {


    public HomeTopicAdapter(List<TopicBean> topicList) {
        super(topicList);
    }

    @Override
    protected void setupHolder(BaseViewHolder holder, int position) {

    }

    @Override
    protected int getLayoutId(int type) {
        return R.layout.item_horizontal_topic;
    }

    @Override
    protected int getItemType(int type) {
        return 0;
    }

    /**
     * The SimpleDraweeView loads the picture from the URI string, and no placeholder or resize is
     * set here.
     */
    @Override
    protected void bindData(int position, BaseViewHolder holder, TopicBean bean) {
        SimpleDraweeView topicIcon = (SimpleDraweeView) holder.getView(R.id.iv_topic_picture);
        topicIcon.setImageURI(bean.getTopicMobilePic());
        TextView view = (TextView) holder.getView(R.id.iv_topic_name);
        view.setText(bean.getTopicTitle());
    }
}
