/*
 * Groups the two recommendation lists, live rooms from room_list and videos from vlist, that
 * fastjson fills together from one JSON object.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveShowEndRecoListBean implements Serializable {

    /**
     * Package-private and null until fastjson sees room_list or setLive_list is called; callers
     * must handle a null list as well as an empty one.
     */
    @JSONField(name="room_list")
    ArrayList<ShowEndRecoLiveBean> live_list;

    /**
     * Comes from the JSON key vlist; like live_list, it is null when the key is absent.
     */
    @JSONField(name = "vlist")
    ArrayList<ShowEndRecoVideoBean> video_list;

    public ArrayList<ShowEndRecoVideoBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(ArrayList<ShowEndRecoVideoBean> video_list) {
        this.video_list = video_list;
    }

    public ArrayList<ShowEndRecoLiveBean> getLive_list() {
        return live_list;
    }

    public void setLive_list(ArrayList<ShowEndRecoLiveBean> live_list) {
        this.live_list = live_list;
    }

    @Override
    public String toString() {
        return "LiveShowEndRecoListBean{" +
                "live_list=" + live_list +
                ", video_list=" + video_list +
                '}';
    }
}
