/*
 * Nests a home-icon configuration three levels deep. The root holds an isOn flag and three tiers:
 * high, middle and low. Each tier holds a NormalBean and a SelectBean, and those leaves hold the
 * actual strings. The three tier classes have the same shape but are distinct types, so code
 * written for one tier cannot take another without duplication. Nothing here reads isOn or picks a
 * tier; that choice is left to callers.
 */
package tv.douyu.nf.core.bean;

public class MConfHomeIcon {

    /**
     * Value that callers can compare getIsOn against; the class never checks it. An int field
     * defaults to 0, so an object whose isOn was never set does not equal ON.
     */
    public static final int ON = 1;

    /**
     * Any tier left unset stays null, so callers must null-check each tier before reaching its
     * normal or select leaf.
     */
    private HighBean high;
    private MiddleBean middle;
    private LowBean low;
    private int isOn;

    public HighBean getHigh() {
        return high;
    }

    public void setHigh(HighBean high) {
        this.high = high;
    }

    public MiddleBean getMiddle() {
        return middle;
    }

    public void setMiddle(MiddleBean middle) {
        this.middle = middle;
    }

    public LowBean getLow() {
        return low;
    }

    public void setLow(LowBean low) {
        this.low = low;
    }

    public int getIsOn() {
        return isOn;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    /**
     * Has the same two members as MiddleBean and LowBean, so a change to one tier's shape has to
     * be repeated in the other two.
     */
    public static class HighBean {

        private NormalBean normal;
        private SelectBean select;

        public NormalBean getNormal() {
            return normal;
        }

        public void setNormal(NormalBean normal) {
            this.normal = normal;
        }

        public SelectBean getSelect() {
            return select;
        }

        public void setSelect(SelectBean select) {
            this.select = select;
        }
    }

    public static class MiddleBean {

        private NormalBean normal;
        private SelectBean select;

        public NormalBean getNormal() {
            return normal;
        }

        public void setNormal(NormalBean normal) {
            this.normal = normal;
        }

        public SelectBean getSelect() {
            return select;
        }

        public void setSelect(SelectBean select) {
            this.select = select;
        }
    }

    public static class LowBean {

        private NormalBean normal;
        private SelectBean select;

        public NormalBean getNormal() {
            return normal;
        }

        public void setNormal(NormalBean normal) {
            this.normal = normal;
        }

        public SelectBean getSelect() {
            return select;
        }

        public void setSelect(SelectBean select) {
            this.select = select;
        }
    }

    /**
     * Ten string slots: six positional ones (top1, top2, bottom1 to bottom4) and four named ones
     * (scan, dy_logo, history, search). Getters return the stored value unchanged, and null when
     * it was never set.
     */
    public static class NormalBean {

        private String top2;
        private String bottom4;
        private String top1;
        private String scan;
        private String dy_logo;
        private String bottom2;
        private String history;
        private String bottom3;
        private String bottom1;
        private String search;

        public String getBottom2() {
            return bottom2;
        }

        public void setBottom2(String bottom2) {
            this.bottom2 = bottom2;
        }

        public String getDy_logo() {
            return dy_logo;
        }

        public void setDy_logo(String dy_logo) {
            this.dy_logo = dy_logo;
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public String getBottom1() {
            return bottom1;
        }

        public void setBottom1(String bottom1) {
            this.bottom1 = bottom1;
        }

        public String getScan() {
            return scan;
        }

        public void setScan(String scan) {
            this.scan = scan;
        }

        public String getTop1() {
            return top1;
        }

        public void setTop1(String top1) {
            this.top1 = top1;
        }

        public String getTop2() {
            return top2;
        }

        public void setTop2(String top2) {
            this.top2 = top2;
        }

        public String getHistory() {
            return history;
        }

        public void setHistory(String history) {
            this.history = history;
        }

        public String getBottom4() {
            return bottom4;
        }

        public void setBottom4(String bottom4) {
            this.bottom4 = bottom4;
        }

        public String getBottom3() {
            return bottom3;
        }

        public void setBottom3(String bottom3) {
            this.bottom3 = bottom3;
        }
    }


    /**
     * Holds only bottom1 to bottom4, so the top slots and the four named slots of NormalBean have
     * no selected counterpart. A lookup of a select value for any of those slots has nothing to
     * read.
     */
    public static class SelectBean {

        private String bottom3;
        private String bottom4;
        private String bottom1;
        private String bottom2;

        public String getBottom2() {
            return bottom2;
        }

        public void setBottom2(String bottom2) {
            this.bottom2 = bottom2;
        }

        public String getBottom1() {
            return bottom1;
        }

        public void setBottom1(String bottom1) {
            this.bottom1 = bottom1;
        }

        public String getBottom4() {
            return bottom4;
        }

        public void setBottom4(String bottom4) {
            this.bottom4 = bottom4;
        }

        public String getBottom3() {
            return bottom3;
        }

        public void setBottom3(String bottom3) {
            this.bottom3 = bottom3;
        }
    }
}
