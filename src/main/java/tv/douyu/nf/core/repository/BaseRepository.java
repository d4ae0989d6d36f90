/*
 * Base for the repositories here: it keeps a Context and a ServiceAdapter for subclasses, and its
 * pull returns null unless a subclass overrides it.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.domain.Repository;

import tv.douyu.nf.core.service.ServiceAdapter;

public class BaseRepository<T> implements Repository<T> {
    public ServiceAdapter adapter;
    protected final Context context;

    public BaseRepository(Context context, ServiceAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void setAdapter(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public T pull(Object... params) {
        return null;
    }
}
