/*
 * Holds payment pricing rules: a unit price, minimum and maximum gold, per-channel payment caps, a
 * switch object and a list of hot positions.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields are public and read directly, with no accessors.
 */
public class YuChiPrice implements Serializable {

    @JSONField(name = "switch")
    public PaySwitch paySwitch;

    @JSONField(name = "unit_price")
    public float price;


    @JSONField(name = "min_gold")
    public int min_gold;


    @JSONField(name = "max_gold")
    public int max_gold;

    @JSONField(name = "weixin_max_pay")
    public String weixin_max_pay;

    @JSONField(name = "union_pay_max")
    public String union_pay_max;

    @JSONField(name = "hot_position")
    public ArrayList<Integer> hot_position;

}
