/*
 * Carries one SecondLevelCategory to event receivers; the constructor sets it and the setter may
 * replace it afterwards.
 */
package tv.douyu.nf.core.bean.event;

import tv.douyu.nf.core.bean.SecondLevelCategory;

public class SecondCategoryEvent {
    /**
     * May hold null if a caller passes null; toString then prints secondLevelCategory=null.
     */
    private SecondLevelCategory secondLevelCategory;

    public SecondCategoryEvent(SecondLevelCategory secondLevelCategory) {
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
