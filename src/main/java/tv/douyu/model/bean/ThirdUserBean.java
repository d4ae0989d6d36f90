/*
 * Third-party user profile parsed with fastjson from screen_name, avatar and union_id. When
 * parsing throws, parseJson only prints the stack trace and returns null, so callers must check
 * the result for null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ThirdUserBean  implements Serializable {

        @JSONField(name = "screen_name")
        public String nickname;

        @JSONField(name = "avatar")
        public String img_url;

        @JSONField(name = "union_id")
        public String union_id;

        public static ThirdUserBean parseJson(String json){
                ThirdUserBean thirdUserBean = null;
                try {
                        thirdUserBean = JSON.parseObject(json, ThirdUserBean.class);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return thirdUserBean;
        }
}
