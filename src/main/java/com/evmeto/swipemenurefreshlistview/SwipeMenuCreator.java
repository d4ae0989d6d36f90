package com.evmeto.swipemenurefreshlistview;

/**
 * Fills the swipe menu of a row; called once for each row view the list builds.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
