/*
 * Flow data with flowSize and totalSize as longs and a flowStatus string, all bound by JSONField.
 * The public status, total and used fields have no annotation and are left out of toString.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UnicomFlowContentBean {

    @JSONField(name = "flowSize")
    public long flowSize;

    @JSONField(name = "flowStatus")
    public String flowStatus;

    @JSONField(name = "totalSize")
    public long totalSize;

    @Override
    public String toString() {
        return "UnicomFlowContentBean{" +
                "flowSize=" + flowSize +
                ", flowStatus='" + flowStatus + '\'' +
                ", totalSize=" + totalSize +
                '}';
    }

    public String status;
    public boolean total;
    public String used;

}
