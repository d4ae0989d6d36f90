/*
 * Carries one SecondLevelCategory from the code that posts this event to its receivers; the
 * constructor sets it and the setter may replace it later.
 */
package tv.douyu.nf.core.bean.event;

import tv.douyu.nf.core.bean.SecondLevelCategory;

public class LiveTitleReplaceEvent {
    /**
     * Not final: setSecondLevelCategory can replace it, so a receiver reads whatever value was set
     * last.
     */
    private SecondLevelCategory secondLevelCategory;

    public LiveTitleReplaceEvent(SecondLevelCategory secondLevelCategory) {
        this.secondLevelCategory = secondLevelCategory;
    }

    public SecondLevelCategory getSecondLevelCategory() {
        return secondLevelCategory;
    }

    public void setSecondLevelCategory(SecondLevelCategory secondLevelCategory) {
        this.secondLevelCategory = secondLevelCategory;
    }

    @Override
    public String toString() {
        return "SecondCategoryEvent{" +
                "secondLevelCategory=" + secondLevelCategory +
                '}';
    }
}
