/*
 * Wraps one EmptyLayout bound to a ListView or GridView and forwards each state change to it. Both
 * constructors configure it the same way: the caller's listener goes to c(listener), and d
 * receives a listener that opens H5WebActivity with WebPageType.DNS_HELPER. The show methods that
 * take a message or id store it and then call u(), the same call showContent makes.
 */
package tv.douyu.view.helper;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.quadaren.emptylayout.EmptyLayout;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 将各种状态提示封装到ListView或GridView上的包装类
 */
public class ListViewPromptMessageWrapper {
    private EmptyLayout emptyLayout;

    private Context context;

    public ListViewPromptMessageWrapper(final Context context, View.OnClickListener listener, ListView listView) {
        emptyLayout = new EmptyLayout(context, listView);
        emptyLayout.c(true);
        emptyLayout.c(listener);
        // The anonymous listener captures the constructor's context parameter, not the field.
        emptyLayout.d(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(context, WebPageType.DNS_HELPER);
            }
        });
        this.context = context;
    }

    public ListViewPromptMessageWrapper(final Context context, View.OnClickListener listener, GridView gridView) {
        emptyLayout = new EmptyLayout(context, gridView);
        emptyLayout.c(true);
        emptyLayout.c(listener);
        emptyLayout.d(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(context, WebPageType.DNS_HELPER);
            }
        });
        this.context = context;
    }

    /**
     * 展示数据为空的提示信息
     */
    public void showEmptyMessage(String message) {
        // Same as setEmptyMessage followed by showContent.
        emptyLayout.b(message);
        emptyLayout.u();
    }

    public void showEmptyView(ViewGroup parent) {
        // Same as passing parent to b(ViewGroup) and then calling showContent.
        emptyLayout.b(parent);
        emptyLayout.u();
    }

    public void setEmptyImage(int id) {
        emptyLayout.b(id);
    }

    /**
     * 展示数据为空的文本提示
     */
    public void showEmptyText(int id) {
        // Same as setEmptyText followed by showContent.
        emptyLayout.f(id);
        emptyLayout.u();
    }

    /**
     * 展示空白的提示信息
     */
    public void showEmptyState() {
        emptyLayout.w();
    }

    /**
     * 展示网络加载中的提示信息
     */
    public void showLoadingState() {
        // Looks up the R.string.loading text on each call, and is the only method that reads the
        // context field.
        emptyLayout.c(context.getResources().getString(R.string.loading));
        emptyLayout.v();
    }

    /**
     * 设置数据为空的提示消息
     */
    public void setEmptyMessage(String message) {
        emptyLayout.b(message);
    }

    /**
     * 设置数据为空的提示文本提示
     */
    public void setEmptyText(int id) {
        emptyLayout.f(id);
    }

    /**
     * 展示正常的内容信息
     */
    public void showContent() {
        emptyLayout.u();
    }

    /**
     * 展示网络错误类信息
     */
    public void showNetworkError() {
        emptyLayout.x();
    }

    /**
     * Returns whatever int EmptyLayout reports; this class defines no meaning for the values.
     */
    public int getStatus() {
        return emptyLayout.g();
    }

    /** Old name of showEmptyState. */
    public void showEmpty() {
        showEmptyState();
    }

    /** Old name of showNetworkError. */
    public void showError() {
        showNetworkError();
    }

    /** Old name of showContent. */
    public void reset() {
        showContent();
    }

    /** Old name of getStatus. */
    public int getState() {
        return getStatus();
    }
}
