package com.evmeto.yuba.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments. Its items, and the beans they hold, are Serializable too.
 */
public class DynamicAllCommentBean implements Serializable {

    public boolean hasMore;
    public int totalPage;
    public List<DynamicCommentBean> list;

}
