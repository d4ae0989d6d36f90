/*
 * Carries a title array and a HomeTitleBean list in public fields, both stored by reference
 * without copying or checks.
 */
package tv.douyu.view.eventbus;

import java.util.List;

import tv.douyu.model.bean.HomeTitleBean;

public class UpdateHomeTitle {
    public String[] titles;
    public List<HomeTitleBean> titleBeans;

    public UpdateHomeTitle(String[] title, List<HomeTitleBean> titleBeans) {
        this.titles = title;
        this.titleBeans = titleBeans;
    }
}
