/*
 * Stages H5PagePlugin tracks for its page; only FINISHED permits forwarding back presses.
 */
package com.pelrilia.zmxy.mobile.android.container.plugins;

enum PageState {
    NONE,
    LOADING,
    READY,
    ERROR,
    FINISHED
}
