package com.evmeto.yuba.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments. Serializable only works if the list holds Serializable items, and
 * DynamicCommentBean is Parcelable, not Serializable.
 */
public class DynamicAllCommentBean implements Serializable {

    public boolean hasMore;
    public int totalPage;
    public List<DynamicCommentBean> list;

}
