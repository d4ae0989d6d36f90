/*
 * Generic presenter base that holds a view and a Repository, and pulls data from the repository
 * with any arguments.
 */
package tv.douyu.nf.mzdomain;

import douyu.domain.Presenter;
import douyu.domain.Repository;

public abstract class MZBasePresenter<T extends MZBaseView, R> implements Presenter {
    protected T view;

    private Repository<R> repository;

    public void setView(T view) {
        this.view = view;
    }

    /** Old name of setView. */
    public void attachView(T view) {
        setView(view);
    }

    public void setRepository(Repository<R> repository) {
        this.repository = repository;
    }

    protected R loadFromRepository(Object... args) {
        // Requires setRepository first; a null repository throws here.
        return repository.pull(args);
    }
}
