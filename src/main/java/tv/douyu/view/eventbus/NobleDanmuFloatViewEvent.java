/*
 * Carries a list of ChatBean; both the constructor and setChats store the list reference itself,
 * so later changes to that list show through getChats.
 */
package tv.douyu.view.eventbus;

import java.util.List;

import tv.douyu.model.bean.ChatBean;

public class NobleDanmuFloatViewEvent {
    private List<ChatBean> chats;

    public NobleDanmuFloatViewEvent(List<ChatBean> chats) {
        this.chats = chats;
    }

    public List<ChatBean> getChats() {
        return chats;
    }

    public void setChats(List<ChatBean> chats) {
        this.chats = chats;
    }
}
