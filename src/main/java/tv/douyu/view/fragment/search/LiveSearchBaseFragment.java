/*
 * Holds the state shared by the search result pages: the search result, keyword and sort type set
 * from outside, a paging offset, and a tab-switch helper. getPageName is the hook each subclass
 * implements to rebind or reload from this state.
 */
package tv.douyu.view.fragment.search;

import tv.douyu.base.SoraFragment;
import tv.douyu.model.bean.SearchResultBean;

public abstract class LiveSearchBaseFragment extends SoraFragment {
    protected LiveSearchFragment.LiveSearchTabSwitchHelper tabSwitchHelper;

    private SearchResultBean searchResult;

    private String keyword;
    private int sortType;
    /**
     * Paging offset into the results; of these subclasses, only the author list changes it.
     */
    protected int offset;

    public SearchResultBean getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(SearchResultBean searchResultBean) {
        this.searchResult = searchResultBean;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int type) {
        this.sortType = type;
    }

    public void setTabSwitchHelper(LiveSearchFragment.LiveSearchTabSwitchHelper tabSwitchHelper) {
        this.tabSwitchHelper = tabSwitchHelper;
    }

    protected abstract void getPageName();
}
