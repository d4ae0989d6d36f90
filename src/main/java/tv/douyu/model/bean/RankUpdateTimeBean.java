/*
 * Groups the month, day and week update beans parsed from JSON keys of the same names; the fields
 * are public with no accessors, so callers read them directly, and any may be null when its key is
 * absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RankUpdateTimeBean implements Serializable {

    @JSONField(name = "month")
    public RankUpdateMonthBean month;
    @JSONField(name = "day")
    public RankUpdateDayBean day;
    @JSONField(name = "week")
    public RankUpdateWeekBean week;


}
