/*
 * Holds one entry of a category list as an int type and an untyped payload; AllCategoryType
 * supplies the codes 1 and 2 for first- and second-level entries, and callers cast getData()
 * according to that code.
 */
package tv.douyu.nf.core.bean;

public class AllCategoryWrapperData {

    private int mType;

    private Object mData;


    public AllCategoryWrapperData(int type, Object data) {
        this.mType = type;
        this.mData = data;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }

    public interface AllCategoryType {
        int ALL_CATEGORY_TYPE_FIRST_LEVEL = 1;
        int ALL_CATEGORY_TYPE_SECOND_LEVEL = 2;
    }
}
