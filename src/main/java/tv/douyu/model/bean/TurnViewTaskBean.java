/*
 * One turntable task parsed by fastjson from the short keys id, nm, gid, gn, gnum, mm and tv, all
 * kept as strings. Two further fields, isBlankItem and pic, carry no JSONField annotation.
 * isBlankItem starts false and pic starts null until their setters are called.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 任务
 */
public class TurnViewTaskBean implements Serializable {

//    id 任务id
//    nm 任务名称
//    gid 礼物id
//    gn 礼物类型，荣专，飞机
//    gnum 礼物个数
//    mm 任务完成的分钟数，比如为3代表在线3分钟
//    tv 鱼丸数

    private boolean isBlankItem = false;

    /**
     * Only setIsBlankItem changes this flag, since unlike the task fields it declares no JSON key.
     */
    public boolean isBlankItem() {
        return isBlankItem;
    }

    public void setIsBlankItem(boolean isBlankItem) {
        this.isBlankItem = isBlankItem;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Values such as gnum, mm and tv are stored as strings, so a non-numeric value is accepted
     * here and turning them into numbers is left to callers.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "nm")
    private String nm;
    @JSONField(name = "gid")
    private String gid;
    @JSONField(name = "gn")
    private String gn;
    @JSONField(name = "gnum")
    private String gnum;
    @JSONField(name = "mm")
    private String mm;
    @JSONField(name = "tv")
    private String tv;
    // 任务的头像
    private String pic;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getNm() {
        return nm;
    }
    public void setNm(String nm) {
        this.nm = nm;
    }
    public String getGid() {
        return gid;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public String getGn() {
        return gn;
    }
    public void setGn(String gn) {
        this.gn = gn;
    }
    public String getGnum() {
        return gnum;
    }
    public void setGnum(String gnum) {
        this.gnum = gnum;
    }
    public String getMm() {
        return mm;
    }
    public void setMm(String mm) {
        this.mm = mm;
    }
    public String getTv() {
        return tv;
    }
    public void setTv(String tv) {
        this.tv = tv;
    }

    /**
     * isBlankItem and pic are not printed.
     */
    @Override
    public String toString() {
        return "TurnViewTaskBean{" +
                "id='" + id + '\'' +
                ", nm='" + nm + '\'' +
                ", gid='" + gid + '\'' +
                ", gn='" + gn + '\'' +
                ", gnum='" + gnum + '\'' +
                ", mm='" + mm + '\'' +
                ", tv='" + tv + '\'' +
                '}';
    }
}
