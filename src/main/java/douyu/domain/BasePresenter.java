package douyu.domain;

/**
 * Presenter holding its view V and the repository that yields D.
 */
public abstract class BasePresenter<V extends BaseView, D> implements Presenter {

    protected V view;

    protected Repository<D> repository;

    public void bindView(V view) {
        this.view = view;
    }

    public void setView(V view) {
        bindView(view);
    }

    public void attachView(V view) {
        bindView(view);
    }

    public void bindRepository(Repository<D> repository) {
        this.repository = repository;
    }

    public void setRepository(Repository<D> repository) {
        bindRepository(repository);
    }

    /**
     * Asks the repository for data; bindRepository must have been called.
     */
    protected D pull(Object... params) {
        return repository.pull(params);
    }
}
