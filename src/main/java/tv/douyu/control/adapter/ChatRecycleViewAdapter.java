/*
 * RecyclerView version of the chat list: each DyChatBuilder is bound to the ChatView held by a
 * ChatViewHolder. The layout comes from the viewType field, not from the viewType parameter
 * RecyclerView passes in. Because getItemViewType is not overridden, every row counts as one type,
 * and holders inflated before a setViewType call can still be rebound with their old layout.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.chatview.ChatView;

import java.util.List;

import tv.douyu.model.bean.DyChatBuilder;

public class ChatRecycleViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DyChatBuilder> chatBuilders;
    private int viewType = 1;

    public ChatRecycleViewAdapter(Context context, List<DyChatBuilder> chatBuilders) {
        this.context = context;
        this.chatBuilders = chatBuilders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChatViewHolder((ChatViewHolder) holder, position);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Any viewType other than 2 or 3 falls back to chat_list_item. Passing parent with false
     * applies the parent's layout params without attaching the view, as RecyclerView requires.
     */
    public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (this.viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.chat_mobile_list_item, parent, false);
        } else if (this.viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_danmu_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.chat_list_item, parent, false);
        }
        return new ChatViewHolder(view);
    }


    public void bindChatViewHolder(ChatViewHolder chatViewHolder, int position) {
        DyChatBuilder chatBuilder = chatBuilders.get(position);
        chatViewHolder.chatView.setChatBuilder(chatBuilder);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than throwing.
        return chatBuilders == null ? 0 : chatBuilders.size();
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        ChatView chatView;

        ChatViewHolder(View itemView) {
            super(itemView);
            // The ChatView is looked up once per holder, so binding only swaps its builder.
            chatView = (ChatView) itemView.findViewById(R.id.chatview);
        }
    }
}
