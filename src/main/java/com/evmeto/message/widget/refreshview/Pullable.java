package com.evmeto.message.widget.refreshview;

/**
 * A view inside a {@link PullToRefreshLayout} that tells the layout when a pull may start.
 */
public interface Pullable {

    /**
     * @return true when the content is at its top edge, so a downward pull starts a refresh
     */
    boolean canPullDown();

    /**
     * @return true when the content is at its bottom edge, so an upward pull may start
     */
    boolean canPullUp();
}
