/*
 * Pairs one page of floor replies with the total page count reported alongside them.
 */
package com.evmeto.yuba.bean;

import java.util.ArrayList;

public class FloorCommits {
    public ArrayList<DynamicSubRepliesBean> list;

    public int totalPage;
}
