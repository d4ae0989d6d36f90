/*
 * Holds one page of letters as a page count plus the list of records, filled by fastjson.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取站内信 返回结果 bean
 */
public class PersonalLetterContentModel implements Serializable {

    @JSONField(name = "pages")
    public int pages;
    @JSONField(name = "record")
    public ArrayList<PersonalLetterModel> record = new ArrayList<PersonalLetterModel>();

    public PersonalLetterContentModel() {
    }
}
