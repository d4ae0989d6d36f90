/*
 * Receives the outcome of one share on the given platform.
 */
package tv.douyu.misc.share;

/**
 * 分享结果回调
 */
public interface ShareResultListener {

    void onShareSucceeded(UMShareHandler.Type type);

    void onShareFailed(UMShareHandler.Type type, String reason);
}
