/*
 * Holds two Room lists, slide_room and new_bie, both null until set; new_bie is also public, so
 * code can read or replace it without the accessors.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

/**
 * 首页推荐顶部轮播数据和新人
 * 公用
 */
public class FollowReco {
    public List<Room> new_bie;
    private List<Room> slide_room;

    public List<Room> getSlide_room() {
        return slide_room;
    }

    public void setSlide_room(List<Room> slide_room) {
        this.slide_room = slide_room;
    }

    public List<Room> getNew_bie() {
        return new_bie;
    }

    public void setNew_bie(List<Room> new_bie) {
        this.new_bie = new_bie;
    }
}
