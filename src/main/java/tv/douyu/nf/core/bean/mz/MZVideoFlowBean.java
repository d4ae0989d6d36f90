/*
 * Holds one block of a video flow: cate_info names the category with an id, title and description,
 * list holds the videos, and type labels the block. The nested classes are plain Serializable
 * holders, and the outer object only bundles them, so a block may carry a category without videos
 * or videos without a category.
 */
package tv.douyu.nf.core.bean.mz;

import java.util.List;

import java.io.Serializable;

public class MZVideoFlowBean implements Serializable {

    public static class CateInfoBean implements Serializable {


    private String desc;
    private String id;
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

    /**
     * One video in the flow, with both a normal and a vertical cover plus the uploader's avatar
     * and nickname.
     */
    public static class ListBean implements Serializable {


    private String cate2_name;
    private String cid2;
    private String hash_id;
    /**
     * is_vertical is a boolean here, false when unset, unlike the int or String vertical flags in
     * the other beans.
     */
    private boolean is_vertical;
    private String nickname;
    private String point_id;
    private String uid_avatar;
    private String up_id;
    private String video_content;
    /**
     * video_cover and video_vertical_cover are both kept; nothing here chooses between them by
     * is_vertical.
     */
    private String video_cover;
    private String video_vertical_cover;
    /**
     * view_num is text and is not parsed here, so callers must convert it before any arithmetic.
     */
    private String view_num;

    public String getCate2_name() {
        return cate2_name;
    }

    public String getCid2() {
        return cid2;
    }

    public String getHash_id() {
        return hash_id;
    }

    /**
     * Named getIs_vertical rather than isIs_vertical, so it is a plain getter returning the
     * boolean and the bean property it defines is is_vertical.
     */
    public boolean getIs_vertical() {
        return is_vertical;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPoint_id() {
        return point_id;
    }

    public String getUid_avatar() {
        return uid_avatar;
    }

    public String getUp_id() {
        return up_id;
    }

    public String getVideo_content() {
        return video_content;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getVideo_vertical_cover() {
        return video_vertical_cover;
    }

    public String getView_num() {
        return view_num;
    }

    public void setCate2_name(String cate2_name) {
        this.cate2_name = cate2_name;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public void setIs_vertical(boolean is_vertical) {
        this.is_vertical = is_vertical;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public void setUid_avatar(String uid_avatar) {
        this.uid_avatar = uid_avatar;
    }

    public void setUp_id(String up_id) {
        this.up_id = up_id;
    }

    public void setVideo_content(String video_content) {
        this.video_content = video_content;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setVideo_vertical_cover(String video_vertical_cover) {
        this.video_vertical_cover = video_vertical_cover;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }
}

    private MZVideoFlowBean.CateInfoBean cate_info;
    /**
     * Stored by reference and null until set.
     */
    private List<MZVideoFlowBean.ListBean> list;
    /**
     * type is a free String; no values are checked here.
     */
    private String type;

    public MZVideoFlowBean.CateInfoBean getCate_info() {
        return cate_info;
    }

    public List<MZVideoFlowBean.ListBean> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setCate_info(MZVideoFlowBean.CateInfoBean cate_info) {
        this.cate_info = cate_info;
    }

    public void setList(List<MZVideoFlowBean.ListBean> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }
}
