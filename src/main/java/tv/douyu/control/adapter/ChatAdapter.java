/*
 * Renders a list of DyChatBuilder entries by handing each one to the ChatView inside its row.
 * viewType picks the row layout: 1 is the chat list item, 2 the mobile item and 3 the danmu item.
 * The layout is chosen only when a row is inflated, so after setViewType, recycled rows keep the
 * layout they were created with.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamedor.easyapp.chatview.ChatView;

import java.util.List;

import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.DyChatBuilder;

public class ChatAdapter extends BaseListAdapter<DyChatBuilder> {
    private Context context;
    private List<DyChatBuilder> chatBuilders;
    /**
     * Defaults to 1, the chat_list_item layout.
     */
    private int viewType = 1;

    public ChatAdapter(Context context, List<DyChatBuilder> chatBuilders) {
        super(chatBuilders);
        this.context = context;
        this.chatBuilders = chatBuilders;
    }

    public void setViewType(int viewType) {
        if (this.viewType != viewType)
            this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused as it is, so its layout follows whatever viewType
        // applied when it was first inflated.
        if (view == null) {
            if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_mobile_list_item, null);
            } else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, null);
            } else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_danmu_item, null);
            }

        }
        ChatView chatView = (ChatView) ViewHolder.get(view, R.id.chatview);
        chatView.setChatBuilder(chatBuilders.get(position));

        return view;

    }

    /**
     * Parses emoticons at scale 1.0 into the bean's own content builder and starts loading
     * pictures, passing this adapter to both calls. It returns that same builder object.
     */
    private SpannableStringBuilder buildMessageText(TextView textView, ChatBean bean) {
        SpannableStringBuilder content = bean.getContent();
        bean.parseEmoticonsWithAdapter(context, 1.0f, content, textView, this);
        bean.loadPicturesWithAdapter(context, textView, this);
        return content;
    }

}
