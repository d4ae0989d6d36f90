/*
 * Groups the sections of one search response. fastjson fills each list or object from the room,
 * cate, idmatch, recom, anchor and yuba keys. Every field starts null and the getters hand back
 * the stored reference as is. A section missing from the response therefore reads as null, not an
 * empty list, and callers need a null check.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean implements Serializable {
    @JSONField(name = "room")
    private List<SearchRoomBean> searchRoomList = null;//直播间
    @JSONField(name = "cate")
    private List<SearchCateBean> searchCateList = null; //分区
    /**
     * idmatch binds to a single object rather than a list, unlike every other section here.
     */
    @JSONField(name = "idmatch")
    private SearchMatchBean searchMatchBean = null;
    /**
     * Recommended rooms reuse SearchRoomBean, so the same item type serves both the room and recom
     * lists.
     */
    @JSONField(name = "recom")
    private List<SearchRoomBean> searchRecoList = null;
    @JSONField(name = "anchor")
    private List<SearchAuthorBean> searchAuthorList = null; //作者
    @JSONField(name = "yuba")
    private List<SearchFishPubBean> fishPubList = null; //鱼吧

    public List<SearchRoomBean> getSearchRoomList() {
        return searchRoomList;
    }

    public void setSearchRoomList(List<SearchRoomBean> searchRoomList) {
        this.searchRoomList = searchRoomList;
    }

    public List<SearchCateBean> getSearchCateList() {
        return searchCateList;
    }

    public void setSearchCateList(List<SearchCateBean> searchCateList) {
        this.searchCateList = searchCateList;
    }

    public SearchMatchBean getSearchMatchBean() {
        return searchMatchBean;
    }

    public void setSearchMatchBean(SearchMatchBean searchMatchBean) {
        this.searchMatchBean = searchMatchBean;
    }

    public List<SearchRoomBean> getSearchRecoList() {
        return searchRecoList;
    }

    public void setSearchRecoList(List<SearchRoomBean> searchRecoList) {
        this.searchRecoList = searchRecoList;
    }

    public List<SearchAuthorBean> getSearchAuthorList() {
        return searchAuthorList;
    }

    public void setSearchAuthorList(List<SearchAuthorBean> searchAuthorList) {
        this.searchAuthorList = searchAuthorList;
    }

    public List<SearchFishPubBean> getFishPubList() {
        return fishPubList;
    }

    public void setFishPubList(List<SearchFishPubBean> fishPubList) {
        this.fishPubList = fishPubList;
    }
}
