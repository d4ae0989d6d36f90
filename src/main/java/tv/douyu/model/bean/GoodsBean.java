/*
 * Describes one shop item: a click-through address, picture, title, price, item id, source code
 * and recommendation flag, each bound to a JSON key. getTitle and getPrice never return null,
 * setTitle filters its input through TextUtil.toPlainText, and isDyRec turns the string flag into
 * a boolean.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class GoodsBean implements Serializable {
    /**
     * String codes for the source field; the values run from 1 to 4, with SOURCE_163 as 3 and
     * SOURCE_YUMALL as 4.
     */
    public static final String SOURCE_JD = "1";
    public static final String SOURCE_TB = "2";
    public static final String SOURCE_YUMALL = "4";
    public static final String SOURCE_163 = "3";

    @JSONField(name="url")
    private String sClickUrl;
    @JSONField(name = "pict_url")
    private String imageUrl;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "item_id")
    private String itemId;
    @JSONField(name = "source")
    private String source;
    @JSONField(name = "is_dy_rec")
    private String isDyRec;   // 1 定制 2 非定制

    public String getsClickUrl() {
        return sClickUrl;
    }

    public void setsClickUrl(String sClickUrl) {
        this.sClickUrl = sClickUrl;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A null title reads as "", so display code can use it without a null check; as a result, an
     * empty title looks the same as a missing one.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String value) {
        this.title = TextUtil.toPlainText(value);
    }

    /**
     * Same null-to-empty rule as getTitle; the price stays text and is never parsed here.
     */
    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsDyRec() {
        return isDyRec;
    }

    public void setIsDyRec(String isDyRec) {
        this.isDyRec = isDyRec;
    }

    /**
     * True only for the exact string "1"; "2", null or any other value gives false.
     */
    public boolean isDyRec()
    {
        return TextUtils.equals("1", isDyRec);
    }

}
