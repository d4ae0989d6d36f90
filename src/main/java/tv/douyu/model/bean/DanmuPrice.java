/*
 * Pairs a cate string with a price; the price is kept as text and must be parsed before any
 * arithmetic.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class DanmuPrice implements Serializable {

    private String cate;
    private String price;

    public String getCate() {
        return cate;
    }

    public String getPrice() {
        return price;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
