/*
 * Base BaseAdapter over a caller-supplied list. Subclasses supply getView and may queue views in
 * lazyBeans to be handled later through onItemRendered. The list is stored by reference, so
 * addItems and clearItems change the caller's list too, while getCount and isEmpty treat a null
 * list as empty.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseGridAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected LayoutInflater inflater = null;
    private boolean checkable; // 可选择
    /**
     * Views queued for deferred work; flushLazyBeans drains it.
     */
    protected List<LazyBean> lazyBeans = new ArrayList<LazyBean>();

    public BaseGridAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Treats a null items list as empty, as getCount does.
     */
    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for an empty list; otherwise the position must be in range.
        return this.items.size() <= 0 ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view; subclasses override this.
        return null;
    }

    protected LayoutInflater getInflater(Context context) {
        // The inflater from the first context passed is cached and reused for every later call.
        return inflater != null ? inflater : (inflater = LayoutInflater
                .from(context));
    }


    /**
     * 是否可选择
     */
    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Does nothing here; subclasses override it to act on a queued view.
     */
    public void onItemRendered(View view, int position) {
    }

    public void flushLazyBeans() {
        for (int i = 0; i < lazyBeans.size(); i++) {
            LazyBean bean = lazyBeans.get(i);
            // Calls onItemRendered for each queued entry in order, and the list is then emptied so
            // the next flush starts fresh.
            onItemRendered(bean.view, bean.position);
        }
        lazyBeans.clear();
    }

    public void addItems(List<T> items) {
        for (T item : items) {
            this.items.add(item);
        }
    }

    public void clearItems() {
        if (!this.items.isEmpty()) {
            this.items.clear();
        }
    }

    /**
     * Only view and position reach onItemRendered; bean is carried along with them.
     */
    class LazyBean implements Serializable {

        View view;
        Object bean;
        int position;

        LazyBean(View view, Object bean, int position) {
            this.view = view;
            this.bean = bean;
            this.position = position;
        }
    }
}
