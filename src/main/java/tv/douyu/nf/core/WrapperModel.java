/*
 * Pairs any payload object with an int type and a cell width, all mutable after construction; the
 * three constructors differ only in which of type and width the caller supplies.
 */
package tv.douyu.nf.core;

/**
 * 增加类型的包装类，用于区分所有的Item Type
 */
public class WrapperModel {

    private int type; //标记Item Type，默认-1
    private Object object;
    private int itemWidth; //表示是占几个格子

    public WrapperModel(Object object) {
        // Untyped items get -1, so getType() == -1 marks a model wrapped without a type.
        this.type = -1;
        this.object = object;
        this.itemWidth = 1;
    }

    public WrapperModel(int type, Object object) {
        this.type = type;
        this.object = object;
        this.itemWidth = 1;
    }

    /**
     * Width comes before the payload here: new WrapperModel(3, 2, room) gives type 3 spanning 2
     * cells.
     */
    public WrapperModel(int type, int itemWidth, Object object) {
        this.type = type;
        this.itemWidth = itemWidth;
        this.object = object;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "WrapperModel{" +
                "type=" + type +
                ", object=" + object +
                ", itemWidth=" + itemWidth +
                '}';
    }
}
