/*
 * Holds one second-level category parsed by fastjson from keys such as cate1_id, cate2_id and
 * cate2_name, along with the list of rooms shown under it. All JSON-mapped fields are filled
 * through their annotated key names. The name is converted with TextUtil.toPlainText each time it
 * is read. Equality depends on the cate2_id value alone.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class SecondCategory implements Serializable {

    @JSONField(name = "cate1_id")
    private String cate1Id;

    @JSONField(name = "cate2_id")
    private String id;

    @JSONField(name = "cate2_name")
    private String name;

    @JSONField(name = "is_vertical")
    private String isVertical;

    @JSONField(name = "icon_url")
    private String cateIcon;

    @JSONField(name = "small_icon_url")
    private String cateSmallIcon;

    @JSONField(name = "room_list")
    private List<HomeRoomBean> homeRoomBeanList;

    @JSONField(name = "push_nearby")
    private String pushNearby;

    /**
     * Plain flag with no JSON key name, unlike the fields above; it stays false until setTotal is
     * called.
     */
    private boolean isTotal;

    public boolean isTotal() {
        return isTotal;
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }

    public String getCate1Id() {
        return cate1Id;
    }

    public void setCate1Id(String cate1Id) {
        this.cate1Id = cate1Id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the name as given by parsing or setName and converts it with TextUtil.toPlainText on
     * every read, so callers never receive the stored text directly.
     */
    public String getName() {
        return TextUtil.toPlainText(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getCateIcon() {
        return cateIcon;
    }

    public void setCateIcon(String cateIcon) {
        this.cateIcon = cateIcon;
    }

    public String getCateSmallIcon() {
        return cateSmallIcon;
    }

    public void setCateSmallIcon(String cateSmallIcon) {
        this.cateSmallIcon = cateSmallIcon;
    }

    public List<HomeRoomBean> getHomeRoomBeanList() {
        return homeRoomBeanList;
    }

    public void setHomeRoomBeanList(List<HomeRoomBean> homeRoomBeanList) {
        this.homeRoomBeanList = homeRoomBeanList;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof SecondCategory) {
            SecondCategory target = (SecondCategory) obj;
            // A match needs a non-null id on this object that equals the other object's id, and
            // all other fields are ignored. Two objects whose ids are both null are unequal unless
            // they are the same reference.
            return id != null && id.equals(target.getId());
        } else {
            return false;
        }
    }
}
