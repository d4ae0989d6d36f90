/*
 * Holds a private list of TurnViewTaskBean bound to the tasks key and declares no accessors.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 当前页点鱼丸的任务
 */

public class TurnViewCurrentTaskBean implements Serializable {

    @JSONField(name = "tasks")
    private ArrayList<TurnViewTaskBean> tasks;
}
