/*
 * Callbacks the presenter uses to update or close the live home page.
 */
package com.dy.live.activity.livehomepage;

interface ILiveHomeView {
    void showErrorAndExit(String msg);
    void showRoomName(String roomName);
    void showMessage(String msg, boolean showProgress);
    void onRoomLoaded();

    void exitPage();
}
