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
}
