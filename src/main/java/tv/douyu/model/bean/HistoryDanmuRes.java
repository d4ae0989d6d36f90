/*
 * Holds a history-barrage reply: the result list of HistoryDanmuBean items and a barrage_density
 * list of integers.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HistoryDanmuRes implements Serializable {

    /**
     * result has no JSONField annotation, unlike barrageDensity; both lists stay null until they
     * are filled.
     */
    private List<HistoryDanmuBean> result;

    @JSONField(name="barrage_density")
    private List<Integer> barrageDensity;

    public List<Integer> getBarrageDensity() {
        return barrageDensity;
    }

    public void setBarrageDensity(List<Integer> barrageDensity) {
        this.barrageDensity = barrageDensity;
    }

    public List<HistoryDanmuBean> getResult() {
        return result;
    }

    public void setResult(List<HistoryDanmuBean> result) {
        this.result = result;
    }

}
