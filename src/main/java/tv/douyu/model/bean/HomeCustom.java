/*
 * Holds a home custom section: a list of LiveBean rooms under list and a CateInfo under cateInfo.
 * CateInfo, nested and serializable like its parent, carries the category's level, its first- and
 * second-level ids and names, a vertical flag, a nearby-push flag and an icon address, all as raw
 * strings bound to their JSON keys. Accessors pass values through unchanged, and CateInfo's
 * toString prints every field.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HomeCustom implements Serializable {

    /**
     * Null until parsed or set; getList returns the same list object, so changes made to it show
     * up in this bean.
     */
    @JSONField(name = "list")
    private List<LiveBean> list;

    @JSONField(name = "cateInfo")
    private CateInfo cateInfo;

    public CateInfo getCateInfo() {
        return cateInfo;
    }

    public void setCateInfo(CateInfo cateInfo) {
        this.cateInfo = cateInfo;
    }

    public List<LiveBean> getList() {
        return list;
    }

    public void setList(List<LiveBean> list) {
        this.list = list;
    }

    /**
     * Ids and names come in pairs: cid1 goes with cate1_name and cid2 with cate2_name, each stored
     * separately.
     */
    public static class CateInfo implements Serializable {
        @JSONField(name = "level")
        private String level;
        @JSONField(name = "cid2")
        private String cate2Id;
        @JSONField(name = "cate2_name")
        private String cate2Name;
        @JSONField(name = "cid1")
        private String cate1Id;
        @JSONField(name = "cate1_name")
        private String cate1Name;
        /**
         * is_vertical and push_nearby stay strings; no method here turns them into booleans, so
         * readers compare the raw text.
         */
        @JSONField(name = "is_vertical")
        private String isVertical;
        @JSONField(name = "push_nearby")
        private String pushNearby;
        @JSONField(name = "icon_url")
        private String iconUrl;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIsVertical() {
            return isVertical;
        }

        public void setIsVertical(String isVertical) {
            this.isVertical = isVertical;
        }

        public String getPushNearby() {
            return pushNearby;
        }

        public void setPushNearby(String pushNearby) {
            this.pushNearby = pushNearby;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getCate2Id() {
            return cate2Id;
        }

        public void setCate2Id(String cate2Id) {
            this.cate2Id = cate2Id;
        }

        public String getCate2Name() {
            return cate2Name;
        }

        public void setCate2Name(String cate2Name) {
            this.cate2Name = cate2Name;
        }

        public String getCate1Id() {
            return cate1Id;
        }

        public void setCate1Id(String cate1Id) {
            this.cate1Id = cate1Id;
        }

        public String getCate1Name() {
            return cate1Name;
        }

        public void setCate1Name(String cate1Name) {
            this.cate1Name = cate1Name;
        }

        /**
         * Prints all eight fields, showing null for any key that was absent.
         */
        @Override
        public String toString() {
            return "CateInfo{" +
                    "level='" + level + '\'' +
                    ", cate2Id='" + cate2Id + '\'' +
                    ", cate2Name='" + cate2Name + '\'' +
                    ", cate1Id='" + cate1Id + '\'' +
                    ", cate1Name='" + cate1Name + '\'' +
                    ", isVertical='" + isVertical + '\'' +
                    ", pushNearby='" + pushNearby + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    '}';
        }
    }
}
