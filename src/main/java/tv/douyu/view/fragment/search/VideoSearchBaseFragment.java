/*
 * Base class for the video search tabs. It holds the result, keyword, search type and page index
 * that callers set and subclasses read. Each subclass implements onChangeRequested to redraw
 * itself from these values.
 */
package tv.douyu.view.fragment.search;

import tv.douyu.base.SoraFragment;
import tv.douyu.model.bean.VideoSearchResultBean;

public abstract class VideoSearchBaseFragment extends SoraFragment {
    /**
     * Has no accessor; only subclasses and classes in this package can reach it.
     */
    protected int pageIndex;
    private VideoSearchResultBean result;
    private String keyword;
    private int searchType;

    protected abstract void onChangeRequested();

    //获取视频搜索结果
    public VideoSearchResultBean getResult() {
        return result;
    }

    //设置视频搜索结果
    public void setResult(VideoSearchResultBean result) {
        this.result = result;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {

        this.keyword = keyword;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }


}
