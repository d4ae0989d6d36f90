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
}

    public static class ListBean implements Serializable {


    private String cate2_name;
    private String cid2;
    private String hash_id;
    private String is_vertical;
    private String nickname;
    private String point_id;
    private String uid_avatar;
    private String up_id;
    private String video_content;
    private String video_cover;
    private String video_vertical_cover;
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

    public String getIs_vertical() {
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
}

    private MZVideoFlowBean.CateInfoBean cate_info;
    private List<MZVideoFlowBean.ListBean> list;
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
}
