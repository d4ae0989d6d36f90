/*
 * Wraps the "list" array of PasterResourceBean items that fastjson reads from a response, exposing
 * it through getList and setList.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPasteBean implements Serializable {

        /**
         * Stays null when the response has no "list" key. getList returns this same list object,
         * so changes a caller makes to it show up here too.
         */
        @JSONField(name = "list")
        private ArrayList<PasterResourceBean> mList;

    public ArrayList<PasterResourceBean> getList() {
        return mList;
    }

    public void setList(ArrayList<PasterResourceBean> list) {
        mList = list;
    }

    @Override
    public String toString() {
        return "GetPasteBean{" +
                "mList=" + mList +
                '}';
    }

}
