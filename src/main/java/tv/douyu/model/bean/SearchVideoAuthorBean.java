/*
 * Carries only an author's nickname, which fastjson fills from the nick_name key through
 * @JSONField.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchVideoAuthorBean implements Serializable {

    @JSONField(name = "nick_name")
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
