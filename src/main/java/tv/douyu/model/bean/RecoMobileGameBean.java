/*
 * Holds a category id and a list of MobileGameLiveBean rooms parsed from JSON, and converts that
 * list on demand into LiveBean objects through getList. The converted list is cached in list, and
 * setRoomlist clears the cache so the next getList rebuilds from the new rooms.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class RecoMobileGameBean implements Serializable {

    @JSONField(name = "room_list")
    private List<MobileGameLiveBean> roomlist = new ArrayList<>();

    /**
     * Cache for getList with no JSONField name; null until the first read and again after each
     * setRoomlist.
     */
    private List<LiveBean> list;

    @JSONField(name = "cid1")
    private String cate_id;

    public RecoMobileGameBean() {

    }

    public List<MobileGameLiveBean> getRoomlist() {
        return roomlist;
    }

    public void setRoomlist(List<MobileGameLiveBean> roomlist) {
        this.roomlist = roomlist;
        list = null;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = TextUtil.toPlainText(cate_id);
    }

    /**
     * Returns an empty list when roomlist is null or empty, the cached list when already filled,
     * else builds one LiveBean per room by copying its fields. Example: three rooms give three
     * LiveBeans on the first call; later calls return that same list until setRoomlist runs.
     */
    public List<LiveBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (roomlist == null || roomlist.isEmpty()) {
            return list;
        }
        // A filled cache is reused as is, so in-place changes to roomlist after the first build do
        // not appear.
        if (!list.isEmpty()) {
            return list;
        }
        for (MobileGameLiveBean mobileGameLiveBean : roomlist) {
            LiveBean bean = new LiveBean();
            bean.setId(mobileGameLiveBean.getRoomId());
            bean.setName(mobileGameLiveBean.getRoomName());
            bean.setAnchor_city(mobileGameLiveBean.getAuthorCity());
            bean.setNick(mobileGameLiveBean.getNickname());
            bean.setCate_id(mobileGameLiveBean.getCid2());
            bean.setGameName(mobileGameLiveBean.getCate2Name());
            bean.setSrc(mobileGameLiveBean.getRoomSrc());
            bean.setVertical_src(mobileGameLiveBean.getVerticalSrc());
            bean.setIsVertical(mobileGameLiveBean.getIsVertical());
            bean.setOnline(mobileGameLiveBean.getOnlineNum());
            bean.setJumpUrl(mobileGameLiveBean.getJumpUrl());
            list.add(bean);
        }
        return list;
    }

    @Override
    public String toString() {
        return "RecoMobileGameBean{" +
                ", cate_id='" + cate_id + '\'' +
                ", roomlist=" + roomlist +
                '}';
    }
}
