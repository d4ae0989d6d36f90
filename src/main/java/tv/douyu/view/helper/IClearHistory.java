/*
 * Declares one method, clearHistory, with no arguments and no result.
 */
package tv.douyu.view.helper;

/**
 * 清除过去的数据
 */
public interface IClearHistory {
    void clearHistory();
}
