/*
 * Holds one promotion notice from JSON and turns its comma-separated position string into integers
 * on demand.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.NumberUtils;

public class PromotionBean {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "notice_msg")
    public String noticeMsg = null;

    @JSONField(name = "url")
    public String url = null;

    // 显示位置，多个以 ',' 分开
    @JSONField(name = "show_position")
    public String showPosition = null;

    /**
     * Returns null, not an empty list, when showPosition is null or empty; otherwise e.g. "1,3"
     * gives [1, 3], each piece going to NumberUtils.parseInt, and split drops a trailing comma.
     */
    public List<Integer> getShowPositions() {
        List<Integer> positions = null;

        if (!TextUtils.isEmpty(showPosition)) {
            positions = new ArrayList<Integer>();
            String[] start = showPosition.split(",");
            for (int i = 0; i < start.length; i++) {
                positions.add(NumberUtils.parseInt(start[i]));
            }
        }

        return positions;
    }
}
